/*
 * No-op base for rewarded video load results: the loaded ads with a callback name, or an error
 * with an optional reward flag.
 */
package org.cocos2dx.javascript.adutils;

import com.kwad.sdk.api.KsRewardVideoAd;

import java.util.List;

public class KsRewardedAdLoadCallback {
  public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads, String callbackFn){}

  public void onError(int code,String msg){}
  public void onError(int code,String msg,boolean isReward){}
}
