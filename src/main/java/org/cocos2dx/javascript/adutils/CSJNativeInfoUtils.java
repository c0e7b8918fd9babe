/*
 * Loads express native ads through one shared static loader for two uses: a wheel dialog and a
 * bottom banner. wheelAd requests a single ad, posts it as a sticky EventBus event and opens one
 * of two dialog activities; on failure it retries once, then opens the dialog without an ad. The
 * banner needs two calls in order: requestReadBottomAd stores the container and loads ads
 * asynchronously, keeping the first, and renderBanner later binds listeners and renders it. The
 * loader, the banner container and the loaded banner ad are static, so every caller shares them.
 */
package org.cocos2dx.javascript.adutils;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bykv.vk.openvk.FilterWord;
import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTVfDislike;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.common.theone.interfaces.common.admodel.AdInfoVos;

import java.util.List;

import org.cocos2dx.javascript.config.TTAdManagerHolder;
import org.cocos2dx.javascript.entity.BigWheelBean;
import org.cocos2dx.javascript.entity.CsjNativeBean;
import org.cocos2dx.javascript.entity.EventBusBean;
import org.cocos2dx.javascript.ui.HtmSPlDialogActivity;
import org.cocos2dx.javascript.ui.HtmlDialogActivity;
import org.cocos2dx.javascript.widget.DislikeDialog;
import org.greenrobot.eventbus.EventBus;

public class CSJNativeInfoUtils {
    private static final String TAG = "CsjNativeInfoUtils";
    private static String adType;
    /**
     * Set by requestReadBottomAd; renderBanner adds the rendered ad view here, and a dislike
     * choice empties it.
     */
    private static FrameLayout bannerContainer;
    /**
     * First ad of the most recent successful banner load. It stays null until a load returns ads,
     * and each later successful load replaces it.
     */
    private static TTNtExpressObject bannerMTTAd;
    /**
     * Created lazily by whichever of wheelAd or requestReadBottomAd runs first, then reused by
     * both. The app id is read only at creation, so a later change to "csj_appid" has no effect on
     * this loader.
     */
    private static TTVfNative mTTAdNative;

