/*
 * Listener told an ad is showing, and whether it was cached.
 */
package org.cocos2dx.javascript.adutils;

public interface OnAdShowListener {
    void onAdShow(boolean isCacheAd);
}
