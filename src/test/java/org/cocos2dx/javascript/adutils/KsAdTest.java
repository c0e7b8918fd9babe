/*
 * Runs KsAdUtil and KsAdSDKInitUtil under Robolectric and checks what every load, show and render
 * path reports to its callbacks, and in what order. setUp clears the shared state: StandIn,
 * MobclickAgent.events, AdInfoVos and the KsAdUtil singleton. Each test then starts from a new
 * KsAdUtil. A test sets StandIn knobs (noFill ids, viewer, adKind), calls KsAdUtil, drains the
 * main looper with idle and checks the recorded strings with expect. Load callbacks write to loads
 * and show or listener callbacks write to log, so a show that also starts a follow-on preload can
 * be checked in each list on its own.
 */
package org.cocos2dx.javascript.adutils;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.common.theone.interfaces.common.admodel.AdInfoVos;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.StandIn;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.TestHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Kuaishou: KsAdUtil's preloads, shows, native, splash and feed ads, and KsAdSDKInitUtil. */
@RunWith(RobolectricTestRunner.class)
public class KsAdTest {
    /**
     * Receives rewardShow entries and every Rec entry, while loads receives only the load
     * callbacks. Both are cleared by expect after each check.
     */
    private final List<String> log = new ArrayList<>();
    private final List<String> loads = new ArrayList<>();
    private Application app;
    private RxAppCompatActivity activity;
    private FrameLayout group;
    private KsAdUtil ks;

    @Before
    public void setUp() throws Exception {
        TestHost.resetStandIns();
        MobclickAgent.events.clear();
        AdInfoVos.getInstance().replace(Collections.emptyMap());
        // Nulls the static instance field so that getInstance below builds a new object, and no
        // preloaded ad or other state held by the previous test's instance carries over.
        Field instance = KsAdUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ks = KsAdUtil.getInstance();
        app = RuntimeEnvironment.getApplication();
        ActivityController<Host> c = Robolectric.buildActivity(Host.class);
        // The theme has to be set before setup runs onCreate, because an AppCompat-based activity
        // needs a Theme.AppCompat theme.
        c.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        activity = c.setup().get();
        // activity_splash supplies R.id.splash_ad_container, which the splash test looks up after
        // the fragment is added.
        activity.setContentView(R.layout.activity_splash);
        // A detached container for the native and feed ads. Tests clear or reuse it to see whether
        // a new ad replaces the old view.
        group = new FrameLayout(activity);
    }

    /** The kind of activity KsAdUtil's splash needs (SplashActivity's base). */
    public static class Host extends RxAppCompatActivity {
    }

    /**
     * Runs every task posted to the main looper, so callbacks that KsAdUtil or StandIn post have
     * fired before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Compares the whole list in order and then clears it, so the next check sees only new
     * entries. Calling it with no entries asserts that nothing was recorded.
     */
    private static void expect(List<String> got, String... entries) {
        assertEquals(Arrays.asList(entries), got);
        got.clear();
    }

    /**
     * Both onError overloads are recorded, and the three-argument one adds hasNext. A single
     * failed load that calls both shows up as a pair such as "error 40003", "error 40003 false".
     */
    private final KsRewardedAdLoadCallback rewardLoad = new KsRewardedAdLoadCallback() {
        public void onRewardVideoAdLoad(List<KsRewardVideoAd> ads, String id) { loads.add("loaded " + id); }
        public void onError(int code, String msg) { loads.add("error " + code); }
        public void onError(int code, String msg, boolean hasNext) { loads.add("error " + code + " " + hasNext); }
    };

    /**
     * The id in start, click and dismiss shows which of the two ids was actually played.
     */
    private final KsRewardedAdCallback rewardShow = new KsRewardedAdCallback() {
        public void onVideoPlayStart(String id) { log.add("start " + id); }
        public void onAdClicked(String id) { log.add("click " + id); }
        public void onVideoPlayEnd() { log.add("end"); }
        public void onRewardVerify() { log.add("reward"); }
        public void onPageDismiss(String id) { log.add("dismiss " + id); }
        public void onRewardFailedToShow() { log.add("failed"); }
    };

