// Stand-in for the Umeng common SDK start (not served by any registry): records each call.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;
    public static final List<String> started = new ArrayList<>();
    public static boolean logEnabled;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void preInit(Context context, String appKey, String channel) {
        record("preInit appKey=" + appKey + " channel=" + channel);
    }

    /**
     * pushSecret is ignored and not recorded here; Umeng's init takes it as the secret for its
     * push service.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        record("init appKey=" + appKey + " channel=" + channel + " deviceType=" + deviceType);
    }

    private static void record(String entry) {
        Log.d("UMConfigure", entry);
        started.add(entry);
    }
}
