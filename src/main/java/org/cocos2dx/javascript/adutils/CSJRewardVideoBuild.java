/*
 * Fluent builder that collects ids, skip views and event listeners for a CSJADUtlis. Each setter
 * stores its value and returns this, so calls can be chained. build passes the builder itself to
 * the CSJADUtlis constructor, so the fields hold whatever was set before that call. adTimes
 * defaults to 1; every other field stays null until it is set.
 */
package org.cocos2dx.javascript.adutils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CSJRewardVideoBuild {
	public LinearLayout llskipe;
	public Context context;
	public String posId;
	public String standbyPosId;
	public String appId;
	public int adTimes = 1;
	public OnAdLoadListener loadListener;
	public OnAdShowListener showListener;
	public OnAdErrorListener errorListener;
	public OnAdDismissedListener dismissedListener;
	public OnAdClickListener clickListener;
	public TextView view;
	/**
	 * Only the context is required up front; everything else is optional and set through the
	 * chained setters.
	 */
	public CSJRewardVideoBuild(Context context){
		this.context = context;
	}

	public CSJRewardVideoBuild setCsjLlSkipView(LinearLayout view){
		this.llskipe = view;
		return this;
	}
	public CSJRewardVideoBuild setAppId(String appId){
		this.appId = appId;
		return this;
	}
	public CSJRewardVideoBuild setStandbyPosId(String standbyPosId){
		this.standbyPosId = standbyPosId;
		return this;
	}
	public CSJRewardVideoBuild setAdTimes(int adTimes){
		this.adTimes = adTimes;
		return this;
	}
	public CSJRewardVideoBuild setPosId(String posId){
		this.posId = posId;
		return this;
	}
	public CSJRewardVideoBuild setErrorListener (OnAdErrorListener errorListener){
		this.errorListener = errorListener;
		return this;
	}

	public CSJRewardVideoBuild setDismissedListener(OnAdDismissedListener dismissedListener){
		this.dismissedListener = dismissedListener;
		return this;
	}
	public CSJRewardVideoBuild setClickListener(OnAdClickListener clickListener){
		this.clickListener = clickListener;
		return this;
	}

	public CSJRewardVideoBuild setCsjSkipView(TextView view){
		this.view = view;
		return this;
	}
	public CSJRewardVideoBuild setShowListener(OnAdShowListener showListener){
		this.showListener = showListener;
		return this;
	}
	public CSJRewardVideoBuild setLoadListener(OnAdLoadListener loadListener){
		this.loadListener = loadListener;
		return this;
	}

	/**
	 * Each call creates a new CSJADUtlis from the builder's current state.
	 */
	public CSJADUtlis build(){
		return new CSJADUtlis(this);
	}
}