    private final KsFullAdLoadCallback fullLoad = new KsFullAdLoadCallback() {
        public void onFullVideoAdLoad(List<KsFullScreenVideoAd> ads, String id) { loads.add("loaded " + id); }
        public void onError(int code, String msg) { loads.add("error " + code); }
        public void onError(int code, String msg, boolean hasNext) { loads.add("error " + code + " " + hasNext); }
    };

    /** One recorder for the native, splash and feed listeners. */
    private class Rec implements KsAdUtil.NativeAdListener, KsAdUtil.SplashAdListener,
            KsAdUtil.SplashAdInteractionListener, KsAdUtil.FeedAdListener {
        public void onNativeAdLoad(List<KsNativeAd> ads, String id) { log.add("loaded " + id); }
        public void onError(int code, String message, boolean hasNext) { log.add("error " + code + " " + hasNext); }
        public void onAdClicked(View view, KsNativeAd ad) { log.add("click"); }
        public void onSplashScreenAdLoad(KsSplashScreenAd ad) { log.add("loaded"); }
        /**
         * The two-argument onError records the code and message with no prefix, which is the form
         * the splash and feed failures produce, e.g. "40003 no ad for position 502".
         */
        public void onError(int code, String message) { log.add(code + " " + message); }
        public void onAdShowError(int code, String message) { log.add("show error"); }
        public void onAdShowStart() { log.add("show start"); }
        public void onAdShowEnd() { log.add("show end"); }
        public void onAdClicked() { log.add("click"); }
        public void onSkippedAd() { log.add("skip"); }
        public void onFeedAdLoad(List<KsFeedAd> ads) { log.add("feed"); }
    }

    @Test
    public void rewardPreloadThenShowPlaysRemovesAndPreloadsTheNext() {
        // The flag true preload loads id 101 and logs the preloadFiveKsAReward event.
        ks.preRewardVideoAd(app, 101, 102, "wheel", true, rewardLoad);
        idle();
        expect(loads, "loaded 101");
        assertEquals(Arrays.asList("preloadFiveKsAReward"), MobclickAgent.events);
        // viewer "click" makes the played ad report a click between start and end.
        StandIn.viewer = "click";
        // With both ids unfilled, the show still plays the cached 101. The preload that follows
        // fails on 101 with hasNext false and then on 102 with hasNext true, and each failure
        // fires both overloads.
        StandIn.noFill.addAll(Arrays.asList("101", "102"));
        ks.showPreRewardVideoAd(activity, 101, 102, "wheel", rewardShow);
        idle();
        expect(log, "start 101", "click 101", "end", "reward", "dismiss 101");
        expect(loads, "error 40003", "error 40003 false", "error 40003", "error 40003 true");
        StandIn.noFill.clear();
        // Nothing is cached after the failed reload, so this show fails, and the preload it starts
        // now fills 101.
        ks.showPreRewardVideoAd(activity, 101, 102, "wheel", rewardShow);
        idle();
        expect(log, "failed");
        expect(loads, "loaded 101");
        // The overload without ids plays what is cached. Its second call fails and starts no
        // preload, as the empty loads list shows.
        ks.showPreRewardVideoAd(activity, "wheel", rewardShow);
        idle();
        expect(log, "start 101", "click 101", "end", "reward", "dismiss 101");
        ks.showPreRewardVideoAd(activity, "wheel", rewardShow);
        idle();
        expect(log, "failed");
        expect(loads);
    }

    @Test
    public void rewardPreloadErrorTriesStandbyOnceWithHasNextFlags() {
        StandIn.noFill.add("101");
        // When only 101 fails, the standby 102 is tried once. The events record the A failure and
        // the B preload, both with code 40003.
        ks.preRewardVideoAd(app, 101, 102, "wheel", true, rewardLoad);
        idle();
        expect(loads, "error 40003", "error 40003 false", "loaded 102");
        assertEquals(Arrays.asList("preloadFiveKsAReward", "preloadKsARewardFail 40003", "preloadFiveKsBReward 40003"),
                MobclickAgent.events);
        StandIn.noFill.add("102");
        // Both ids unfilled, twice in a row. Each call gives the same four failures, so repeated
        // preloads are not cut short by earlier failures.
        for (int i = 0; i < 2; i++) {
            ks.preRewardVideoAd(app, 101, 102, "wheel", false, rewardLoad);
            idle();
            expect(loads, "error 40003", "error 40003 false", "error 40003", "error 40003 true");
        }
    }

