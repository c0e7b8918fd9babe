/*
 * No-op base for full-screen video load results: the loaded ads with a callback name, or an error
 * code and message.
 */
package org.cocos2dx.javascript.adutils;

import com.kwad.sdk.api.KsFullScreenVideoAd;

import java.util.List;

public class KsFullAdLoadCallback {
  public void onFullVideoAdLoad(List<KsFullScreenVideoAd> ads, String callbackFn){}

  public void onError(int code,String msg){}
  public void onError(int code,String msg,boolean isReward){}
}
