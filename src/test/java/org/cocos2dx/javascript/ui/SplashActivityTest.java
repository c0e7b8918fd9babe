package org.cocos2dx.javascript.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.theone.base.TheoneSDKApplication;
import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.common.theone.interfaces.common.admodel.AdInfoVos;
import com.ddmh.master_base.b.d;
import com.ddmh.master_base.b_2;
import com.mintegral.msdk.MIntegralSDK;
import com.sigmob.windad.WindAds;
import com.theone.analytics.TheoneConfigure;
import com.umeng.commonsdk.UMConfigure;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.TestHost;
import org.cocos2dx.javascript.adutils.CSJADUtlis;
import org.cocos2dx.javascript.entity.EventBusBean;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import backend.GameServer;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The splash requests these three permissions with request code 100;
     * deniedPermissionsStillGoOnToTheConfig checks this exact order.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> posted = new ArrayList<>();
    private final TestScheduler rx = new TestScheduler(); // the Kuaishou countdown's clock
    private GameServer server;
    private ActivityController<SplashActivity> controller;
    private SplashActivity splash;

    @Before
    public void setUp() {
        TestHost.resetStandIns();
        AdConfigs.getInstance().replace(new HashMap<>());
        AdInfoVos.getInstance().replace(new HashMap<>());
        // mCountDownTime is static, so it is reset every test; with 4, the pangle countdown reads
        // "3s" one second in.
        CSJADUtlis.mCountDownTime = 4;
        b_2.a = "official";
        b_2.b = false;
        EventBus.getDefault().register(this);
        // Every computation scheduler the code asks for becomes rx, so interval and timer work
        // only fires when a test calls triggerActions or advanceTimeBy.
        RxJavaPlugins.setComputationSchedulerHandler(s -> rx);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // reset removes the scheduler handler, so other test classes get real schedulers again.
        RxJavaPlugins.reset();
        b_2.a = "official";
        b_2.b = false;
        // server stays null in tests that never call serve, such as configErrorOpensGame.
        if (server != null) {
            server.stop();
        }
    }

    @Subscribe
    public void on(EventBusBean bean) {
        // Entries read "type message", for example "startCreateBanner 11".
        posted.add(bean.getType() + " " + bean.getMessage());
    }

    /** Serves a config with these switches and the splash position ids. */
    private void serve(boolean splashOn, int type, boolean audit, boolean marketing) throws Exception {
        // splashOn and adType fill ad_splash, audit fills show_ad_audit and marketing fills
        // marketingUserFlag; in these tests adType 0 leads to the pangle splash, 1 to qq and 2 to
        // kw. For example, serve(true, 1, true, true) gives display true with adType 1.
        server = GameServer.start(18080, String.format("{\"configs\":{\"ad_splash\":{\"display\":%s,\"adType\":%d},"
                + "\"show_ad_audit\":{\"display\":%s},\"marketingUserFlag\":{\"display\":%s}},\"values\":{"
                + "\"csj_splash\":\"887300001\",\"gdt_splash_id\":\"4000000001\",\"ks_splashA_id\":\"5300000025\","
                + "\"ks_splashB_id\":\"5300000026\",\"vivo_splash_id\":\"vivo_splash_1\"}}", splashOn, type, audit, marketing));
    }

    /** Launches the splash as Android does, the permissions granted unless a test says otherwise. */
    private void launch(boolean granted) {
        // When not granted, the activity has to request the permissions itself, which the
        // denied-permissions test inspects.
        if (granted) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        controller = Robolectric.buildActivity(SplashActivity.class).setup();
        splash = controller.get();
    }

    private void waitForAd(int container) throws InterruptedException {
        ViewGroup box = splash.findViewById(container);
        // Both conditions must hold: the container holds at least one child and has been made
        // visible.
        assertTrue(TestHost.waitFor(() -> box.getChildCount() > 0 && box.getVisibility() == View.VISIBLE));
    }

    private String text(int id) {
        return ((TextView) splash.findViewById(id)).getText().toString();
    }

    private boolean shown(int id) {
        return splash.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The one AppActivity start the splash made, asserting it finished and started nothing else. */
    private void assertOpensGameOnce() throws InterruptedException {
        // Waits for the splash to finish, then requires the next start to be AppActivity with the
        // int extra "splash" equal to 100. Six more seconds then let any pending countdown or
        // timer fire; a second start would show up as a non-null next activity.
        assertTrue(TestHost.waitFor(splash::isFinishing));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(100, next.getIntExtra("splash", 0));
        TestHost.pass(Duration.ofSeconds(6));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    private SharedPreferences store() {
        return app.getSharedPreferences(d.PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Keeps the recorded Theone events that start with prefix, in recording order, so "adExposure"
     * selects only the exposure lines.
     */
    private static List<String> theone(String prefix) {
        List<String> found = new ArrayList<>();
        com.theone.analytics.TheoneclickAgent.events.stream().filter(e -> e.startsWith(prefix)).forEach(found::add);
        return found;
    }

    @Test
    public void startUpStartsSdksThenConfigStoresTokenAndSession() throws Exception {
        serve(true, 0, true, true);
        launch(true);
        assertTrue(TestHost.waitFor(() -> !posted.isEmpty()));
        // Exactly one post arrives; the SDK checks below only need each init to have been
        // recorded.
        assertEquals(Collections.singletonList("startCreateBanner 11"), posted);
        assertTrue(TheoneSDKApplication.started.contains("init debug=false"));
        assertTrue(TheoneConfigure.started.contains("init debug=false"));
        assertTrue(UMConfigure.started.contains("init appKey=null channel=null deviceType=1"));
        assertEquals(Collections.singletonList("init YOUR_CSJ_APP_ID"), com.bykv.vk.openvk.StandIn.started);
        assertEquals(Collections.singletonList("init YOUR_GDT_APP_ID"), com.qq.e.comm.StandIn.started);
        assertEquals(1, com.kwad.sdk.api.StandIn.started.size());
        assertTrue(WindAds.started.get(WindAds.started.size() - 1).startsWith("init appId="));
        assertTrue(MIntegralSDK.started.get(MIntegralSDK.started.size() - 1).startsWith("init appId="));
        // On config success a "guest-" token and a non-empty session are stored and login stays
        // false; configErrorOpensGame shows the opposite on failure.
        String token = store().getString("token", "");
        assertTrue(token.startsWith("guest-"));
        assertFalse(store().getString("session", "").isEmpty());
        assertFalse(store().getBoolean("login", false));
        assertTrue(TestHost.waitFor(() -> server.count(token, "ad_splash") == 1));
    }

    @Test
    public void kuaishouStartsInTheMainProcessOnly() throws Exception {
        // The only process listed has this pid but a ":push" name, so the splash does not see
        // itself in the main process and the kw SDK must not start.
        ActivityManager.RunningAppProcessInfo other = new ActivityManager.RunningAppProcessInfo();
        other.pid = android.os.Process.myPid();
        other.processName = app.getPackageName() + ":push";
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(other));
        launch(true);
        assertEquals(Collections.emptyList(), com.kwad.sdk.api.StandIn.started);
        assertTrue(TestHost.waitFor(splash::isFinishing)); // no server: the config error ends the splash
    }

    @Test
    public void pangleSplashCountsDownThenOpensGame() throws Exception {
        serve(true, 0, true, true);
        launch(true);
        waitForAd(R.id.frameLayout);
        // One second into the 4-second countdown the text reads "3s".
        TestHost.pass(Duration.ofSeconds(1));
        assertTrue(shown(R.id.lly_skipe));
        assertEquals("3s", text(R.id.tv_time));
        // The exposure line carries the source, the served position id, group 0 and priority 1.
        assertTrue(theone("adExposure").contains("adExposure source=pangle style=splash ID=887300001 group=0 priority=1 ispreload=2"));
        assertFalse(splash.isFinishing());
        assertOpensGameOnce();
    }

    @Test
    public void deniedPermissionsStillGoOnToTheConfig() throws Exception {
        serve(false, 0, true, true);
        launch(false);
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(100, asked.requestCode);
        assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(asked.requestedPermissions));
        // Robolectric models the permission dialog as an activity started with
        // ACTION_REQUEST_PERMISSIONS.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(app).getNextStartedActivity().getAction());
        // Android pauses the splash for its permission dialog and resumes it after the answer.
        controller.pause();
        // Two denials and one grant; the splash still goes on to fetch the config and open the
        // game.
        splash.onRequestPermissionsResult(100, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        controller.resume();
        assertOpensGameOnce();
    }

    @Test
    public void splashOffOpensGameAtOnceAndAuditOffSetsTheFlag() throws Exception {
        // With ad_splash off and show_ad_audit off, no ad request is logged and login becomes
        // true.
        serve(false, 0, false, true);
        launch(true);
        assertOpensGameOnce();
        assertEquals(Collections.emptyList(), theone("adRequest"));
        assertTrue(store().getBoolean("login", false));
    }

    @Test
    public void configErrorOpensGame() throws Exception {
        launch(true); // no server
        assertOpensGameOnce();
        // The error path sets login to true but stores no token, unlike the success path in the
        // first test.
        assertTrue(store().getBoolean("login", false));
        assertEquals("", store().getString("token", ""));
    }

    @Test
    public void gameOpensOnlyAfterTheFirstResumeAndKeysAreConsumed() throws Exception {
        serve(false, 0, true, true);
        shadowOf(app).grantPermissions(PERMISSIONS);
        // Created and started but not resumed, so the splash can fetch its config but must not
        // open the game yet.
        controller = Robolectric.buildActivity(SplashActivity.class).create().start();
        splash = controller.get();
        assertTrue(TestHost.waitFor(() -> !posted.isEmpty()));
        assertNull(shadowOf(app).getNextStartedActivity());
        // onKeyDown returns true for back and home, so both keys are consumed and cannot leave the
        // splash.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_HOME, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HOME)));
        // The first resume opens nothing; only a pause followed by another resume, as when
        // returning from another screen, starts the game.
        controller.resume();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        controller.pause().resume(); // back from elsewhere
        assertOpensGameOnce();
    }

    @Test
    public void gdtSplashCountsDownInSkipViewWithoutClicks() throws Exception {
        serve(true, 1, true, true);
        launch(true);
        waitForAd(R.id.frameLayout);
        TestHost.pass(Duration.ofSeconds(1));
        assertTrue(shown(R.id.skip_view));
        // On the qq path the count shows in skip_view instead of lly_skipe, reading 4 one second
        // in.
        assertEquals("跳过 4", text(R.id.skip_view));
        TestHost.pass(Duration.ofSeconds(2));
        // No click was simulated, so adClick stays empty and exactly one exposure is logged.
        assertEquals(Collections.emptyList(), theone("adClick"));
        assertEquals(Collections.singletonList("adExposure source=qq style=splash ID=4000000001 group=0 priority=1 ispreload=2"),
                theone("adExposure"));
        assertOpensGameOnce();
    }

    @Test
    public void gdtClickIsRecordedOnceAndOpensGame() throws Exception {
        com.qq.e.comm.StandIn.viewer = "click";
        serve(true, 1, true, true);
        launch(true);
        waitForAd(R.id.frameLayout);
        assertOpensGameOnce();
        assertEquals(Collections.singletonList("adClick source=qq style=splash ID=4000000001 priority=1 group=0 ispreload=2"),
                theone("adClick"));
    }

    @Test
    public void gdtNoAdFallsBackToPangleTag2() throws Exception {
        // With the qq id marked as no fill, that request logs status_error=404 and status=empty;
        // pangle is then requested at priority 2 and succeeds, and skip_view stays hidden.
        com.qq.e.comm.StandIn.noFill.add("4000000001");
        serve(true, 1, true, true);
        launch(true);
        waitForAd(R.id.frameLayout);
        assertEquals(Arrays.asList(
                "adRequest source=qq style=splash ID=4000000001 group=0 priority=1 ispreload=2 status_error=404 status=empty",
                "adRequest source=pangle style=splash ID=887300001 group=0 priority=2 ispreload=2 status=success"),
                theone("adRequest"));
        assertFalse(shown(R.id.skip_view));
    }

    @Test
    public void kuaishouSplashRunsTheFiveSecondCountdownThenOpensGame() throws Exception {
        serve(true, 2, true, true);
        launch(true);
        waitForAd(R.id.splash_ad_container);
        // triggerActions runs the tasks due at time zero and idle delivers them to the main
        // thread, so the text reads "4s". Three more seconds give "1s", and one more reaches zero
        // and opens the game.
        rx.triggerActions();
        shadowOf(getMainLooper()).idle();
        assertTrue(shown(R.id.lly_skipe));
        assertEquals("4s", text(R.id.tv_time));
        assertEquals(Collections.singletonList("adExposure source=kw style=splash ID=5300000025 group=0 priority=1 ispreload=2"),
                theone("adExposure"));
        rx.advanceTimeBy(3, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
        assertEquals("1s", text(R.id.tv_time));
        assertFalse(splash.isFinishing());
        rx.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
        assertOpensGameOnce();
    }

    @Test
    public void kuaishouAdEndingBeforeTheCountdownOpensGame() throws Exception {
        serve(true, 2, true, true);
        launch(true);
        waitForAd(R.id.splash_ad_container);
        assertOpensGameOnce(); // the countdown's clock stands still; the ad ends after its 5 s
    }

    @Test
    public void kuaishouAErrorFallsBackToB() throws Exception {
        // Only the A id fails, so the B id 5300000026 is shown at priority 2.
        com.kwad.sdk.api.StandIn.noFill.add("5300000025");
        serve(true, 2, true, true);
        launch(true);
        waitForAd(R.id.splash_ad_container);
        assertEquals(Collections.singletonList("adExposure source=kw style=splash ID=5300000026 group=0 priority=2 ispreload=2"),
                theone("adExposure"));
    }

    @Test
    public void kuaishouLoadOrShowErrorsFallBackToBThenPangleTag3() throws Exception {
        serve(true, 2, true, true);
        // The same scenario runs twice on one server, once with both kw ids failing to load and
        // once with both failing to show. Each time the third adRequest line is pangle at priority
        // 3, after the two kw attempts. Clearing the events first and the failing set last keeps
        // the runs independent.
        for (Set<String> failing : Arrays.asList(com.kwad.sdk.api.StandIn.noFill, com.kwad.sdk.api.StandIn.showError)) {
            com.theone.analytics.TheoneclickAgent.events.clear();
            failing.addAll(Arrays.asList("5300000025", "5300000026"));
            launch(true);
            waitForAd(R.id.frameLayout);
            assertFalse(shown(R.id.splash_ad_container));
            assertEquals("adRequest source=pangle style=splash ID=887300001 group=0 priority=3 ispreload=2 status=success",
                    theone("adRequest").get(2));
            assertOpensGameOnce();
            failing.clear();
        }
    }

    @Test
    public void vivoChannelShowsTheUnionSplashThenOpensGame() throws Exception {
        // With these statics and marketingUserFlag off, the splash adds a second child holding the
        // vivo splash to the content root and leaves frameLayout empty.
        b_2.a = "vivo";
        b_2.b = true;
        serve(true, 0, true, false);
        launch(true);
        ViewGroup content = splash.findViewById(android.R.id.content);
        assertTrue(TestHost.waitFor(() -> content.getChildCount() == 2));
        assertEquals("vivo splash vivo_splash_1", ((TextView) content.getChildAt(1)).getText().toString());
        assertEquals(0, ((ViewGroup) splash.findViewById(R.id.frameLayout)).getChildCount());
        assertOpensGameOnce();
    }

    @Test
    public void vivoSplashWithoutAdOrClickedOpensGame() throws Exception {
        b_2.a = "vivo";
        b_2.b = true;
        serve(true, 0, true, false);
        for (String outcome : new String[]{"noad", "click"}) {
            com.ddmh.master_base.StandIn.splash = outcome;
            launch(true);
            assertOpensGameOnce();
        }
    }

    @Test
    public void vivoChannelForMarketingUsersShowsTheNormalSplash() throws Exception {
        b_2.a = "vivo";
        b_2.b = true;
        // With marketingUserFlag on, the same vivo statics still lead to the normal splash, which
        // logs a single ad request.
        serve(true, 0, true, true);
        launch(true);
        waitForAd(R.id.frameLayout);
        assertEquals(1, theone("adRequest").size());
    }
}
