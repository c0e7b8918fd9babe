/*
 * Loads and shows reward video, full-screen video, native, splash and feed ads through the load
 * manager of KsAdSDK, using one lazily created shared instance. Reward, full-screen and native ads
 * are preloaded into maps keyed by an ad-type string, and the matching show method later takes
 * them out. When playback starts, the cached ad is removed, and the show variants that receive
 * position ids then start the next preload. A failed preload retries once on a fallback "stand"
 * position id, and a direct native load retries up to three times on the same id. Per-kind
 * counters track these retries and reset on success or once the retries run out. Native ads are
 * inflated into one of two layout sizes, with a view holder per material type, and results reach
 * callers only through the callback and listener objects passed in.
 */
package org.cocos2dx.javascript.adutils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsImage;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cocos2dx.javascript.R;

/**
 * 快手广告加载、展示
 */
public class KsAdUtil {

    private static final String TAG = "KsAdUtil";
    /**
     * Created on the first getInstance call and kept for the life of the process, so every caller
     * shares the caches, counters and stored callbacks below.
     */
    private static KsAdUtil instance = null;
    /**
     * With this size, native ads use the base layouts (ks_native_ad_video, _single_image,
     * _group_image), and feed ads get a 320dp width with a 140dp top padding on the group.
     */
    public static final int NATIVE_AD_SIZE_300x175 = 0;
    /**
     * With this size, native ads use the layouts ending in "1", and feed ads get a 265dp width
     * with no top padding.
     */
    public static final int NATIVE_AD_SIZE_265x140 = 1;

    /**
     * Set by showPreNativeAd, loadNativeAd and loadFeedAd, and read by the view builders for
     * inflation and Glide, so those builders only work after one of these methods has run.
     */
    private Context mContext;

    /**
     * Lazy singleton: the first call creates the instance and every later call returns that same
     * object.
     */
    public static KsAdUtil getInstance() {
        if (instance == null) {
            instance = new KsAdUtil();
        }
        return instance;
    }

    // 激励广告
    private KsRewardVideoAd mRewardVideoAd;
    // 全屏广告
    private KsFullScreenVideoAd mFullScreenVideoAd;
    /**
     * Retry limit for loadNativeAd. After the first failure, attempts at counts 0, 1 and 2 are
     * retried, so up to four requests go out before the final error.
     */
    private static final int KS_MAX_REQUEST_COUNT = 3;  // 错误重新加载，最大重试次数
    /**
     * Retry limit for the preload paths (reward, full-screen, native preload). With 1, the first
     * failure at count 0 retries and sets the count to 1, and the next failure hits 1 < 1 false
     * and reports the final error.
     */
    private static final int KS_MAX_REQUEST_COUNT_A = 1;  // 错误重新加载，最大重试次数
    private int mRewardVideoRequestCount = 0;
    /**
     * Retry counter shared by both preRewardVideoAd overloads; each of them resets it to 0 when
     * its load settles.
     */
    private int mPreRewardVideoRequestCount = 0;
    /**
     * Retry counter for preFullVideoAd; reset on a load result or once retries are exhausted.
     */
    private int mFullScreenVideoRequestCount = 0;
    /**
     * Shared by preNativeVideoAd and loadNativeAd, so a retry run in one path counts against the
     * limit checked in the other.
     */
    private int mNativeRequestCount = 0;
    /**
     * Cleared whenever a reward video starts playing from showPreRewardVideoAd with ids.
     */
    private boolean mRewardVerify = false;
    /**
     * The maps below hold at most one ad per ad-type key, and a later load under the same key
     * replaces the earlier ad.
     */
    private HashMap<String, KsRewardVideoAd> mRewardVideoAds = new HashMap<>();
    private HashMap<String, KsFullScreenVideoAd> ksFullScreenVideoAdHashMap = new HashMap<>();
    private HashMap<String, KsNativeAd> ksNativeAdHashMap = new HashMap<>();
    /**
     * Holds the last callbacks handed to the preload methods; the show methods reuse them when
     * they start the next preload.
     */
    private KsFullAdLoadCallback ksFullAdLoadCallback;
    private KsRewardedAdLoadCallback ksRewardedAdLoadCallback;

    /**
     * Position id of the most recent successful load as a string, shared by all ad-type keys. Show
     * callbacks receive this value, which reflects the latest load rather than a per-key value.
     */
    private String ksRewardPosid = "";
    private String ksFullPosid = "";

    /**
     * Holds the interaction listener from the latest requestSplashScreenAd call.
     */
    private SplashAdInteractionListener splashAdInteractionListener;


