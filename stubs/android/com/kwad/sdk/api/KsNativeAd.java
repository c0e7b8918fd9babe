// Stand-in for the Kuaishou ad SDK (not served by any registry): a loaded native (self-rendered) ad.
package com.kwad.sdk.api;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class KsNativeAd {
    public final KsScene scene;
    private final int materialType;
    private VideoPlayListener videoPlayListener;

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        void onAdShow(KsNativeAd ad);
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayComplete();
    }

    KsNativeAd(KsScene scene, int materialType) {
        this.scene = scene;
        this.materialType = materialType;
    }

    public int getMaterialType() {
        return materialType;
    }

    public String getAdDescription() {
        return "快手广告 " + scene.getPosId();
    }

    // One image for a single-image ad, three for a group, none otherwise.
    public List<KsImage> getImageList() {
        List<KsImage> images = new ArrayList<>();
        int n = materialType == 3 ? 3 : materialType == 2 ? 1 : 0;
        for (int i = 0; i < n; i++) {
            images.add(new KsImage("file:///android_asset/ks_ad/" + scene.getPosId() + "_" + i + ".png"));
        }
        return images;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, AdInteractionListener l) {
        for (View v : clickViews) {
            v.setOnClickListener(view -> l.onAdClicked(view, this));
        }
        KsLoadManager.post(0, () -> l.onAdShow(this));
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
        videoPlayListener = listener;
    }

    // A plain view naming the ad for a video ad (null for others); it reports start and completion.
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        if (materialType != 1) {
            return null;
        }
        TextView view = new TextView(context);
        view.setText("视频广告 " + scene.getPosId());
        VideoPlayListener l = videoPlayListener;
        if (l != null) {
            List<Runnable> steps = new ArrayList<>();
            steps.add(l::onVideoPlayStart);
            steps.add(l::onVideoPlayComplete);
            KsLoadManager.chain(steps);
        }
        return view;
    }
}