    @Test
    public void fullScreenPreloadRetriesOnItsOwnCountAndShows() {
        StandIn.noFill.addAll(Arrays.asList("101", "201"));
        // The reward and full-screen preloads run interleaved. Both primaries (101, 201) fail
        // before both standbys (102, 202) load.
        ks.preRewardVideoAd(app, 101, 102, "wheel", false, rewardLoad);
        ks.loadPreFullVideoAd(app, 201, 202, "full", fullLoad);
        idle();
        expect(loads, "error 40003", "error 40003 false", "error 40003", "error 40003 false", "loaded 102", "loaded 202");
        StandIn.viewer = "click";
        KsFullAdCallback played = new KsFullAdCallback() {
            public void onVideoPlayStart(String id) { log.add("start " + id); }
            public void onAdClicked() { log.add("click"); }
            public void onVideoPlayEnd() { log.add("end"); }
            public void onPageDismiss(String id) { log.add("dismiss " + id); }
            public void onFullFailedToShow() { log.add("failed"); }
        };
        // Only 202 is cached, so 202 plays. The reload after it again fails on 201 and fills 202,
        // so the full-screen path keeps retrying separately from the reward path.
        ks.showPreFullVideoAd(activity, 201, 202, "full", played);
        idle();
        expect(log, "start 202", "click", "end", "dismiss 202");
        expect(loads, "error 40003", "error 40003 false", "loaded 202");
        // Nothing was preloaded under the name "none", so the show fails and the preload it starts
        // fills the new primary 204.
        ks.showPreFullVideoAd(activity, 204, 202, "none", played);
        idle();
        expect(log, "failed");
        expect(loads, "loaded 204");
    }

    private int dp(float v) {
        // Uses the same conversion as the code under test, so the expected widths round the same
        // way.
        return KsAdUtil.dip2px(activity, v);
    }

    @Test
    public void nativePreloadShowsEachMaterialTypeInBothSizes() {
        // One row per adKind 1 to 3 and one column per size 0 or 1. For example, kind 2 with size
        // 1 expects R.id.ad_image to be dp(265) wide. Kind 4 has no row because it is rejected.
        int[][] widths = {{300, 265}, {300, 265}, {100, 88}};
        int[] slots = {R.id.video_container, R.id.ad_image, R.id.ad_image_left};
        Rec rec = new Rec();
        for (int kind = 1; kind <= 4; kind++) {
            for (int size = 0; size <= 1; size++) {
                StandIn.adKind = kind;
                ks.loadPreNativeVideoAd(app, 301, 302, "n", rec);
                idle();
                expect(log, "loaded 301");
                group.removeAllViews();
                ks.showPreNativeAd(activity, group, size, "n", rec);
                // adKind 4 is rejected through onError with code 0 and hasNext true, and nothing
                // is added to the group.
                if (kind == 4) {
                    expect(log, "error 0 true");
                    assertEquals(0, group.getChildCount());
                    continue;
                }
                assertEquals("快手广告 301", ((TextView) group.findViewById(R.id.ad_desc)).getText().toString());
                assertEquals(dp(widths[kind - 1][size]), group.findViewById(slots[kind - 1]).getLayoutParams().width);
                if (kind == 1) {
                    ViewGroup video = group.findViewById(R.id.video_container);
                    assertEquals("视频广告 301", ((TextView) video.getChildAt(0)).getText().toString());
                }
                // The click is recorded, and a second show into the same group still leaves
                // exactly one child, so showing again does not stack views.
                group.getChildAt(0).performClick();
                ks.showPreNativeAd(activity, group, size, "n", rec);
                expect(log, "click");
                assertEquals(1, group.getChildCount());
            }
        }
    }

