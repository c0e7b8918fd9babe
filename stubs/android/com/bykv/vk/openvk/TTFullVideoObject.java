// Stand-in for the Pangle ad SDK (not served by any registry): a filled full-screen video.
package com.bykv.vk.openvk;

import android.app.Activity;

public class TTFullVideoObject {
    private FullVideoVsInteractionListener listener;

    public interface FullVideoVsInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onVideoComplete();

        void onClose();

        void onSkippedVideo();
    }

    TTFullVideoObject() {
    }

    public void setFullScreenVideoAdInteractionListener(FullVideoVsInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays through by StandIn.viewer, to the listener set at this call. */
    public void showFullVideoVs(Activity activity) {
        FullVideoVsInteractionListener l = listener;
        if (l == null) {
            return;
        }
        // Pangle opens its full-screen player; here nothing is shown, and only the listener
        // callbacks replay.
        VfObject.play(l::onShow, l::onVideoBarClick, l::onVideoComplete, l::onSkippedVideo, l::onClose);
    }
}
