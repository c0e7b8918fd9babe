/*
 * Checks the CocosUtils and SplashActivity bridge calls under Robolectric, reading each result
 * where it surfaces. JS callbacks are read back from Cocos2dxJavascriptJavaBridge.scripts, and
 * ShowCocos is seen by registering this test on the default EventBus. The settings-page launch is
 * read through the activity's shadow. Ad-show reports are counted by a GameServer listening on
 * port 18080.
 */
package org.cocos2dx.javascript.utils;

import android.content.Intent;
import android.provider.Settings;

import com.ddmh.master_base.b.d;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestHost;
import org.cocos2dx.javascript.entity.CocosEventBusBean;
import org.cocos2dx.javascript.ui.SplashActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.GameServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The JS bridge: callbacks into the engine, the event to the game screen, the app details page and the ad-show report. */
@RunWith(RobolectricTestRunner.class)
public class CocosUtilsTest {
    /**
     * Filled by on() with one "type message" line per event, but only while this instance is
     * registered on the bus.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.resetStandIns();
        // scripts keeps every evaluated callback, so without clearing it the size and the list
        // text would include scripts from earlier tests.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
    }

    @Subscribe
    public void on(CocosEventBusBean bean) {
        events.add(bean.getType() + " " + bean.getMessage());
    }

    @Test
    public void callbackEvaluatesOnTheGlThreadWithTheArgumentRules() throws Exception {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Each case pins one argument rule, matched in order by the expected list below. A JSON
        // object, a quoted JSON string, a number or a boolean goes in unchanged, and null becomes
        // the literal null. Blank text gives an empty call. Other text, including broken JSON such
        // as {"a":, is wrapped as a JS string with its inner quotes escaped.
        String[] reps = {"{\"a\":[1,\"x\"]}", null, "  ", "\"say \\\"hi\\\"\"", "12", "true", "ok done", "1 2", "{\"a\":"};
        for (String rep : reps) {
            CocosUtils.cocosCallback(game, rep, "cb");
        }
        // Evaluation happens on the GL thread, so the test waits until all nine scripts have
        // arrived before comparing, and the list order still follows the call order.
        assertTrue(TestHost.waitFor(() -> Cocos2dxJavascriptJavaBridge.scripts.size() == reps.length));
        assertEquals("[cb({\"a\":[1,\"x\"]}), cb(null), cb(), cb(\"say \\\"hi\\\"\"), cb(12), cb(true),"
                + " cb(\"ok done\"), cb(\"1 2\"), cb(\"{\\\"a\\\":\")]", Cocos2dxJavascriptJavaBridge.scripts.toString());
    }

    @Test
    public void showCocosPostsTheEvent() {
        // A @Subscribe with no thread mode is delivered on the posting thread, so the event is
        // already recorded when ShowCocos returns. The finally block unregisters even if the call
        // throws, keeping this instance off the bus for later tests.
        EventBus.getDefault().register(this);
        try {
            CocosUtils.ShowCocos("0");
        } finally {
            EventBus.getDefault().unregister(this);
        }
        // For the argument "0", the posted bean carries type test and message 001.
        assertEquals("[test 001]", events.toString());
    }

    @Test
    public void appDetailsOpenThisAppsSettingsPage() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        SplashActivity.gotoAppDetailIntent(game);
        Intent next = shadowOf(game).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, next.getAction());
        // The data URI names the app's own package, so the page opened is this app's details page.
        assertEquals("package:org.cocos2dx.javascript", next.getDataString());
    }

    @Test
    public void adShowsAreCountedForTheStoredToken() throws Exception {
        GameServer server = GameServer.start(18080);
        try {
            // With tok1 passed to d.b first, every report that follows is expected to be counted
            // under tok1.
            d.b("tok1");
            CocosUtils.addAdTimes("ad_wheel_video");
            SplashActivity.addAdTimes("ad_splash");
            SplashActivity.addAdTimes("ad_splash");
            // The counts may arrive after the calls return, so the test polls until two splash
            // shows and one wheel show are counted.
            assertTrue(TestHost.waitFor(() -> server.count("tok1", "ad_splash") == 2
                    && server.count("tok1", "ad_wheel_video") == 1));
        } finally {
            server.stop();
        }
    }
}
