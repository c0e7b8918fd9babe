// Stand-in for the GDT (Tencent ad network) SDK's splash ad: shows a view naming its id, ticks down 5 s, dismisses.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.StandIn;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final int SECONDS = 5;
    private final Context context;
    private final View skipContainer;
    private final String posId;
    private final SplashADListener listener;
    private boolean ended;

    /**
     * fetchDelay is ignored in this stub, and the ad always comes after a zero-delay post; in the
     * GDT SDK it is the time limit in milliseconds for fetching the splash ad.
     */
    public SplashAD(Context context, View skipContainer, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.skipContainer = skipContainer;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(ViewGroup container) {
        StandIn.post(() -> {
            AdError error = StandIn.refusal(posId);
            if (error != null) {
                listener.onNoAD(error);
                return;
            }
            listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
            TextView ad = new TextView(context);
            ad.setText("splash ad " + posId);
            ad.setOnClickListener(v -> {
                if (!ended) {
                    listener.onADClicked();
                }
            });
            container.addView(ad, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (skipContainer != null) {
                skipContainer.setOnClickListener(v -> end());
            }
            listener.onADPresent();
            listener.onADExposure();
            tick(SECONDS, ad);
        }, 0);
    }

    // One tick a second; one second in, the viewer setting clicks the ad or the skip container.
    private void tick(int left, View ad) {
        if (left == SECONDS - 1 && "click".equals(StandIn.viewer)) {
            ad.performClick();
        } else if (left == SECONDS - 1 && "skip".equals(StandIn.viewer)) {
            if (skipContainer != null) {
                skipContainer.performClick();
            } else {
                end();
            }
        }
        if (ended) {
            return;
        }
        if (left == 0) {
            end();
            return;
        }
        listener.onADTick(left * 1000L);
        StandIn.post(() -> tick(left - 1, ad), 1000);
    }

    private void end() {
        if (!ended) {
            ended = true;
            listener.onADDismissed();
        }
    }
}
