package org.cocos2dx.javascript;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bun.miitmdid.core.JLibrary;
import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.interfaces.common.factory.FactoryCallBack;
import com.common.theone.interfaces.common.factory.PreConfigFactory;
import com.ddmh.master_base.a.a_2;
import com.ddmh.master_base.b_2;
import com.ddmh.master_base.iprovider.MiProvider;
import com.ddmh.master_base.iprovider.OppoProvider;
import com.ddmh.master_base.iprovider.VivoProvider;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

public class MyApplication extends a_2 {


    private static final String TAG = "MyApplication";

    @Override
    public void onCreate() {
        // Setup lives in init(), which this class overrides; onCreate adds nothing beyond the
        // superclass.
        super.onCreate();

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so both calls below happen ahead of any application setup.
        super.attachBaseContext(base);
        android.support.multidex.MultiDex.install(base);
        JLibrary.InitEntry(base);
    }

    /**
     * ARouter has to be initialised first, because the vivo, xiaomi and oppo steps fetch their
     * providers through ARouter navigation.
     */
    @Override
    protected void init() {
        // 初始化路由
        initARouter();
        Log.d(TAG, "init: ");
        // Each vendor step needs its own b_2 flag and the matching name in b_2.a; contains is
        // case-sensitive.
        if (b_2.b && b_2.a.contains("vivo")) {
            initVivo();
        }

        if (b_2.c && b_2.a.contains("xiaomi")) {
            initMi();
        }

        if (b_2.d && b_2.a.contains("oppo")) {
            initOppo();
        }
        preInitTheone();
        preInitUmeng();
        // Weixin keys are set only when both values are non-null, passed as (b_2.e, b_2.f).
        if (b_2.f != null && b_2.e != null) {
            PlatformConfig.setWeixin(b_2.e, b_2.f);
        }
    }

    private void preInitTheone() {
        //预初始化
        TheoneSDKApplication.preInitSdk(this);
        // Pre-config is requested only after the SDK pre-init above.
        getPreConfig();
    }


    private void getPreConfig() {
        // Both callbacks are empty, so the request's outcome is not observed.
        PreConfigFactory.getInstance().requestData(new FactoryCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * 预初始化umeng统计
     */
    private void preInitUmeng() {
        UMConfigure.setLogEnabled(false);//设置是否打印umeng日志
        UMConfigure.preInit(this, null, null);
        // Umeng does not catch uncaught exceptions, leaving crash handling to other handlers.
        MobclickAgent.setCatchUncaughtExceptions(false);
    }

    /**
     * 初始化ARouter
     */
    private void initARouter() {
        ARouter.init(this);
    }

    /**
     * vivo sdk initialization
     */
    private void initVivo() {
        VivoProvider provider = ARouter.getInstance().navigation(VivoProvider.class);
        Log.d(TAG, "initVivo: ");
        // Exceptions from the provider call, including one from a null lookup result, are logged
        // and swallowed so init() continues.
        try {
            provider.a(this, false, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mi sdk initialization
     */
    private void initMi() {
        MiProvider provider = ARouter.getInstance().navigation(MiProvider.class);
        provider.a(this, new MiProvider.b_2() {
            @Override
            public void a() {

            }
        }, new MiProvider.a_2() {
            @Override
            public void a(boolean status) {
            }
        });
    }

    /**
     * oppo sdk initialization
     */
    private void initOppo() {
        OppoProvider provider = ARouter.getInstance().navigation(OppoProvider.class);
        provider.a(this);
    }
}
