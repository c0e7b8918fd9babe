package org.cocos2dx.javascript.adutils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTFullVideoObject;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTSphObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;

import org.cocos2dx.javascript.config.TTAdManagerHolder;

/**
 * description: 穿山甲广告管理类
 * 使用方式
 * <p>
 * CSJADUtlis.createCSJFullVideoBuild(context)
 * .setAdTimes(times)
 * .setAppId(appId)
 * .setPosId(posId)
 * .setStandbyPosId(standbyPosId)
 * .setDismissedListener(() -> {
 * <p>
 * })
 * .setErrorListener((integer, s) -> {
 * <p>
 * })
 * .setShowListener(showd -> {
 * <p>
 * }).build().loadAD();
 */
public class CSJADUtlis {

    private static final String TAG = "CSJADUtlis";
    private String appId;
    private String posId;

    //备用广告位ID
    public String standbyPosId;
    private String adType;
    //为0时加载失败会改用备用广告位重试
    public int adTimes;
    private Context context;
    private OnAdDismissedListener listener;
    public OnAdErrorListener errorListener;
    public OnAdShowListener showListener;
    public OnAdSkipListener skipListener;
    public OnAdLoadListener loadListener;
    public OnAdClickListener clickListener;
    private LinearLayout csjLlSkipView;

    private TextView csjSkipView;
    private FrameLayout frameLayout;
    private final String SKIP_TEXT = "点击跳过 %d";
    /**
     * Static, so a click in any instance is seen by all; each loaded splash resets it by
     * interaction type.
     */
    public static boolean onAdClicked = false;
    //记录跳过的时间
    public static int mCountDownTime = 4;
    /**
     * Per instance, so download() dismisses at most once even though download progress is reported
     * repeatedly.
     */
    public boolean hasShow = false;
    public static final int MSG_UPDATE_TIME = 1;
    public static final int INTERNAL_TIME = 1000;

    /**
     * adType becomes the builder's simple class name, which loadAD switches on.
     */
    public CSJADUtlis(CSJFullVideoBuild build) {
        adType = build.getClass().getSimpleName();
        appId = build.appId;
        posId = build.posId;
        standbyPosId = build.standbyPosId;
        adTimes = build.adTimes;
        context = build.context;
        listener = build.dismissedListener;
        errorListener = build.errorListener;
        showListener = build.showListener;
        skipListener = build.skipListener;
        loadListener = build.loadListener;
        clickListener = build.clickListener;
    }


    /**
     * No skipListener is copied here, so reward ads never report a skip.
     */
    public CSJADUtlis(CSJRewardVideoBuild build) {
        adType = build.getClass().getSimpleName();
        appId = build.appId;
        posId = build.posId;
        standbyPosId = build.standbyPosId;
        adTimes = build.adTimes;
        context = build.context;
        listener = build.dismissedListener;
        csjSkipView = build.view;
        csjLlSkipView = build.llskipe;
        errorListener = build.errorListener;
        showListener = build.showListener;
        loadListener = build.loadListener;
        clickListener = build.clickListener;
    }


    /**
     * Splash is the only builder that supplies frameLayout; without it a loaded splash is
     * dismissed unshown.
     */
    public CSJADUtlis(CSJSplashBuild build) {
        adType = build.getClass().getSimpleName();
        appId = build.appId;
        posId = build.posId;
        standbyPosId = build.standbyPosId;
        adTimes = build.adTimes;
        context = build.context;
        listener = build.listener;
        frameLayout = build.frameLayout;
        skipListener = build.skipListener;
        clickListener = build.clickListener;
        csjSkipView = build.view;
        csjLlSkipView = build.llskipe;
        errorListener = build.errorListener;
        showListener = build.showListener;
        loadListener = build.loadListener;
    }

    //开屏广告创建对象
    public static CSJSplashBuild createCSJSplashBuild(Context context) {
        return new CSJSplashBuild(context);
    }

    //全屏广告创建对象
    public static CSJFullVideoBuild createCSJFullVideoBuild(Context context) {
        return new CSJFullVideoBuild(context);
    }

    //激励视频创建对象
    public static CSJRewardVideoBuild createCSJRewardVideoBuild(Context context) {
        return new CSJRewardVideoBuild(context);
    }

    /**
     * Handler(Callback) binds to the constructing thread's Looper, so instances must be built on a
     * thread that has one. Starting from 4, ticks every 1000 ms show 3s, 2s, 1s, 0s; the next tick
     * finds 0 and calls onAdSkip, about 5 s after the first post.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_TIME) {
                // Only the splash path starts this countdown, and csjSkipView must be non-null
                // whenever it runs.
                if (mCountDownTime > 0) {
                    csjSkipView.setText((--mCountDownTime) + "s");
                    // Re-posting keeps the loop going; removing callbacks and messages on click or
                    // download stops it.
                    handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, INTERNAL_TIME);
                } else {
                    if (skipListener != null)
                        skipListener.onAdSkip();
                }
            }

            return true;
        }
    });

    /**
     * description: 加载广告入口
     */
    public void loadAD() {
        // A builder whose simple name matches no case, such as a subclass, loads nothing.
        switch (adType) {
            case "CSJSplashBuild":
                // 加载开屏广告
                loadSplash(posId, adTimes);
                break;
            case "CSJFullVideoBuild":
                // 加载全屏广告
                loadFullVideo(posId, adTimes);
                break;
            case "CSJRewardVideoBuild":
                // 加载激励视频
                loadRewardVideo(posId, adTimes);
                break;
        }
    }

