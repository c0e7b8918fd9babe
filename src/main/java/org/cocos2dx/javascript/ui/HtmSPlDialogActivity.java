/*
 * Shows a reward dialog for a wheel prize that arrives in the launching intent as a BigWheelBean,
 * with an optional feed ad in adFramlayout and a confirm button that leads into a video ad. The
 * feed ad comes either from a fresh Pangle express load in showAd or from sticky EventBus events
 * carrying a ready CSJ or GDT ad. Each feed-ad source routes its clicks through the same two
 * flags. isShowPage follows onResume and onPause, and isShowReward records a click so that
 * showAdType starts the video flow in csjADs after a 500 ms wait or when the page returns. Video
 * flows end by posting an "spclose" EventBusBean and finishing, while cancel and some fallbacks
 * only finish.
 */
package org.cocos2dx.javascript.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bykv.vk.openvk.FilterWord;
import com.bykv.vk.openvk.TTAppDownloadListener;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfDislike;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.VfSlot;
import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.common.theone.interfaces.common.admodel.AdInfoVos;
import com.ddmh.master_base.b.e;
import com.ddmh.master_base.b.f;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import java.util.List;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.adutils.CSJADUtlis;
import org.cocos2dx.javascript.adutils.CustomClickListener;
import org.cocos2dx.javascript.adutils.GDTNativeUtil;
import org.cocos2dx.javascript.adutils.KsAdUtil;
import org.cocos2dx.javascript.adutils.OnAdClickListener;
import org.cocos2dx.javascript.adutils.OnAdDismissedListener;
import org.cocos2dx.javascript.adutils.OnAdErrorListener;
import org.cocos2dx.javascript.adutils.OnAdLoadListener;
import org.cocos2dx.javascript.adutils.OnAdShowListener;
import org.cocos2dx.javascript.adutils.OnAdSkipListener;
import org.cocos2dx.javascript.config.TTAdManagerHolder;
import org.cocos2dx.javascript.entity.BigWheelBean;
import org.cocos2dx.javascript.entity.CsjNativeBean;
import org.cocos2dx.javascript.entity.EventBusBean;
import org.cocos2dx.javascript.entity.GdtNativeDataBean;
import org.cocos2dx.javascript.entity.KsNativeBean;
import org.cocos2dx.javascript.utils.CocosUtils;
import org.cocos2dx.javascript.utils.TheoneEventAgent;
import org.cocos2dx.javascript.widget.DislikeDialog;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class HtmSPlDialogActivity extends Activity {
    @BindView(R.id.left_view)
    View leftView;
    @BindView(R.id.right_view)
    View rightView;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.sure_tx)
    TextView sureTx;
    @BindView(R.id.sure_tx_rl)
    LinearLayout sureTxRl;
    @BindView(R.id.tv_chip)
    TextView tvChip;
    @BindView(R.id.rl_item_info)
    RelativeLayout rlItemInfo;
    @BindView(R.id.tv_cancel)
    ImageView tvCancel;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.iv_bg_image_up)
    ImageView ivBgImageUp;
    @BindView(R.id.iv_bg_chip)
    ImageView ivBgChip;
    @BindView(R.id.iv_bg_image_down)
    ImageView ivBgImageDown;
    @BindView(R.id.iv_flash)
    ImageView ivFlash;
    @BindView(R.id.iv_flash_big)
    ImageView ivFlashBig;
    @BindView(R.id.watch_video_ll)
    LinearLayout watchVideoLl;
    /**
     * Set when a feed ad is clicked and cleared once the follow-up runs, either by the 500 ms
     * delayed task or by onResume. This lets a click that leaves the page still start the video
     * when the user returns.
     */
    private boolean isShowReward = false;
    /**
     * Holds the last Pangle express ad loaded by showAd so onDestroy can destroy it; ads rendered
     * from a sticky CsjNativeBean are not stored here.
     */
    private TTNtExpressObject mTTAd;
    private TTVfNative mTTAdNative;
    private TTRdVideoObject mttRewardVideoAd;
    /**
     * Set from the intent in initView and read there for the reward name and reward type.
     */
    BigWheelBean wheelBean;
    /**
     * GDT ad data taken from a sticky event or from the adConstant callback; it is resumed in
     * onResume and destroyed in onDestroy.
     */
    NativeUnifiedADData mAdData;
    @BindView(R.id.ad_infoRl)
    RelativeLayout adInfoRl;
    @BindView(R.id.adFramlayout)
    RelativeLayout adFramlayout;
    private static final String TAG = "HtmSPlDialogActivity";
    private KsNativeBean mKsNativeBean;
    private HtmSPlDialogActivity activity;
    private KsRewardVideoAd mRewardVideoAd;
    /**
     * True only between onResume and onPause; the click handlers use it to tell whether an ad
     * click has already taken the user away from the page.
     */
    private boolean isShowPage = false;
    /**
     * Keeps requestRewardAd from starting a second Kuaishou load while one is still in flight.
     */
    private boolean isOpenKsVideo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_spdialog_new);
        ButterKnife.bind(this);
        // Assigned before initView, since a sticky event delivered inside its EventBus
        // registration already reads activity.
        activity = this;
        initView();
    }

    private void initView() {
        // Registering here delivers any sticky CsjNativeBean or GdtNativeDataBean at once, so
        // those handlers run before the rest of initView, with the views already bound by
        // ButterKnife.
        EventBus.getDefault().register(this);
        // The intent must carry a BigWheelBean under "param"; without it the getter calls below
        // throw a NullPointerException.
        wheelBean = (BigWheelBean) getIntent().getSerializableExtra("param");
        noAd = true;
        //获取背景
        String prizeBg = wheelBean.getPrizeBg();
        //获取转盘内容图片
        String prizeImg = wheelBean.getPrizeImg();
        String name = wheelBean.getRewardName();
        int type = wheelBean.getRewardType();
        tvContent.setText(name);
        String shareSwitch = AdInfoVos.getInstance().getAdInfoValue("wheelButton");
        if (TextUtils.isEmpty(shareSwitch)) {
        }
        // Created before the config check so that showAd, which returns early when mTTAdNative is
        // null, has a loader to use.
        mTTAdNative = TTAdManagerHolder.get(HtmSPlDialogActivity.this, "").createVfNative(this);

        // With ad_wheel_info off (default false) no feed ad is shown and confirm just finishes;
        // the sticky handlers check the same key and return early.
        if (AdConfigs.getInstance().isAdConfigsDisplay("ad_wheel_info", false)) {
            adFramlayout.setVisibility(View.VISIBLE);
            // checkIsKs returns false, so this branch always goes to showAd.
            if (checkIsKs()) {
                showKsNativeAd();
            } else {
                showAd();
            }
            //转盘信息流点击
            if (!AdConfigs.getInstance().isAdConfigsDisplay("ad_Audit_click", false)) {

                String dismiss = AdInfoVos.getInstance().getAdInfoValue("locationWheelButton");

                if (TextUtils.isEmpty(dismiss)) {

                }
                sureTx.setOnClickListener(new CustomClickListener() {
                    @Override
                    protected void onSingleClick() {
                        showAdType();
                    }
                });
            }

            // Read once here and captured by the click handler below.
            boolean touchuanSwitch = e.a("infoFlow_touchuan_switch");

            // A view keeps a single click listener, so this is the one sureTx ends up with
            // whenever feed ads are on. The callback's boolean decides the outcome, and only a
            // false value goes on to showAdType.
            sureTx.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick() {
                    com.ddmh.master_base.b.c.a(adFramlayout, touchuanSwitch, new com.ddmh.master_base.b.c.a_2() {
                        @Override
                        public void a(boolean isShowAd) {
                            if (!isShowAd) {
                                showAdType();
                            }
                        }
                    });
                }
            });
        } else {
            //不展示广告
            adFramlayout.setVisibility(View.GONE);
            sureTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeActivity();
                }
            });
        }

        // Cancel only finishes and posts no spclose event.
        tvCancel.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                closeActivity();
            }
        });

        // Picks the prize chip image from the reward type. Type 0 hides the big flash and types 1
        // to 7 show it; for example, type 3 shows icon_03 with the flash visible. Any other value
        // leaves the layout's own image and visibility.
        switch (type) {
            case 0:
                ivFlashBig.setVisibility(View.GONE);
                ivBgChip.setImageResource(R.mipmap.icon_00);
                break;
            case 1:
                ivFlashBig.setVisibility(View.VISIBLE);
                ivBgChip.setImageResource(R.mipmap.icon_01);
                break;
            case 2:
                ivFlashBig.setVisibility(View.VISIBLE);
                ivBgChip.setImageResource(R.mipmap.icon_02);
                break;
            case 3:
                ivFlashBig.setVisibility(View.VISIBLE);
                ivBgChip.setImageResource(R.mipmap.icon_03);
                break;
            case 4:
                ivFlashBig.setVisibility(View.VISIBLE);
                ivBgChip.setImageResource(R.mipmap.icon_04);
                break;
            case 5:
                ivFlashBig.setVisibility(View.VISIBLE);
                ivBgChip.setImageResource(R.mipmap.icon_05);
                break;
            case 6:
                ivFlashBig.setVisibility(View.VISIBLE);
                ivBgChip.setImageResource(R.mipmap.icon_06);
                break;
            case 7:
                ivFlashBig.setVisibility(View.VISIBLE);
                ivBgChip.setImageResource(R.mipmap.icon_07);
                break;
        }
        // Setting a listener makes these views clickable, so taps on them are consumed and do
        // nothing.
        leftView.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {

            }
        });
        rightView.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {

            }
        });
    }


    /**
     * Only the watch-video row acts, starting the same flow as showAdType; the title and upper
     * image ids are bound but their cases do nothing.
     */
    @OnClick({R.id.watch_video_ll, R.id.iv_title, R.id.iv_bg_image_up})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title:
                break;
            case R.id.iv_bg_image_up:
                break;
            case R.id.watch_video_ll:
                csjADs(0, "ad_wheel_video", "csj_wheel_full", "csj_wheel_reware");
                break;
        }
    }

    private boolean noAd;

    @Override
    protected void onDestroy() {
        CocosUtils.ShowCocos("0");
        // Unregistering before super stops event delivery to this instance; the ad objects are
        // released afterwards.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        if (mAdData != null) {
            mAdData.destroy();
        }
    }

    /**
     * Requests one Pangle express ad under the key csj_wheel_info, with an express width of 265
     * and images of 265x188. On load the first ad is bound and rendered, and onRenderSuccess
     * places its view in adFramlayout.
     */
    public void showAd() {
        //获取广告配置
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(AdInfoVos.getInstance().getAdInfoValue("csj_wheel_info"))
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(
                        265, 0)
                .setImageAcceptedSize(265, 188)
                .build();
        if (mTTAdNative == null) {
            return;
        }
        mTTAdNative.loadNtExpressVn(adSlot, new TTVfNative.NtExpressVfListener() {

            @Override
            public void onError(int code, String message) {
                // A failed load clears the container so no earlier ad view stays visible.
                adFramlayout.removeAllViews();
            }

            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
                // A null or empty list leaves the container as it is.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    /**
     * Tells other subscribers the dialog has closed by posting an spclose EventBusBean, then
     * finishes; this class itself subscribes to no EventBusBean.
     */
    public void cocosEvent() {
        EventBusBean msg = new EventBusBean();
        msg.setType("spclose");
        EventBus.getDefault().post(msg);
        finish();
    }

    /**
     * Shared by showAd and the sticky CsjNativeBean handler, so both ad sources get the same
     * click, render and dislike handling.
     */
    private void bindAdListener(TTNtExpressObject ad) {
        ad.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
            @Override
            public void onClicked(View view, int type) {
                // Example: a click that keeps the page in front sets the flag, and 500 ms later,
                // with the page still visible, the task clears it and runs cocosEvent or
                // showAdType depending on click_info_video. If the click opens another screen
                // first, onPause clears isShowPage, the task does nothing, and onResume runs
                // showAdType from the flag.
                if (isShowPage) {
                    isShowReward = true;
                    //延迟500ms
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowPage) {
                                isShowReward = false;
                                if (!AdConfigs.getInstance().isAdConfigsDisplay("click_info_video")) {
                                    cocosEvent();
                                } else {
                                    showAdType();
                                }
                            }
                        }
                    }, 500);
                } else {
                    // The page was already hidden at click time, so only the flag is set, for
                    // onResume to act on.
                    isShowReward = true;
                }

            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis()));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Removing all views first means that when showAd and a sticky event both render,
                // the later render replaces the earlier one.
                adFramlayout.removeAllViews();
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adFramlayout.addView(view, layoutParams);
            }

            @Override
            public void onShow(View view, int type) {
            }
        });
        // Outside the audit area the default dislike popup is attached, and choosing a reason
        // finishes the dialog.
        if (!AdConfigs.getInstance().isAdConfigsDisplay("isAuditArea")) {
            bindDislike(ad, false, HtmSPlDialogActivity.this, adFramlayout);
        }
        // 4 为下载类交互
        if (ad.getInteractionType() != 4) {
            return;
        }
        // Every download callback is empty, so download progress has no effect on this dialog.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() { }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }
        });
    }

    /**
     * Static, so it is shared by all instances; csjADs resets it before each load and only the
     * full-screen skip listener sets it.
     */
    private static boolean adIsSkip;

    /**
     * Starts the video flow chosen by the config type under adConfigKey: 0 is a full-screen video
     * at the posIdKey position, 1 is a reward video at the TTrewardKey position, and 2 is the
     * Kuaishou reward video; other types start nothing. If the key is switched off, the dialog
     * posts spclose and finishes at once. Both callers here pass adType 0; for example, showAdType
     * with type 1 plays the csj_wheel_reware video and, on dismiss, posts spclose and finishes.
     */
    public void csjADs(int adType, String adConfigKey, String posIdKey, String TTrewardKey) {


        adIsSkip = false;

        // Posted to the UI thread so the builders and their listeners start from the main thread
        // even when csjADs is called from elsewhere.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (AdConfigs.getInstance().isAdConfigsDisplay(adConfigKey, false)) {
                    int type = AdConfigs.getInstance().getAdConfigsType(adConfigKey, 0);
                    // Type 0 is the full-screen video. Each load, error, show and close is
                    // reported to TheoneEventAgent with the position id read again from posIdKey.
                    if (type == 0) {
                        //全屏广告
                        CSJADUtlis.createCSJFullVideoBuild(HtmSPlDialogActivity.this)
                                .setAppId(AdInfoVos.getInstance().getAdInfoValue("csj_appid", "1111"))
                                .setPosId(AdInfoVos.getInstance().getAdInfoValue(posIdKey, "1111"))
                                .setAdTimes(1)
                                .setLoadListener(new OnAdLoadListener() {
                                    @Override
                                    public void onAdLoad() {
                                        //请求成功记录
                                        TheoneEventAgent.adRequestSuccess(activity, "pangle", "fullpage", AdInfoVos.getInstance().getAdInfoValue(posIdKey, "1111"), "0", "1", "2");
                                    }
                                })
                                .setErrorListener(new OnAdErrorListener() {
                                    @Override
                                    public void onAdError(int code, String message) {
                                        //请求失败记录
                                        TheoneEventAgent.adRequestError(activity, "pangle", "fullpage", AdInfoVos.getInstance().getAdInfoValue(posIdKey, "1111"), "0", "1", "2", code);
                                    }
                                })
                                .setDismissedListener(new OnAdDismissedListener() {
                                    @Override
                                    public void onAdDismiss() {
                                        //关闭广告
                                        TheoneEventAgent.adClose(activity, "pangle", "fullpage", AdInfoVos.getInstance().getAdInfoValue(posIdKey, "1111"), "1", "0", "2");
                                        // A skipped video gets only the message, while a watched
                                        // one posts spclose unless adType is 1. In both cases the
                                        // dialog then finishes if it is not already finishing.
                                        if (adIsSkip) {
                                            f.a(activity, "视频观看未结束，未获得奖励", 0);
                                        } else {
                                            f.a();
                                            if (adType != 1) {
                                                EventBusBean msg = new EventBusBean();
                                                msg.setType("spclose");
                                                EventBus.getDefault().post(msg);
                                            }
                                        }
                                        if (activity!=null&&!activity.isFinishing()){
                                            finish();
                                        }
                                    }
                                })
                                .setShowListener(new OnAdShowListener() {
                                    @Override
                                    public void onAdShow(boolean success) {
                                        //广告曝光
                                        TheoneEventAgent.adExposure(activity, "pangle", "fullpage", AdInfoVos.getInstance().getAdInfoValue(posIdKey, "1111"), "0", "1", "2");
                                        f.a(activity, HtmlDialogActivity.CAN_GETREWARD_TIMER, "视频看完才可以获取奖励", 0);
                                    }
                                })
                                .setSkipListener(new OnAdSkipListener() {
                                    @Override
                                    public void onAdSkip() {
                                        adIsSkip = true;
                                    }
                                }).build().loadAD();
                    } else if (type == 1) {
                        //激励视频
                        CSJADUtlis.createCSJRewardVideoBuild(HtmSPlDialogActivity.this)
                                .setAppId(AdInfoVos.getInstance().getAdInfoValue("csj_appid", "1111"))
                                .setPosId(AdInfoVos.getInstance().getAdInfoValue(TTrewardKey, "1111"))
                                .setAdTimes(1)
                                .setErrorListener(new OnAdErrorListener() {
                                    @Override
                                    public void onAdError(int code, String message) {
                                        //请求失败记录
                                        TheoneEventAgent.adRequestError(activity, "pangle", "rewarded", AdInfoVos.getInstance().getAdInfoValue(TTrewardKey, "1111"), "0", "1", "2", code);
                                    }
                                })
                                .setLoadListener(new OnAdLoadListener() {
                                    @Override
                                    public void onAdLoad() {
                                        //请求成功记录
                                        TheoneEventAgent.adRequestSuccess(activity, "pangle", "rewarded", AdInfoVos.getInstance().getAdInfoValue(TTrewardKey, "1111"), "0", "1", "2");
                                    }
                                })
                                .setDismissedListener(new OnAdDismissedListener() {
                                    @Override
                                    public void onAdDismiss() {
                                        //广告关闭
                                        TheoneEventAgent.adClose(activity, "pangle", "rewarded", AdInfoVos.getInstance().getAdInfoValue(TTrewardKey, "1111"), "1", "0", "2");
                                        f.a();
                                        if (activity!=null&&!activity.isFinishing()){

                                            // With adType 1 the dialog closes without an spclose
                                            // event; otherwise the event is posted before
                                            // finishing. Nothing happens here if the activity is
                                            // already finishing.
                                            if (adType == 1) {
                                                closeActivity();
                                            } else {
                                                EventBusBean msg = new EventBusBean();
                                                msg.setType("spclose");
                                                EventBus.getDefault().post(msg);
                                                finish();
                                            }
                                        }
                                    }
                                })
                                .setShowListener(new OnAdShowListener() {
                                    @Override
                                    public void onAdShow(boolean success) {
                                        //广告曝光
                                        TheoneEventAgent.adExposure(activity, "pangle", "rewarded", AdInfoVos.getInstance().getAdInfoValue(TTrewardKey, "1111"), "0", "1", "2");
                                        f.a(activity, HtmlDialogActivity.CAN_GETREWARD_TIMER_Reward, "视频看完才可以获取奖励", 1);
                                    }
                                })
                                .build()
                                .loadAD();
                    } else if (type == 2) {
                        // Type 2 hands over to the Kuaishou reward video, whose page-dismiss
                        // callback does the spclose and finish.
                        requestRewardAd();
                    }
                } else {
                    // Video ads are switched off, so the dialog closes the same way as after a
                    // finished video.
                    EventBusBean msg = new EventBusBean();
                    msg.setType("spclose");
                    EventBus.getDefault().post(msg);
                    finish();
                }

            }
        });

    }

    @Override
    protected void onPause() { super.onPause();
        // Cleared whenever the page leaves the foreground, so a pending 500 ms task skips its
        // follow-up and leaves the flag for onResume.
        isShowPage = false;
        Log.e(TAG,"onPause====");
    }

    @Override
    protected void onResume() { super.onResume();
        // Resumes the GDT ad data held in mAdData, if there is any.
        if (mAdData != null) {
            mAdData.resume();
        }
        isShowPage = true;
        // The flag is cleared here after the video flow has started, or by the 500 ms path when it
        // runs the follow-up, so one click triggers at most one video.
        if (isShowReward) {
            showAdType();
            isShowReward = false;
        }
    }
    /**
     * Single entry point to the wheel video flow, used by confirm, feed-ad clicks and onResume.
     */
    public void showAdType() {
        csjADs(0, "ad_wheel_video", "csj_wheel_full", "csj_wheel_reware");
    }

    public void closeActivity() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back and home are consumed, so these keys never close the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With customStyle, the filter words feed a DislikeDialog, and an empty list leaves the ad
     * without one; otherwise the template's default dislike popup is used. The only call here
     * passes false.
     */
    private void bindDislike(TTNtExpressObject ad, boolean customStyle, Activity activity, RelativeLayout adContainer) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(activity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，关闭页面
                    finish();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(activity, new TTVfDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                finish();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onRefuse() {
            }
        });
    }

    /**
     * Sticky, so an ad posted before this dialog opened is delivered on registration. It is
     * skipped when ad_wheel_info is off; otherwise it is bound through bindAdListener and rendered
     * into adFramlayout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshDate(CsjNativeBean message) { Log.d(TAG, "onRefreshDate: ");
        if (message.getmTTAd() != null) {
            if (!AdConfigs.getInstance().isAdConfigsDisplay("ad_wheel_info", false)) {
                return;
            }
            if (checkIsKs()) {
                return;
            }
            TTNtExpressObject ad = message.getmTTAd();
            bindAdListener(ad);
            ad.render();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onRefreshDate(GdtNativeDataBean message) { Log.d(TAG, "onRefreshDate: ");
        if (message.getAdData() != null) {
            if (!AdConfigs.getInstance().isAdConfigsDisplay("ad_wheel_info", false)) {
                return;
            }
            if (checkIsKs()) {
                return;
            }
            mAdData = message.getAdData();
            GDTNativeUtil.createBuild(activity)
                    .setPosId(AdInfoVos.getInstance().getAdInfoValue("gdt_Wheel_info", "1111"))
                    .setLayoutId(2)
                    .setListener(new OnAdDismissedListener() {
                        @Override
                        public void onAdDismiss() {
                        }
                    })
                    .setClickListener(new OnAdClickListener() {
                        @Override
                        public void onAdClick() {

                            // Same click timing as bindAdListener, except that the delayed task
                            // always calls showAdType.
                            if (isShowPage) {
                                isShowReward = true;
                                Log.d(TAG, "onAdClick: " + isShowReward);
                                //延迟500ms
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isShowPage) {
                                            isShowReward = false;
                                            showAdType();
                                        }
                                    }
                                }, 500);
                            } else {
                                isShowReward = true;
                                Log.d(TAG, "onAdClick1111: " + isShowReward);
                            }
                        }
                    })
                    .setErrorListener(new OnAdErrorListener() {
                        @Override
                        public void onAdError(int code, String message) {
                            adFramlayout.removeAllViews();
                            // Replaces the confirm listener set in initView, so after a GDT error
                            // confirm closes the dialog without a video.
                            sureTx.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }
                    })
                    .setGdtNativeListener(new GDTNativeUtil.GdtNativeListener() {
                        @Override
                        public void adConstant(NativeUnifiedADData adData) {
                            // Takes the ad data the util reports, so onResume and onDestroy act on
                            // that object.
                            mAdData = adData;
                        }
                    })
                    .build().initView(mAdData, adFramlayout, activity);
        }
    }


    /**
     * Loads a Kuaishou native ad with the util's NATIVE_AD_SIZE_265x140 into adFramlayout. On an
     * error with the error flag set it falls back to showAd, and a click follows the same 500 ms
     * logic as the other feed ads.
     */
    private void showKsNativeAd() {
        // Long.parseLong throws NumberFormatException if the configured id is not a plain number.
        long adId = Long.parseLong(AdInfoVos.getInstance().getAdInfoValue("ks_wheel_info", "5333000012"));
        KsAdUtil.getInstance().loadNativeAd(this, adFramlayout, KsAdUtil.NATIVE_AD_SIZE_265x140, adId, new KsAdUtil.NativeAdListener() {
            @Override
            public void onError(int code, String message, boolean error) {
                if (error) {
                    showAd();
                }
            }

            @Override
            public void onNativeAdLoad(@android.support.annotation.Nullable List<KsNativeAd> nativeAdDataList, String netWorkName) {
                // The container is made visible only when at least one ad came back.
                if (nativeAdDataList != null && !nativeAdDataList.isEmpty()) {
                    adFramlayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdClicked(View view, KsNativeAd mAdData) {

                if (isShowPage) {
                    isShowReward = true;
                    //延迟500ms
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowPage) {
                                isShowReward = false;
                                showAdType();
                            }
                        }
                    }, 500);
                } else {
                    isShowReward = true;
                }
            }
        });
    }

    /**
     * Loads a Kuaishou reward video for the id under WheelVideoKSreward and shows the first ad as
     * soon as it arrives. isOpenKsVideo blocks repeat calls until the load fails or the ad has
     * been handed to showRewardVideoAd.
     */
    public void requestRewardAd() {
        if (isOpenKsVideo) {
            return;
        }
        isOpenKsVideo = true;
        // Cleared so an ad from an earlier request is not reused by showRewardVideoAd.
        mRewardVideoAd = null;

        Long adId = Long.parseLong(AdInfoVos.getInstance().getAdInfoValue("WheelVideoKSreward", "5333000001"));
        Log.d(TAG, "requestRewardAd:=== " + adId);
        KsScene mKsScene = new KsScene.Builder(adId).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(mKsScene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                isOpenKsVideo = false;

            }

            @Override
            public void onRewardVideoAdLoad(@android.support.annotation.Nullable List<KsRewardVideoAd> list) {
                if (list != null && list.size() > 0) {
                    mRewardVideoAd = list.get(0);
                    showRewardVideoAd(null);
                    isOpenKsVideo = false;
                }

            }
        });
    }

    /**
     * Does nothing when no ad is held or the SDK reports it as not enabled; requestRewardAd passes
     * a null play config.
     */
    private void showRewardVideoAd(KsVideoPlayConfig ksVideoPlayConfig) {
        if (mRewardVideoAd == null || !mRewardVideoAd.isAdEnable()) {
            return;
        }
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onPageDismiss() {
                CocosUtils.ShowCocos("0");
                EventBusBean msg = new EventBusBean();
                msg.setType("spclose");
                EventBus.getDefault().post(msg);
                finish();
            }

            @Override
            public void onVideoPlayError(int i, int i1) {

            }

            @Override
            public void onVideoPlayStart() {

            }

            @Override
            public void onVideoPlayEnd() {

            }

            @Override
            public void onRewardVerify() {

            }

            @Override
            public void onAdClicked() {

            }
        });
        mRewardVideoAd.showRewardVideoAd(this, ksVideoPlayConfig);
    }

    /**
     * Returns a constant false, so every caller here takes its non-Kuaishou branch.
     */
    public boolean checkIsKs() {
        return false;
    }
}
