/*
 * Listener called with no arguments when an ad is clicked.
 */
package org.cocos2dx.javascript.adutils;

public interface OnAdClickListener {
    void onAdClick();
}