    /**
     * description: 加载开屏广告
     */
    private void loadSplash(String codeId, int times) {
        // Requests one ad at 1080x1920 with deep links allowed; the full-video and reward loads
        // use the same slot settings.
        TTAdManagerHolder.get(context, appId).createVfNative(context).loadSphVs(new VfSlot.Builder()
                        .setCodeId(codeId)
                        //支持DeepLink
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setImageAcceptedSize(1080, 1920)
                        .setOrientation(1)
                        .build(), new TTVfNative.SphVfListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e(TAG, "失败" + code + message);
                        // Splash failures go to the dismiss listener, never the error listener. A
                        // nonzero times ends here without a retry.
                        if (times != 0) {
                            if (listener != null) {
                                listener.onAdDismiss();
                            }
                            return;
                        }
                        //先尝试加载备用的广告位id，如果不行，就返回加载错误，让工程处理
                        if (TextUtils.isEmpty(standbyPosId)) {
                            if (listener != null) {
                                listener.onAdDismiss();
                            }
                            return;
                        }
                        // Retries once on the standby ID; passing times=1 makes a second failure
                        // final.
                        loadSplash(standbyPosId, 1);
                    }

                    @Override
                    public void onTimeout() {
                        // A timeout dismisses without trying the standby ID.
                        Log.e(TAG, "onTimeout");
                        if (listener != null) {
                            listener.onAdDismiss();
                        }

                    }

                    @Override
                    public void onSphVsLoad(TTSphObject ad) {
                        // A missing container or ad is handled like a failure: dismiss and stop.
                        if (frameLayout == null || ad == null) {
                            if (listener != null) {
                                listener.onAdDismiss();
                            }
                            return;
                        }
                        if (loadListener != null) {
                            loadListener.onAdLoad();
                        }

                        ad.setSplashInteractionListener(new TTSphObject.VfInteractionListener() {

                            @Override
                            public void onClicked(View view, int type) {
                                Log.e(TAG, "onAdClicked");
                                // A click cancels the custom countdown, so it will not call
                                // onAdSkip afterwards.
                                handler.removeCallbacksAndMessages(null);
                                onAdClicked = true;
                                if (clickListener != null) {
                                    clickListener.onAdClick();
                                }
                            }


                            @Override
                            public void onShow(View view, int type) {
                                Log.e(TAG, "CSJADUtlis:onAdShow");
                                if (showListener != null) {
                                    showListener.onAdShow(true);
                                }
                            }

                            @Override
                            public void onSkip() {
                                Log.e(TAG, "onAdSkip");
                                if (skipListener != null)
                                    skipListener.onAdSkip();
                            }

                            @Override
                            public void onTimeOver() {
                                Log.e(TAG, "onAdTimeOver");
                                if (skipListener != null)
                                    skipListener.onAdSkip();
                            }
                        });
                        //下载类广告监听下载状态
                        if (ad.getInteractionType() == 4) {
                            // Download-type ads clear the flag until clicked; every other type
                            // sets it true at once.
                            onAdClicked = false;
                            ad.setDownloadListener(new TTAppDownloadListener() {
                                @Override
                                public void onIdle() {
                                    Log.e(TAG, "onIdle");
                                }

                                @Override
                                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                    Log.e(TAG, "onDownloadActive");
                                    // Fires on each progress report; download() acts only on the
                                    // first.
                                    download();
                                }

                                @Override
                                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                    Log.e(TAG, "onDownloadPaused");

                                }

                                @Override
                                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                    Log.e(TAG, "onDownloadFailed");
                                }

                                @Override
                                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                    Log.e(TAG, "onDownloadFinished");
                                }

                                @Override
                                public void onInstalled(String fileName, String appName) {
                                    Log.e(TAG, "onInstalled");
                                }
                            });
                        } else {
                            onAdClicked = true;
                        }
                        // If the SDK returns no view, nothing is shown, no countdown starts and no
                        // dismiss is sent.
                        View mSplashView = ad.getSplashView();
                        if (mSplashView != null) {
                            // Splash builders must supply both skip views, since they are used
                            // here without checks.
                            csjLlSkipView.setVisibility(View.VISIBLE);
                            frameLayout.removeAllViews();
                            frameLayout.addView(mSplashView);
                            csjSkipView.setVisibility(View.VISIBLE);
                            // The SDK countdown is disabled so the handler's countdown alone
                            // drives skip timing.
                            ad.setNotAllowSdkCountdown();
                            //开始自定义跳过倒计时
                            mCountDownTime = 4;
                            handler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, INTERNAL_TIME);
                        }
                    }
                }
        );
    }

    /* 下载 */
    private void download() {
        if (!hasShow) {
            // Dismiss is sent and the countdown stopped only when a dismiss listener exists;
            // hasShow is set either way.
            if (listener != null) {
                listener.onAdDismiss();
                handler.removeCallbacksAndMessages(null);
            }
            hasShow = true;
        }
    }


    /**
     * description: 加载全屏广告
     */
    private void loadFullVideo(String codeId, int times) {
        TTAdManagerHolder.get(context, appId).createVfNative(context).loadFullVideoVs(new VfSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setImageAcceptedSize(1080, 1920)
                        .setOrientation(1)
                        .build(),
                new TTVfNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e(TAG, "失败" + code + message);
                        // Same retry rule as splash, but failures reach errorListener with the
                        // SDK's code and message.
                        if (times != 0) {
                            if (errorListener != null)
                                errorListener.onAdError(code, message);
                            return;
                        }
                        //先尝试加载备用的广告位id，如果不行，就返回加载错误，让工程处理
                        if (TextUtils.isEmpty(standbyPosId)) {
                            if (errorListener != null)
                                errorListener.onAdError(code, message);
                            return;
                        }
                        loadFullVideo(standbyPosId, 1);

                    }

                    @Override
                    public void onFullVideoVsLoad(TTFullVideoObject ad) {
                        // A null ad or context drops the result silently, with no load, error or
                        // dismiss callback.
                        if (ad == null || context == null) return;
                        if (loadListener != null)
                            loadListener.onAdLoad();

                        ad.setFullScreenVideoAdInteractionListener(new TTFullVideoObject.FullVideoVsInteractionListener() {
                            @Override
                            public void onShow() {
                                if (showListener != null)
                                    showListener.onAdShow(true);
                            }

                            @Override
                            public void onVideoBarClick() {
                                if (clickListener != null)
                                    clickListener.onAdClick();
                            }

                            @Override
                            public void onVideoComplete() {


                            }

                            @Override
                            public void onClose() {
                                if (listener != null)
                                    listener.onAdDismiss();

                            }

                            @Override
                            public void onSkippedVideo() {
                                if (skipListener != null)
                                    skipListener.onAdSkip();
                            }


                        });
                        // Shown as soon as it loads; context must be an Activity or this cast
                        // throws ClassCastException.
                        ad.showFullVideoVs((Activity) context);
                    }

                    @Override
                    public void onFullVideoCached() {

                    }
                });
    }


    /**
     * description: 加载激励视频
     */
    private void loadRewardVideo(String codeId, int times) {
        Log.d(TAG, "loadRewardVideo: " + codeId);
        TTAdManagerHolder.get(context, appId).createVfNative(context).loadRdVideoVr(new VfSlot.Builder()
                        .setCodeId(codeId)
                        .setSupportDeepLink(true)
                        .setAdCount(1)
                        .setImageAcceptedSize(1080, 1920)
                        .setOrientation(1)
                        .build(), new TTVfNative.RdVideoVfListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e(TAG, "失败" + code + message);
                        if (times != 0) {
                            if (errorListener != null)
                                errorListener.onAdError(code, message);
                            return;
                        }
                        //先尝试加载备用的广告位id，如果不行，就返回加载错误，让工程处理
                        if (TextUtils.isEmpty(standbyPosId)) {
                            if (errorListener != null)
                                errorListener.onAdError(code, message);
                            return;
                        }
                        loadRewardVideo(standbyPosId, 1);

                    }

                    @Override
                    public void onRdVideoVrLoad(TTRdVideoObject ad) {

                        if (ad == null || context == null) return;
                        if (loadListener != null)
                            loadListener.onAdLoad();
                        ad.setRdVrInteractionListener(new TTRdVideoObject.RdVrInteractionListener() {
                            @Override
                            public void onShow() {
                                if (showListener != null)
                                    showListener.onAdShow(true);
                            }

                            @Override
                            public void onVideoBarClick() {
                                if (clickListener != null)
                                    clickListener.onAdClick();
                            }

                            @Override
                            public void onVideoComplete() {


                            }

                            @Override
                            public void onSkippedVideo() {


                            }

                            @Override
                            public void onVideoError() {
                                // A playback error retries the standby ID only on the first-level
                                // load and notifies no listener; otherwise it is ignored.
                                if (times != 0) {
                                    return;
                                }
                                //播放出错时尝试加载备用的广告位id
                                if (TextUtils.isEmpty(standbyPosId)) {
                                    return;
                                }
                                loadRewardVideo(standbyPosId, 1);
                            }

                            @Override
                            public void onClose() {
                                if (listener != null)
                                    listener.onAdDismiss();

                            }

                            // Reward verification is ignored, so no reward result reaches callers.
                            @Override
                            public void onRdVerify(boolean verify, int amount, String name, int code, String msg) {

                            }
                        });
                        // Shown as soon as it loads; context must be an Activity.
                        ad.showRdVideoVr((Activity) context);
                    }

                    @Override
                    public void onRdVideoCached() {

                    }
                });
    }


}
