/*
 * Loads one unified native ad through the ad SDK and renders it into a layout inflated inside a
 * caller-supplied RelativeLayout. A Build collects the activity, ids, layout choice and listeners.
 * init() inflates the views, creates the NativeUnifiedAD with this object as its listener and
 * requests an ad. onADLoaded hands the first ad to MessageHandler, which fills text and images,
 * binds clicks and, for video ads, swaps the poster for the MediaView; onNoAD retries a bounded
 * number of times. The current ad sits in a static field shared by every instance, and each new
 * load destroys it first.
 */
package org.cocos2dx.javascript.adutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.androidquery.callback.BitmapAjaxCallback;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.cocos2dx.javascript.MyApplication;
import org.cocos2dx.javascript.R;

/**
 * The SDK reports load results back here only when the manager is created by init(); all view
 * fields stay null until initView runs, so any path that touches views depends on that call coming
 * first.
 */
public class GDTNativeUtil implements NativeADUnifiedListener {

    // 视频播放选项的 Intent 参数名
    public static final String PLAY_NETWORK = "network";
    public static final String PLAY_MUTE = "mute";
    public static final String NONE_OPTION = "none_option";
    public static final String NEED_COVER = "need_cover";
    public static final String NEED_PROGRESS = "need_progress";
    public static final String ENABLE_DETAIL_PAGE = "enable_detail_page";
    public static final String ENABLE_USER_CONTROL = "enable_user_control";


    private static final String TAG = "GdtNativeUtil";
    /**
     * Passed to loadData; onADLoaded only ever uses index 0 of the returned list.
     */
    private static final int AD_COUNT = 1; // 加载广告的条数
    /**
     * Message codes for MessageHandler: MSG_INIT_AD carries the loaded ad in obj, MSG_VIDEO_START
     * carries nothing and only switches which view is visible.
     */
    private static final int MSG_INIT_AD = 0;
    private static final int MSG_VIDEO_START = 1;
    private NativeUnifiedAD mAdManager;
    /**
     * Static, so shared by all instances: loadAd on any instance destroys the ad that another
     * instance last received, and resetAdViews reads its pattern type to decide which views to
     * clear.
     */
    private static NativeUnifiedADData mAdData;
    private NativeAdContainer mContainer;
    private View mButtonsContainer;
    private MediaView mMediaView;
    private ImageView mImagePoster;
    private RelativeLayout mADInfoContainer;
    private Button mCTAButton;
    private Button mPlayButton;
    private Button mPauseButton;
    private Button mStopButton;
    private CheckBox mMuteButton;
    private AQuery mAQuery;
    /**
     * Chooses which of four layouts initView inflates; only 0 to 3 produce a view, and any other
     * value leaves the container null so initView throws NullPointerException on the first
     * findViewById.
     */
    public int layoutId = 0;

    private TextView bottom_tx;

    private LinearLayout native_3img_ad_container;


    /**
     * Built with the no-argument Handler constructor while this object is constructed, so messages
     * run on that thread's Looper; constructing on a thread without a Looper throws.
     */
    private MessageHandler mHandler = new MessageHandler();


    private boolean mPlayMute = true;
    private boolean mPreloadVideo = false;
    /**
     * Stops overlapping loadAd(…, false) requests. onADLoaded clears it when a load ends, and onNoAD
     * before each retry.
     */
    private boolean mLoadingAd = false;

    public OnAdSkipListener skipListener;
    public OnAdClickListener clickListener;
    public OnAdErrorListener errorListener;
    public OnAdShowListener showListener;

    public GdtNativeListener gdtNativeListener;

    private Activity activity;
    private String posId;
    private String appId;
    private String adType;
    private RelativeLayout frameLayout;


    /**
     * Receives each loaded ad straight from onADLoaded, on the SDK's callback thread, possibly
     * before MessageHandler has rendered it.
     */
    public interface GdtNativeListener {
        void adConstant(NativeUnifiedADData nativeUnifiedADData);
    }

