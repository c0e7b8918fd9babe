package org.cocos2dx.javascript.adutils;

import com.bykv.vk.openvk.TTFullVideoObject;

/**
 * All callbacks are no-ops; the three-argument onError also receives an isStandby flag.
 */
public class CSJFullAdLoadCallback {

    public CSJFullAdLoadCallback() {
    }

    public void onFullVideoAdLoad(TTFullVideoObject ad) {
        //广告加载成功后回调
    }

    public void onError(int code, String message) {

    }

    public void onError(int code, String message, boolean isStandby) {

    }


}
