/*
 * Collects splash-ad settings and listener callbacks through chained setters, each of which stores
 * one value and returns the same instance, then hands the whole object to a GDTADUtils constructor
 * in build(). Nothing is checked here. Any field left unset is still null, false or zero when
 * build() runs. Setters may be called in any order, but only values set before build() reach the
 * new GDTADUtils.
 */
package org.cocos2dx.javascript.adutils;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class GDTSplashUtil {
    /**
     * Fields are public so the object built from this one can read them directly; the Activity
     * given to the constructor is the only value that is always set.
     */
    public Activity context;
    public ViewGroup llskipe;
    public TextView view;
    public String posId;
    public String appId;
    public TextView empty_view;
    public String adType;
    public String standbyPosId;
    public OnAdDismissedListener dismissedListener;
    public OnAdSkipListener skipListener;
    public OnAdClickListener clickListener;
    public OnAdErrorListener errorListener;
    public OnAdShowListener showListener;
    /**
     * Defaults to false when setAdTimes is never called; fetchDelay below likewise stays 0 without
     * setFetchDelay.
     */
    public boolean adTimes;
    public FrameLayout frameLayout;
    public int fetchDelay;

    public GDTSplashUtil(Activity context) {
        this.context = context;
    }

    public GDTSplashUtil setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public GDTSplashUtil setFetchDelay(int fetchDelay) {
        this.fetchDelay = fetchDelay;
        return this;
    }

    public GDTSplashUtil setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public GDTSplashUtil setStandbyPosId(String standbyPosId) {
        this.standbyPosId = standbyPosId;
        return this;
    }

    public GDTSplashUtil setAdType(String adType) {
        this.adType = adType;
        return this;
    }

    public GDTSplashUtil setGdtSkipView(TextView view) {
        this.view = view;
        return this;
    }

    public GDTSplashUtil setGdtLlSkipView(ViewGroup llskipe) {
        this.llskipe = llskipe;
        return this;
    }


    /**
     * setListener is overloaded for the dismiss, error and show listeners, so the argument's
     * static type decides which field is set; a bare null argument would not compile because the
     * call is ambiguous.
     */
    public GDTSplashUtil setListener(OnAdDismissedListener dismissedListener) {
        this.dismissedListener = dismissedListener;
        return this;
    }
    public GDTSplashUtil setClickListener(OnAdClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public GDTSplashUtil setSkipListener(OnAdSkipListener skipListener) {
        this.skipListener = skipListener;
        return this;
    }

    public GDTSplashUtil setListener(OnAdErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public GDTSplashUtil setListener(OnAdShowListener showListener) {
        this.showListener = showListener;
        return this;
    }


    public GDTSplashUtil setAdTimes(boolean adTimes) {
        this.adTimes = adTimes;
        return this;
    }

    public GDTSplashUtil setFrameLayout(FrameLayout frameLayout){
        this.frameLayout = frameLayout;
        return this;
    }

    public GDTSplashUtil setGdtEmptySkipView(TextView empty_view) {
        this.empty_view = empty_view;
        return this;
    }

    public GDTADUtils build() {
        return new GDTADUtils(this);
    }

}
