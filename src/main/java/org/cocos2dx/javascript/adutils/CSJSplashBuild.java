/*
 * Collects the settings for a splash ad through chained setters. These cover the app id, the
 * placement id, a standby placement id, the container and skip views, and the callback listeners.
 * Each setter stores one value in a public field and returns the same builder, so calls can be
 * chained in any order. build() then passes the builder itself to a new CSJADUtlis.
 */
package org.cocos2dx.javascript.adutils;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 开屏
 */
public class CSJSplashBuild {

    //开屏业务
    public String appId;
    public String posId;
    public FrameLayout frameLayout;
    public TextView view;
    public LinearLayout llskipe;
    public OnAdDismissedListener listener;
    public Context context;
    public OnAdSkipListener skipListener;
    public OnAdErrorListener errorListener;
    public OnAdLoadListener loadListener;
    public OnAdShowListener showListener;
    public OnAdClickListener clickListener;
    public String standbyPosId;
    /**
     * Starts at 1 unless setAdTimes replaces it. The setter does no range check, so zero or
     * negative counts are stored as given.
     */
    public int adTimes = 1;//轮询次数

    /**
     * The context is kept as given and is not checked for null; every other field stays null until
     * its setter runs.
     */
    public CSJSplashBuild(Context activity) {
        this.context = activity;
    }

    public CSJSplashBuild setAdTimes(int times) {
        adTimes = times;
        return this;
    }

    public CSJSplashBuild setStandbyPosId(String standbyPosId) {
        this.standbyPosId = standbyPosId;
        return this;
    }

    public CSJSplashBuild setSkipListener(OnAdSkipListener skipListener) {
        this.skipListener = skipListener;
        return this;
    }

    public CSJSplashBuild setErrorListener(OnAdErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public CSJSplashBuild setLoadListener(OnAdLoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    public CSJSplashBuild setShowListener(OnAdShowListener showListener) {
        this.showListener = showListener;
        return this;
    }

    public CSJSplashBuild setClickListener(OnAdClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public CSJSplashBuild setFrameLayout(FrameLayout fl) {
        this.frameLayout = fl;
        return this;
    }

    public CSJSplashBuild setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public CSJSplashBuild setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    /**
     * The text view and the linear layout below are kept separately as two skip views, and both
     * are null unless set.
     */
    public CSJSplashBuild setCsjSkipView(TextView textView) {
        this.view = textView;
        return this;
    }

    public CSJSplashBuild setCsjLlSkipView(LinearLayout llSkipe) {
        this.llskipe = llSkipe;
        return this;
    }

    public CSJSplashBuild setListener(OnAdDismissedListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Only this builder's reference is handed over, so setters must be called before build().
     * Listeners that were never set reach CSJADUtlis as null.
     */
    public CSJADUtlis build() {
        return new CSJADUtlis(this);
    }

}
