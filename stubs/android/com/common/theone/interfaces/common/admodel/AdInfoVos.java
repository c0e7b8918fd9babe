// Stand-in for the Theone SDK (not served by any registry): per key string values filled by the config request.
package com.common.theone.interfaces.common.admodel;

import java.util.HashMap;
import java.util.Map;

public class AdInfoVos {
    private static final AdInfoVos INSTANCE = new AdInfoVos();
    private final Map<String, String> values = new HashMap<>();

    public static AdInfoVos getInstance() {
        return INSTANCE;
    }

    public String getAdInfoValue(String key) {
        return getAdInfoValue(key, "");
    }

    public synchronized String getAdInfoValue(String key, String def) {
        String value = values.get(key);
        return value != null ? value : def;
    }

    /** Set by the config request, or by a test. */
    public synchronized void put(String key, String value) {
        values.put(key, value);
    }

    public synchronized void replace(Map<String, String> all) {
        values.clear();
        values.putAll(all);
    }
}
