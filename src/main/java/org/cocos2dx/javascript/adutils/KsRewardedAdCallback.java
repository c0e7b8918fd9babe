/*
 * No-op base for rewarded video events, like KsFullAdCallback except that onAdClicked takes a
 * callback name and the failure hook is onRewardFailedToShow.
 */
package org.cocos2dx.javascript.adutils;

public class KsRewardedAdCallback {
  public void onRewardVerify() {
  }
  public void onVideoPlayEnd() {
  }
  public void onVideoPlayError(int code, int extra) {
  }

  public void onAdClicked(String callbackFn) {
  }
  public void onPageDismiss(String callbackFn) {
  }
  public void onPageDismiss(boolean isSuccess) {
  }
  public void onRewardFailedToShow() {
  }

  public void onVideoPlayStart(String callbackFn) {
  }

}
