/*
 * Shows a prize-wheel result as a dialog-style screen: the reward name, an icon picked by reward
 * type, an optional native ad strip, and a confirm button that may play a full-screen or rewarded
 * video before the screen closes. Input comes from intent extras and from sticky EventBus events
 * that carry preloaded native ads; remote AdConfigs and AdInfoVos values choose which SDK and
 * which position id run. Clicks on a native ad set isShowReward, and onPause and onResume keep
 * isShowPage current, so the follow-up video runs either after a short delay or on the next
 * resume. Most completion paths end in cocosEvent, which posts a "close" EventBusBean and
 * finishes. The EventBus registration made in initView is undone in onDestroy.
 */
package org.cocos2dx.javascript.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.ddmh.master_base.b_2;
import com.ddmh.master_base.iprovider.VivoProvider;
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
import org.cocos2dx.javascript.utils.CocosUtils;
import org.cocos2dx.javascript.utils.TheoneEventAgent;
import org.cocos2dx.javascript.utils.UnionUtils;
import org.cocos2dx.javascript.widget.DislikeDialog;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;


public class HtmlDialogActivity extends Activity {
    private static final String TAG = "HtmlDialogActivity";
    /**
     * Passed to f.a together with the message when the full-screen video appears; the rewarded
     * video passes CAN_GETREWARD_TIMER_Reward instead.
     */
    public static final long CAN_GETREWARD_TIMER = 20000;
    public static final long CAN_GETREWARD_TIMER_Reward = 200000;

    /**
     * Read from the "param" intent extra; initView calls its getters with no null check, so the
     * starting intent must carry a BigWheelBean under that key.
     */
    BigWheelBean wheelBean;

    /**
     * Holds this instance so that anonymous ad callbacks can pass the Activity to the SDK helpers
     * and the event agent.
     */
    private HtmlDialogActivity activity;

    /**
     * Set while a Kuaishou rewarded video is loading, so that repeated calls to requestRewardAd
     * return early instead of starting a second load.
     */
    private boolean isOpenKsVideo = false;

    private String typeParam;

    /**
     * Static, so one value is shared by every instance; csjADs resets it before each load, the
     * skip listener sets it, and the full-screen dismiss handler reads it to decide whether the
     * video counts as watched.
     */
    private static boolean adIsSkip = false;

    /**
     * From the "noAd" extra, false when absent; when true, initView hides the native ad container.
     */
    private boolean noAd;

