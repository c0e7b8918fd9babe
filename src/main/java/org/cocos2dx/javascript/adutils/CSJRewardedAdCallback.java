/*
 * Base callback for reward video events whose methods are all empty. Subclasses override only the
 * events they need, and CSJPreAdUtils passes the slot id where there is one.
 */
package org.cocos2dx.javascript.adutils;

public class CSJRewardedAdCallback {
    public void onAdClose(String posId) {

    }

    public void onAdShow(String posId) {

    }

    public void onAdVideoBarClick(String posId) {

    }

    public void onVideoComplete() {

    }

    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

    }

    public void onSkippedVideo() {

    }

    public void onVideoError() {

    }
}
