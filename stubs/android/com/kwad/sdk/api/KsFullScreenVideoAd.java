// Stand-in for the Kuaishou ad SDK (not served by any registry): a loaded full-screen video.
package com.kwad.sdk.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class KsFullScreenVideoAd {
    public final KsScene scene;
    private boolean shown;
    private transient FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    KsFullScreenVideoAd(KsScene scene) {
        this.scene = scene;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    // Plays show, (click), complete, close; "skip" reports the skip instead of the completion.
    public void showFullScreenVideoAd(Activity activity, KsVideoPlayConfig config) {
        FullScreenVideoAdInteractionListener l = listener;
        List<Runnable> steps = new ArrayList<>();
        if (shown) {
            steps.add(() -> l.onVideoPlayError(1, 0));
        } else {
            steps.add(l::onVideoPlayStart);
            if ("click".equals(StandIn.viewer)) {
                steps.add(l::onAdClicked);
            }
            steps.add("skip".equals(StandIn.viewer) ? l::onSkippedVideo : l::onVideoPlayEnd);
            steps.add(l::onPageDismiss);
        }
        shown = true;
        KsLoadManager.chain(steps);
    }
}
