/*
 * Static shortcuts that look up the VivoProvider service through ARouter on every call and ask it
 * to show a splash ad or a video ad for the given position id. The listener is passed through
 * untouched.
 */
package org.cocos2dx.javascript.utils;

import android.app.Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ddmh.master_base.iprovider.VivoProvider;

/**
 * vivo union ads, shown through the VivoProvider that ARouter finds.
 */
public class UnionUtils {
    public static void showVivoSplashAd(Activity activity, String posId, VivoProvider.b_2 listener) {
        ARouter.getInstance().navigation(VivoProvider.class).showSplash(activity, posId, listener);
    }

    public static void showVivoVideoAd(Activity activity, String posId, VivoProvider.c listener) {
        ARouter.getInstance().navigation(VivoProvider.class).showVideo(activity, posId, listener);
    }
}
