/*
 * Callback that receives an ad error as a numeric code and a message.
 */
package org.cocos2dx.javascript.adutils;

public interface OnAdErrorListener {
    void onAdError(int errcode, String errormsg);
}
