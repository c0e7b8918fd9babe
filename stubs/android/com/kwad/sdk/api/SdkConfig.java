// Stand-in for the Kuaishou ad SDK (not served by any registry): the start settings.
package com.kwad.sdk.api;

public class SdkConfig {
    public final String appId;
    public final String appName;
    public final boolean showNotification;
    public final boolean debug;

    SdkConfig(Builder b) {
        appId = b.appId;
        appName = b.appName;
        showNotification = b.showNotification;
        debug = b.debug;
    }

    public static class Builder {
        private String appId;
        private String appName;
        private boolean showNotification;
        private boolean debug;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder showNotification(boolean showNotification) {
            this.showNotification = showNotification;
            return this;
        }

        public Builder debug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
