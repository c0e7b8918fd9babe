// Stand-in for the Kuaishou ad SDK (not served by any registry): a loaded rewarded video.
package com.kwad.sdk.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class KsRewardVideoAd {
    public final KsScene scene;
    private boolean shown;
    private transient RewardAdInteractionListener listener;

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onRewardVerify();
    }

    KsRewardVideoAd(KsScene scene) {
        this.scene = scene;
    }

    public boolean isAdEnable() {
        return !shown;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    // Plays show, (click), complete, reward, close; "skip" closes right after the show.
    public void showRewardVideoAd(Activity activity, KsVideoPlayConfig config) {
        RewardAdInteractionListener l = listener;
        List<Runnable> steps = new ArrayList<>();
        if (shown) {
            steps.add(() -> l.onVideoPlayError(1, 0));
        } else {
            steps.add(l::onVideoPlayStart);
            if ("click".equals(StandIn.viewer)) {
                steps.add(l::onAdClicked);
            }
            if (!"skip".equals(StandIn.viewer)) {
                steps.add(l::onVideoPlayEnd);
                steps.add(l::onRewardVerify);
            }
            steps.add(l::onPageDismiss);
        }
        shown = true;
        KsLoadManager.chain(steps);
    }
}
