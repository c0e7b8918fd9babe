/*
 * Preloads reward and full-screen video ads and keeps them in per-instance maps under a
 * caller-chosen pool key, so a later show call can play one without waiting. Each load creates a
 * new loader, hands the result to an optional callback, then stores a non-null ad under the key
 * and records its slot id in a static field. Each show takes the ad out of its map, attaches
 * listeners that forward events to the callback with the recorded slot id, and shows it on the UI
 * thread. If no ad is pooled for the key, a show does nothing and no callback fires. The context
 * passed to show methods must be an Activity.
 */
package org.cocos2dx.javascript.adutils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bykv.vk.openvk.TTFullVideoObject;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;

import java.util.HashMap;

import org.cocos2dx.javascript.config.TTAdManagerHolder;

public class CSJPreAdUtils {

    private static final String TAG = "CSJPreAdUtils";

    /**
     * Holds at most one reward ad per pool key. A later load under the same key replaces the
     * earlier ad, and a show removes it.
     */
    private HashMap<String, TTRdVideoObject> mRewardVideoAds = new HashMap<>();
    private HashMap<String, TTFullVideoObject> ttFullScreenVideoAdHashMap = new HashMap<>();
    private static CSJPreAdUtils instance = null;
    /**
     * Slot id of the most recent successful reward load, shared across all keys. Loading key A
     * with slot X and then key B with slot Y makes a show of A report Y. csjFullPosid works the
     * same way for full-screen ads.
     */
    private static String csjRewardPosid = "";
    private static String csjFullPosid = "";
    /**
     * Creates the shared instance on first call. The public constructor still allows separate
     * instances, and each of those has its own pools.
     */
    public static CSJPreAdUtils getInstance() {

        if (instance == null) {

            instance = new CSJPreAdUtils();

        }
        return instance;
    }

    public CSJPreAdUtils() {

    }


