/*
 * Callback that receives an ad failure as the SDK's AdError object.
 */
package org.cocos2dx.javascript.adutils;

import com.qq.e.comm.util.AdError;

public interface OnGdtAdErrorListener {
    void onAdError(AdError error);
}