    @Test
    public void nativeLoadsRetryUpToTheirLimits() {
        Rec rec = new Rec();
        StandIn.noFill.add("301");
        ks.loadPreNativeVideoAd(app, 301, 302, "n", rec);
        idle();
        // The preload falls back once from 301 to 302, and fails with hasNext false then true when
        // both are unfilled.
        expect(log, "error 40003 false", "loaded 302");
        StandIn.noFill.add("302");
        ks.loadPreNativeVideoAd(app, 301, 302, "n", rec);
        idle();
        expect(log, "error 40003 false", "error 40003 true");
        StandIn.noFill.add("401");
        // loadNativeAd retries the same id: three failures with hasNext false and a last one with
        // true, four attempts in all. It renders straight into the group when it succeeds.
        ks.loadNativeAd(activity, group, 1, 401, rec);
        idle();
        expect(log, "error 40003 false", "error 40003 false", "error 40003 false", "error 40003 true");
        ks.loadNativeAd(activity, group, 1, 402, rec);
        idle();
        expect(log, "loaded 402");
        assertEquals("快手广告 402", ((TextView) group.findViewById(R.id.ad_desc)).getText().toString());
    }

    @Test
    public void splashFragmentGoesIntoTheContainerAndEnds() {
        Rec rec = new Rec();
        ks.requestSplashScreenAd(activity, 501, rec, rec);
        idle();
        ViewGroup container = activity.findViewById(R.id.splash_ad_container);
        // The splash fragment lands in splash_ad_container with a 5s countdown in its text. After
        // five seconds have passed it reports show end.
        assertEquals("开屏广告 501 5s", ((TextView) container.getChildAt(0)).getText().toString());
        expect(log, "loaded", "show start");
        TestHost.pass(Duration.ofSeconds(5));
        expect(log, "show end");
        StandIn.noFill.add("502");
        ks.requestSplashScreenAd(activity, 502, rec, rec);
        idle();
        expect(log, "40003 no ad for position 502");
    }

    @Test
    public void feedAdFillsTheGroupBySize() {
        Rec rec = new Rec();
        ks.loadFeedAd(activity, group, 0, 601, rec);
        idle();
        // Size 0 gives a 320dp-wide feed with 140dp of top padding on the group. Size 1 gives
        // 265dp and no padding, and the earlier feed view is replaced, leaving one child.
        TextView feed = (TextView) group.getChildAt(0);
        assertEquals("信息流广告 601 (静音)", feed.getText().toString());
        assertEquals(Arrays.asList(dp(320), dp(140)), Arrays.asList(feed.getLayoutParams().width, group.getPaddingTop()));
        ks.loadFeedAd(activity, group, 1, 602, rec);
        idle();
        feed = (TextView) group.getChildAt(0);
        assertEquals(Arrays.asList(1, dp(265), 0), Arrays.asList(group.getChildCount(), feed.getLayoutParams().width,
                group.getPaddingTop()));
        StandIn.noFill.add("603");
        ks.loadFeedAd(activity, group, 1, 603, rec);
        idle();
        // Two successful loads and then the unfilled 603 reported through the two-argument
        // onError.
        expect(log, "feed", "feed", "40003 no ad for position 603");
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void dip2pxRoundsByDensity() {
        // xxhdpi has density 3, so 320dp becomes 960 with the activity, and 0.3dp gives 0.9, which
        // comes out as 1 rather than 0. With a null context the factor used is 2, giving 640.
        assertEquals(Arrays.asList(640, 960, 1), Arrays.asList(KsAdUtil.dip2px(null, 320),
                KsAdUtil.dip2px(activity, 320), KsAdUtil.dip2px(activity, 0.3f)));
    }

    @Test
    public void initSdkStartsWithTheConfiguredAppId() {
        // initSDK reads ks_appid from AdInfoVos and starts the SDK with it, which StandIn.started
        // records as "init ks-42".
        AdInfoVos.getInstance().put("ks_appid", "ks-42");
        KsAdSDKInitUtil.initSDK(app);
        assertEquals(Arrays.asList("init ks-42"), StandIn.started);
    }
}