    /**
     * Call with isRetry false. type must be non-null because equals is called on it: "1" selects
     * HtmSPlDialogActivity and any other value selects HtmlDialogActivity. The dialog is started
     * only from the load callbacks, never directly from this method.
     */
    public static void wheelAd(final String adTag, final String slotName, final boolean isRetry, final Activity activity, final BigWheelBean bigwheel, final String type) {

        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.get(activity, AdInfoVos.getInstance().getAdInfoValue("csj_appid", "1111")).createVfNative(activity);
        }
        Log.d(TAG, AdInfoVos.getInstance().getAdInfoValue("csj_wheel_info", "1111") + "showAd: " + adTag);
        com.ddmh.master_base.b.e.a(activity);
        // Asks for exactly one ad for the wheel slot id read from the ad config.
        VfSlot slot = new VfSlot.Builder()
                .setCodeId(AdInfoVos.getInstance().getAdInfoValue("csj_wheel_info", "1111"))
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(265, 0)
                .setImageAcceptedSize(205, 188)
                .build();
        mTTAdNative.loadNtExpressVn(slot, new TTVfNative.NtExpressVfListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, code+"错误码---onError: " + message);
                // Trace: the first failure has isRetry false, so wheelAd runs again with true. A
                // second failure reaches this branch and opens the dialog with "noAd" true, so the
                // dialog still appears, just without an ad.
                if (isRetry) {
                    Intent intent;
                    if (type.equals("1")) {
                        intent = new Intent(activity, HtmSPlDialogActivity.class);
                    } else {
                        intent = new Intent(activity, HtmlDialogActivity.class);
                    }
                    intent.putExtra("param", bigwheel);
                    intent.putExtra("typeParam", type);
                    intent.putExtra("noAd", true);
                    activity.startActivity(intent);
                } else {
                    wheelAd(adTag,slotName,true,activity,bigwheel,type);
                }
            }

            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
                // A successful load with no ads returns here, so neither a dialog nor a retry
                // happens.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                Log.d(TAG, "onNativeExpressAdLoad: ");
                TTNtExpressObject mTTAd = ads.get(0);
                CsjNativeBean csjNativeBean = new CsjNativeBean();
                csjNativeBean.setmTTAd(mTTAd);
                // The ad is posted sticky before the activity starts, so it is already cached when
                // the dialog registers. A plain post would reach only subscribers registered at
                // that moment, and the new activity is not one of them yet.
                EventBus.getDefault().postSticky(csjNativeBean);
                Intent intent;
                if (type.equals("1")) {
                    intent = new Intent(activity, HtmSPlDialogActivity.class);
                } else {
                    intent = new Intent(activity, HtmlDialogActivity.class);
                }
                intent.putExtra("param", bigwheel);
                intent.putExtra("typeParam", type);
                activity.startActivity(intent);
            }
        });
    }


    /**
     * With customStyle true, the ad's filter words feed a DislikeDialog; if there are none, the
     * method returns without attaching any dislike handling. With false, the SDK's own dislike
     * callback is used. In both paths, choosing a reason clears every view from the given
     * container.
     */
    public static void bindDislike(TTNtExpressObject ad, boolean customStyle, final Activity activity, final FrameLayout view) {
        if (customStyle) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }
            final DislikeDialog dislikeDialog = new DislikeDialog(activity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterword) {
                    view.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
        } else {
            ad.setDislikeCallback(activity, new TTVfDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    view.removeAllViews();

                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onRefuse() {
                }
            });
        }
    }

    /**
     * Only starts the load; it neither renders nor shows anything. Call renderBanner after the
     * load callback has stored bannerMTTAd, otherwise renderBanner returns false. Float.parseFloat
     * throws NumberFormatException if "banner_width" or "banner_height" holds non-numeric text.
     */
    public static void requestReadBottomAd(final Activity mActivity, FrameLayout bannerContainerActivity, String adTypeParam) {
        adType = adTypeParam;
        Log.e(TAG, "step1:初始化sdk");
        bannerContainer = bannerContainerActivity;
        Log.e(TAG, "step2:");
        Log.e(TAG, "step3:创建TTAdNative对象,用于调用广告请求接口");
        if (mTTAdNative == null) {
            mTTAdNative = TTAdManagerHolder.get(mActivity, AdInfoVos.getInstance().getAdInfoValue("csj_appid", "1111")).createVfNative(mActivity);
        }
        Log.e(TAG, "step4:创建广告请求参数AdSlot,具体参数含义参考文档");
        // With the defaults, the express size is 600×70 and the image size is 300×70. The (int)
        // cast truncates a fractional height, so 70.9 becomes 70.
        float banner_width = Float.parseFloat(AdInfoVos.getInstance().getAdInfoValue("banner_width", "600"));
        float banner_height = Float.parseFloat(AdInfoVos.getInstance().getAdInfoValue("banner_height", "70"));
        Log.e(TAG, AdInfoVos.getInstance().getAdInfoValue("csj_banner_info"));
        // Up to three ads are requested, but only the first one is kept.
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(AdInfoVos.getInstance().getAdInfoValue("csj_banner_info"))
                .setSupportDeepLink(true)

                .setNativeAdType(1)
                .setAdCount(3)
                .setExpressViewAcceptedSize(banner_width, banner_height)
                .setImageAcceptedSize(300, (int) banner_height)
                .build();
        Log.e(TAG, "step5:请求广告");
        // Errors are only logged. bannerMTTAd then keeps whatever an earlier load stored, which
        // may still be null.
        mTTAdNative.loadBnExpressVb(adSlot, new TTVfNative.NtExpressVfListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);

            }

            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
                if (ads == null || ads.size() == 0) {
                    return;
                }

                bannerMTTAd = ads.get(0);
                // 30 × 1000 = 30000 ms slide interval on the kept ad.
                bannerMTTAd.setSlideIntervalTime(30*1000);


            }

        });
    }

    /**
     * Returns true only when a container has been stored, the activity is non-null and a banner ad
     * has loaded.
     */
    public static boolean checkRenderBanner(
            Activity mActivity) {
        return bannerContainer != null
                && mActivity != null && bannerMTTAd != null;
    }

    /**
     * Listeners are bound before render() so the render-success callback can place the view. Each
     * call rebinds them on the same stored ad and renders it again. Returns false, without side
     * effects, when checkRenderBanner fails.
     */
    public static boolean renderBanner(
            Activity mActivity) {
        if (checkRenderBanner(mActivity)) {
            bindBanerAd(bannerMTTAd, mActivity, bannerContainer);
            bannerMTTAd.render();
            return true;
        }
        return false;
    }


    /**
     * Posts a non-sticky EventBusBean of type "adCocosEvent". Unlike the wheel ad, it reaches only
     * subscribers that are registered at the moment of posting.
     */
    public static void cocosEvent(String message){
        EventBusBean eventBusBean = new EventBusBean();
        eventBusBean.setType("adCocosEvent");
        eventBusBean.setMessage(message);
        EventBus.getDefault().post(eventBusBean);
    }
    /**
     * Attaches the interaction, video, dislike and download listeners to the ad. Only the
     * render-success listener changes the UI; the other listeners just log.
     */
    public static void bindBanerAd(TTNtExpressObject ad, final Activity activity, final FrameLayout mExpressContainer) {
        ad.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {

            @Override
            public void onClicked(View view, int type) {
                Log.e(TAG, "广告被点击");
            }

            @Override
            public void onShow(View view, int type) {
                Log.e(TAG, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis() - 1));
                Log.e(TAG, msg + " code:" + code);

            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e(TAG, "渲染成功");
                Log.d(TAG, "onRenderSuccess: ");
                // Without a container or activity, the rendered view is dropped and nothing is
                // shown.
                if (mExpressContainer == null || activity == null) {
                    return;
                }
                Log.d(TAG, "onRenderSuccess: ");
                // Clearing first keeps only the latest rendered view in the container; it is then
                // added with wrap-content size, centred horizontally, and the container is made
                // visible.
                mExpressContainer.removeAllViews();
                FrameLayout.LayoutParams mLayoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mLayoutParams.gravity = Gravity.CENTER_HORIZONTAL;
                mExpressContainer.addView(view, mLayoutParams);

                mExpressContainer.setVisibility(View.VISIBLE);
            }
        });
        ad.setCanInterruptVideoPlay(true);
        ad.setVideoListener(new TTNtExpressObject.ExpressVideoListener() {
            @Override
            public void onVideoLoad() {
                Log.e("testVedio", "onVideoLoad");
            }

            @Override
            public void onVideoError(int code, int extra) {
                Log.d("testVedio", "onVideoError:" + code + "---" + extra);
            }


            @Override
            public void onVideoStartPlay() {
                Log.d("testVedio", "onVideoAdStartPlay");

            }

            @Override
            public void onVideoPaused() {
                Log.d("testVedio", "onVideoAdPaused");

            }

            @Override
            public void onVideoContinuePlay() {
                Log.d("testVedio", "onVideoAdContinuePlay");

            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                Log.d("testVedio", "onVideoAdContinuePlay");

            }

            @Override
            public void onVideoComplete() {
                Log.d("testVedio", "onVideoAdComplete");


            }

            @Override
            public void onClickRetry() {
                Log.d("testVedio", "onClickRetry");

            }
        });


        // Uses the SDK-style dislike, so selecting a reason empties this same container.
        bindDislike(ad, false, activity, mExpressContainer);
        // interaction type 4: the ad downloads an app
        if (ad.getInteractionType() != 4) {
            return;
        }
        // The download listener only logs progress states; it never touches the UI.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.e(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e(TAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.e(TAG, "下载失败，点击重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.e(TAG, "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.e(TAG, "点击安装");
            }
        });
    }

}
