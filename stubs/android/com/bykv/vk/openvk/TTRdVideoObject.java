// Stand-in for the Pangle ad SDK (not served by any registry): a filled rewarded video.
package com.bykv.vk.openvk;

import android.app.Activity;

public class TTRdVideoObject {
    private final VfSlot slot;
    private RdVrInteractionListener listener;

    public interface RdVrInteractionListener {
        void onShow();

        void onVideoBarClick();

        void onVideoComplete();

        void onSkippedVideo();

        void onVideoError();

        void onClose();

        void onRdVerify(boolean verify, int amount, String name, int code, String msg);
    }

    TTRdVideoObject(VfSlot slot) {
        this.slot = slot;
    }

    public void setRdVrInteractionListener(RdVrInteractionListener listener) {
        this.listener = listener;
    }

    /** Plays through by StandIn.viewer, to the listener set at this call; a completed video earns its reward (1, named by the code id). */
    public void showRdVideoVr(Activity activity) {
        RdVrInteractionListener l = listener;
        if (l == null) {
            return;
        }
        VfObject.play(l::onShow, l::onVideoBarClick, () -> {
            l.onVideoComplete();
            // Pangle reports the reward amount and name set for the slot; here they are always 1
            // and the code id.
            l.onRdVerify(true, 1, slot.codeId, 0, "");
        }, l::onSkippedVideo, l::onClose);
    }
}