    private OnAdDismissedListener dismissedListener;


    /**
     * Mutable builder: each setter stores one value and returns this so calls can be chained, and
     * build() passes the whole object to the GDTNativeUtil constructor.
     */
    public static class Build {

        public int layoutId = 0;
        public String appId;
        public String posId;
        public TextView view;

        public ViewGroup llskipe;
        public Activity activity;
        public RelativeLayout frameLayout;
        public OnAdDismissedListener listener;
        public OnAdSkipListener skipListener;
        public OnAdClickListener clickListener;
        public OnAdErrorListener errorListener;
        public OnAdShowListener showListener;
        public int fetchDelay;
        public String adType;
        public GdtNativeListener gdtNativeListener;

        public Build(Activity activity) {
            this.activity = activity;
        }

        public Build setSkipListener(OnAdSkipListener skipListener) {
            this.skipListener = skipListener;
            return this;
        }

        public Build setClickListener(OnAdClickListener clickListener) {
            this.clickListener = clickListener;
            return this;
        }

        public Build setFrameLayout(RelativeLayout frameLayout) {
            this.frameLayout = frameLayout;
            return this;

        }

        public Build setAppId(String appId) {
            this.appId = appId;
            return this;

        }


        public Build setFetchDelay(int fetchDelay) {
            this.fetchDelay = fetchDelay;
            return this;

        }

        public Build setPosId(String posId) {
            this.posId = posId;
            return this;

        }

        public Build setAdType(String adType) {
            this.adType = adType;
            return this;

        }

        public Build setCsjSkipView(TextView tt_skip_ad) {
            this.view = tt_skip_ad;
            return this;

        }


        public Build setLayoutId(int layoutId) {

            this.layoutId = layoutId;
            return this;
        }


        public Build setCsjLlSkipView(ViewGroup ll_skip_ad) {
            this.llskipe = ll_skip_ad;
            return this;

        }


        public Build setListener(OnAdDismissedListener listener) {
            this.listener = listener;
            return this;

        }

        public Build setShowListener(OnAdShowListener showListener) {
            this.showListener = showListener;
            return this;

        }

        public Build setErrorListener(OnAdErrorListener errorListener) {
            this.errorListener = errorListener;
            return this;

        }

        public Build setGdtNativeListener(GdtNativeListener gdtNativeListener) {
            this.gdtNativeListener = gdtNativeListener;
            return this;

        }


        /**
         * posId should be set before this, because init passes it unchanged to NativeUnifiedAD.
         */
        public GDTNativeUtil build() {
            Log.d(TAG, "build: " + posId);
            return new GDTNativeUtil(this);
        }


        @Override
        public String toString() {
            return "Build{" +
                    "appId='" + appId + '\'' +
                    ", posId='" + posId + '\'' +
                    ", view=" + view +
                    ", llskipe=" + llskipe +
                    ", activity=" + activity +
                    ", frameLayout=" + frameLayout +
                    ", listener=" + listener +
                    ", skipListener=" + skipListener +
                    ", clickListener=" + clickListener +
                    ", errorListener=" + errorListener +
                    ", showListener=" + showListener +
                    ", fetchDelay=" + fetchDelay +
                    ", adType='" + adType + '\'' +
                    '}';
        }
    }


    /**
     * 创建一次性
     */
    public static Build createBuild(Activity activity) {
        return new Build(activity);

    }

    /**
     * Copies the builder's values; no view is inflated and nothing is loaded until one of the init
     * methods is called.
     */
    public GDTNativeUtil(Build build) {
        this.layoutId = build.layoutId;
        this.appId = build.appId;
        this.posId = build.posId;
        this.activity = build.activity;
        this.dismissedListener = build.listener;
        this.frameLayout = build.frameLayout;
        this.skipListener = build.skipListener;
        this.clickListener = build.clickListener;
        this.errorListener = build.errorListener;
        this.showListener = build.showListener;
        this.gdtNativeListener = build.gdtNativeListener;
    }


