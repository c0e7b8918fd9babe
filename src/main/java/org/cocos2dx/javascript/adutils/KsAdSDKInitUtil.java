/*
 * Initializes KsAdSDK with an app id read from AdInfoVos under the ks_appid key, which falls back
 * to a fixed default string when that key has no value; download notifications and debug mode are
 * switched on.
 */
package org.cocos2dx.javascript.adutils;

import android.content.Context;
import android.util.Log;

import com.common.theone.interfaces.common.admodel.AdInfoVos;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

public final class KsAdSDKInitUtil {

  private static final String APP_KEY = "YOUR_KS_APP_KEY";
  private static final String APP_WB_KEY = "YOUR_KS_WB_KEY";

  public static void initSDK(Context context) {
    Log.d("AdKSSDKInitUtil","appid: " + AdInfoVos.getInstance().getAdInfoValue("ks_appid","YOUR_KS_APP_ID"));
    KsAdSDK.init(context, new SdkConfig.Builder()
            .appId(AdInfoVos.getInstance().getAdInfoValue("ks_appid","YOUR_KS_APP_ID"))
            .appName("消除")
            .showNotification(true) // 是否展示下载通知栏
            .debug(true)
            .build());
  }
}
