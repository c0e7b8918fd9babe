// Stand-in for the GDT (Tencent ad network) SDK's native ad data: texts and urls computed from the position id.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.StandIn;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NativeUnifiedADData {
    public static final Map<String, String> ext = new HashMap<>(); // "clickUrl" of the last bound ad
    public final String posId;
    public final int index; // place in its load's list
    private final int patternType = StandIn.adKind;
    // the bindings, as recorded
    public NativeAdContainer container;
    public List<View> clickableViews;
    public MediaView mediaView;
    public VideoOption videoOption;
    public boolean destroyed;
    private NativeADEventListener eventListener;

    public NativeUnifiedADData(String posId, int index) {
        this.posId = posId;
        this.index = index;
    }

    private String url(String name) {
        return StandIn.mediaBase + posId + "/" + (index + 1) + "/" + name;
    }

    public String getTitle() {
        return "Ad " + (index + 1) + " of " + posId;
    }

    public String getDesc() {
        return "Native ad " + (index + 1) + " for position " + posId;
    }

    public String getCTAText() {
        return isAppAd() ? "Download" : "View";
    }

    public String getIconUrl() {
        return url("icon.png");
    }

    public String getImgUrl() {
        return url("img.png");
    }

    public List<String> getImgList() {
        return patternType == 3 ? Arrays.asList(url("img1.png"), url("img2.png"), url("img3.png"))
                : Collections.singletonList(getImgUrl());
    }

    public int getAdPatternType() {
        return patternType;
    }

    public String getECPMLevel() {
        return "";
    }

    public int getECPM() {
        return -1;
    }

    public String getVastContent() {
        return null;
    }

    public String getVastTag() {
        return null;
    }

    /**
     * Always false in this stub, so getCTAText always gives "View" and the app price, score,
     * status, download count and progress stay zero; in the GDT SDK it tells whether the ad
     * promotes an app download.
     */
    public boolean isAppAd() {
        return false;
    }

    public double getAppPrice() {
        return 0;
    }

    public int getAppScore() {
        return 0;
    }

    public int getAppStatus() {
        return 0;
    }

    public long getDownloadCount() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public int getVideoDuration() {
        return patternType == 2 ? 15000 : 0;
    }

    public int getPictureWidth() {
        return patternType == 3 ? 228 : 1280;
    }

    public int getPictureHeight() {
        return patternType == 3 ? 150 : 720;
    }

    /** Records the binding; then (posted) wires the clickable views to onADClicked and reports onADExposed. */
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> views) {
        this.container = container;
        clickableViews = views;
        ext.put("clickUrl", url("click"));
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            for (View v : new ArrayList<>(views)) {
                if (v != null && v != mediaView) {
                    v.setOnClickListener(c -> {
                        if (!destroyed && eventListener != null) {
                            eventListener.onADClicked();
                        }
                    });
                }
            }
            if (eventListener != null) {
                eventListener.onADExposed();
            }
        }, 0);
    }

    /** Records the binding, shows a label naming the video and plays it through. */
    public void bindMediaView(MediaView view, VideoOption option, NativeADMediaListener listener) {
        mediaView = view;
        videoOption = option;
        TextView label = new TextView(view.getContext());
        label.setText("video ad " + (index + 1) + " of " + posId);
        view.addView(label);
        view.setOnClickListener(v -> listener.onVideoClicked());
        int ms = getVideoDuration();
        StandIn.post(() -> {
            if (destroyed) {
                return;
            }
            listener.onVideoInit();
            listener.onVideoLoading();
            listener.onVideoReady();
            listener.onVideoLoaded(ms);
            listener.onVideoStart();
        }, 0);
        StandIn.post(() -> {
            if (!destroyed) {
                listener.onVideoCompleted();
            }
        }, ms);
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }

    @Override
    public String toString() {
        return "NativeUnifiedADData{" + posId + " #" + (index + 1) + ", pattern " + patternType + "}";
    }
}
