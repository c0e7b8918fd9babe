/*
 * Runs the app's launch screen: it sets up the analytics, device-security and ad SDKs, asks for
 * storage and phone-state permissions, then fetches remote ad configuration and shows one splash
 * ad before opening AppActivity. The configured ad type picks a vivo, CSJADUtlis, SplashAD
 * (reported as "qq") or KsAdUtil (reported as "kw") splash, and failures cascade from KsAdUtil
 * code A to code B and on to CSJADUtlis. Every ad outcome ends in jumpAppActivity, which the
 * isJump flag gates so that AppActivity starts at most once. The timerSubscribe countdown and
 * gdtSplashPosid are shared by the ad callbacks for skipping and reporting.
 */
package org.cocos2dx.javascript.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.common.theone.interfaces.common.admodel.AdInfoVos;
import com.common.theone.interfaces.common.factory.ConfigFactory;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.interfaces.common.model.ConfigListModel;
import com.common.theone.utils.ConfigUtils;
import com.ddmh.master_base.b.d;
import com.ddmh.master_base.b.e;
import com.ddmh.master_base.iprovider.VivoProvider;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;
import com.theone.analytics.TheoneConfigure;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.security.device.api.SecurityDevice;
import net.security.device.api.SecurityInitListener;
import net.security.device.api.SecuritySession;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.MyApplication;
import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.adutils.CSJADUtlis;
import org.cocos2dx.javascript.adutils.CustomClickListener;
import org.cocos2dx.javascript.adutils.KsAdSDKInitUtil;
import org.cocos2dx.javascript.adutils.KsAdUtil;
import org.cocos2dx.javascript.adutils.OnAdClickListener;
import org.cocos2dx.javascript.adutils.OnAdDismissedListener;
import org.cocos2dx.javascript.adutils.OnAdLoadListener;
import org.cocos2dx.javascript.adutils.OnAdShowListener;
import org.cocos2dx.javascript.adutils.OnAdSkipListener;
import org.cocos2dx.javascript.config.TTAdManagerHolder;
import org.cocos2dx.javascript.entity.EventBusBean;
import org.cocos2dx.javascript.http.NetModel;
import org.cocos2dx.javascript.utils.CocosUtils;
import org.cocos2dx.javascript.utils.TheoneEventAgent;
import org.cocos2dx.javascript.utils.UnionUtils;
import org.cocos2dx.javascript.widget.YSDialog;
import org.greenrobot.eventbus.EventBus;

/**
 * Serves as its own SplashAD listener, so the onAD* callbacks at the end of the class receive the
 * results of fetchSplashAD.
 */
public class SplashActivity extends RxAppCompatActivity implements SplashADListener {

    private static final String TAG = "SplashActivity";

    // 开屏容器
    private ViewGroup mSplashAdContainer;

    private boolean isExit = false;
    private LinearLayout lly_skipe;
    private TextView skip_view;
    private FrameLayout frameLayout;
    /**
     * Countdown for KsAdUtil splashes. It is only assigned in the two onAdShowStart handlers and
     * is never set back to null, so after the first start no later show starts another countdown,
     * even when falling back from code A to code B.
     */
    private Disposable timerSubscribe;
    /**
     * Gate for jumpAppActivity. It starts false, and onResume sets it to true, so any jump
     * requested before the first onResume is dropped. jumpAppActivity clears it after starting
     * AppActivity, so repeated callbacks such as a dismiss after a click do not start AppActivity
     * twice.
     */
    private boolean isJump = false;
    /**
     * Always this activity; it is set in onCreate and used as the Activity or Context for SDK
     * calls and intents.
     */
    private Activity appActivity;
    private YSDialog ysDialog;


    AlertDialog dialog;
    /**
     * Set in the denied-permission loop to whether a rationale should be shown for the permission
     * being checked, and left true by the permission that breaks that loop.
     */
    private boolean brxPermissions;
    /**
     * Set to true once a permission request comes back with a denial; only onResume reads it, for
     * logging.
     */
    private boolean isPermissionSet;

    private TextView gdt_skip;
    private TextView tv_time;

