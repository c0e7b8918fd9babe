// Stand-in for the Sigmob ad SDK start (not served by any registry): records that it started and with which ids.
package com.sigmob.windad;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class WindAds {
    public static final List<String> started = new ArrayList<>();
    private static final WindAds INSTANCE = new WindAds();

    public static WindAds sharedAds() {
        return INSTANCE;
    }

    public void startWithOptions(Context context, WindAdOptions options) {
        String entry = "init appId=" + options.appId + " appKey=" + options.appKey;
        Log.d("WindAds", entry);
        started.add(entry);
    }
}
