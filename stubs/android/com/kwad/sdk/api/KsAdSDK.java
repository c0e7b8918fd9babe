// Stand-in for the Kuaishou ad SDK (not served by any registry): the SDK start and its load manager.
package com.kwad.sdk.api;

import android.content.Context;
import android.util.Log;

public class KsAdSDK {
    private static final KsLoadManager LOAD_MANAGER = new KsLoadManager();

    public static void init(Context context, SdkConfig config) {
        Log.d("KsAdSDK", "init " + config.appId + " " + config.appName);
        StandIn.started.add("init " + config.appId);
    }

    public static KsLoadManager getLoadManager() {
        return LOAD_MANAGER;
    }
}
