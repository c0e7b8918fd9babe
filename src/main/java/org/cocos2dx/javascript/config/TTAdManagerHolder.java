/*
 * Starts TTVfSdk lazily. Both init and get go through the synchronized doInit, which returns the
 * manager that already exists or else initialises the SDK with appId, so init is just get with the
 * result dropped.
 */
package org.cocos2dx.javascript.config;

import android.content.Context;

import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfSdk;

/**
 * 穿山甲 SDK 的启动与管理：只启动一次，之后都用同一个管理对象。
 */
public class TTAdManagerHolder {

    public static void init(Context context, String appId) {
        doInit(context, appId);
    }

    /**
     * 返回 SDK 的管理对象，未启动时先用 appId 启动。
     */
    public static TTVfManager get(Context context, String appId) {
        return doInit(context, appId);
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and both call TTVfSdk.init;
     * appId is ignored once a manager exists.
     */
    private static synchronized TTVfManager doInit(Context context, String appId) {
        TTVfManager manager = TTVfSdk.getVfManager();
        return manager != null ? manager : TTVfSdk.init(context, appId);
    }
}
