/*
 * Collects the settings for a reward-video ad: activity, app and position ids, a standby position
 * id, skip views, a flag and several listeners, each set by a setter that returns this for
 * chaining. build() then passes the whole builder to a new GDTADUtils.
 */
package org.cocos2dx.javascript.adutils;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class GDTRewardVideoBuild {

    public String standbyPosId;
    public Activity context;
    public OnAdDismissedListener dismissedListener;
    public OnAdShowListener showListener;
    public OnAdLoadListener loadListener;
    public OnAdErrorListener errorListener;
    public OnGdtAdErrorListener gdtAdErrorListener;
    public LinearLayout llskipe;
    public TextView view;
    /**
     * Stays false unless setAdTimes is called.
     */
    public boolean adTimes;
    public String appId;
    public String posId;
    public OnVideoCachedListener videoCachedListener;
    /**
     * Starts as an empty string, while the other String fields stay null until their setters run.
     */
    public String adPosType = "";


    /**
     * 设置跳过容器
     */
    public GDTRewardVideoBuild setGdtLlSkipView(LinearLayout llskipe) {
        this.llskipe = llskipe;
        return this;
    }

    /**
     * 冗余id
     */
    public GDTRewardVideoBuild setStandbyPosId(String standbyPosId) {
        this.standbyPosId = standbyPosId;
        return this;
    }

    /**
     * Only the activity is needed up front; every other field keeps its default until its setter
     * is called.
     */
    public GDTRewardVideoBuild(Activity context) {
        this.context = context;
    }

    public GDTRewardVideoBuild setAdTimes(boolean adTimes) {
        this.adTimes = adTimes;
        return this;
    }


    public GDTRewardVideoBuild setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public GDTRewardVideoBuild setPosId(String posId) {
        this.posId = posId;
        return this;
    }


    public GDTRewardVideoBuild setErrorListener(OnAdErrorListener listener) {
        this.errorListener = listener;
        return this;
    }

    public GDTRewardVideoBuild setGdtErrorListener(OnGdtAdErrorListener listener) {
        this.gdtAdErrorListener = listener;
        return this;
    }

    public GDTRewardVideoBuild setListener(OnAdDismissedListener listener) {
        this.dismissedListener = listener;
        return this;
    }

    /**
     * 设置跳过控件
     */
    public GDTRewardVideoBuild setGdtSkipView(TextView skipView) {
        this.view = skipView;
        return this;
    }

    public GDTRewardVideoBuild setShowListener(OnAdShowListener listener) {
        this.showListener = listener;
        return this;
    }

    public GDTRewardVideoBuild setLoadListener(OnAdLoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    public GDTRewardVideoBuild setVideoCachedListener(OnVideoCachedListener videoCachedListener) {
        this.videoCachedListener = videoCachedListener;
        return this;
    }

    public GDTRewardVideoBuild setAdPosType(String adPosType) {
        this.adPosType = adPosType;
        return this;
    }

    /**
     * 构建
     *
     * @return GDTADUtils
     */
    public GDTADUtils build() {
        // Each call constructs a new GDTADUtils from this builder, so the setters can run in any
        // order beforehand.
        return new GDTADUtils(this);
    }

}
