/*
 * Callback signalled, with no arguments, when an ad has loaded.
 */
package org.cocos2dx.javascript.adutils;

public interface OnAdLoadListener {
    void onAdLoad();
}
