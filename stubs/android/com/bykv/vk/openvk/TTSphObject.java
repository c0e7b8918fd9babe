// Stand-in for the Pangle ad SDK (not served by any registry): a filled splash ad.
package com.bykv.vk.openvk;

import android.content.Context;
import android.view.View;

public class TTSphObject extends VfObject {
    private VfInteractionListener listener;
    private View view;
    private boolean sdkCountdown = true;

    public interface VfInteractionListener {
        void onClicked(View view, int type);

        void onShow(View view, int type);

        void onSkip();

        void onTimeOver();
    }

    TTSphObject(Context context, VfSlot slot) {
        super(context, slot);
    }

    public void setSplashInteractionListener(VfInteractionListener listener) {
        this.listener = listener;
    }

    /** The splash view; the first call shows it: onShow, then a click or skip by StandIn.viewer, and the SDK's own 5 s countdown unless turned off. */
    public View getSplashView() {
        if (view != null) {
            return view;
        }
        // Pangle renders the splash creative; here it is a TextView naming the request.
        View v = view = makeView("splash", slot.imgWidth, slot.imgHeight);
        later(0, () -> {
            if (listener != null) {
                listener.onShow(v, type);
            }
        });
        if ("click".equals(StandIn.viewer)) {
            later(1000, v::performClick);
        } else if ("skip".equals(StandIn.viewer)) {
            later(1000, () -> {
                if (listener != null) {
                    listener.onSkip();
                }
            });
        }
        later(5000, () -> {
            if (sdkCountdown && listener != null) {
                listener.onTimeOver();
            }
        });
        return v;
    }

    public void setNotAllowSdkCountdown() {
        sdkCountdown = false;
    }

    @Override
    void onClicked(View v) {
        if (listener != null) {
            listener.onClicked(v, type);
        }
    }
}
