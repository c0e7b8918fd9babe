package org.cocos2dx.javascript.adutils;

import android.content.Context;

/**
 * Fluent builder: each setter returns this, and build() hands the current field values to a new
 * CSJADUtlis.
 */
public class CSJFullVideoBuild {

    public String appId;
    public String posId;
    public String standbyPosId;
    /**
     * Defaults to 1, so a failed load reports the error and skips the standby ID unless
     * setAdTimes(0) is called.
     */
    public int adTimes = 1;
    public Context context;
    public OnAdDismissedListener dismissedListener;
    public OnAdErrorListener errorListener;
    public OnAdShowListener showListener;
    public OnAdClickListener clickListener;
    public OnAdSkipListener skipListener;
    public OnAdLoadListener loadListener;


    /**
     * The context must be an Activity, because the loaded video is shown by casting it.
     */
    public CSJFullVideoBuild(Context context) {
        this.context = context;
    }

    public CSJFullVideoBuild setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public CSJFullVideoBuild setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public CSJFullVideoBuild setAdTimes(int adTimes) {
        this.adTimes = adTimes;
        return this;
    }

    public CSJFullVideoBuild setStandbyPosId(String standbyPosId) {
        this.standbyPosId = standbyPosId;
        return this;
    }

    public CSJFullVideoBuild setDismissedListener(OnAdDismissedListener dismissedListener) {
        this.dismissedListener = dismissedListener;
        return this;
    }

    public CSJFullVideoBuild setErrorListener(OnAdErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public CSJFullVideoBuild setShowListener(OnAdShowListener showListener) {
        this.showListener = showListener;
        return this;
    }

    public CSJFullVideoBuild setClickListener(OnAdClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public CSJFullVideoBuild setSkipListener(OnAdSkipListener skipListener) {
        this.skipListener = skipListener;
        return this;
    }

    public CSJFullVideoBuild setLoadListener(OnAdLoadListener loadListener) {
        this.loadListener = loadListener;
        return this;
    }

    /**
     * Each call creates a separate instance; setters called afterwards do not change instances
     * already built.
     */
    public CSJADUtlis build() {

        return new CSJADUtlis(this);
    }


}
