/*
 * Listener called with no arguments when an ad is dismissed.
 */
package org.cocos2dx.javascript.adutils;

public interface OnAdDismissedListener {
    void onAdDismiss();
}
