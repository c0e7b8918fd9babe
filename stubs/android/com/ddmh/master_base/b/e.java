// Stand-in for the maker's base library (com.ddmh.master_base, not served): config switches and analytics events.
package com.ddmh.master_base.b;

import android.content.Context;

import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.umeng.analytics.MobclickAgent;

public class e {
    /** the ad config switch of key */
    public static boolean a(String key) {
        return AdConfigs.getInstance().isAdConfigsDisplay(key);
    }

    /** an ad-show request (CSJNativeInfoUtils.wheelAd): logged as the event "showAd" */
    public static void a(Context context) {
        a(context, "showAd");
    }

    public static void a(Context context, String event) {
        MobclickAgent.onEvent(context, event);
    }

    public static void a(Context context, String event, String value) {
        MobclickAgent.onEvent(context, event, value);
    }
}