    /**
     * Order matters: the views must exist before loadAd, because loadAd may call resetAdViews on a
     * shared ad left by another instance, and MSG_INIT_AD later renders into these same views.
     */
    public void init() {
        initView(null, frameLayout, activity);
        mAdManager = new NativeUnifiedAD(activity, posId, this);
        // The play policy is computed once, from the extras of the Intent that started the
        // activity.
        mAdManager.setVideoPlayPolicy(getVideoPlayPolicy(activity.getIntent(), activity));
        mAdManager.setVideoADContainerRender(1);//设置视频播控条的渲染方式，SDK渲染或者开发者自渲染
        loadAd(true, false);
    }

    /**
     * Does not inflate views, and gives the SDK the caller's listener instead of this object, so
     * this manager's results never reach onADLoaded or onNoAD here; the activity from the builder
     * must still be non-null for getIntent().
     */
    public void init(NativeADUnifiedListener mNativeADUnifiedMainAdListener, String posId) {
        mAdManager = new NativeUnifiedAD(MyApplication.getInstance(), posId, mNativeADUnifiedMainAdListener);
        mAdManager.setVideoPlayPolicy(getVideoPlayPolicy(activity.getIntent(), activity));
        mAdManager.setVideoADContainerRender(1);//设置视频播控条的渲染方式，SDK渲染或者开发者自渲染
        // checkAd true skips the overlapping-load guard and resetAdViews, which would otherwise
        // reach for views that this variant never inflated.
        loadAd(true, true);

    }


    @Override
    public void onADLoaded(List<NativeUnifiedADData> ads) {
        mLoadingAd = false;
        times = 0;
        // A null or empty list ends the load silently: the loading flag and retry count are reset,
        // but no listener is told.
        if (ads != null && ads.size() > 0) {
            // Rendering is queued on mHandler instead of done here, so it runs on the handler's
            // thread after this callback returns; gdtNativeListener below is called directly and
            // may see the ad before it is shown.
            Message message = Message.obtain();
            message.what = MSG_INIT_AD;
            mAdData = ads.get(0);
            message.obj = mAdData;
            mHandler.sendMessage(message);
            if (mAdData != null && gdtNativeListener != null) {
                gdtNativeListener.adConstant(mAdData);
            }
        }
    }

