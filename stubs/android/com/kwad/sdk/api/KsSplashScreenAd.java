// Stand-in for the Kuaishou ad SDK (not served by any registry): a loaded splash ad shown by its fragment.
package com.kwad.sdk.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class KsSplashScreenAd {
    public static final int SECONDS = 5;
    public final KsScene scene;
    private final boolean video;

    public interface SplashScreenAdInteractionListener {
        void onAdClicked();

        void onAdShowError(int code, String msg);

        void onAdShowEnd();

        void onAdShowStart();

        void onSkippedAd();
    }

    KsSplashScreenAd(KsScene scene, boolean video) {
        this.scene = scene;
        this.video = video;
    }

    public boolean isVideo() {
        return video;
    }

    public Fragment getFragment(SplashScreenAdInteractionListener listener) {
        SplashFragment f = new SplashFragment();
        f.posId = scene.getPosId();
        f.listener = listener;
        return f;
    }

    // Shows the ad's id and the seconds left; on start reports a show error for a StandIn.showError
    // position, or else the show, and then ticks once a second:
    // "watch" ends after SECONDS, "skip" skips and "click" clicks at the first tick.
    public static class SplashFragment extends Fragment {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private long posId;
        private SplashScreenAdInteractionListener listener;
        private TextView text;
        private int left = SECONDS;
        private boolean started;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            text = new TextView(inflater.getContext());
            text.setText("开屏广告 " + posId + " " + left + "s");
            return text;
        }

        @Override
        public void onStart() {
            super.onStart();
            if (started || listener == null) {
                return;
            }
            started = true;
            if (StandIn.showError.contains(String.valueOf(posId))) {
                handler.post(() -> listener.onAdShowError(0, "show error"));
                return;
            }
            handler.post(listener::onAdShowStart);
            handler.postDelayed(this::tick, 1000);
        }

        private void tick() {
            left--;
            text.setText("开屏广告 " + posId + " " + left + "s");
            if ("skip".equals(StandIn.viewer)) {
                listener.onSkippedAd();
            } else if ("click".equals(StandIn.viewer)) {
                listener.onAdClicked();
            } else if (left == 0) {
                listener.onAdShowEnd();
            } else {
                handler.postDelayed(this::tick, 1000);
            }
        }

        @Override
        public void onDestroyView() {
            handler.removeCallbacksAndMessages(null);
            super.onDestroyView();
        }
    }
}
