// Stand-in for the Pangle ad SDK (not served by any registry): the started SDK's manager.
package com.bykv.vk.openvk;

import android.content.Context;

public class TTVfManager {
    TTVfManager() {
    }

    public TTVfNative createVfNative(Context context) {
        return new TTVfNative(context);
    }
}
