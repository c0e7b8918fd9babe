package org.cocos2dx.javascript.adutils;

/**
 * Every method has an empty body, so an instance ignores all events unless a subclass overrides
 * them.
 */
public class CSJFullAdCallback {

    public CSJFullAdCallback() {
    }

    public void onAdShow(String broadcastId) {

    }

    public void onAdVideoBarClick(String broadcastId) {

    }

    public void onAdClose(String broadcastId) {

    }

    public void onVideoComplete() {

    }

    public void onVideoError() {

    }

    public void onSkippedVideo() {

    }

    /**
     * 穿山甲软广奖励回调
     */
    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

    }

}
