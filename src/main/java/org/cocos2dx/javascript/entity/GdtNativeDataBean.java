/*
 * Holder wrapping one NativeUnifiedADData so it can be passed as a single value.
 */
package org.cocos2dx.javascript.entity;

import com.qq.e.ads.nativ.NativeUnifiedADData;

public class GdtNativeDataBean {
    private NativeUnifiedADData adData;

    public NativeUnifiedADData getAdData() {
        return adData;
    }

    public void setAdData(NativeUnifiedADData adData) {
        this.adData = adData;
    }
}
