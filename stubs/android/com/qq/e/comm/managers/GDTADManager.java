// Stand-in for the GDT (Tencent ad network) SDK start: records that it started and with which app id.
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.StandIn;

public class GDTADManager {
    private static final GDTADManager INSTANCE = new GDTADManager();

    public static GDTADManager getInstance() {
        return INSTANCE;
    }

    public void initWith(Context context, String appId) {
        StandIn.started.add("init " + appId);
    }
}
