// Stand-in settings for the Umeng share SDK stand-in: set by a run or a test.
package com.umeng.socialize;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public final class StandIn {
    public static Map<String, String> account; // the signed-in profile (openid, unionid, name, iconurl, ...); null: none
    public static String outcome = "complete"; // "complete", "cancel" or "error"

    // Back to defaults, also clearing the Umeng analytics and start records.
    public static void reset() {
        account = null;
        outcome = "complete";
        UMShareAPI.authorized.clear();
        UMShareAPI.config = null;
        PlatformConfig.weixinId = null;
        PlatformConfig.weixinSecret = null;
        MobclickAgent.events.clear();
        MobclickAgent.sessions.clear();
        MobclickAgent.catchUncaughtExceptions = true;
        UMConfigure.started.clear();
        UMConfigure.logEnabled = false;
    }
}
