// Stand-in for the Theone SDK (not served by any registry): one ad config entry (display flag, ad type).
package com.common.theone.interfaces.common.model;

public class ConfigListModel {
    private final boolean display;
    private final int adType;

    public ConfigListModel(boolean display, int adType) {
        this.display = display;
        this.adType = adType;
    }

    public boolean isDisplay() {
        return display;
    }

    public int getAdType() {
        return adType;
    }
}
