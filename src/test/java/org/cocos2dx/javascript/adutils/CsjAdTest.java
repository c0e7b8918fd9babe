package org.cocos2dx.javascript.adutils;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bykv.vk.openvk.StandIn;
import com.bykv.vk.openvk.TTFullVideoObject;
import com.bykv.vk.openvk.TTRdVideoObject;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.TestHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Pangle: the splash, full-screen and rewarded builders (CSJADUtlis) and the preload pools (CSJPreAdUtils). */
@RunWith(RobolectricTestRunner.class)
public class CsjAdTest {
    /**
     * Callbacks in arrival order. expect() compares and then clears the list, so each phase is
     * checked on its own.
     */
    private final List<String> log = new ArrayList<>();
    private Activity activity;
    private FrameLayout frame;
    private TextView time;

    @Before
    public void setUp() {
        TestHost.resetStandIns();
        // CSJADUtlis keeps these in static fields, which would leak between tests. A count of 4
        // gives the four ticks 3s to 0s that the splash test expects.
        CSJADUtlis.mCountDownTime = 4;
        CSJADUtlis.onAdClicked = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_splash);
        frame = activity.findViewById(R.id.frameLayout);
        time = activity.findViewById(R.id.tv_time);
    }

    private static void pass(int seconds) {
        // Running tasks already posted, such as the load callback, before moving the clock;
        // pass(0) does only this.
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.pass(Duration.ofSeconds(seconds));
    }

    private void expect(String... entries) {
        assertEquals(Arrays.asList(entries), log);
        log.clear();
    }

    /** As SplashActivity builds it; adTimes < 0 leaves the builder's default. */
    private CSJADUtlis splash(String posId, String standby, int adTimes) {
        CSJSplashBuild b = CSJADUtlis.createCSJSplashBuild(activity).setAppId("app").setPosId(posId)
                .setStandbyPosId(standby).setFrameLayout(frame).setCsjSkipView(time)
                .setCsjLlSkipView(activity.findViewById(R.id.lly_skipe))
                .setLoadListener(() -> log.add("load")).setSkipListener(() -> log.add("skip"))
                .setClickListener(() -> log.add("click")).setListener(() -> log.add("dismiss"))
                .setShowListener(s -> log.add("show"));
        // Leaving setAdTimes out keeps the builder's default, which the failure test shows never
        // tries the standby.
        return adTimes < 0 ? b.build() : b.setAdTimes(adTimes).build();
    }

    private CSJADUtlis full(String posId, String standby, int adTimes) {
        return CSJADUtlis.createCSJFullVideoBuild(activity).setAppId("app").setPosId(posId)
                .setStandbyPosId(standby).setAdTimes(adTimes)
                .setDismissedListener(() -> log.add("close")).setShowListener(s -> log.add("show"))
                .setSkipListener(() -> log.add("skip")).setClickListener(() -> log.add("click"))
                .setErrorListener((c, m) -> log.add(c + " " + m)).setLoadListener(() -> log.add("load"))
                .build();
    }

    private CSJADUtlis reward(String posId, String standby, int adTimes) {
        return CSJADUtlis.createCSJRewardVideoBuild(activity).setAppId("app").setPosId(posId)
                .setStandbyPosId(standby).setAdTimes(adTimes)
                .setDismissedListener(() -> log.add("close")).setShowListener(s -> log.add("show"))
                .setClickListener(() -> log.add("click")).setErrorListener((c, m) -> log.add(c + " " + m))
                .setLoadListener(() -> log.add("load")).build();
    }

    private String shown() {
        return frame.getChildCount() == 0 ? "" : ((TextView) frame.getChildAt(0)).getText().toString();
    }

    @Test
    public void splashShowsInFrameCountsDownThenSkips() {
        splash("p1", "s1", -1).loadAD();
        pass(0);
        assertEquals("splash p1 1080x1920", shown());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lly_skipe).getVisibility());
        List<String> ticks = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            pass(1);
            ticks.add(time.getText().toString());
        }
        // Counting down from 4, one tick per second ends at 0s.
        assertEquals(Arrays.asList("3s", "2s", "1s", "0s"), ticks);
        expect("load", "show");
        // Once the countdown is over, more time reports skip once and never dismiss.
        pass(10);
        expect("skip");
    }

    @Test
    public void splashFailureTriesStandbyOnlyOnceAndOnlyWhenAdTimesIsZero() {
        StandIn.noFill.add("p1");
        // With the default adTimes, p1's failure dismisses without trying s1, even though s1 would
        // fill here.
        splash("p1", "s1", -1).loadAD();
        pass(1);
        expect("dismiss");
        StandIn.noFill.add("s1");
        // adTimes 0 tries s1 once. When that fails too, the splash dismisses without a third
        // request.
        splash("p1", "s1", 0).loadAD();
        pass(1);
        expect("dismiss");
        assertEquals("", shown());
        StandIn.noFill.remove("s1");
        // With s1 filling again, the standby ad shows in the frame and reports load and show.
        splash("p1", "s1", 0).loadAD();
        pass(1);
        assertEquals("splash s1 1080x1920", shown());
        expect("load", "show");
    }

    @Test
    public void splashTimeoutDismissesWithoutStandby() {
        StandIn.timeout.add("p1");
        // A timeout dismisses after the wait without trying s1, even with adTimes 0.
        splash("p1", "s1", 0).loadAD();
        pass(4);
        expect("dismiss");
        assertEquals("", shown());
    }

    @Test
    public void downloadAdDismissesAtItsFirstProgressAndStopsTheCountdown() {
        // adKind 4 with viewer "click" makes a download ad that the simulated user clicks.
        StandIn.adKind = 4;
        StandIn.viewer = "click";
        splash("p1", "s1", -1).loadAD();
        // Ten seconds pass, yet no skip follows the dismiss.
        pass(10);
        expect("load", "show", "click", "dismiss");
        assertEquals(true, CSJADUtlis.onAdClicked);
    }

    @Test
    public void fullScreenAndRewardedShowAtOnceAndReportEachStep() {
        // viewer decides what the simulated user does during play, and each choice shows up as
        // that callback before close.
        StandIn.viewer = "click";
        full("f1", "f2", 1).loadAD();
        pass(6);
        expect("load", "show", "click", "close");
        reward("r1", "r2", 1).loadAD();
        pass(6);
        expect("load", "show", "click", "close");
        // Only the full-screen builder takes a skip listener, so the skip path is checked there
        // alone.
        StandIn.viewer = "skip";
        full("f1", "f2", 1).loadAD();
        pass(6);
        expect("load", "show", "skip", "close");
    }

    @Test
    public void videoFailureTriesStandbyOnceWhenAdTimesIsZeroElseReportsTheError() {
        StandIn.noFill.addAll(Arrays.asList("f1", "r1"));
        full("f1", "f2", 1).loadAD();
        reward("r1", "r2", 1).loadAD();
        pass(1);
        // With adTimes 1 no standby is tried, and the error listener gets code and message, here
        // 40002.
        expect("40002 no ad fill for f1", "40002 no ad fill for r1");
        // adTimes 0 falls back once to f2 or r2, which fill and play through.
        full("f1", "f2", 0).loadAD();
        pass(6);
        expect("load", "show", "close");
        reward("r1", "r2", 0).loadAD();
        pass(6);
        expect("load", "show", "close");
        StandIn.noFill.addAll(Arrays.asList("f2", "r2"));
        full("f1", "f2", 0).loadAD();
        // Full-screen reports f2's error after its one fallback. Rewarded, with an empty standby,
        // reports r1's own error.
        reward("r1", "", 0).loadAD();
        pass(1);
        expect("40002 no ad fill for r1", "40002 no ad fill for f2");
    }

    @Test
    public void preloadPoolsKeepOneAdPerKeyAndPlayItOnce() {
        // One pool object holds both rewarded and full-screen ads, keyed by the scene string
        // passed as the fourth argument.
        CSJPreAdUtils pools = new CSJPreAdUtils();
        CSJRewardedAdLoadCallback loaded = new CSJRewardedAdLoadCallback() {
            @Override
            public void onRewardVideoAdLoad(TTRdVideoObject ad) {
                log.add("loaded");
            }
        };
        CSJRewardedAdCallback played = new CSJRewardedAdCallback() {
            public void onAdShow(String id) { log.add("show " + id); }
            public void onAdVideoBarClick(String id) { log.add("click " + id); }
            public void onVideoComplete() { log.add("complete"); }
            public void onAdClose(String id) { log.add("close " + id); }
        };
        StandIn.viewer = "click";
        pools.loadPreRewardVideo(activity, "app", "r1", "wheel", loaded);
        // A second load under the same key "wheel" also reports loaded. The later r2 replaces r1,
        // as the show below proves.
        pools.loadPreRewardVideo(activity, "app", "r2", "wheel", loaded);
        pass(0);
        expect("loaded", "loaded");
        pools.showRewardVideoAd(activity, "wheel", played);
        pass(5);
        expect("show r2", "click r2", "complete", "close r2");
        // The played ad has left the pool, so showing "wheel" again, or a key never loaded,
        // reports nothing.
        pools.showRewardVideoAd(activity, "wheel", played);
        pools.showRewardVideoAd(activity, "other", played);
        pass(5);
        expect();

        StandIn.viewer = "skip";
        StandIn.noFill.add("f2");
        CSJFullAdLoadCallback fullLoaded = new CSJFullAdLoadCallback() {
            public void onFullVideoAdLoad(TTFullVideoObject ad) { log.add("loaded"); }
            public void onError(int code, String message) { log.add(code + " " + message); }
        };
        CSJFullAdCallback fullPlayed = new CSJFullAdCallback() {
            public void onAdShow(String id) { log.add("show " + id); }
            public void onSkippedVideo() { log.add("skip"); }
            public void onAdClose(String id) { log.add("close " + id); }
        };
        pools.loadFullVideo(activity, "app", "f1", "wheel", fullLoaded);
        // f2 fails to load, and f1 stays in the pool, so a failed load does not displace the
        // stored ad.
        pools.loadFullVideo(activity, "app", "f2", "wheel", fullLoaded);
        pass(0);
        expect("loaded", "40002 no ad fill for f2");
        pools.showFullVideoAd(activity, "wheel", fullPlayed);
        pass(5);
        expect("show f1", "skip", "close f1");
        // As with rewarded ads, a full-screen ad plays only once.
        pools.showFullVideoAd(activity, "wheel", fullPlayed);
        pass(5);
        expect();
    }
}
