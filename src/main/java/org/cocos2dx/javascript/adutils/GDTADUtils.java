/*
 * Drives the com.qq.e ad SDK for two kinds of ad, splash and rewarded video, and picks the kind
 * from the simple class name of the builder passed to the constructor. loadAD dispatches on that
 * name. A splash ad is fetched into frameLayout and its end is reported through dismissedListener.
 * A rewarded ad is loaded with adListener, which shows it as soon as it loads. If a load fails and
 * adTimes was true, each path retries once with standbyPosId, and the retry passes false so it
 * cannot chain. preLoadAD loads a rewarded ad without showing it and stores it in mRewardVideoAds
 * under adPosType for showGDTRewardAd. The fields rewardVideoAD and times are shared by every load
 * on one instance.
 */
package org.cocos2dx.javascript.adutils;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class GDTADUtils {
    private static final String TAG = "GDTADUtils";

    private Activity context;
    private int fetchDelay;
    private FrameLayout frameLayout;
    private OnAdDismissedListener dismissedListener;
    public OnAdSkipListener skipListener;
    private TextView gdtSkipView;
    private TextView emptyView;
    private ViewGroup gdtLlSkipView;
    private String appId;
    private String posId;
    /**
     * Holds the builder's simple class name. loadAD and preLoadAD compare it to string literals,
     * so renaming GDTSplashUtil or GDTRewardVideoBuild makes both methods do nothing.
     */
    private String adType = "";
    /**
     * This instance's latest ad. Each load overwrites it, and this instance's listeners act on it.
     */
    private RewardVideoAD rewardVideoAD;
    public OnAdErrorListener errorListener;
    public OnAdLoadListener loadListener;
    public OnAdShowListener showListener;
    public OnAdClickListener clickListener;
    public OnVideoCachedListener videoCachedListener;
    public OnGdtAdErrorListener gdtAdErrorListener;
    public String standbyPosId;//备用

    public String adPosType = "";
    /**
     * Each load copies this flag into times. When it is true, one fallback to standbyPosId is
     * allowed.
     */
    public boolean adTimes;//失败时是否改用备用广告位


    public GDTADUtils(GDTSplashUtil utils) {
        adType = utils.getClass().getSimpleName();
        this.appId = utils.appId;
        this.posId = utils.posId;
        this.standbyPosId = utils.standbyPosId;
        this.adTimes = utils.adTimes;
        this.context = utils.context;
        this.dismissedListener = utils.dismissedListener;
        this.frameLayout = utils.frameLayout;
        this.skipListener = utils.skipListener;
        this.clickListener = utils.clickListener;
        this.gdtSkipView = utils.view;
        this.gdtLlSkipView = utils.llskipe;
        // fetchDelay, emptyView, frameLayout and the skip listener are only filled by this splash
        // constructor. On a rewarded-video instance they stay at 0 or null.
        this.fetchDelay = utils.fetchDelay;
        this.emptyView = utils.empty_view;
    }

    /**
     * The rewarded-video constructor does not copy clickListener, skipListener, frameLayout,
     * fetchDelay or emptyView.
     */
    public GDTADUtils(GDTRewardVideoBuild gdtRewardVideoBuild) {
        adType = gdtRewardVideoBuild.getClass().getSimpleName();
        this.appId = gdtRewardVideoBuild.appId;
        this.posId = gdtRewardVideoBuild.posId;
        this.standbyPosId = gdtRewardVideoBuild.standbyPosId;
        this.adTimes = gdtRewardVideoBuild.adTimes;
        this.adPosType = gdtRewardVideoBuild.adPosType;
        this.context = gdtRewardVideoBuild.context;
        this.dismissedListener = gdtRewardVideoBuild.dismissedListener;
        this.gdtSkipView = gdtRewardVideoBuild.view;
        this.gdtLlSkipView = gdtRewardVideoBuild.llskipe;
        this.errorListener = gdtRewardVideoBuild.errorListener;
        this.showListener = gdtRewardVideoBuild.showListener;
        this.loadListener = gdtRewardVideoBuild.loadListener;
        this.videoCachedListener = gdtRewardVideoBuild.videoCachedListener;
        this.gdtAdErrorListener = gdtRewardVideoBuild.gdtAdErrorListener;
    }

    public static GDTRewardVideoBuild createGDTRewardVideoBuild(Activity activity) {
        return new GDTRewardVideoBuild(activity);
    }

    public static GDTSplashUtil createGdtSplashBuild(Activity activity) {
        return new GDTSplashUtil(activity);
    }

    //广点通开屏广告
    private SplashAD splashAD;


    public void loadAD() {
        // Any adType other than the two literals falls through without loading anything or calling
        // any listener.
        switch (adType) {
            case "GDTSplashUtil":
                //加载开屏广告
                loadSplash(posId, adTimes);
                break;
            case "GDTRewardVideoBuild":
                //加载激励视频广告
                loadRewardVideo(posId, adTimes);
                break;
        }
    }

    /**
     * Only rewarded-video instances preload; on a splash instance this method does nothing.
     */
    public void preLoadAD() {
        switch (adType) {
            case "GDTRewardVideoBuild":
                //预加载激励视频广告
                preLoadRewardVideo(posId, adPosType);
                break;
        }
    }

    private void preLoadRewardVideo(String posId, String adPosType) {
        // With an empty or null posId the method returns without calling any listener.
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        // The field is assigned before loadAD runs, because onADLoad reads rewardVideoAD rather
        // than an ad passed to it. A later load on the same instance replaces the field.
        rewardVideoAD = new RewardVideoAD(context, posId,
                new RewardVideoADListener() {
                    @Override
                    public void onADLoad() {
                        if (rewardVideoAD != null) {
                            // The map is keyed by adPosType, so a second preload with the same key
                            // replaces the earlier ad.
                            mRewardVideoAds.put(adPosType, rewardVideoAD);
                            if (loadListener != null) {
                                loadListener.onAdLoad();
                            }
                            Log.i(TAG, "预加载成功  " + adPosType + "    " + mRewardVideoAds.size());
                        }
                    }

                    @Override
                    public void onVideoCached() {
                        if (mRewardVideoAds.get(adPosType) != null) {
                            // The map entry is passed on, not the field. This way the ad for
                            // this adPosType is delivered even if another load has replaced
                            // rewardVideoAD.
                            videoCachedListener.onVideoCached(mRewardVideoAds.get(adPosType));
                            Log.i(TAG, mRewardVideoAds.get(adPosType).toString() + "   缓存成功");
                        }
                    }

                    @Override
                    public void onADShow() {
                        Log.i(TAG, "展示成功");
                        if (showListener != null) {
                            showListener.onAdShow(true);
                        }
                    }

                    @Override
                    public void onADExpose() {
                    }

                    @Override
                    public void onReward() {
                    }

                    @Override
                    public void onADClick() {
                    }

                    @Override
                    public void onVideoComplete() {
                    }

                    @Override
                    public void onADClose() {
                        Log.i(TAG, "广告关闭");
                        dismissedListener.onAdDismiss();
                    }

                    @Override
                    public void onError(AdError e) {
                        // Inside this listener, posId and adPosType are the method parameters, not
                        // the fields, so the log names the ids this preload used.
                        Log.i(TAG, "预加载错误: " + posId + "  " + adPosType + "  " + e.getErrorMsg() + "  " + e.getErrorCode());
                        Log.i("AppActivity", "预加载错误: " + posId + "  " + adPosType + "  " + e.getErrorMsg() + "  " + e.getErrorCode());
                        if (gdtAdErrorListener != null) {
                            gdtAdErrorListener.onAdError(e);
                        }
                    }
                });
        rewardVideoAD.loadAD();
    }

    /**
     * Holds preloaded ads per adPosType. Entries are added only in the preload's onADLoad and
     * belong to this instance alone.
     */
    private HashMap<String, RewardVideoAD> mRewardVideoAds = new HashMap<>();

    /**
     * posId is used only in the log. A null ad is ignored without any callback.
     */
    public void showGDTRewardAd(String posId, RewardVideoAD rewardVideoAD) {
        if (rewardVideoAD != null) {
            Log.i(TAG, posId + "      开始播放");
            rewardVideoAD.showAD();
        }
    }

    /**
     * Written by each load, both splash and rewarded video, and read by the error callbacks to
     * decide whether to fall back.
     */
    boolean times;

    /**
     * 激励视频广告
     */

    private void loadRewardVideo(String posId, boolean times) {
        // The flag is recorded before the empty check. Example: adTimes is true and posId fails,
        // so onError calls loadRewardVideo(standbyPosId, false). If that also fails, times is
        // false and gdtAdErrorListener gets the error.
        this.times = times;
        if (TextUtils.isEmpty(posId)) {
            return;
        }
        Log.d(TAG, "loadRewardVideo:激励 :" + posId);
        // Every non-preload load shares adListener, so all their callbacks act on this instance's
        // fields.
        rewardVideoAD = new RewardVideoAD(context, posId, adListener);
        rewardVideoAD.loadAD();
    }

    /**
     * A public flag. It becomes true on load, cache or show, and false on reward or error.
     */
    public boolean hasShow = false;

    public RewardVideoADListener adListener = new RewardVideoADListener() {

        @Override
        public void onADLoad() {
            Log.d(TAG, adPosType + "---onADLoad-:--- " + posId);
            if (rewardVideoAD != null) {
                // Unlike the preload path, the ad is shown as soon as it loads.
                rewardVideoAD.showAD();
            }
            hasShow = true;
        }

        @Override
        public void onVideoCached() {
            Log.d(TAG, "onVideoCached: ");
            hasShow = true;
        }

        @Override
        public void onADShow() {
            Log.d(TAG, "onADShow: ");
            hasShow = true;
            if (showListener != null) {
                showListener.onAdShow(true);
            }
        }

        @Override
        public void onADExpose() {
            Log.d(TAG, "onADExpose: ");
        }

        @Override
        public void onReward() {
            Log.d(TAG, "onReward: ");
            hasShow = false;
        }

        @Override
        public void onADClick() {
            Log.d(TAG, "onADClick: ");
        }

        @Override
        public void onVideoComplete() {
            Log.d(TAG, "onVideoComplete: ");
        }

        @Override
        public void onADClose() {
            Log.d(TAG, "onADClose: ");
            if (dismissedListener != null) {
                dismissedListener.onAdDismiss();
            }
        }

        @Override
        public void onError(AdError e) {
            Log.d(TAG, e.getErrorCode() + "onError: " + e.getErrorMsg());
            hasShow = false;
            if (times && !standbyPosId.isEmpty()) {
                loadRewardVideo(standbyPosId, false);
            } else {
                if (gdtAdErrorListener != null) {
                    gdtAdErrorListener.onAdError(e);
                }
            }
        }
    };

    /**
     * 开屏广告
     */
    private final String SKIP_TEXT = "点击跳过 %d";

    private void loadSplash(String posId, boolean times) {
        this.times = times;
        if (TextUtils.isEmpty(posId)) {
            // An empty placement id ends the splash at once through dismissedListener, so the
            // caller still moves on.
            if (dismissedListener != null) {
                dismissedListener.onAdDismiss();
            }
            return;
        }
        // emptyView goes in the SDK's view argument. gdtSkipView is updated only from onADTick.
        splashAD = new SplashAD(context, emptyView, posId, splashADListener, fetchDelay);
        splashAD.fetchAndShowIn(frameLayout);
    }


    public SplashADListener splashADListener = new SplashADListener() {
        @Override
        public void onADDismissed() {
            if (dismissedListener != null) {
                dismissedListener.onAdDismiss();
            }
            Log.d(TAG, "onADDismissed: ");
        }

        @Override
        public void onNoAD(AdError e) {
            // Same single fallback as for rewarded video. Once no fallback is left, the splash is
            // treated as dismissed.
            if (times && !standbyPosId.isEmpty()) {
                loadSplash(standbyPosId, false);
            } else {
                if (dismissedListener != null) {
                    dismissedListener.onAdDismiss();
                }
            }
        }

        @Override
        public void onADPresent() {

        }

        @Override
        public void onADClicked() {
            if (clickListener != null) {
                clickListener.onAdClick();
            }
        }

        @Override
        public void onADTick(long l) {
            // Without a skip view the countdown is not shown.
            if (gdtSkipView == null) {
                return;
            }
            // l is in milliseconds and is rounded to whole seconds. For example, 4600 becomes
            // 4.6f, which rounds to 5 and shows "点击跳过 5".
            gdtSkipView.setText(String.format(SKIP_TEXT, Math.round(l / 1000f)));
            gdtSkipView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onADExposure() {

        }

        @Override
        public void onADLoaded(long l) {

        }
    };

}