    // 开屏广点通对象
    private SplashAD splashAD;
    /**
     * Remembers the SplashAD position id passed to fetchSplashAD so that the listener callbacks,
     * which receive no id, can report it.
     */
    private String gdtSplashPosid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDKs are initialised before the layout is inflated and before the permission flow,
        // so they are ready by the time getAdConfig picks an ad source.
        initSDK();
        setContentView(R.layout.activity_splash);
        appActivity = this;
        frameLayout = findViewById(R.id.frameLayout);
        lly_skipe = findViewById(R.id.lly_skipe);
        gdt_skip = findViewById(R.id.gdt_skip);
        tv_time = findViewById(R.id.tv_time);
        skip_view = findViewById(R.id.skip_view);
        mSplashAdContainer = findViewById(R.id.splash_ad_container);
        d.a(0);
        // Either goes straight to getAdConfig or waits for onRequestPermissionsResult; both paths
        // end up requesting the ad configuration.
        requestPermissions();
    }

    private void initSDK() {
        // Analytics and the CSJ and GDT ad managers are initialised with fixed ids. KsAdUtil,
        // WindAds and MIntegral are set up in helpers whose ids can come from AdInfoVos.
        TheoneSDKApplication.initSdk(MyApplication.getInstance(), false);
        TheoneConfigure.init(this,false);
        UMConfigure.init(MyApplication.getInstance(), null, null, UMConfigure.DEVICE_TYPE_PHONE, null);
        // 初始化穿山甲
        TTAdManagerHolder.init(MyApplication.getInstance(),"YOUR_CSJ_APP_ID");
        // 初始化广点通
        GDTADManager.getInstance().initWith(MyApplication.getInstance(), "YOUR_GDT_APP_ID");
        initKw();
        initSigMob();
        initMIntegral();
    }

    /**
     * Starts WindAds with an app id and key read from AdInfoVos, each falling back to its literal
     * default when no value is configured.
     */
    private void initSigMob() {
        WindAds wAds = WindAds.sharedAds();
        String appID = AdInfoVos.getInstance().getAdInfoValue("sigmob_appid","YOUR_SIGMOB_APP_ID");
        String appKey = AdInfoVos.getInstance().getAdInfoValue("sigmob_appkey","YOUR_SIGMOB_APP_KEY");
        WindAdOptions options = new WindAdOptions(appID, appKey);
        wAds.startWithOptions(MyApplication.getInstance(), options);
    }

    /**
     * Builds the MIntegral configuration map from an id and key read from AdInfoVos, with literal
     * defaults, and initialises the SDK with the application context.
     */
    private void initMIntegral() {
        MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();
        String AppId = AdInfoVos.getInstance().getAdInfoValue("mtg_appid","YOUR_MTG_APP_ID");
        String AppKey = AdInfoVos.getInstance().getAdInfoValue("mtg_appkey","YOUR_MTG_APP_KEY");
        Map<String, String> configMap = sdk.getMTGConfigurationMap(AppId, AppKey);
        sdk.init(configMap, MyApplication.getInstance());
    }

    /**
     * Initialises the KsAdUtil SDK only when running in the process whose name equals the package
     * name, so secondary processes of the app skip it.
     */
    private void initKw(){
        if (getCurrentProcessName().equals(getPackageName())) {
            KsAdSDKInitUtil.initSDK(MyApplication.getInstance());
        }
    }

    /**
     * Scans the running processes for this pid and returns its name. It returns an empty string
     * when no entry matches, and in that case initKw skips initialisation.
     */
    private String getCurrentProcessName() {
        int currentPid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (currentPid == process.pid) {
                processName = process.processName;
            }
        }
        return processName;
    }

    /**
     * Initialisation is asynchronous; a session is requested only from the finish callback and
     * only when the code is 10000, since any other code is logged as a failed init.
     */
    private void initSecurityDevice() {
        SecurityDevice.getInstance().init(this, "YOUR_SECURITY_DEVICE_APP_KEY", new SecurityInitListener() {
            @Override
            public void onInitFinish(int code) {
                if (10000 != code) {
                    Log.e("SecurityDevice", "初始化失败，继续调用getSession获取的结果是无效的");
                } else {
                    Log.i("SecurityDevice", "初始化成功");
                    getSession();
                }
            }
        });
    }

    /**
     * Hands the session string to d.c only when the returned code is 10000; any other code is just
     * logged.
     */
    private void getSession() {
        SecuritySession securitySession = SecurityDevice.getInstance().getSession();
        if (10000 != securitySession.code) {
            Log.e("SecurityDevice", "getSession获取的结果是无效的");
        } else {
            d.c(securitySession.session);
            Log.i("SecurityDevice", "初始化成功");
            Log.i("SecurityDevice", "getSession获取的结果有效，可以使用securitySession.session进行风险识别结果查询");
        }
    }


    private void requestPermissions() {
        Log.d(TAG, "requestPermissions: enter ==================");
        // Runtime checks exist only from API 23 (M); older versions were granted these permissions
        // at install, so they go directly to getAdConfig.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int PermissionCheck1 = appActivity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int PermissionCheck2 = appActivity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);
            int PermissionCheck3 = appActivity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            // All three must already be granted to skip the dialog. If even one is missing, all
            // three are requested again with request code 100, which onRequestPermissionsResult
            // matches.
            if (PermissionCheck1 == PackageManager.PERMISSION_GRANTED
                    && PermissionCheck2 == PackageManager.PERMISSION_GRANTED
                    && PermissionCheck3 == PackageManager.PERMISSION_GRANTED) {
                getAdConfig();
            } else {
                appActivity.requestPermissions(new String[]{
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE}, 100);
                Log.d(TAG, "requestPermissions: ===========================");
            }
        } else {
            getAdConfig();
        }
    }

    /**
     * Posts a "startCreateBanner" event with message "11" on the default EventBus for whatever
     * subscribers are registered elsewhere.
     */
    private void postEvenBus() {
        EventBusBean bean = new EventBusBean();
        bean.setType("startCreateBanner");
        bean.setMessage("11");
        EventBus.getDefault().post(bean);
    }

    /**
     * Starts the device-security init first, then asks ConfigFactory for remote config. Both the
     * success and error callbacks lead, directly or through an ad, to jumpAppActivity.
     */
    private void getAdConfig() {
        initSecurityDevice();
        ConfigFactory.getInstance().requestData(new FactoryCallBack() {
            @Override
            public void onSuccess() {
                // On success the user token and the banner event are sent before any splash is
                // chosen, so they happen even when no ad is shown.
                d.b(ConfigUtils.getUserToken());
                postEvenBus();
                // d.a(true) runs only when the "show_ad_audit" entry is not displayed.
                if (!AdConfigs.getInstance().isAdConfigsDisplay("show_ad_audit")) {
                    d.a(true);
                }

                // The vivo splash is used only when b_2.b is true, b_2.a contains "vivo" and the
                // "marketingUserFlag" model is not displayed. Every other combination uses the
                // configured splash in showNotUnionSplash.
                if (com.ddmh.master_base.b_2.b && com.ddmh.master_base.b_2.a.contains("vivo")) {
                    if (!AdConfigs.getInstance().getAdConfigModel("marketingUserFlag").isDisplay()) {
                        Log.d(TAG, "showRewardVideoAD: ===========VIVO_UNION");
                        showVivoUnionSplash();
                    } else {
                        showNotUnionSplash();
                    }
                } else {
                    showNotUnionSplash();
                }
            }

            @Override
            public void onError() {
                // When the config request fails no ad is attempted at all, and the app moves on to
                // AppActivity.
                d.a(true);
                jumpAppActivity();
            }
        });
    }

    /**
     * Shows the vivo splash through UnionUtils with an id from AdInfoVos or the literal default.
     * Dismiss, no-ad and click all jump, while present only logs.
     */
    private void showVivoUnionSplash() {
        String vivo_splash_id = AdInfoVos.getInstance().getAdInfoValue("vivo_splash_id","84feceb1ed4d406d982312b6467afc8e");
        UnionUtils.showVivoSplashAd(appActivity, vivo_splash_id, new VivoProvider.b_2() {
            @Override
            public void a() {
                Log.d(TAG, "onADDismissed: ");
                jumpAppActivity();
            }

            @Override
            public void b() {
                Log.d(TAG, "onNoAD: ");
                jumpAppActivity();
            }

            @Override
            public void c() {
                Log.d(TAG, "onADPresent: ");
            }

            @Override
            public void d() {
                Log.d(TAG, "onADClicked: ");
                jumpAppActivity();
            }
        });
    }

    /**
     * The "ad_splash" model decides whether any splash is shown; when it is not displayed the
     * activity jumps at once.
     */
    private void showNotUnionSplash() {
        ConfigListModel configListModel = AdConfigs.getInstance().getAdConfigModel("ad_splash");
        if (configListModel.isDisplay()) {
            // Skip handlers are attached only when e.a("splash_touchuan_switch") returns false;
            // otherwise taps on the skip views are not handled here.
            if (!e.a("splash_touchuan_switch")) {
                Log.d(TAG, "onSuccess: " + AdConfigs.getInstance().isAdConfigsDisplay("splash_touchuan_switch"));
                lly_skipe.setOnClickListener(new CustomClickListener() {
                    @Override
                    protected void onSingleClick() {
                        jumpAppActivity();
                    }
                });
                skip_view.setOnClickListener(new CustomClickListener() {
                    @Override
                    protected void onSingleClick() {
                        jumpAppActivity();
                    }
                });
            }
            MobclickAgent.onEvent(appActivity, "splash_show");
            // adType 0 loads the CSJADUtlis splash with report tag "1", 1 fetches a SplashAD into
            // frameLayout with gdt_skip as its skip view and no fetch delay, and 2 loads KsAdUtil
            // code A. Any other value starts no ad request.
            if (configListModel.getAdType() == 0) {
                loadSplashAD(AdInfoVos.getInstance().getAdInfoValue("csj_splash","887368888"),"1");
            } else if (configListModel.getAdType() == 1) {
                fetchSplashAD(this, frameLayout, gdt_skip, AdInfoVos.getInstance().getAdInfoValue("gdt_splash_id"), this, 0);
            } else if (configListModel.getAdType() == 2) {
                loadKsSplashAD(AdInfoVos.getInstance().getAdInfoValue("ks_splashA_id","5333000025"));
            }
            // The ad space is reported as shown right after the request starts, before any load
            // result arrives.
            addAdTimes("ad_splash");
        } else {
            jumpAppActivity();
        }
    }

    /**
     * Only request code 100 from requestPermissions is handled. The flag reset is there so that
     * the resume following the system permission dialog re-arms jumps instead of jumping.
     */
    @SuppressLint("NewApi")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            boolean isAllGranted = true;
            isJump = false;
            String forbidenPer = "";
            String permission_readPhone = "";
            String permission_write = "";
            // An empty grantResults array, as when the request is interrupted, leaves isAllGranted
            // true, so the flow goes straight to getAdConfig.
            if (grantResults.length > 0) {
                for (int i = 0; i < grantResults.length; i++) {
                    // A denial of READ_PHONE_STATE sets permission_readPhone to "1"; a denial of
                    // either storage permission sets permission_write to "1".
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        isAllGranted = false;
                        if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
                            permission_readPhone = "1";
                        } else {
                            permission_write = "1";
                        }
                    }
                }
            }
            // 判断是否所有的权限都已经授予了
            if (!isAllGranted) {
                // Walks the requested permissions in order and records whether a rationale should
                // be shown for phone state or storage. The loop stops at the first permission that
                // needs one, so later flags stay 0. For example, if WRITE_EXTERNAL_STORAGE at
                // index 0 needs a rationale, forbidenReadPhone is never checked.
                int sz = permissions.length;
                int forbidenReadPhone = 0;
                int forbidenWritePhone = 0;
                for (int i = 0; i < sz; i++) {
                    String per = permissions[i];
                    if (per.equals(Manifest.permission.READ_PHONE_STATE)) {
                        if (appActivity.shouldShowRequestPermissionRationale(per)) {
                            forbidenReadPhone = 1;
                        }
                    } else {
                        if (appActivity.shouldShowRequestPermissionRationale(per)) {
                            forbidenWritePhone = 1;
                        }
                    }
                    if (brxPermissions = appActivity.shouldShowRequestPermissionRationale(per)) {
                        brxPermissions = true;
                        Log.d(TAG, "onRequestPermissionsResult: forbidenPer==============");
                        break;
                    }
                }
                Log.d(TAG, "onRequestPermissionsResult: 2==============");
                // Even with denials the flow continues, because showPermissionsDialog also calls
                // getAdConfig.
                showPermissionsDialog(permission_readPhone, permission_write, forbidenReadPhone, forbidenWritePhone);
            } else {
                getAdConfig();
            }
        }
    }

    /**
     * Receives the denial flags and rationale results but only uses them for nothing beyond its
     * signature. It marks that a denial happened and continues to the ad configuration exactly as
     * the all-granted path does.
     */
    private void showPermissionsDialog(String permission_readPhone, String permission_write, int forbidenReadPhone, int forbidenWritePhone) {
        Log.d(TAG, "showPermissionsDialog: ============");
        isPermissionSet = true;

        getAdConfig();
        Log.d(TAG, "showPermissionsDialog:11 ===================");
    }

    /**
     * 跳转到权限设置界面
     */
    public static void gotoAppDetailIntent(Activity activity) {
        // Opens the system application-details settings screen for this package, identified by a
        // "package:" URI, started from the given activity.
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + activity.getPackageName());
        intent.setData(uri);
        activity.startActivity(intent);
    }

    /**
     * 加载开屏广告
     */
    private void loadSplashAD(String posId,String loadTag) {
        // skip_view is the SplashAD countdown label; it is hidden here because CSJADUtlis draws
        // its own countdown in tv_time inside lly_skipe.
        skip_view.setVisibility(View.GONE);
        // Uses posId first and the "csj_splash" id from AdInfoVos as the standby position. loadTag
        // records which path asked for this ad: "1" is the direct config choice, "2" comes after a
        // SplashAD no-ad and "3" after KsAdUtil code B fails. The tag is passed into every report.
        CSJADUtlis.createCSJSplashBuild(this).setAppId(AdInfoVos.getInstance().getAdInfoValue("csj_appid","1111"))
                .setPosId(posId)
                .setStandbyPosId(AdInfoVos.getInstance().getAdInfoValue("csj_splash", "1111"))
                .setFrameLayout(frameLayout)
                .setCsjSkipView(tv_time)
                .setCsjLlSkipView(lly_skipe)
                .setLoadListener(new OnAdLoadListener() {
                    @Override
                    public void onAdLoad() {
                        TheoneEventAgent.adRequestSuccess(appActivity, "pangle", "splash", posId, "0", loadTag, "2");
                    }
                })
                .setSkipListener(new OnAdSkipListener() {
                    @Override
                    public void onAdSkip() {
                        // Skip, click and dismiss callbacks can arrive after the activity has
                        // started finishing, so they return early rather than touch it.
                        if (appActivity == null || appActivity.isFinishing()) {
                            return;
                        }
                        Log.e(" CSJADUtlis showVideoAD", "loadSplshAD   onAdSkip");
                        jumpAppActivity();
                    }
                })
                .setClickListener(new OnAdClickListener() {
                    @Override
                    public void onAdClick() {
                        if (appActivity == null || appActivity.isFinishing()) {
                            return;
                        }
                        Log.e("CSJADUtlis showVideoAD", "loadSplshAD" + "onAdClick");
                        TheoneEventAgent.adClick(appActivity, "pangle", "splash", posId, loadTag, "0", "2");
                    }
                })
                .setListener(new OnAdDismissedListener() {
                    @Override
                    public void onAdDismiss() {
                        if (appActivity == null || appActivity.isFinishing()) {
                            return;
                        }
                        Log.e("CSJADUtlis showVideoAD", "loadSplshAD" + "onAdDismiss");
                        d.a(1);
                        jumpAppActivity();
                    }
                })
                .setShowListener(new OnAdShowListener() {
                    @Override
                    public void onAdShow(boolean csjCanSkip) {
                        TheoneEventAgent.adExposure(appActivity, "pangle", "splash", posId, "0", loadTag, "2");
                    }
                })
                .build()
                .loadAD();
    }




    /**
     * 快手开屏广告（A代码位）
     */
    private void loadKsSplashAD(String posId) {
        // posId must parse as a long, otherwise Long.parseLong throws before any request is made.
        KsAdUtil.getInstance().requestSplashScreenAd(appActivity, Long.parseLong(posId),
                new KsAdUtil.SplashAdListener() {

                    @Override
                    public void onError(int i, String s) {
                        // On a load error the container is hidden and code B is requested with the
                        // id from AdInfoVos or its default; the error is reported with tag "1".
                        mSplashAdContainer.setVisibility(View.GONE);
                        loadKs2SplashAD(AdInfoVos.getInstance().getAdInfoValue("ks_splashB_id","5333000026"));
                        TheoneEventAgent.adRequestError(appActivity, "kw", "splash", posId, "0", "1", "2", i);
                    }

                    @Override
                    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                        TheoneEventAgent.adRequestSuccess(appActivity, "kw", "splash", posId, "0", "1", "2");

                    }
                }, new KsAdUtil.SplashAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        // Stopping the countdown on a click keeps onTimerFinish from jumping while
                        // the ad's landing page is open.
                        if (timerSubscribe != null) {
                            timerSubscribe.dispose();
                        }
                        TheoneEventAgent.adClick(appActivity, "kw", "splash", posId, "1", "0", "2");
                    }

                    @Override
                    public void onAdShowError(int i, String s) {
                        // A show error after a successful load also falls back to code B.
                        loadKs2SplashAD(AdInfoVos.getInstance().getAdInfoValue("ks_splashB_id","5333000026"));
                    }

                    @Override
                    public void onAdShowEnd() {
                        if (timerSubscribe != null) {
                            timerSubscribe.dispose();
                        }
                        mSplashAdContainer.setVisibility(View.GONE);
                        jumpAppActivity();
                    }

                    @SuppressLint({"CheckResult", "SetTextI18n"})
                    @Override
                    public void onAdShowStart() {
                        // The container becomes visible only once the ad actually starts showing;
                        // the exposure is reported each time, even when the countdown is already
                        // running.
                        mSplashAdContainer.setVisibility(View.VISIBLE);
                        TheoneEventAgent.adExposure(appActivity, "kw", "splash", posId, "0", "1", "2");
                        if (timerSubscribe != null) {
                            // 倒计时已在运行，不重复启动
                            return;
                        }

                        // 开始倒计时
                        timerSubscribe = Observable.intervalRange(1L, 5L, 0L, 1L, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(this::onTimerStart)
                                .subscribe(this::onTimerTick, Throwable::printStackTrace, this::onTimerFinish);
                    }

                    // Runs when the countdown subscribes, before the first tick, so the skip row
                    // appears together with the first value.
                    private void onTimerStart(Disposable disposable) {
                        lly_skipe.setVisibility(View.VISIBLE);
                    }

                    // intervalRange(1, 5, 0, 1s) emits 1 to 5, the first one at once and then one
                    // per second, so the label reads 4s, 3s, 2s, 1s, 0s.
                    private void onTimerTick(Long countDownTime) {
                        long timerCount = 5 - countDownTime;
                        tv_time.setText(timerCount + "s");
                    }

                    // Called when the fifth value has been emitted, so the ad is left after about
                    // four seconds unless a click or skip happened first.
                    private void onTimerFinish() {
                        lly_skipe.setVisibility(View.GONE);
                        jumpAppActivity();
                    }

                    @Override
                    public void onSkippedAd() {
                        // Skipping jumps right away, with no need to wait for the countdown,
                        // unless the activity is already finishing.
                        if (appActivity == null || appActivity.isFinishing()) {
                            return;
                        }
                        jumpAppActivity();
                    }
                });
    }


    /**
     * 快手开屏广告（B代码位）
     */
    private void loadKs2SplashAD(String posId) {
        // Code position B: a load or show error falls back to pangle with loadTag "3".
        KsAdUtil.getInstance().requestSplashScreenAd(appActivity, Long.parseLong(posId),
                new KsAdUtil.SplashAdListener() {
                    @Override
                    public void onError(int i, String s) {
                        // Code B is the last KsAdUtil attempt; its errors are reported with tag
                        // "2".
                        mSplashAdContainer.setVisibility(View.GONE);
                        loadSplashAD(AdInfoVos.getInstance().getAdInfoValue("csj_splash","887368888"),"3");
                        TheoneEventAgent.adRequestError(appActivity, "kw", "splash", posId, "0", "2", "2", i);
                    }

                    @Override
                    public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                        TheoneEventAgent.adRequestSuccess(appActivity, "kw", "splash", posId, "0", "2", "2");

                    }
                }, new KsAdUtil.SplashAdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        // As in code A, a click cancels the shared countdown so the activity does
                        // not jump while the ad is being viewed.
                        if (timerSubscribe != null) {
                            timerSubscribe.dispose();
                        }
                        TheoneEventAgent.adClick(appActivity, "kw", "splash", posId, "2", "0", "2");
                    }

                    @Override
                    public void onAdShowError(int i, String s) {
                        // A show failure is handled the same way as a load failure, except that no
                        // error report is sent.
                        mSplashAdContainer.setVisibility(View.GONE);
                        loadSplashAD(AdInfoVos.getInstance().getAdInfoValue("csj_splash","887368888"),"3");
                    }

                    @Override
                    public void onAdShowEnd() {
                        if (timerSubscribe != null) {
                            timerSubscribe.dispose();
                        }
                        mSplashAdContainer.setVisibility(View.GONE);
                        jumpAppActivity();
                    }

                    @SuppressLint({"CheckResult", "SetTextI18n"})
                    @Override
                    public void onAdShowStart() {
                        // Because timerSubscribe is shared with code A, a countdown already
                        // started by A keeps running and is not restarted here.
                        mSplashAdContainer.setVisibility(View.VISIBLE);
                        TheoneEventAgent.adExposure(appActivity, "kw", "splash", posId, "0", "2", "2");
                        if (timerSubscribe != null) {
                            // 倒计时已在运行，不重复启动
                            return;
                        }
                        // 开始倒计时
                        timerSubscribe = Observable.intervalRange(1L, 5L, 0L, 1L, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSubscribe(this::onTimerStart)
                                .subscribe(this::onTimerTick, Throwable::printStackTrace, this::onTimerFinish);
                    }

                    private void onTimerStart(Disposable disposable) {
                        lly_skipe.setVisibility(View.VISIBLE);
                    }

                    private void onTimerTick(Long countDownTime) {
                        // Same mapping as code A: emitted values 1 to 5 show as 4s down to 0s.
                        long timerCount = 5 - countDownTime;
                        tv_time.setText(timerCount + "s");
                    }

                    private void onTimerFinish() {
                        lly_skipe.setVisibility(View.GONE);
                        jumpAppActivity();
                    }

                    @Override
                    public void onSkippedAd() {
                        if (appActivity == null || appActivity.isFinishing()) {
                            return;
                        }
                        jumpAppActivity();
                    }
                });
    }



    /**
     * Only the first call after the gate is armed does anything. It stops any KsAdUtil countdown,
     * starts AppActivity with the extra "splash" set to 100, hides the ad views and finishes this
     * activity.
     */
    private void jumpAppActivity() {
        if (!isJump) {
            return;
        }
        Log.d(TAG, "jumpAppActivity: ");
        if (timerSubscribe != null) {
            timerSubscribe.dispose();
        }

        // 跳转至 AppActivity
        Intent intent = new Intent(appActivity, AppActivity.class);
        intent.putExtra("splash", 100);
        startActivity(intent);
        // Clearing the gate after startActivity makes later callbacks from the same ad, such as
        // onADDismissed after onADClicked, return early.
        isJump = false;
        frameLayout.setVisibility(View.GONE);
        lly_skipe.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void onBackPressed() {
        // d.a(0) runs before the default back handling closes the activity.
        d.a(0);
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // While ysDialog is showing, the resume neither jumps nor arms the gate.
        if (null != ysDialog && ysDialog.isShowing()) {
            return;
        }
        Log.d(TAG, "onResume: isPermissionSet" + isPermissionSet);
        Log.d(TAG, "onResume: isJump======" + isJump);
        // A resume after the first one, for example when returning from an ad's landing page,
        // jumps immediately. The first resume only arms the gate for the ad callbacks.
        if (isJump) {
            jumpAppActivity();
        }
        isJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CocosUtils.ShowCocos("0") is called on every destroy, whether or not AppActivity was
        // started.
        CocosUtils.ShowCocos("0");
        if (null != ysDialog) {
            ysDialog.dismiss();
        }
        // The AlertDialog field is released after dismissal; ysDialog is dismissed but the field
        // keeps its value.
        if (null != dialog) {
            dialog.dismiss();
            dialog = null;
        }

    }

    /**
     * Records posId for the listener's reports, then creates the SplashAD with the given skip view
     * and delay and asks it to fetch and show inside adContainer. Results come back through the
     * SplashADListener methods below.
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String posId, SplashADListener adListener, int fetchDelay) {
        gdtSplashPosid = posId;
        splashAD = new SplashAD(activity, skipContainer, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home key presses are consumed here and not passed to the superclass, so the
        // splash cannot be left from the keyboard while an ad is running.
        if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_HOME)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onADDismissed() {
        // A dismissed SplashAD, whether finished or skipped, moves on to AppActivity.
        Log.d(TAG, "onADDismissed: ");
        jumpAppActivity();
    }

    @Override
    public void onNoAD(AdError adError) {
        Log.d(TAG, "onNoAD: " + adError.getErrorMsg() + "," + adError.getErrorCode());
        // A SplashAD with no fill falls back to the CSJADUtlis splash with tag "2". The failure is
        // reported with the error code using the stored gdtSplashPosid.
        loadSplashAD(AdInfoVos.getInstance().getAdInfoValue("csj_splash","887368888"),"2");
        TheoneEventAgent.adRequestError(appActivity, "qq", "splash", gdtSplashPosid, "0", "1", "2", adError.getErrorCode());
    }

    @Override
    public void onADPresent() {
        // Ignored once the activity is finishing, since the present callback has nothing else to
        // do.
        if (isFinishing()) {
            return;
        }
        Log.d(TAG, "onADPresent: ");
    }

    @Override
    public void onADClicked() {
        // The click is reported before jumping. Because jumpAppActivity clears the gate, a later
        // dismiss from the same ad does nothing.
        TheoneEventAgent.adClick(appActivity, "qq", "splash", gdtSplashPosid, "1", "0", "2");
        jumpAppActivity();
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onADTick(long millisUntilFinished) {
        if (isFinishing()) {
            return;
        }
        skip_view.setVisibility(View.VISIBLE);
        // Rounds the remaining time to whole seconds; for example 2600 ms gives 2.6f, which rounds
        // to 3 and shows "跳过 3". The label is made visible on every tick.
        skip_view.setText(String.format("跳过 %d", Math.round(millisUntilFinished / 1000f)));
    }

    @Override
    public void onADExposure() {
        Log.d(TAG, "onADExposure: ");
        // Exposure and load reports both use the position id stored by fetchSplashAD, so they
        // refer to the current SplashAD request.
        TheoneEventAgent.adExposure(appActivity, "qq", "splash", gdtSplashPosid, "0", "1", "2");
    }

    @Override
    public void onADLoaded(long expireTimestamp) {
        Log.d(TAG, "onADLoaded: ");
        // Called when the SplashAD has loaded; expireTimestamp is not used here.
        TheoneEventAgent.adRequestSuccess(appActivity, "qq", "splash", gdtSplashPosid, "0", "1", "2");
    }

    /**
     * Static so it can be called without an activity instance. It reports one show of the given ad
     * space through NetModel together with the value of d.f().
     */
    public static void addAdTimes(String adSpace) {
        // Both callbacks are empty, so a failed report is neither retried nor surfaced to the
        // splash flow.
        NetModel.adShow(d.f(), adSpace, new NetModel.DataStringListener() {
            @Override
            public void error() {

            }

            @Override
            public void success(String data, String messageID) {

            }
        });
    }
}
