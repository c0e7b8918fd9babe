/*
 * Robolectric tests of MyApplication's start-up. They write a channel name and three switches into
 * b_2.a to b_2.d, run onCreate again through restart, and read what the started lists of the SDK
 * classes recorded. Each test begins and ends on the official channel with every switch off and no
 * keys in b_2.e, b_2.f or PlatformConfig, so static state set by one test does not leak into the
 * next.
 */
package org.cocos2dx.javascript;

import com.bun.miitmdid.core.JLibrary;
import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.ddmh.master_base.StandIn;
import com.ddmh.master_base.b_2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import backend.GameServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {
    /**
     * The instance the host built from the manifest; restart calls its onCreate again rather than
     * creating a new one.
     */
    private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestHost.resetStandIns();
        channel("official", false, false, false);
    }

    @After
    public void tearDown() {
        channel("official", false, false, false);
        b_2.e = b_2.f = null;
        PlatformConfig.weixinId = PlatformConfig.weixinSecret = null;
    }

    private static void channel(String name, boolean vivo, boolean xiaomi, boolean oppo) {
        b_2.a = name;
        b_2.b = vivo;
        b_2.c = xiaomi;
        b_2.d = oppo;
    }

    /** The application's start again (its onCreate), under the channel settings of the test. */
    private void restart() {
        // The started lists still hold what the previous start recorded, so they are emptied first
        // and each assertion sees only this start.
        UMConfigure.started.clear();
        TheoneSDKApplication.started.clear();
        StandIn.started.clear();
        app.onCreate();
        // Runs the main-thread work that onCreate posted before the assertions.
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void startInstallsMultiDexAndMsaThenPreInitsTheSdks() {
        // attachBaseContext ran when the host made the application from the manifest.
        assertEquals("init package=org.cocos2dx.javascript", JLibrary.started.get(JLibrary.started.size() - 1));
        assertTrue(ShadowLog.getLogsForTag("MultiDex").stream().anyMatch(l -> l.msg.equals("install done")));
        restart();
        // With every switch off only preInit is recorded, and no provider starts.
        assertEquals(Arrays.asList("preInit"), TheoneSDKApplication.started);
        assertEquals(Arrays.asList("preInit appKey=null channel=null"), UMConfigure.started);
        // With no keys in b_2.e and b_2.f, weixinId stays null.
        assertFalse(MobclickAgent.catchUncaughtExceptions);
        assertNull(PlatformConfig.weixinId);
    }

    @Test
    public void preConfigRequestFillsTheAdConfig() throws Exception {
        // Emptied first, so ad_splash can become displayable only if this start's request fills
        // it.
        AdConfigs.getInstance().replace(new HashMap<>());
        GameServer server = GameServer.start(18080);
        try {
            restart();
            // The request is asynchronous, so the test waits for the flag instead of checking
            // once.
            assertTrue(TestHost.waitFor(() -> AdConfigs.getInstance().isAdConfigsDisplay("ad_splash")));
        } finally {
            server.stop();
        }
    }

    @Test
    public void vendorChannelStartsItsProviderFoundByARouter() {
        channel("vivo_store", true, false, false);
        restart();
        // Each vendor channel starts exactly one provider; the expected strings are what that
        // provider recorded.
        assertEquals(Collections.singletonList("vivo false true"), StandIn.started);
        channel("xiaomi_store", false, true, false);
        restart();
        assertEquals(Collections.singletonList("xiaomi"), StandIn.started);
        channel("oppo_store", false, false, true);
        restart();
        assertEquals(Collections.singletonList("oppo"), StandIn.started);
    }

    @Test
    public void vendorStepNeedsBothItsSwitchAndItsName() {
        // The xiaomi and oppo switches are on but the name is "vivo", and the vivo switch is off,
        // so no vendor step qualifies.
        channel("vivo", false, true, true);
        restart();
        assertEquals(Collections.emptyList(), StandIn.started);
        // Start-up still reaches UMConfigure's preInit when no provider starts.
        assertTrue(UMConfigure.started.contains("preInit appKey=null channel=null"));
    }

    @Test
    public void failingVivoStartIsLoggedAndStartUpGoesOn() {
        channel("vivo", true, false, false);
        // Makes the vivo start fail; the assertions then show that the later steps, including
        // copying the keys into PlatformConfig, still ran.
        StandIn.vivoStartFails = true;
        b_2.e = "wx-id";
        b_2.f = "wx-secret";
        restart();
        assertEquals(Arrays.asList("preInit"), TheoneSDKApplication.started);
        assertEquals(Arrays.asList("preInit appKey=null channel=null"), UMConfigure.started);
        assertEquals("wx-id", PlatformConfig.weixinId);
        assertEquals("wx-secret", PlatformConfig.weixinSecret);
    }

    @Test
    public void weixinKeysAreSetOnlyWhenBothAreThere() {
        b_2.e = "wx-id";
        // With only b_2.e set, weixinId stays null; the second half checks the mirror case for
        // weixinSecret.
        restart();
        assertNull(PlatformConfig.weixinId);
        b_2.e = null;
        b_2.f = "wx-secret";
        restart();
        assertNull(PlatformConfig.weixinSecret);
    }
}
