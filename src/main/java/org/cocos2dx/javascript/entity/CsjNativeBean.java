/*
 * Holder wrapping one TTNtExpressObject so it can be passed as a single value.
 */
package org.cocos2dx.javascript.entity;

import com.bykv.vk.openvk.TTNtExpressObject;

public class CsjNativeBean {
    private TTNtExpressObject mTTAd;

    public TTNtExpressObject getmTTAd() {
        return mTTAd;
    }

    public void setmTTAd(TTNtExpressObject mTTAd) {
        this.mTTAd = mTTAd;
    }
}
