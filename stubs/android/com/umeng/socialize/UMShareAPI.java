// Stand-in for the Umeng share SDK's sign-in (not served by any registry): answers from StandIn on the main looper.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UMShareAPI {
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_INFO = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();
    public static final Set<SHARE_MEDIA> authorized = EnumSet.noneOf(SHARE_MEDIA.class);
    public static UMShareConfig config;

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig shareConfig) {
        config = shareConfig;
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_GET_INFO, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        answer(platform, ACTION_DELETE, listener);
    }

    private void answer(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        String outcome = StandIn.outcome;
        Map<String, String> account = StandIn.account;
        new Handler(Looper.getMainLooper()).post(() -> {
            Log.d("UMShareAPI", platform + " action=" + action + " " + outcome);
            listener.onStart(platform);
            if ("cancel".equals(outcome)) {
                listener.onCancel(platform, action);
            } else if ("error".equals(outcome)) {
                listener.onError(platform, action, new IllegalStateException(platform + " sign-in failed"));
            } else if (action == ACTION_DELETE) {
                authorized.remove(platform);
                listener.onComplete(platform, action, new HashMap<>());
            } else {
                if (account == null) {
                    listener.onComplete(platform, action, new HashMap<>());
                    return;
                }
                authorized.add(platform);
                listener.onComplete(platform, action, new HashMap<>(account));
            }
        });
    }
}
