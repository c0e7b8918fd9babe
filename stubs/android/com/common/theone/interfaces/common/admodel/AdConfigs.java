// Stand-in for the Theone SDK (not served by any registry): per key ad switches filled by the config request.
package com.common.theone.interfaces.common.admodel;

import com.common.theone.interfaces.common.model.ConfigListModel;

import java.util.HashMap;
import java.util.Map;

public class AdConfigs {
    private static final AdConfigs INSTANCE = new AdConfigs();
    private final Map<String, ConfigListModel> models = new HashMap<>();

    public static AdConfigs getInstance() {
        return INSTANCE;
    }

    /** Never null: a missing key gives a model that is not displayed. */
    public synchronized ConfigListModel getAdConfigModel(String key) {
        ConfigListModel model = models.get(key);
        return model != null ? model : new ConfigListModel(false, 0);
    }

    public boolean isAdConfigsDisplay(String key) {
        return getAdConfigModel(key).isDisplay();
    }

    public synchronized boolean isAdConfigsDisplay(String key, boolean def) {
        return models.containsKey(key) ? models.get(key).isDisplay() : def;
    }

    public synchronized int getAdConfigsType(String key, int def) {
        return models.containsKey(key) ? models.get(key).getAdType() : def;
    }

    /** Set by the config request, or by a test. */
    public synchronized void put(String key, boolean display, int adType) {
        models.put(key, new ConfigListModel(display, adType));
    }

    public synchronized void replace(Map<String, ConfigListModel> all) {
        models.clear();
        models.putAll(all);
    }
}