    @BindView(R.id.iv_bg_chip)
    ImageView ivBgChip;
    @BindView(R.id.iv_bg_image_down)
    ImageView ivBgImageDown;
    @BindView(R.id.iv_bg_image_up)
    ImageView ivBgImageUp;
    @BindView(R.id.iv_flash_big)
    ImageView ivFlashBig;
    @BindView(R.id.iv_flash)
    ImageView ivFlash;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    /**
     * Container that receives whichever native ad renders (CSJ express view, GDT layout or
     * Kuaishou native), and is cleared on load or render errors.
     */
    @BindView(R.id.ad_framlayout)
    RelativeLayout adFramlayout;
    @BindView(R.id.ad_info_rl)
    RelativeLayout adInfoRl;
    @BindView(R.id.watch_video_ll)
    LinearLayout watchVideoLl;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.right_view)
    View rightView;
    @BindView(R.id.left_view)
    View leftView;
    @BindView(R.id.tv_cancel)
    ImageView tvCancel;
    @BindView(R.id.sure_tx_rl)
    LinearLayout sureTxRl;
    @BindView(R.id.sure_tx)
    TextView sureTx;
    @BindView(R.id.rl_item_info)
    RelativeLayout rlItemInfo;
    @BindView(R.id.tv_chip)
    TextView tvChip;
    @BindView(R.id.tv_content)
    TextView tvContent;
    /**
     * Latest GDT native ad data; it is resumed in onResume and destroyed in onDestroy, and the GDT
     * builder callback replaces it with the instance it actually binds.
     */
    NativeUnifiedADData mAdData;
    private TTVfNative mTTAdNative;
    /**
     * Set only by showAd; onDestroy destroys it. Ads that arrive through the sticky CsjNativeBean
     * event are bound and rendered but not kept here.
     */
    private TTNtExpressObject mTTAd;
    private TTRdVideoObject mttRewardVideoAd;
    /**
     * Filled by requestRewardAd and played by showRewardVideoAd; it is cleared to null before each
     * new load.
     */
    private KsRewardVideoAd mRewardVideoAd;


    /**
     * ButterKnife.bind has to run before initView, because initView and the sticky event handlers
     * it triggers use the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html_dialog_new);
        ButterKnife.bind(this);
        activity = this;
        initView();
    }

    private void initView() {
        // Registering first means any sticky CsjNativeBean or GdtNativeDataBean already posted is
        // delivered during this call on the main thread, before the rest of initView runs; the
        // views are already bound, so the handlers can fill adFramlayout at this point.
        EventBus.getDefault().register(this);
        wheelBean = (BigWheelBean) getIntent().getSerializableExtra("param");
        typeParam = getIntent().getStringExtra("typeParam");
        noAd = getIntent().getBooleanExtra("noAd", false);
        String bgImageUpUrl = wheelBean.getPrizeBg();
        String bgImageDownUrl = wheelBean.getPrizeImg();
        String rewardName = wheelBean.getRewardName();
        int rewardType = wheelBean.getRewardType();
        tvContent.setText(rewardName);
        // The button label can be set remotely; an empty or missing value keeps the text from the
        // layout.
        String tx = AdInfoVos.getInstance().getAdInfoValue("text_wheel_btn");
        if (!TextUtils.isEmpty(tx)) {
            sureTx.setText(tx);
        }
        // The native loader is created here, before any use; showAd returns early if it is null.
        mTTAdNative = TTAdManagerHolder.get(this, "").createVfNative(this);
        // With ad_wheel_info on, the confirm button leads to a video ad; with it off, the ad strip
        // is hidden and the button only closes the screen, so no reward event is posted.
        if (AdConfigs.getInstance().isAdConfigsDisplay("ad_wheel_info", false)) {
            adFramlayout.setVisibility(View.VISIBLE);
            // noAd hides the strip even though the wheel info ad is enabled.
            if (noAd) {
                adFramlayout.setVisibility(View.GONE);
                sureTx.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        csjADs(0, "ad_wheel_video", "csj_wheel_full", "csj_wheel_reware");

                    }
                });
            }
            // Read once here and captured by the listener below, so later changes to this switch
            // do not reach a listener that is already set.
            boolean touchuanSwitch = e.a("infoFlow_touchuan_switch");
            sureTx.setOnClickListener(new CustomClickListener() {
                @Override
                protected void onSingleClick() {
                    // c.a receives the ad container and the switch, and calls back with isShown;
                    // the video is started only when that callback reports false.
                    com.ddmh.master_base.b.c.a(adFramlayout, touchuanSwitch, new com.ddmh.master_base.b.c.a_2() {
                        @Override
                        public void a(boolean isShown) {
                            if (!isShown) {
                                csjADs(0, "ad_wheel_video", "csj_wheel_full", "csj_wheel_reware");
                            }
                        }
                    });
                }
            });
            // A view keeps a single click listener, so when ad_audit_area is off this replaces the
            // listener set above and the button calls csjADs directly without the c.a check.
            if (!AdConfigs.getInstance().isAdConfigsDisplay("ad_audit_area", false)) {
                sureTx.setOnClickListener(new CustomClickListener() {
                    @Override
                    protected void onSingleClick() {
                        csjADs(0, "ad_wheel_video", "csj_wheel_full", "csj_wheel_reware");
                    }
                });
            }
        } else {
            adFramlayout.setVisibility(View.GONE);
            sureTx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeActivity();
                }
            });
        }
        // The cancel button closes the screen without posting a "close" event, so no reward flow
        // runs.
        tvCancel.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                closeActivity();
            }
        });
        // Type 0 hides the large flash and types 1 to 7 show it, each with its own icon (for
        // example 3 gives icon_03). Any other value leaves both views as the layout defines them.
        switch (rewardType) {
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
        // These handlers are empty: attaching a listener makes the side views clickable, but taps
        // on them do nothing here.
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
     * Taps on the title and on the upper background are matched and ignored; only the watch-video
     * row starts the video flow, using action 0.
     */
    @OnClick({R.id.watch_video_ll, R.id.iv_bg_image_up, R.id.iv_title})
    void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title:
            case R.id.iv_bg_image_up:
                break;
            case R.id.watch_video_ll:
                csjADs(0, "ad_wheel_video", "csj_wheel_full", "csj_wheel_reware");
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before unregistering and before the ad objects are released; the "0" argument is
        // also what the Kuaishou dismiss path passes.
        CocosUtils.ShowCocos("0");
        // Pairs with the register call in initView, so that a finished instance no longer receives
        // sticky ad events.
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
     * Loads one CSJ express native ad using the csj_wheel_info position. When rendering succeeds,
     * bindAdListener places the view in adFramlayout.
     */
    public void showAd() {
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(AdInfoVos.getInstance().getAdInfoValue("csj_wheel_info"))
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setExpressViewAcceptedSize(265, 0)
                .setImageAcceptedSize(265, 188)
                .build();
        // The slot is built first, but nothing is requested without a loader; the container then
        // keeps whatever it already holds.
        if (mTTAdNative == null) {
            return;
        }
        mTTAdNative.loadNtExpressVn(adSlot, new TTVfNative.NtExpressVfListener() {

            @Override
            public void onError(int code, String message) {
                adFramlayout.removeAllViews();
            }

            @Override
            public void onNtExpressVnLoad(List<TTNtExpressObject> ads) {
                // A null or empty result leaves the container and mTTAd unchanged.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, because the slot asks for one. It is stored so that
                // onDestroy can release it.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();

            }
        });
    }


    /**
     * Wires an express ad to the screen: a successful render replaces the container content, a
     * click starts the deferred reward flow, and a dislike choice may close the screen. Both
     * showAd and the sticky CsjNativeBean handler call it before render().
     */
    private void bindAdListener(TTNtExpressObject ad) {
        ad.setExpressInteractionListener(new TTNtExpressObject.ExpressNtInteractionListener() {
            @Override
            public void onClicked(View view, int type) {
                // Clicks usually happen while the page is showing. The flag is set first, then
                // checked again after 500 ms: if onPause ran in between, the runnable does nothing
                // and onResume runs showAdType instead, so the flow starts once either way.
                if (isShowPage) {
                    isShowReward = true;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (isShowPage) {
                                isShowReward = false;
                                // After the delay the branch depends on ad_audit_area: when it is
                                // off, the screen posts "close" and finishes without a video; when
                                // it is on, the video flow starts. The onResume path always starts
                                // the video.
                                if (!AdConfigs.getInstance().isAdConfigsDisplay("ad_audit_area")) {
                                    cocosEvent();
                                } else {
                                    showAdType();
                                }
                            }
                        }
                    }, 500);
                } else {
                    // The click came while the page was hidden, so the flow waits for onResume.
                    isShowReward = true;
                }
            }

            @Override
            public void onShow(View view, int type) {
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail:" + (System.currentTimeMillis()));
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // Clears the container before adding, so it holds only the newest rendered ad
                // view, centred horizontally at its own size.
                adFramlayout.removeAllViews();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                adFramlayout.addView(view, params);
            }
        });
        // The dislike callback is attached only when ad_audit_area is off; choosing a dislike
        // reason then finishes the screen.
        if (!AdConfigs.getInstance().isAdConfigsDisplay("ad_audit_area")) {
            bindDislike(ad, false, this, adFramlayout);
        }
        // Only download-type ads (interaction type 4) get a download listener
        if (ad.getInteractionType() != 4) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
            }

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
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
            }

            @Override
            public void onInstalled(String fileName, String appName) {
            }
        });
    }

    /**
     * Plays the reward video chosen by config, then closes the screen. action 1 closes without
     * posting a "close" event; any other value posts it. kSadPosName chooses whether an ad runs
     * and which kind, csj_wheel_full and csj_wheel_reware name the AdInfoVos keys for the CSJ
     * position ids, and every caller in this class passes action 0.
     */
    public void csjADs(final int action, String kSadPosName, String csj_wheel_full, String csj_wheel_reware) {
        // A vivo channel without the marketingUserFlag model displayed uses the vivo rewarded
        // video and returns early, so none of the SDK branches below run for it.
        if (b_2.b && b_2.a.contains("vivo")){
            boolean  is_vivoSwitch = !AdConfigs.getInstance().getAdConfigModel("marketingUserFlag").isDisplay();
            if(is_vivoSwitch){
                UnionUtils.showVivoVideoAd(activity, AdInfoVos.getInstance().getAdInfoValue("vivo_wheel_rewared", "YOUR_VIVO_WHEEL_REWARD_POS_ID"), new VivoProvider.c() {
                    @Override
                    public void d() {
                        // Callback d is the only one that acts: it posts "close" unless action is
                        // 1, then finishes. The other callbacks are left empty.
                        if (action != 1) {
                            EventBusBean ed = new EventBusBean();
                            ed.setType("close");
                            EventBus.getDefault().post(ed);
                        }
                        if (HtmlDialogActivity.this == null || isFinishing()) {
                            return;
                        }
                        finish();
                    }

                    @Override
                    public void e() {

                    }

                    @Override
                    public void f() {

                    }

                    @Override
                    public void g() {

                    }

                    @Override
                    public void a() {

                    }

                    @Override
                    public void a(int i) {

                    }

                    @Override
                    public void a(String s) {

                    }

                    @Override
                    public void b(String s) {

                    }

                    @Override
                    public void b() {

                    }

                    @Override
                    public void c() {

                    }

                    @Override
                    public void c(String s) {

                    }
                });
                return;
            }
        }
        // Reset before every load, so a skip during an earlier video cannot mark this one as
        // skipped.
        adIsSkip = false;
        // Runs on the UI thread because the SDK builders receive this Activity and later show
        // full-screen content from it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the position is disabled, cocosEvent posts "close" and finishes at once, so
                // the reward path runs with no video.
                if (AdConfigs.getInstance().isAdConfigsDisplay(kSadPosName, false)) {
                    // Type 0 is a CSJ full-screen video, type 1 a CSJ rewarded video and type 2 a
                    // Kuaishou rewarded video loaded from its own WheelVideoKSreward position. Any
                    // other type starts nothing and leaves the screen open.
                    if (AdConfigs.getInstance().getAdConfigsType(kSadPosName, 0) == 0) {
                        CSJADUtlis.createCSJFullVideoBuild(HtmlDialogActivity.this)
                                .setAppId(AdInfoVos.getInstance().getAdInfoValue("csj_appid", "1111"))
                                .setPosId(AdInfoVos.getInstance().getAdInfoValue(csj_wheel_full, "1111"))
                                .setAdTimes(1)
                                .setDismissedListener(new OnAdDismissedListener() {
                                    @Override
                                    public void onAdDismiss() {
                                        TheoneEventAgent.adClose(activity, "pangle", "fullpage",
                                                AdInfoVos.getInstance().getAdInfoValue(csj_wheel_full, "1111"), "1", "0", "2");
                                        // A skip leads to a message through f.a and no "close"
                                        // event; a full view calls f.a() and posts "close" unless
                                        // action is 1. The screen finishes in both cases.
                                        if (adIsSkip) {
                                            f.a(activity, "视频观看未结束，未获得奖励", 0);
                                        } else {
                                            f.a();
                                            if (action != 1) {
                                                EventBusBean ed = new EventBusBean();
                                                ed.setType("close");
                                                EventBus.getDefault().post(ed);
                                            }
                                        }

                                        if (HtmlDialogActivity.this == null || isFinishing()) {
                                            return;
                                        }
                                        finish();
                                    }
                                })
                                .setShowListener(new OnAdShowListener() {
                                    @Override
                                    public void onAdShow(boolean isCacheAd) {
                                        TheoneEventAgent.adExposure(activity, "pangle", "fullpage",
                                                AdInfoVos.getInstance().getAdInfoValue(csj_wheel_full, "1111"), "0", "1", "2");

                                        // The countdown and message are handed to f.a as soon as
                                        // the video appears; the 0 flag here differs from the 1
                                        // used by the rewarded variant.
                                        f.a(activity, CAN_GETREWARD_TIMER, "视频看完才可以获取奖励", 0);
                                    }
                                })
                                .setSkipListener(new OnAdSkipListener() {
                                    @Override
                                    public void onAdSkip() {
                                        // Only this listener sets the flag, and only the
                                        // full-screen path reads it; the rewarded branch has no
                                        // skip listener.
                                        adIsSkip = true;
                                    }
                                })
                                .setErrorListener(new OnAdErrorListener() {
                                    @Override
                                    public void onAdError(int code, String message) {
                                        TheoneEventAgent.adRequestError(activity, "pangle", "fullpage",
                                                AdInfoVos.getInstance().getAdInfoValue(csj_wheel_full, "1111"), "0", "1", "2", code);
                                    }
                                })
                                .setLoadListener(new OnAdLoadListener() {
                                    @Override
                                    public void onAdLoad() {
                                        TheoneEventAgent.adRequestSuccess(activity, "pangle", "fullpage",
                                                AdInfoVos.getInstance().getAdInfoValue(csj_wheel_full, "1111"), "0", "1", "2");
                                    }
                                })
                                .build().loadAD();
                    } else if (AdConfigs.getInstance().getAdConfigsType(kSadPosName, 0) == 1) {
                        // Rewarded variant: on dismiss it calls f.a(), then closes with
                        // closeActivity when action is 1 and with cocosEvent otherwise. It does
                        // not check adIsSkip.
                        CSJADUtlis.createCSJRewardVideoBuild(HtmlDialogActivity.this)
                                .setAppId(AdInfoVos.getInstance().getAdInfoValue("csj_appid", "1111"))
                                .setPosId(AdInfoVos.getInstance().getAdInfoValue(csj_wheel_reware, "1111"))
                                .setAdTimes(1)
                                .setErrorListener(new OnAdErrorListener() {
                                    @Override
                                    public void onAdError(int code, String message) {
                                        TheoneEventAgent.adRequestError(activity, "pangle", "rewarded",
                                                AdInfoVos.getInstance().getAdInfoValue(csj_wheel_reware, "1111"), "0", "1", "2", code);
                                    }
                                }).setLoadListener(new OnAdLoadListener() {
                            @Override
                            public void onAdLoad() {
                                TheoneEventAgent.adRequestSuccess(activity, "pangle", "rewarded",
                                        AdInfoVos.getInstance().getAdInfoValue(csj_wheel_reware, "1111"), "0", "1", "2");
                            }
                        }).setDismissedListener(new OnAdDismissedListener() {
                            @Override
                            public void onAdDismiss() {
                                TheoneEventAgent.adClose(activity, "pangle", "rewarded",
                                        AdInfoVos.getInstance().getAdInfoValue(csj_wheel_reware, "1111"), "1", "0", "2");
                                f.a();
                                if (HtmlDialogActivity.this == null || isFinishing()) {
                                    return;
                                }

                                if (action == 1) {
                                    closeActivity();
                                } else {
                                    cocosEvent();
                                }
                            }
                        }).setShowListener(new OnAdShowListener() {
                            @Override
                            public void onAdShow(boolean isCacheAd) {
                                TheoneEventAgent.adExposure(activity, "pangle", "rewarded",
                                        AdInfoVos.getInstance().getAdInfoValue(csj_wheel_reware, "1111"), "0", "1", "2");
                                f.a(activity, CAN_GETREWARD_TIMER_Reward, "视频看完才可以获取奖励", 1);
                            }
                        }).build().loadAD();
                    } else if (AdConfigs.getInstance().getAdConfigsType(kSadPosName, 0) == 2) {
                        // Takes no part in adIsSkip or the action argument; its dismiss handler
                        // always goes through cocosEvent.
                        requestRewardAd();
                    }
                } else {
                    cocosEvent();
                }
            }
        });
    }

    /**
     * Kept current by onPause and onResume; the ad-click handlers use it to choose between running
     * the reward after 500 ms and waiting for the next resume.
     */
    private boolean isShowPage = false;
    /**
     * Set by an ad click and cleared by whichever path runs the reward, either the delayed
     * runnable or onResume, so one click starts the flow once.
     */
    private boolean isShowReward = false;

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing this before any delayed runnable fires makes that runnable skip its work and
        // leaves the pending reward to onResume.
        isShowPage = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the GDT native ad together with the screen; a null value means no GDT ad was
        // bound.
        if (mAdData != null) {
            mAdData.resume();
        }
        isShowPage = true;
        // A reward deferred by an ad click made while the page was not showing runs here. The
        // 500 ms path clears isShowReward when it runs the reward itself.
        if (isShowReward) {
            showAdType();
            isShowReward = false;
        }
    }


    /**
     * The fixed entry point used by ad clicks and onResume; it is the same call as the confirm
     * button with action 0.
     */
    public void showAdType() {
        csjADs(0, "ad_wheel_video", "csj_wheel_full", "csj_wheel_reware");
    }

    /**
     * Finishes without posting the "close" event, unlike cocosEvent.
     */
    public void closeActivity() {
        finish();
    }

    /**
     * Consuming BACK and HOME here means a key press cannot dismiss the dialog; it closes only
     * through the buttons, ad callbacks or dislike choices.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With customStyle true it builds a DislikeDialog from the ad's filter words and does nothing
     * when there are none; otherwise it registers the SDK dislike callback. In both cases,
     * choosing a reason finishes the screen. The one caller in this class passes false.
     */
    private void bindDislike(TTNtExpressObject ad, boolean customStyle, Activity activity, RelativeLayout container) {
        if (customStyle) {
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(activity, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    finish();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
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
     * Sticky and on the main thread, so a CSJ ad posted before this screen opened is delivered
     * during register in initView.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDate(CsjNativeBean event) {
        Log.d(TAG, "onRefreshDate: csj");
        // The CSJ ad is used only when the marketingUserFlag model is displayed and ad_wheel_info
        // is on; otherwise the event is ignored and the container stays empty.
        if (AdConfigs.getInstance().getAdConfigModel("marketingUserFlag").isDisplay()) {
            if (event.getmTTAd() != null) {
                if (!AdConfigs.getInstance().isAdConfigsDisplay("ad_wheel_info", false)) {
                    return;
                }
                TTNtExpressObject ad = event.getmTTAd();
                bindAdListener(ad);
                ad.render();
            }
        }

    }


    /**
     * Sticky GDT counterpart of the handler above, also delivered during register.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onRefreshDate(GdtNativeDataBean event) {
        Log.d(TAG, "onRefreshDate: gdt");
        // A vivo channel without the marketingUserFlag model displayed ignores GDT ads, matching
        // the vivo-only video path in csjADs.
        if (b_2.b && b_2.a.contains("vivo")) {
            boolean  is_vivoSwitch = !AdConfigs.getInstance().getAdConfigModel("marketingUserFlag").isDisplay();
            if(is_vivoSwitch){
                return;
            }
            }
        if (event.getAdData() != null) {

            if (!AdConfigs.getInstance().isAdConfigsDisplay("ad_wheel_info", false)) {
                return;
            }
            // Stored before the builder runs so that onResume and onDestroy reach this ad even if
            // adConstant does not fire.
            mAdData = event.getAdData();
            // Binds the GDT data into adFramlayout using the gdt_Wheel_info position and layout id
            // 2. The click handler repeats the deferred reward logic from bindAdListener, but
            // always calls showAdType after the delay.
            GDTNativeUtil.createBuild(activity)
                    .setPosId(AdInfoVos.getInstance().getAdInfoValue("gdt_Wheel_info", "1111"))
                    .setLayoutId(2)
                    .setListener(new OnAdDismissedListener() {
                        @Override
                        public void onAdDismiss() {
                        }
                    }).setClickListener(new OnAdClickListener() {
                @Override
                public void onAdClick() {
                    if (isShowPage) {
                        isShowReward = true;
                        Log.d(TAG, "onAdClick: " + isShowReward);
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
            }).setErrorListener(new OnAdErrorListener() {
                @Override
                public void onAdError(int code, String error) {

                    // On a GDT error the strip is cleared and the confirm button is rebound to
                    // call csjADs directly, replacing the listener set in initView.
                    adFramlayout.removeAllViews();
                    sureTx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            csjADs(0, "ad_wheel_video", "csj_wheel_full", "csj_wheel_reware");

                        }
                    });
                }
            }).setGdtNativeListener(new GDTNativeUtil.GdtNativeListener() {
                @Override
                public void adConstant(NativeUnifiedADData adNativeUnifiedADDates) {
                    // Replaces the stored data with the object the helper reports, so later resume
                    // and destroy calls act on it.
                    mAdData = adNativeUnifiedADDates;
                }
            }).build().initView(mAdData, adFramlayout, activity);
        }
    }

    /**
     * Loads a Kuaishou native ad into adFramlayout and uses the same click-to-reward deferral as
     * the other native ads.
     */
    private void showKsNativeAd() {
        // The position id string is parsed as a long, so a non-numeric config value makes
        // parseLong throw NumberFormatException.
        long posId = Long.parseLong(AdInfoVos.getInstance().getAdInfoValue("ks_wheel_info", "5333000012"));
        KsAdUtil.getInstance().loadNativeAd(this, adFramlayout, KsAdUtil.NATIVE_AD_SIZE_265x140, posId, new KsAdUtil.NativeAdListener() {
            @Override
            public void onError(int code, String msg, boolean isAdShow) {
                // An error that reports isAdShow true falls back to the CSJ native ad through
                // showAd.
                if (isAdShow) {
                    showAd();
                }
            }

            @Override
            public void onNativeAdLoad(@Nullable List<KsNativeAd> adList, String playerSet) {
                if (adList == null || adList.isEmpty()) {
                    return;
                }
                // The container is made visible only after at least one ad has loaded, which
                // undoes a GONE set in initView.
                adFramlayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(View view, KsNativeAd adList) {
                if (isShowPage) {
                    isShowReward = true;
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
     * The main success exit: it posts an EventBusBean of type "close" and then finishes. The event
     * is posted before finish so that subscribers receive it while this instance is still
     * registered.
     */
    private void cocosEvent() {
        EventBusBean ed = new EventBusBean();
        ed.setType("close");
        EventBus.getDefault().post(ed);
        finish();
    }

    /**
     * Loads a Kuaishou rewarded video from the WheelVideoKSreward position and plays it once it
     * loads. isOpenKsVideo is cleared on error and after a non-empty load.
     */
    public void requestRewardAd() {
        if (isOpenKsVideo) {
            return;
        }
        isOpenKsVideo = true;
        mRewardVideoAd = null;
        // Parsed the same way as the native position id: a non-numeric config value throws
        // NumberFormatException before any request is made.
        Long posId = Long.parseLong(AdInfoVos.getInstance().getAdInfoValue("WheelVideoKSreward", "5333000001"));
        Log.d(TAG, "requestRewardAd:=== " + posId);
        KsScene scene = new KsScene.Builder(posId).build();
        KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                isOpenKsVideo = false;
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> adList) {
                // Only the first video is used; showRewardVideoAd receives a null play config.
                if (adList != null && adList.size() > 0) {
                    mRewardVideoAd = adList.get(0);
                    showRewardVideoAd(null);
                    isOpenKsVideo = false;
                }
            }
        });
    }


    /**
     * Plays mRewardVideoAd when it exists and the SDK reports it enabled; otherwise it returns
     * without showing anything or closing the screen.
     */
    private void showRewardVideoAd(KsVideoPlayConfig videoPlayConfig) {
        if (mRewardVideoAd == null || !mRewardVideoAd.isAdEnable()) {
            return;
        }
        mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {

            @Override
            public void onAdClicked() {
            }

            // Closing the video page calls ShowCocos("0") and then cocosEvent, which posts "close"
            // and finishes; onRewardVerify is left empty.
            @Override
            public void onPageDismiss() {
                CocosUtils.ShowCocos("0");
                cocosEvent();
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
            }

            @Override
            public void onVideoPlayEnd() {
            }

            @Override
            public void onVideoPlayStart() {
            }

            @Override
            public void onRewardVerify() {
            }
        });
        mRewardVideoAd.showRewardVideoAd(this, videoPlayConfig);
    }

    /**
     * Returns a constant false.
     */
    public boolean checkIsKs(){
        return false;
    }
}