    /**
     * The callback is optional (null is checked). Each call builds a new loader from the app id;
     * csjAdid becomes the slot code id.
     */
    public void loadPreRewardVideo(final Context context, String csjappid, final String csjAdid, final String poolKey, final CSJRewardedAdLoadCallback callback) {
        Log.d(TAG, "loadRewardVideo: " + csjAdid);
        TTVfNative mTTAdNative = TTAdManagerHolder.get(context, csjappid).createVfNative(context);
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(csjAdid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();
        mTTAdNative.loadRdVideoVr(adSlot, new TTVfNative.RdVideoVfListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "onError: " + csjAdid);
                if (callback != null) {
                    callback.onError(code, message);
                }
            }


            @Override
            public void onRdVideoVrLoad(TTRdVideoObject ad) {
                if (callback != null) {
                    // The callback runs before the ad is stored, and it runs even when the ad is
                    // null. So a callback that immediately calls showRewardVideoAd with the same
                    // key finds nothing in the pool.
                    callback.onRewardVideoAdLoad(ad);
                }
                if (ad == null) return;
                Log.d(TAG, "onRewardVideoAdLoad: " + csjAdid);
                // Storing under the key silently replaces any ad already pooled there.
                mRewardVideoAds.put(poolKey, ad);
                csjRewardPosid = csjAdid;

                // This empty listener is only a placeholder; showRewardVideoAd replaces it before
                // showing.
                ad.setRdVrInteractionListener(new TTRdVideoObject.RdVrInteractionListener() {

                    @Override
                    public void onVideoError() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onVideoBarClick() {

                    }

                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onClose() {

                    }
                });

            }


            @Override
            public void onRdVideoCached() {

            }

        });

    }

    /**
     * Does nothing when no ad is pooled for poolKey. The context is cast to Activity, so any other
     * Context type throws ClassCastException. onRdVerify below is left empty, so the callback's
     * onRewardVerify is not called from here.
     */
    public void showRewardVideoAd(final Context context, final String poolKey, final CSJRewardedAdCallback callback) {
        TTRdVideoObject ad = mRewardVideoAds.remove(poolKey);
        if (ad != null) {
            Log.d(TAG, "showRewardVideoAd: 开始调用穿山甲预加载广告");
            ad.setRdVrInteractionListener(new TTRdVideoObject.RdVrInteractionListener() {

                @Override
                public void onShow() {
                    if (callback != null) {
                        callback.onAdShow(csjRewardPosid);
                    }
                    // The ad left the pool when its show was asked for, so it is never shown
                    // twice. Later shows for this key do nothing until a new load.
                    mRewardVideoAds.remove(poolKey);
                }

                @Override
                public void onVideoBarClick() {
                    if (callback != null) {
                        callback.onAdVideoBarClick(csjRewardPosid);
                    }
                }

                @Override
                public void onClose() {
                    if (callback != null) {
                        callback.onAdClose(csjRewardPosid);
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (callback != null) {
                        callback.onVideoComplete();
                    }
                }

                @Override
                public void onVideoError() {
                    if (callback != null) {
                        callback.onVideoError();
                    }
                    // Removing the key again here also drops any ad that was loaded under the same
                    // key after this show started.
                    mRewardVideoAds.remove(poolKey);
                }

                @Override
                public void onSkippedVideo() {
                    if (callback != null) {
                        callback.onSkippedVideo();
                    }
                }

                @Override
                public void onRdVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                }
            });
            ((Activity) context).runOnUiThread(() -> {
                ad.showRdVideoVr((Activity) context);
            });

        }
    }

    /**
     * Works like loadPreRewardVideo, except a null context also stops the ad from being pooled.
     * The callback still receives the ad even in that case.
     */
    public void loadFullVideo(final Context context, String csjappid, final String csjAdid, final String poolKey, final CSJFullAdLoadCallback callback) {

        TTVfNative mTTAdNative = TTAdManagerHolder.get(context, csjappid).createVfNative(context);
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(csjAdid)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setOrientation(1)
                .build();
        mTTAdNative.loadFullVideoVs(adSlot, new TTVfNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.e(TAG, "失败"+ i + s);
                if (callback != null) {
                    callback.onError(i, s);
                }


            }

            @Override
            public void onFullVideoVsLoad(TTFullVideoObject ad) {
                if (callback != null) {
                    callback.onFullVideoAdLoad(ad);
                }
                // With a null ad or context, nothing is stored and csjFullPosid keeps its previous
                // value.
                if (ad == null || context == null) return;
                ttFullScreenVideoAdHashMap.put(poolKey, ad);
                csjFullPosid = "" + csjAdid;

                // Placeholder listener; showFullVideoAd replaces it before showing.
                ad.setFullScreenVideoAdInteractionListener(new TTFullVideoObject.FullVideoVsInteractionListener() {

                    @Override
                    public void onVideoBarClick() {
                    }

                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });

            }

            @Override
            public void onFullVideoCached() {

            }

        });
    }
    /**
     * Mirrors showRewardVideoAd: the ad leaves the pool when its show is asked for.
     */
    public void showFullVideoAd(final Context context, final String poolKey, final CSJFullAdCallback callback) {
        // Does nothing if no ad is pooled for the key. The context must be an Activity, as for
        // reward ads.
        TTFullVideoObject ad = ttFullScreenVideoAdHashMap.remove(poolKey);
        if (ad != null) {
            Log.d(TAG, "showRewardVideoAd: 开始调用穿山甲预加载广告");
            ad.setFullScreenVideoAdInteractionListener(new TTFullVideoObject.FullVideoVsInteractionListener() {

                @Override
                public void onVideoBarClick() {
                    if (callback != null) {
                        callback.onAdVideoBarClick(csjFullPosid);
                    }
                }

                @Override
                public void onShow() {
                    if (callback != null) {
                        callback.onAdShow(csjFullPosid);
                    }
                    // As on the reward path, this second removal also drops an ad newly loaded
                    // under the same key after this show started.
                    ttFullScreenVideoAdHashMap.remove(poolKey);
                }

                @Override
                public void onClose() {

                    if (callback != null) {
                        callback.onAdClose(csjFullPosid);
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (callback != null) {
                        callback.onVideoComplete();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    if (callback != null) {
                        callback.onSkippedVideo();
                    }
                }
            });


            ((Activity) context).runOnUiThread(() -> {
                ad.showFullVideoVs((Activity) context);
            });

        }
    }

}
