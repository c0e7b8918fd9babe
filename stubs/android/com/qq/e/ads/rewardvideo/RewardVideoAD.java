// Stand-in for the GDT (Tencent ad network) SDK's rewarded video: loads, then plays through per StandIn.viewer.
package com.qq.e.ads.rewardvideo;

import android.content.Context;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    public static final int VIDEO_MS = 15000; // a watched video's length; a skipped one closes after 5 s
    private final String posId;
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        StandIn.post(() -> {
            AdError error = StandIn.refusal(posId);
            if (error != null) {
                listener.onError(error);
                return;
            }
            listener.onADLoad();
            listener.onVideoCached();
        }, 0);
    }

    public void showAD() {
        String viewer = StandIn.viewer;
        StandIn.post(() -> {
            listener.onADShow();
            listener.onADExpose();
        }, 0);
        if ("click".equals(viewer)) {
            StandIn.post(listener::onADClick, 1000);
        }
        if ("skip".equals(viewer)) {
            StandIn.post(listener::onADClose, 5000);
            return;
        }
        StandIn.post(() -> {
            listener.onReward();
            listener.onVideoComplete();
            listener.onADClose();
        }, VIDEO_MS);
    }

    @Override
    public String toString() {
        return "RewardVideoAD{" + posId + "}";
    }
}
