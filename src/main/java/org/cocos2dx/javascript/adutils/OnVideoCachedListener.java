/*
 * Callback handed the RewardVideoAD instance once its video is cached.
 */
package org.cocos2dx.javascript.adutils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

public interface OnVideoCachedListener {
    void onVideoCached(RewardVideoAD rewardVideoAD);
}