    @Override
    public void onNoAD(AdError error) {
        Log.d(TAG, "onNoAd初始化 error code: " + error.getErrorCode() + ", error msg: " + error.getErrorMsg());
        mLoadingAd = false;
        Log.d(TAG, "onNoAD不预加载: " + Thread.currentThread().getName());
        // times starts at 0 and rises after each posted retry, so failures one to five in a row
        // each trigger a reload, while the sixth (times 5) goes to errorListener; a successful
        // load resets the count to 0.
        if (times > 4) {
            if (errorListener != null) {
                errorListener.onAdError(error.getErrorCode(), error.getErrorMsg());
            }
            return;
        }
        // The retry runs on the UI thread; loadAd(true, false) clears the current views through
        // resetAdViews before asking the SDK again.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Code 5004 ends retrying and tells errorListener. times is still counted below.
                if (error.getErrorCode() == 5004) {
                    if (errorListener != null) {
                        errorListener.onAdError(error.getErrorCode(), error.getErrorMsg());
                    }
                    return;
                } else {
                    mLoadingAd = false;
                    loadAd(true, false);
                }
            }
        });

        times++;

    }


    /**
     * 初始化 ui
     *
     * @param data     广告数据
     * @param frameBox 容器
     * @param activity 为了绑定数据
     */
    public void initView(NativeUnifiedADData data, RelativeLayout frameBox, Activity activity) {
        View adContainer = null;
        if (layoutId == 0) {
            // Inflated with attachToRoot false and added to frameBox only after the lookups below,
            // so each view field points into this new layout.
            adContainer = LayoutInflater.from(activity).inflate(R.layout.gdt_native_unified_ad, frameBox, false);
        } else if (layoutId == 1) {
            adContainer = LayoutInflater.from(activity).inflate(R.layout.gdt_native_unified_ad1, frameBox, false);
        } else if (layoutId == 2) {
            adContainer = LayoutInflater.from(activity).inflate(R.layout.gdt_native_unified_ad2, frameBox, false);
        } else if (layoutId == 3) {
            adContainer = LayoutInflater.from(activity).inflate(R.layout.gdt_native_unified_ad3, frameBox, false);
        }


        mMediaView = adContainer.findViewById(R.id.gdt_media_view);
        mImagePoster = adContainer.findViewById(R.id.img_poster);
        mADInfoContainer = adContainer.findViewById(R.id.ad_info_container);
        mContainer = adContainer.findViewById(R.id.native_ad_container);
        // Rooted at R.id.root, so every later mAQuery.id(...) lookup in renderAdUi and
        // resetAdViews searches only inside this inflated layout.
        mAQuery = new AQuery(adContainer.findViewById(R.id.root));
        mButtonsContainer = adContainer.findViewById(R.id.video_btns_container);
        mPlayButton = adContainer.findViewById(R.id.btn_play);
        mPauseButton = adContainer.findViewById(R.id.btn_pause);
        mStopButton = adContainer.findViewById(R.id.btn_stop);
        mMuteButton = adContainer.findViewById(R.id.btn_mute);
        bottom_tx = adContainer.findViewById(R.id.bottom_tx);

        native_3img_ad_container = adContainer.findViewById(R.id.native_3img_ad_container);


        // Every call adds another copy of the layout to frameBox and repoints the view fields at
        // the newest copy.
        frameBox.addView(adContainer);
        Log.d(TAG, "initView:111 ");
        // init() passes null, so only the empty layout is shown at first; a non-null ad is
        // rendered right away.
        if (data != null) {
            Log.d(TAG, "initView:222 " + data);
            initAd(data, activity);
        }
    }


    public void loadAd(boolean preloadVideo, boolean checkAd) {

        // With checkAd false a pending load makes this a no-op; otherwise the old ad's views are
        // cleared before the request.
        if (!checkAd) {
            if (mLoadingAd) {
                return;
            }
            resetAdViews();
        }

        mLoadingAd = true;

        // resetAdViews above needs the old ad's pattern type, which is why it runs before this
        // destroy.
        if (mAdData != null) {
            mAdData.destroy();
            mAdData = null;
        }

        mPreloadVideo = preloadVideo;


        // Before either init method runs this is null, so nothing is requested and mLoadingAd
        // stays true.
        if (mAdManager != null) {

            mAdManager.loadData(AD_COUNT);

        }


    }

    /**
     * 展示广告
     */
    private void initAd(final NativeUnifiedADData ad, Activity activity) {

        showAd(ad, activity);
    }

    /**
     * Reached from MessageHandler for a loaded ad, or from initView when an ad is passed in;
     * content is filled first, then clickable views and event listeners are registered with the
     * SDK.
     */
    private void showAd(NativeUnifiedADData adData, Activity activity) {
        renderAdUi(adData);
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(mAQuery.id(R.id.text_desc).getTextView());
        clickableViews.add(bottom_tx);
        clickableViews.add(mImagePoster);
        // bindAdToView receives the list as built up to here: the description text, the bottom
        // text and the poster.
        adData.bindAdToView(activity, mContainer, null, clickableViews);


        // Pattern type 2 is the video case; only this branch binds the MediaView and forwards
        // video errors and clicks.
        if (adData.getAdPatternType() == 2) {
            // 视频广告数据回调
            clickableViews.add(mMediaView);
            // Queued rather than applied here: renderAdUi has just made the poster visible, and
            // handling this message later hides it and shows the media view.
            mHandler.sendEmptyMessage(MSG_VIDEO_START);
            // May be null when the Intent is null or its NONE_OPTION extra is true; the media view
            // is then bound with a null option.
            VideoOption videoOption = GDTNativeUtil.getVideoOption(activity.getIntent());
            adData.bindMediaView(mMediaView, videoOption, new NativeADMediaListener() {

                @Override
                public void onVideoInit() {
                    Log.d(TAG, "onVideoInit: ");

                }

                @Override
                public void onVideoLoading() {

                    Log.d(TAG, "onVideoLoading: ");
                }

                @Override
                public void onVideoReady() {

                    Log.d(TAG, "onVideoReady");
                }

                @Override
                public void onVideoLoaded(int videoDuration) {

                    Log.d(TAG, "onVideoLoaded: ");
                }

                @Override
                public void onVideoStart() {
                    Log.d(TAG, "onVideoStart");

                }

                @Override
                public void onVideoPause() {

                    Log.d(TAG, "onVideoPause: ");

                }

                @Override
                public void onVideoResume() {
                    Log.d(TAG, "onVideoResume: ");

                }

                @Override
                public void onVideoCompleted() {
                    Log.d(TAG, "onVideoCompleted: ");

                }

                @Override
                public void onVideoError(AdError error) {
                    Log.d(TAG, "onVideoError: ");
                    if (errorListener != null) {
                        errorListener.onAdError(error.getErrorCode(), error.getErrorMsg());
                    }

                }

                @Override
                public void onVideoStop() {
                    Log.d(TAG, "onVideoStop");

                }

                @Override
                public void onVideoClicked() {
                    Log.d(TAG, "onVideoClicked");
                    if (clickListener != null) {
                        clickListener.onAdClick();
                    }
                }
            });

        } else if (adData.getAdPatternType() == 1 || adData.getAdPatternType() == 4) {
            clickableViews.add(mImagePoster);
        } else {
            //三张图
            clickableViews.add(native_3img_ad_container);

        }

        // Logs every entry of the SDK's static ext map; nothing else in this method depends on it.
        Set<String> ads = NativeUnifiedADData.ext.keySet();
        Log.d(TAG, NativeUnifiedADData.ext + "showAd: " + ads.size());
        for (String info : ads) {
            Log.d(TAG, info + "***showAd: **" + NativeUnifiedADData.ext.get(info));
        }


        adData.setNativeAdEventListener(new NativeADEventListener() {
            @Override
            public void onADExposed() {
                Log.d(TAG, "onADExposed: ");


            }

            @Override
            public void onADClicked() {
                // Clicks on the media view reach clickListener through onVideoClicked as well, so
                // both paths report clicks.
                Log.d(TAG, "onADClicked:  clickUrl: " + NativeUnifiedADData.ext.get("clickUrl"));
                if (clickListener != null) {
                    clickListener.onAdClick();
                }

            }

            @Override
            public void onADError(AdError error) {
                Log.d(TAG, "onADError信息 error code :" + error.getErrorCode() + "  error msg: " + error.getErrorMsg());
                if (errorListener != null) {
                    errorListener.onAdError(error.getErrorCode(), error.getErrorMsg());
                }

            }

            @Override
            public void onADStatusChanged() {

                Log.d(TAG, "onADStatusChanged: ");


            }
        });

    }

    @Nullable
    public static VideoOption getVideoOption(Intent intent) {
        // Missing extras fall back to the defaults below: network 1, muted, cover image, progress
        // bar and detail page on, user control off.
        if (intent == null) {
            return null;
        }
        if (intent.getBooleanExtra(GDTNativeUtil.NONE_OPTION, false)) {
            return null;
        }
        VideoOption.Builder builder = new VideoOption.Builder();
        builder.setAutoPlayPolicy(intent.getIntExtra(GDTNativeUtil.PLAY_NETWORK, 1))
                .setAutoPlayMuted(intent.getBooleanExtra(GDTNativeUtil.PLAY_MUTE, true))
                .setNeedCoverImage(intent.getBooleanExtra(GDTNativeUtil.NEED_COVER, true))
                .setNeedProgressBar(intent.getBooleanExtra(GDTNativeUtil.NEED_PROGRESS, true))
                .setEnableDetailPage(intent.getBooleanExtra(GDTNativeUtil.ENABLE_DETAIL_PAGE, true))
                .setEnableUserControl(intent.getBooleanExtra(GDTNativeUtil.ENABLE_USER_CONTROL, false));
        return builder.build();
    }

    /**
     * @param intent
     * @param context {@link Context}
     * @return 视频播放策略，直接传递给{@link NativeUnifiedAD#setVideoPlayPolicy(int)}方法
     */
    public static int getVideoPlayPolicy(Intent intent, Context context) {
        VideoOption videoOption = getVideoOption(intent);
        // No option at all gives 1, the same result as an explicit network value of 1.
        if (videoOption == null) {
            return 1;
        }
        int policy = videoOption.getAutoPlayPolicy();
        if (policy == 1) {
            return 1;
        } else if (policy == 0) {
            // 仅在 WiFi 连接时自动播放
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return networkInfo == null || !networkInfo.isConnected() ? 2 : 1;
        } else if (policy == 2) {
            // Network 2 follows the device clock: at hour 22 or 23 the result is 1, at any earlier
            // hour 2; network values other than 0, 1 and 2 give 0.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            return hour >= 22 ? 1 : 2;
        } else {
            return 0;
        }
    }

    /**
     * The branches follow the ad's pattern type: 1 and 2, 3, and 4.
     */
    private void renderAdUi(NativeUnifiedADData nativeADDataRef) {
        // Logs the ad's fields, then fills the views for its pattern type; pattern types outside 1
        // to 4 fill nothing here.
        final int patternType = nativeADDataRef.getAdPatternType();
        Log.d(TAG, "renderAdUi: " + nativeADDataRef.getDesc() + "\n" + nativeADDataRef.getDesc() + "\n" +
                nativeADDataRef.getCTAText() + "\n" + nativeADDataRef.getECPMLevel() + "\n" +
                nativeADDataRef.getECPM() + "\n" + nativeADDataRef.getIconUrl() + "\n" +
                nativeADDataRef.getImgUrl() + "\n" + nativeADDataRef.getTitle() + "\n" +
                nativeADDataRef.getVastContent() + "\n" + nativeADDataRef.getVastTag() + "\n" +
                nativeADDataRef.getAdPatternType() + "\n" + nativeADDataRef.getAppPrice() + "\n" +
                nativeADDataRef.getAppPrice() + "\n" + nativeADDataRef.getAppScore() + "\n" +
                nativeADDataRef.getAppStatus() + "\n" + nativeADDataRef.getDownloadCount() + "\n" +
                nativeADDataRef.getImgList() + "\n" + nativeADDataRef.getProgress() + "\n" +
                nativeADDataRef.getVideoDuration());
        if (patternType == 1 || patternType == 2) {
            mImagePoster.setVisibility(View.VISIBLE);
            // The image loads asynchronously; the callback sets the bitmap only while the poster
            // is still visible, so a video ad whose poster MSG_VIDEO_START has already hidden
            // stays blank.
            mAQuery.id(R.id.img_poster).image(nativeADDataRef.getImgUrl(), false, true, 0, 0, new BitmapAjaxCallback() {
                @Override
                protected void callback(String url, ImageView iv, Bitmap bm, AjaxStatus status) {
                    if (iv.getVisibility() == View.VISIBLE) {
                        iv.setImageBitmap(bm);
                    }
                }
            });
            mAQuery.id(R.id.text_desc).text(nativeADDataRef.getDesc());
        } else if (patternType == 3) {
            // Expects at least three image URLs; a shorter list makes get throw
            // IndexOutOfBoundsException.
            mAQuery.id(R.id.img_1).image(nativeADDataRef.getImgList().get(0), false, true);
            mAQuery.id(R.id.img_2).image(nativeADDataRef.getImgList().get(1), false, true);
            mAQuery.id(R.id.img_3).image(nativeADDataRef.getImgList().get(2), false, true);
            mAQuery.id(R.id.native_3img_title).text(nativeADDataRef.getTitle());
            mAQuery.id(R.id.native_3img_desc).text(nativeADDataRef.getDesc());
        } else if (patternType == 4) {
            // Type 4 clears the poster instead of loading an image and sets only the description.
            mAQuery.id(R.id.img_poster).clear();
            mAQuery.id(R.id.text_desc).text(nativeADDataRef.getDesc());
        }
    }

    /**
     * Clears what renderAdUi filled for the previous ad, picked by that ad's pattern type; with no
     * previous ad nothing is touched, not even the buttons container.
     */
    private void resetAdViews() {
        if (mAdData == null) {
            return;
        }
        int patternType = mAdData.getAdPatternType();
        if (patternType == 1 || patternType == 2) {
            mAQuery.id(R.id.img_poster).clear();
            mAQuery.id(R.id.text_desc).clear();
        } else if (patternType == 3) {
            mAQuery.id(R.id.img_1).clear();
            mAQuery.id(R.id.img_2).clear();
            mAQuery.id(R.id.img_3).clear();
            mAQuery.id(R.id.native_3img_title).clear();
            mAQuery.id(R.id.native_3img_desc).clear();
        } else if (patternType == 4) {
            mAQuery.id(R.id.img_poster).clear();
            mAQuery.id(R.id.text_desc).clear();
        }
        mButtonsContainer.setVisibility(View.GONE);
    }

    /**
     * Static helper that labels a button from the ad's app state: non-app ads and unknown statuses
     * get the browse label, and status 4 shows download progress, for example progress 37 gives
     * "37%".
     */
    public static void updateAdAction(Button button, NativeUnifiedADData nativeADDataRef) {
        if (!nativeADDataRef.isAppAd()) {
            // 非应用下载类广告
            button.setText("浏览");
            return;
        }
        switch (nativeADDataRef.getAppStatus()) {
            case 0:
                button.setText("下载");
                break;
            case 1:
                button.setText("启动");
                break;
            case 2:
                button.setText("更新");
                break;
            case 4:
                button.setText(nativeADDataRef.getProgress() + "%");
                break;
            case 8:
                button.setText("安装");
                break;
            case 16:
                button.setText("下载失败，重新下载");
                break;
            default:
                button.setText("浏览");
                break;
        }
    }

    private class MessageHandler extends Handler {

        public MessageHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT_AD:
                    // obj is the ad stored by onADLoaded; it is rendered with the activity taken
                    // from the builder.
                    NativeUnifiedADData nativeADDataRef = (NativeUnifiedADData) msg.obj;
                    Log.d(TAG, String.format(Locale.getDefault(), "(pic_width,pic_height) = (%d , %d)",
                            nativeADDataRef.getPictureWidth(), nativeADDataRef.getPictureHeight()));
                    initAd(nativeADDataRef, activity);

                    Log.d(TAG, "eCPMLevel = " + nativeADDataRef.getECPMLevel() + " , videoDuration = " + nativeADDataRef.getVideoDuration());
                    break;
                case MSG_VIDEO_START:
                    Log.d(TAG, "handleMessage: ");
                    // Swaps the poster for the video view once the message queued in showAd for a
                    // video ad is handled.
                    mImagePoster.setVisibility(View.GONE);
                    mMediaView.setVisibility(View.VISIBLE);
                    break;
            }

        }
    }

    /**
     * Counts onNoAD retries since the last loaded ad.
     */
    int times = 0;
}
