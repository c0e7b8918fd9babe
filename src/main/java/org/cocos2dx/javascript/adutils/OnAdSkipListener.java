/*
 * Listener called with no arguments when an ad is skipped.
 */
package org.cocos2dx.javascript.adutils;

public interface OnAdSkipListener {
    void onAdSkip();
}
