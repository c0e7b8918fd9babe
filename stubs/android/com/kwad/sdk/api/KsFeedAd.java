// Stand-in for the Kuaishou ad SDK (not served by any registry): a loaded feed ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class KsFeedAd {
    public final KsScene scene;
    private KsAdVideoPlayConfig videoPlayConfig;
    private AdInteractionListener listener;

    public interface AdInteractionListener {
        void onAdClicked();

        void onAdShow();

        void onDislikeClicked();
    }

    KsFeedAd(KsScene scene) {
        this.scene = scene;
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
        videoPlayConfig = config;
    }

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    // A plain view naming the ad; a click on it is the ad's click, and it reports its show.
    public View getFeedView(Context context) {
        TextView view = new TextView(context);
        boolean muted = videoPlayConfig != null && !videoPlayConfig.videoSoundEnable;
        view.setText("信息流广告 " + scene.getPosId() + (muted ? " (静音)" : ""));
        AdInteractionListener l = listener;
        if (l != null) {
            view.setOnClickListener(v -> l.onAdClicked());
            KsLoadManager.post(0, l::onAdShow);
        }
        return view;
    }
}
