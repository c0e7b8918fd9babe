/*
 * Reward load callback with empty methods. CSJPreAdUtils calls onRewardVideoAdLoad and the
 * two-argument onError.
 */
package org.cocos2dx.javascript.adutils;

import com.bykv.vk.openvk.TTRdVideoObject;

public class CSJRewardedAdLoadCallback {
    public void onError(int code, String message) {
    }


    public  void onRewardVideoAdLoad(TTRdVideoObject ad){}

    public void onError(int code, String message,boolean isCache){

    }
}
