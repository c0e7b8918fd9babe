/*
 * No-op base class for full-screen video ad events; subclasses override only the events they need,
 * and onPageDismiss has both a callback-name overload and a success-flag overload.
 */
package org.cocos2dx.javascript.adutils;

public class KsFullAdCallback {
  public void onRewardVerify() {
  }
  public void onVideoPlayEnd() {
  }
  public void onVideoPlayError(int code, int extra) {
  }

  public void onAdClicked() {
  }
  public void onPageDismiss(String callbackFn) {
  }
  public void onPageDismiss(boolean isSuccess) {
  }
  public void onFullFailedToShow() {
  }

  public void onVideoPlayStart(String callbackFn) {
  }

}