    /**
     * 预加载激励广告
     */
    public void preRewardVideoAd(Context context, long posId, long standPosId, String adType, boolean preLoad, @Nullable KsRewardedAdLoadCallback callback) {
        if (preLoad) {
            com.ddmh.master_base.b.e.a(context, "preloadFiveKsAReward");
        }
        // Stored before loading so that showPreRewardVideoAd can start the next preload with the
        // same callback.
        ksRewardedAdLoadCallback=callback;
        KsScene scene = new KsScene.Builder(posId)
                .build();
        Log.d(TAG, "preRewardVideoAd 激励广告：开始加载，"+posId);
        // The load is asynchronous: the listener below runs later, and this method returns right
        // away.
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "preRewardVideoAd 激励广告：广告数据请求失败 " + code + " " + msg+"，"+posId);
                // Every failure first gets the two-argument onError. It is then followed by the
                // three-argument form, where hasNext is false if a fallback load follows and true
                // if none does.
                if (callback != null) {
                    callback.onError(code, msg);
                }
                // The retry goes to the five-argument overload with standPosId and preLoad false.
                // That overload never retries, so a chain holds at most one fallback request.
                if (mPreRewardVideoRequestCount < KS_MAX_REQUEST_COUNT_A) { // 未到达请求次数，继续请求
                    mPreRewardVideoRequestCount++;
                    preRewardVideoAd(context, standPosId, adType, false, callback);
                    com.ddmh.master_base.b.e.a(context, "preloadKsARewardFail", code + "");
                    com.ddmh.master_base.b.e.a(context, "preloadFiveKsBReward", code + "");
                    if (callback != null) {
                        callback.onError(code, msg, false);
                    }
                } else { // 超过重试次数，直接返回加载错误
                    com.ddmh.master_base.b.e.a(context, "preloadKsBRewardFail", code + "");
                    if (callback != null) {
                        callback.onError(code, msg, true);
                    }
                    // Reset when retries run out, so the next preload run starts with a fresh
                    // retry allowance.
                    mPreRewardVideoRequestCount = 0;
                }
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // Only the first ad of the list is kept. It is stored under adType, replacing any
                // earlier one, and posId becomes the reported position id.
                if (list != null && list.size() > 0) {
                    Log.d(TAG, "preRewardVideoAd 激励广告：加载完成，" + posId + "=="+"adType"+adType);
                    mRewardVideoAds.put(adType, list.get(0));
                    ksRewardPosid=posId+"";
                    if (callback != null) {
                        callback.onRewardVideoAdLoad(list, String.valueOf(posId));
                    }
                } else { // 广告已加载，但广告数据为空
                    if (callback != null) {
                        // An empty or null list is reported as code 0 with an empty message and
                        // hasNext true, and no retry follows.
                        callback.onError(0, "", true);
                    }
                }
                // Reset on any load result, empty or not.
                mPreRewardVideoRequestCount = 0;
            }
        });
    }

    /**
     * Fallback load on standPosId, made once with no retry of its own. Unlike the primary
     * overload, it leaves the stored reward load callback unchanged.
     */
    public void preRewardVideoAd(Context context, long standPosId, String adType, boolean preLoad, @Nullable KsRewardedAdLoadCallback callback) {
        if (preLoad) {
            com.ddmh.master_base.b.e.a(context, "preloadFiveKsAReward");
        }
        KsScene scene = new KsScene.Builder(standPosId)
                .build();
        Log.d(TAG, "preRewardVideoAd 激励广告：开始加载，"+standPosId);
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "preRewardVideoAd 激励广告：广告数据请求失败 " + code + " " + msg+" "+standPosId);
                // Both error forms are sent here, and hasNext is always true because nothing
                // follows this load.
                if (callback != null) {
                    callback.onError(code, msg);
                    callback.onError(code, msg, true);
                }
                mPreRewardVideoRequestCount = 0;
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                if (list != null && list.size() > 0) {
                    Log.d(TAG, "preRewardVideoAd 激励广告：加载完成，" + standPosId + "=="+"adType"+adType);
                    // A fallback success fills the same adType slot as a primary load would, so
                    // the show methods cannot tell the two apart.
                    mRewardVideoAds.put(adType, list.get(0));
                    ksRewardPosid=standPosId+"";
                    if (callback != null) {
                        callback.onRewardVideoAdLoad(list, String.valueOf(standPosId));
                    }
                } else { // 广告已加载，但广告数据为空
                    if (callback != null) {
                        callback.onError(0, "", true);
                    }
                }
                mPreRewardVideoRequestCount = 0;
            }
        });
    }


    /**
     * 展示预加载激励广告
     */

    public void showPreRewardVideoAd(@NonNull Activity activity, long posId,long standPosId,String adType, KsRewardedAdCallback callback) {
        // Shows the reward ad cached under adType, which must be the key used by the preload.
        // Playback start triggers the next preload, and a miss reports onRewardFailedToShow and
        // starts a reload.
        Log.d(TAG, "showPreRewardVideoAd: 开始显示预加载快手激励视频==========");
        final KsRewardVideoAd rewardVideoAd = mRewardVideoAds.get(adType);
        Log.d(TAG, "showPreRewardVideoAd: KsRewardVideoAd=========="+new Gson().toJson(rewardVideoAd));
        // A cached ad that reports itself not enabled is handled like a missing one, in the else
        // branch.
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdClicked() {
                    if (callback != null) {
                        callback.onAdClicked(ksRewardPosid);
                    }
                }

                @Override
                public void onPageDismiss() {
                    if (callback != null) {
                        callback.onPageDismiss(ksRewardPosid);
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    if (callback != null) {
                        callback.onVideoPlayError(i, i1);
                    }
                    // The failed ad is removed so it is not offered again; no reload starts from
                    // this event.
                    mRewardVideoAds.remove(adType);
                }

                @Override
                public void onVideoPlayEnd() {
                    if (callback != null) {
                        callback.onVideoPlayEnd();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    // The entry is removed before the reload is issued, so the slot stays empty
                    // until the new load's onRewardVideoAdLoad stores a fresh ad.
                    mRewardVideoAds.remove(adType);
                    // Reuses the callback stored by the last preload; if no preload has stored
                    // one, that field is null and the reload runs without callbacks.
                    preRewardVideoAd(activity.getApplicationContext(), posId, standPosId,adType, true, ksRewardedAdLoadCallback);
                    mRewardVerify = false;
                    if (callback != null) {
                        callback.onVideoPlayStart(ksRewardPosid);
                    }
                }

                @Override
                public void onRewardVerify() {
                    if (callback != null) {
                        callback.onRewardVerify();
                    }
                }
            });
            rewardVideoAd.showRewardVideoAd(activity, null);
        } else {
            // With no usable ad, the caller is told first, and a reload starts with preLoad false
            // so that a later call may find an ad.
            Log.d(TAG, "激励广告：暂无可用激励视频广告，" + posId);
            if (callback != null) {
                callback.onRewardFailedToShow();
            }
            preRewardVideoAd(activity.getApplicationContext(), posId, standPosId,adType, false, ksRewardedAdLoadCallback);
        }
    }

    /**
     * Variant without position ids: it starts no preload, and it removes a missing or disabled
     * entry instead of reloading it.
     */
    public void showPreRewardVideoAd(@NonNull Activity activity, String adType, KsRewardedAdCallback callback) {
        Log.d(TAG, "showPreRewardVideoAd: 开始显示预加载快手激励视频==========");
        final KsRewardVideoAd rewardVideoAd = mRewardVideoAds.get(adType);
        if (rewardVideoAd != null && rewardVideoAd.isAdEnable()) {
            rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdClicked() {
                    if (callback != null) {
                        callback.onAdClicked(ksRewardPosid);
                    }
                }

                @Override
                public void onPageDismiss() {
                    if (callback != null) {
                        callback.onPageDismiss(ksRewardPosid);
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    // The entry is removed before notifying, so a callback that calls show again
                    // for this key gets the failure path.
                    mRewardVideoAds.remove(adType);
                    if (callback != null) {
                        callback.onVideoPlayError(i, i1);
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    if (callback != null) {
                        callback.onVideoPlayEnd();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    // Removing the ad at start makes it single use; the next show for this key
                    // fails until something preloads again.
                    mRewardVideoAds.remove(adType);
                    if (callback != null) {
                        callback.onVideoPlayStart(ksRewardPosid);
                    }
                }

                @Override
                public void onRewardVerify() {
                    if (callback != null) {
                        callback.onRewardVerify();
                    }
                }
            });
            rewardVideoAd.showRewardVideoAd(activity, null);
        } else {
            // Clears a disabled ad so that the next preload for this key is not masked by a stale
            // entry.
            mRewardVideoAds.remove(adType);
            if (callback != null) {
                callback.onRewardFailedToShow();
            }
        }
    }




    //******************************************************************************************************************全屏视频、预加载**************************************************************************

    public static long  fullStandPosId;
    /**
     * Records standPosId in the static fullStandPosId, which is shared by all ad-type keys so the
     * last value set wins. It then starts a preload on posId with preLoad true.
     */
    public void loadPreFullVideoAd(Context context, long posId,long standPosId,String adType, @Nullable KsFullAdLoadCallback ksFullAdLoadCallback) {
        fullStandPosId=standPosId;
        preFullVideoAd(context, posId,adType, true, ksFullAdLoadCallback);
    }

    public void preFullVideoAd(Context context, long posId,String adType, boolean preLoad, @Nullable KsFullAdLoadCallback callback) {
        // Stored so that the show methods and the retry below reuse the most recent callback
        // passed to this method.
        this.ksFullAdLoadCallback = callback;
        KsScene scene = new KsScene.Builder(posId)
                .build();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(scene, new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                Log.d(TAG, "preFullVideoAd 全屏广告：广告数据请求失败 " + code + " " + msg+"，"+posId);
                if (callback != null) {
                    callback.onError(code, msg);
                }
                // The retry uses fullStandPosId with the callback field, which may have been
                // replaced by a later call. The retry can itself retry while the count stays below
                // the limit.
                if (mFullScreenVideoRequestCount < KS_MAX_REQUEST_COUNT_A) { // 未到达请求次数，继续请求

                    if (callback != null) {
                        callback.onError(code, msg, false);
                    }
                    preFullVideoAd(context, fullStandPosId, adType, false, ksFullAdLoadCallback);
                    // Incremented after the recursive call is issued. Because that load is
                    // asynchronous, the new count is in place before its listener can fire.
                    mFullScreenVideoRequestCount++;
                } else { // 超过重试次数，直接返回加载错误
                    if (callback != null) {
                        callback.onError(code, msg, true);
                    }
                    mFullScreenVideoRequestCount = 0;
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                // The callback is notified before the list is checked, so it must handle a null or
                // empty list. Nothing is cached in that case.
                if (callback != null) {
                    callback.onFullVideoAdLoad(list, String.valueOf(posId));
                }
                if (list != null && list.size() > 0) {
                    Log.d(TAG, "preFullVideoAd 全屏广告：加载完成，" + posId + "=="+"adType"+adType);
                    ksFullScreenVideoAdHashMap.put(adType, list.get(0));
                    ksFullPosid=posId+"";
                }
                // Reset on any load result, including an empty list.
                mFullScreenVideoRequestCount = 0;
            }
        });
    }

    /**
     * Updates fullStandPosId so that retries of the preloads started here fall back to this
     * standPosId.
     */
    public void showPreFullVideoAd(@NonNull Activity activity, long posId,long standPosId,String adType, KsFullAdCallback callback) {
        Log.d(TAG, "showPreFullVideoAd: 开始显示预加载快手全屏视频==========" + adType +"  "+posId+"  "+standPosId);
        fullStandPosId=standPosId;
        final KsFullScreenVideoAd fullScreenVideoAd = ksFullScreenVideoAdHashMap.get(adType);
        // Only null is checked here. Unlike the reward path, there is no isAdEnable test before
        // showing.
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Log.d(TAG, "全屏广告：点击");
                    if (callback != null) {
                        callback.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    Log.d(TAG, "全屏广告：关闭");
                    if (callback != null) {
                        callback.onPageDismiss(ksFullPosid);
                    }
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    Log.d(TAG, "全屏广告：播放出错");
                    if (callback != null) {
                        callback.onVideoPlayError(i, i1);
                    }
                    ksFullScreenVideoAdHashMap.remove(adType);
                }

                @Override
                public void onVideoPlayEnd() {
                    Log.d(TAG, "全屏广告：播放完成");
                    if (callback != null) {
                        callback.onVideoPlayEnd();
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    Log.d(TAG, "全屏广告：播放开始");
                    // Same single-use pattern as the reward path: the entry is removed and the
                    // next preload for adType starts at once with the stored callback.
                    ksFullScreenVideoAdHashMap.remove(adType);
                    preFullVideoAd(activity.getApplicationContext(), posId,adType, true, ksFullAdLoadCallback);
                    if (callback != null) {
                        callback.onVideoPlayStart(ksFullPosid);
                    }
                }

                @Override
                public void onSkippedVideo() {
                    Log.d(TAG, "全屏广告：播放跳过");
                }
            });
            fullScreenVideoAd.showFullScreenVideoAd(activity, null);
        } else {
            Log.d(TAG, "全屏广告：暂无可用全屏视频广告，" + posId);
            if (callback != null) {
                callback.onFullFailedToShow();
            }
            // On a miss, the reload uses preLoad true and the stored full-screen callback.
            preFullVideoAd(activity.getApplicationContext(), posId,adType, true, ksFullAdLoadCallback);

        }
    }





    /**
     * 预加载原生广告
     */
    public static long nativeStandPosId;
    /**
     * Records the fallback id in the static nativeStandPosId, then delegates. Note that the
     * argument order changes to adType before posId.
     */
    public void loadPreNativeVideoAd(Context context, long posId,long standPosId,String adType, @Nullable NativeAdListener listener) {
        nativeStandPosId=standPosId;
        preNativeVideoAd(context, adType,posId, listener);
    }

    /**
     * 预加载原生广告
     */
    public void preNativeVideoAd(@NonNull Context context, String adType , long posId, @NonNull NativeAdListener listener) {
        // Preloads one native ad into ksNativeAdHashMap under adType. The listener is declared
        // non-null and is called without checks.
        Log.d(TAG, "原生广告：开始加载，posid：" + posId);
        // The ad count of 1 is set both on the builder and again on the built scene.
        KsScene scene = new KsScene.Builder(posId).adNum(1).build();
        scene.setAdNum(1);
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "原生广告：广告数据请求失败 " + i + " " + s);
                // The retry loads nativeStandPosId with the same key and listener. hasNext false
                // tells the listener that this retry is already under way.
                if (mNativeRequestCount < KS_MAX_REQUEST_COUNT_A) { // 未到达请求次数，继续请求加载
                    listener.onError(i,s, false);
                    preNativeVideoAd(context, adType,nativeStandPosId,listener);
                    mNativeRequestCount++;
                } else { // 超过重试次数，直接返回加载错误
                    Log.d(TAG, "onError: ==================requestcsj======");
                    listener.onError(i, s, true);
                    mNativeRequestCount = 0;
                }
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                // Reset as soon as any result arrives, before the list is inspected.
                mNativeRequestCount = 0;
                if (list != null && !list.isEmpty()) {
                    // The listener hears of the load before the ad is cached. An empty list is
                    // only logged, and the listener is not told.
                    listener.onNativeAdLoad(list, posId+"");
                    Log.d(TAG, "原生广告：已加载===================");
                    ksNativeAdHashMap.put(adType, list.get(0));
                } else { // 广告已加载，但广告数据为空
                    Log.d(TAG, "原生广告：已加载，但广告数据为空");
                }
            }
        });
    }


    /**
     * 展示预加载原生广告
     */

    public void showPreNativeAd(Context context, ViewGroup group, int size, String adType, NativeAdListener listener) {
        // Shows the native ad preloaded under adType inside group, building the view that matches
        // its material type.
        Log.i(TAG, ksNativeAdHashMap.get(adType)+"     "+adType);
        mContext = context;
        KsNativeAd nativeAd = ksNativeAdHashMap.get(adType);
        // Clears the cache for every ad-type key, not only this one, before the null test. Each
        // preloaded native ad is therefore usable for a single show attempt.
        ksNativeAdHashMap.clear();
        // A missing ad returns silently, without touching the group or notifying the listener.
        if (nativeAd==null)return;
        // Removes the old views only once an ad is known to exist, so a miss leaves the current
        // content in place.
        group.removeAllViews();
        Log.d(TAG, "showPreNativeAd:================ " + nativeAd.getMaterialType());
        View view = null;
        // 1：视频，2：单图，3：组图
        switch (nativeAd.getMaterialType()) {
            case 1:
                view = getVideoItemView(group, size, nativeAd, listener);
                break;
            case 2:
                view = getSingleImageItemView(group, size, nativeAd, listener);
                break;
            case 3:
                view = getGroupImageItemView(group, size, nativeAd, listener);
                break;
        }
        // The parent check matters because ViewGroup.addView throws for a child that already has a
        // parent. An unknown material type or a failed view reaches the error branch.
        if (view != null && view.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            group.addView(view, params);
            Log.d(TAG, "原生广告：已添加");
        } else {
            // Reported as code 0 with hasNext true, so the listener treats it as final.
            listener.onError(0, "自定义错误", true);
            Log.d(TAG, "原生广告：View生成失败");
        }
    }

    /**
     * 加载原生广告
     */
    public void loadNativeAd(@NonNull Context context, @NonNull ViewGroup group, int size
            , long posId, @NonNull NativeAdListener listener) {
        // Loads one native ad on posId and renders it straight into group. Failures retry on the
        // same posId up to KS_MAX_REQUEST_COUNT times.
        Log.d(TAG, "原生广告：开始加载，尺寸类型：" + size + "，" + posId);
        mContext = context;
        KsScene scene = new KsScene.Builder(posId).adNum(1).build();
        scene.setAdNum(1);
        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "原生广告：广告数据请求失败 " + i + " " + s);
                // The counter is shared with preNativeVideoAd, so a retry run left over there
                // shortens the allowance here.
                if (mNativeRequestCount < KS_MAX_REQUEST_COUNT) { // 未到达请求次数，继续请求加载
                    listener.onError(i, s, false);
                    Log.d(TAG, "原生广告：重新加载次数 " + (mNativeRequestCount + 1));
                    loadNativeAd(context, group, size, posId, listener);
                    // Incremented after the asynchronous retry is issued, so the new value is in
                    // place before its result comes back.
                    mNativeRequestCount++;
                } else { // 超过重试次数，直接返回加载错误
                    listener.onError(i, s, true);
                    mNativeRequestCount = 0;
                }
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                mNativeRequestCount = 0;
                // The listener receives the list even when it is null or empty. Only a non-empty
                // list is rendered.
                listener.onNativeAdLoad(list, posId+"");
                if (list != null && !list.isEmpty()) {
                    showNativeAd(group, size, list.get(0), listener);
                } else { // 广告已加载，但广告数据为空
                    Log.d(TAG, "原生广告：已加载，但广告数据为空");
                }
            }
        });
    }


    /**
     * Renders like showPreNativeAd, but it clears the group first and only logs a failed view,
     * sending no listener error.
     */
    private void showNativeAd(ViewGroup group, int size, KsNativeAd ad, NativeAdListener listener) {
        Log.d(TAG, "原生广告：类型 " + ad.getMaterialType());
        group.removeAllViews();
        View view = null;
        // 1：视频，2：单图，3：组图
        switch (ad.getMaterialType()) {
            case 1:
                view = getVideoItemView(group, size, ad, listener);
                break;
            case 2:
                view = getSingleImageItemView(group, size, ad, listener);
                break;
            case 3:
                view = getGroupImageItemView(group, size, ad, listener);
                break;
        }
        if (view != null && view.getParent() == null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            group.addView(view, params);
            Log.d(TAG, "原生广告：已添加");
        } else {
            Log.d(TAG, "原生广告：View生成失败");
        }
    }

    /**
     * Inflates the video layout for the size with attachToRoot false, so that the caller adds it
     * to group. It binds the shared click and description data, then puts the ad's video view into
     * the container.
     */
    private View getVideoItemView(ViewGroup group, int size, KsNativeAd ad, NativeAdListener listener) {
        View itemView = null;
        if (size == NATIVE_AD_SIZE_300x175) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.ks_native_ad_video, group, false);
        } else if (size == NATIVE_AD_SIZE_265x140) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.ks_native_ad_video1, group, false);
        }
        VideoViewHolder holder = new VideoViewHolder(itemView);
        bindCommonData((ViewGroup) itemView, holder, ad, listener);
        // The play listener is installed with empty handlers, so video events are not forwarded.
        ad.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {
            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onVideoPlayError(int what, int extra) {
            }

            @Override
            public void onVideoPlayComplete() {
            }
        });
        // Sound is enabled and dataFlowAutoStart is turned on for native video; the feed path uses
        // the opposite settings.
        KsAdVideoPlayConfig videoPlayConfig = new KsAdVideoPlayConfig.Builder()
                .videoSoundEnable(true)
                .dataFlowAutoStart(true)
                .build();
        View videoView = ad.getVideoView(mContext, videoPlayConfig);
        // The container is cleared and refilled only if the SDK returns a video view without a
        // parent.
        if (videoView != null && videoView.getParent() == null) {
            holder.videoContainer.removeAllViews();
            holder.videoContainer.addView(videoView);
        }
        return itemView;
    }

    /**
     * Single-image variant: only the first image of the ad is loaded into the holder, through
     * Glide and only when it is valid.
     */
    private View getSingleImageItemView(ViewGroup group, int size, KsNativeAd ad, NativeAdListener listener) {
        View itemView = null;
        if (size == NATIVE_AD_SIZE_300x175) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.ks_native_ad_single_image, group, false);
        } else if (size == NATIVE_AD_SIZE_265x140) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.ks_native_ad_single_image1, group, false);
        }
        SingleImageViewHolder holder = new SingleImageViewHolder(itemView);
        bindCommonData((ViewGroup) itemView, holder, ad, listener);
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            KsImage image = ad.getImageList().get(0);
            if (image != null && image.isValid()) {
                Glide.with(mContext).load(image.getImageUrl()).into(holder.image);
            } else {
                Log.d(TAG, "原生广告：图无效");
            }
        } else {
            Log.d(TAG, "原生广告：无图");
        }
        return itemView;
    }

    /**
     * Group-image variant: list positions 0, 1 and 2 map to the left, middle and right views, and
     * any later images are ignored.
     */
    private View getGroupImageItemView(ViewGroup group, int size, KsNativeAd ad, NativeAdListener listener) {
        View itemView = null;
        if (size == NATIVE_AD_SIZE_300x175) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.ks_native_ad_group_image, group, false);
        } else if (size == NATIVE_AD_SIZE_265x140) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.ks_native_ad_group_image1, group, false);
        }
        GroupImageViewHolder holder = new GroupImageViewHolder(itemView);
        bindCommonData((ViewGroup) itemView, holder, ad, listener);
        List<KsImage> images = ad.getImageList();
        if (images != null && !images.isEmpty()) {
            for (int i = 0; i < images.size(); i++) {
                KsImage image = ad.getImageList().get(i);
                // An invalid image leaves its own slot empty. Later images keep their positions
                // and do not shift left.
                if (image != null && image.isValid()) {
                    if (i == 0) {
                        Glide.with(mContext).load(image.getImageUrl()).into(holder.imageLeft);
                    } else if (i == 1) {
                        Glide.with(mContext).load(image.getImageUrl()).into(holder.imageMid);
                    } else if (i == 2) {
                        Glide.with(mContext).load(image.getImageUrl()).into(holder.imageRight);
                    }
                }
            }
        }
        return itemView;
    }

    /**
     * Builds a placeholder item from ks_native_ad_normal with fixed "no ad" text.
     */
    @SuppressLint("DefaultLocale")
    private View getNormalItemView(ViewGroup group) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.ks_native_ad_normal, group, false);
        NormalViewHolder holder = new NormalViewHolder(itemView);
        holder.text.setText("没有广告");
        return itemView;
    }

    /**
     * Registers the whole item root as the only clickable view. Clicks are forwarded to the
     * listener only when the SDK passes a non-null ad, while show events and dislike clicks are
     * ignored.
     */
    private void bindCommonData(ViewGroup viewGroup, AdViewHolder holder, KsNativeAd ad, NativeAdListener listener) {
        List<View> clickViews = new ArrayList<>();
        clickViews.add(viewGroup);
        ad.registerViewForInteraction(
                viewGroup,
                clickViews, new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd ksNativeAd) {
                        if (ksNativeAd != null) {
                            listener.onAdClicked(view, ksNativeAd);
                        }
                    }

                    @Override
                    public void onAdShow(KsNativeAd ksNativeAd) {
                    }
                });
        // The description comes from the ad and needs ad_desc in the inflated layout; AdViewHolder
        // looks that id up.
        holder.descText.setText(ad.getAdDescription());
        holder.dislikeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


    /**
     * 加载、展示Splash
     */
    public void requestSplashScreenAd(Activity activity, long posId, SplashAdListener listener, SplashAdInteractionListener interactionListener) {
        // Loads a splash ad for posId. On success it tells the listener, then places the ad's
        // fragment in splash_ad_container and routes its events to interactionListener.
        splashAdInteractionListener = interactionListener;
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.i(TAG, "加载失败： " + code + "  " + message);
                listener.onError(code, message);
            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ad) {
                Log.i(TAG, "加载成功： ");
                // The load listener is notified before the fragment is created or inserted.
                listener.onSplashScreenAdLoad(ad);
                Fragment fragment = ad.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        Log.i(TAG, "广告点击： ");
                        interactionListener.onAdClicked();
                    }

                    @Override
                    public void onAdShowError(int i, String s) {
                        interactionListener.onAdShowError(i, s);
                        Log.i(TAG, "展示失败： ");
                    }

                    @Override
                    public void onAdShowEnd() {
                        interactionListener.onAdShowEnd();
                        Log.i(TAG, "展示结束： ");
                    }

                    @Override
                    public void onAdShowStart() {
                        interactionListener.onAdShowStart();
                        Log.i(TAG, "开始展示： " + ad.isVideo());
                    }

                    @Override
                    public void onSkippedAd() {
                        Log.i(TAG, "点击跳过： ");
                        interactionListener.onSkippedAd();
                    }
                });
                // The fragment is inserted only while the activity is not finishing. The activity
                // must be an RxAppCompatActivity with splash_ad_container in its layout, and
                // commitAllowingStateLoss lets the commit go through even after the state has been
                // saved.
                if (!activity.isFinishing()) {
                    ((RxAppCompatActivity) activity).getSupportFragmentManager().beginTransaction()
                            .replace(R.id.splash_ad_container, fragment).commitAllowingStateLoss();
                }
            }
        });
    }

    /**
     * 加载、显示信息流
     */
    public void loadFeedAd(@NonNull Context context, @NonNull ViewGroup group, int size
            , long posId, @NonNull FeedAdListener listener) {
        // Loads one feed ad with no retry; errors and the raw list go straight to the listener.
        Log.d(TAG, "信息流广告：开始加载，尺寸类型：" + size + "，" + posId);
        mContext = context;
        KsScene scene = new KsScene.Builder(posId).adNum(1).build();
        KsAdSDK.getLoadManager().loadFeedAd(scene, new KsLoadManager.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d(TAG, "信息流广告：广告数据请求失败 " + i + " " + s);
                listener.onError(i, s);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                // The listener gets the list before rendering, including when it is null or empty.
                listener.onFeedAdLoad(list);
                if (list != null && !list.isEmpty()) {
                    showFeedAd(group, size, list.get(0));
                } else { // 广告已加载，但广告数据为空
                    Log.d(TAG, "信息流广告：已加载，但广告数据为空");
                }
            }
        });
    }

    /**
     * Sound and dataFlowAutoStart are both turned off here, and the interaction handlers are
     * empty, so feed clicks and dislikes are not reported.
     */
    private void showFeedAd(ViewGroup group, int size, KsFeedAd ad) {
        ad.setVideoPlayConfig(
                new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(false).build()
        );
        ad.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdShow() {

            }

            @Override
            public void onDislikeClicked() {

            }
        });
        View view = ad.getFeedView(mContext);
        // The group is cleared only once a parentless feed view exists; otherwise the old content
        // stays.
        if (view != null && view.getParent() == null) {
            group.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // For other size values, the width stays wrap_content and the group's padding is left
            // as it was.
            if (size == NATIVE_AD_SIZE_300x175) {
                params.width = dip2px(mContext, 320);
                int padding = dip2px(mContext, 0);
                // Adds 140dp of top padding to the group itself, so the change persists on that
                // group for later ads.
                group.setPadding(padding, dip2px(mContext, 140), padding, 0);
                view.setBackgroundColor(0xffffffff);
            } else if (size == NATIVE_AD_SIZE_265x140) {
                params.width = dip2px(mContext, 265);
                group.setPadding(0, dip2px(mContext, 0), 0, 0);
            }
            group.addView(view, params);
            Log.d(TAG, "信息流广告：已填充");
        }
    }

    /**
     * Converts dp to pixels with rounding. For example, at density 3.0, 320dp gives 960 + 0.5 =
     * 960.5, which truncates to 960. A null context assumes density 2, so 265dp gives 530.
     */
    public static int dip2px(Context dipContext, float dpValue) {
        if (dipContext == null) {
            return (int) (dpValue * 2);
        }
        final float scale = dipContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 释放广告
     */
    public void destroyRewardVideoAd() {
        // Only logs: neither the cached ads nor the maps are touched.
        Log.d(TAG, "激励广告：释放");
    }

    public void destroyFullScreenVideoAd() {
        Log.d(TAG, "全屏广告：释放");
    }

    public void destroyNativeAd() {
        Log.d(TAG, "原生广告：释放");
    }

    /**
     * Calls the three release methods in turn; each of them only logs.
     */
    public void destroyAds() {
        destroyRewardVideoAd();
        destroyFullScreenVideoAd();
        destroyNativeAd();
    }

    /**
     * Base holder for the native layouts; each of those layouts needs the ad_desc and ad_dislike
     * ids.
     */
    private static class AdViewHolder {
        TextView descText;
        ImageView dislikeView;

        AdViewHolder(View itemView) {
            descText = itemView.findViewById(R.id.ad_desc);
            dislikeView = itemView.findViewById(R.id.ad_dislike);
        }
    }

    /**
     * Adds the frame that receives the SDK's video view.
     */
    private static class VideoViewHolder extends AdViewHolder {
        FrameLayout videoContainer;

        VideoViewHolder(View itemView) {
            super(itemView);
            videoContainer = itemView.findViewById(R.id.video_container);
        }
    }

    private static class SingleImageViewHolder extends AdViewHolder {
        ImageView image;

        SingleImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ad_image);
        }
    }

    /**
     * Three slots filled by image positions 0, 1 and 2 in getGroupImageItemView.
     */
    private static class GroupImageViewHolder extends AdViewHolder {
        ImageView imageLeft;
        ImageView imageMid;
        ImageView imageRight;

        GroupImageViewHolder(View itemView) {
            super(itemView);
            imageLeft = itemView.findViewById(R.id.ad_image_left);
            imageMid = itemView.findViewById(R.id.ad_image_mid);
            imageRight = itemView.findViewById(R.id.ad_image_right);
        }
    }

    private static class NormalViewHolder {
        TextView text;

        NormalViewHolder(View itemView) {
            text = itemView.findViewById(R.id.tv);
        }
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message, boolean hasNext);

        void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list);
    }

    /**
     * The native load paths call onError with hasNext false when a retry is already in flight, and
     * true when the error is final.
     */
    public interface NativeAdListener {
        void onNativeAdLoad(@Nullable List<KsNativeAd> nativeAdList, String adId);

        void onError(int code, String message, boolean hasNext);

        void onAdClicked(View view, KsNativeAd ksNativeAd);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message, boolean hasNext);

        void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list);
    }

    public interface RewardAdInteractionListener {
        void onAdClicked();

        void onPageDismiss(boolean rewardVerify);

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onRewardVerify();
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayEnd();

        void onVideoPlayError(int code, int extra);

        void onVideoPlayStart();

        void onSkippedVideo();
    }

    public interface FeedAdListener {
        void onFeedAdLoad(@Nullable List<KsFeedAd> list);

        void onError(int code, String message);
    }

    /**
     * Receives the raw splash load result before the fragment is shown.
     */
    public interface SplashAdListener {
        void onSplashScreenAdLoad(@Nullable KsSplashScreenAd splashScreenAd);

        void onError(int code, String message);
    }

    /**
     * Receives the splash fragment's events, forwarded one to one by requestSplashScreenAd.
     */
    public interface SplashAdInteractionListener {
        void onAdShowError(int code, String message);

        void onAdShowStart();

        void onAdShowEnd();

        void onAdClicked();

        void onSkippedAd();

    }


}
