// Stand-in for the Pangle ad SDK (not served by any registry): its start.
package com.bykv.vk.openvk;

import android.content.Context;
import android.util.Log;

public final class TTVfSdk {
    static TTVfManager manager;

    public static TTVfManager init(Context context, String appId) {
        Log.d("TTVfSdk", "init " + appId);
        StandIn.started.add("init " + appId);
        manager = new TTVfManager();
        return manager;
    }

    /** The manager of the last start, null before any. */
    public static TTVfManager getVfManager() {
        return manager;
    }
}
