/*
 * Tests GDTADUtils's splash and rewarded video builders, and the rewarded preload path, against
 * the com.qq.e StandIn, logging listener callbacks in order. Here adTimes is a boolean: true
 * allows one fallback to the fixed standby id (g2 for splash, v2 for video), and false allows
 * none. pass() runs posted work and then moves the looper clock, so countdown ticks and video
 * completion fire on schedule.
 */
package org.cocos2dx.javascript.adutils;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.comm.StandIn;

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

/** GDT: splash and rewarded video through GDTADUtils, the rewarded preload and its show. */
@RunWith(RobolectricTestRunner.class)
public class GdtAdTest {
    private final List<String> log = new ArrayList<>();
    private Activity activity;
    private FrameLayout frame;
    private TextView skip;
    /**
     * The preloaded ad handed over by the cached listener, kept so it can be passed back to
     * showGDTRewardAd.
     */
    private RewardVideoAD cached;

    @Before
    public void setUp() {
        TestHost.resetStandIns();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_splash);
        frame = activity.findViewById(R.id.frameLayout);
        skip = activity.findViewById(R.id.skip_view);
    }

    private static void pass(int seconds) {
        shadowOf(Looper.getMainLooper()).idle();
        TestHost.pass(Duration.ofSeconds(seconds));
    }

    private void expect(String... entries) {
        assertEquals(Arrays.asList(entries), log);
        log.clear();
    }

    private GDTADUtils splash(String posId, boolean adTimes) {
        // The standby id is fixed, so adding g2 to noFill decides whether the fallback can
        // succeed.
        return GDTADUtils.createGdtSplashBuild(activity).setAppId("app").setPosId(posId).setStandbyPosId("g2")
                .setAdTimes(adTimes).setFrameLayout(frame).setGdtSkipView(skip)
                .setListener((OnAdDismissedListener) () -> log.add("dismiss"))
                .setClickListener(() -> log.add("click")).build();
    }

    /**
     * Returns the builder rather than GDTADUtils, so a test can add a position type or cached
     * listener before build().
     */
    private GDTRewardVideoBuild video(String posId, boolean adTimes) {
        return GDTADUtils.createGDTRewardVideoBuild(activity).setAppId("app").setPosId(posId).setStandbyPosId("v2")
                .setAdTimes(adTimes).setListener(() -> log.add("close")).setShowListener(s -> log.add("show"))
                .setLoadListener(() -> log.add("load"))
                .setGdtErrorListener(e -> log.add(e.getErrorCode() + " " + e.getErrorMsg()));
    }

    private String shown() {
        return frame.getChildCount() == 0 ? "" : ((TextView) frame.getChildAt(0)).getText().toString();
    }

    @Test
    public void splashShowsTicksThenDismisses() {
        splash("g1", true).loadAD();
        pass(0);
        assertEquals("splash ad g1", shown());
        assertEquals(View.VISIBLE, skip.getVisibility());
        // The skip label starts at 5 and drops by one each second. Nothing is logged before
        // dismiss, which comes after 1 + 4 seconds.
        assertEquals("点击跳过 5", skip.getText().toString());
        pass(1);
        assertEquals("点击跳过 4", skip.getText().toString());
        expect();
        pass(4);
        expect("dismiss");
    }

    @Test
    public void splashEmptyIdDismissesAtOnceAndNoAdTriesStandbyOnceWhenAdTimes() {
        // An empty position id dismisses at once, before any looper idling.
        splash("", true).loadAD();
        expect("dismiss");
        StandIn.noFill.add("g1");
        // With adTimes false there is no fallback.
        splash("g1", false).loadAD();
        pass(0);
        expect("dismiss");
        StandIn.noFill.add("g2");
        // Both ids fail, so one fallback runs and then the splash dismisses.
        splash("g1", true).loadAD();
        pass(0);
        expect("dismiss");
        assertEquals("", shown());
        StandIn.noFill.remove("g2");
        // g2 fills, so its ad is shown and no dismiss is logged yet.
        splash("g1", true).loadAD();
        pass(0);
        assertEquals("splash ad g2", shown());
        expect();
    }

    @Test
    public void rewardedVideoShowsOnLoadAndPlaysThrough() {
        video("v1", true).build().loadAD();
        pass(0);
        expect("show");
        pass(15);
        expect("close");
    }

    @Test
    public void rewardedErrorTriesStandbyOnceThenReachesTheGdtErrorListener() {
        StandIn.noFill.add("v1");
        video("v1", false).build().loadAD();
        pass(0);
        // With adTimes false, the error goes straight to the GDT error listener as code and
        // message.
        expect("404 no ad for position v1");
        video("v1", true).build().loadAD();
        pass(0);
        expect("show");
        StandIn.noFill.add("v2");
        video("v1", true).build().loadAD();
        pass(0);
        // When the fallback fails as well, the reported error is v2's, not v1's.
        expect("404 no ad for position v2");
    }

    @Test
    public void preloadHandsTheAdToTheCachedListenerAndShowPlaysIt() {
        GDTADUtils utils = video("v1", true).setAdPosType("wheel").setVideoCachedListener(ad -> {
            cached = ad;
            log.add("cached " + ad);
        }).build();
        // preLoadAD logs load and then hands the ad to the cached listener instead of showing it.
        utils.preLoadAD();
        pass(0);
        expect("load", "cached RewardVideoAD{v1}");
        // Showing takes the position id together with the ad kept from the cached listener.
        utils.showGDTRewardAd("v1", cached);
        pass(15);
        expect("show", "close");
        StandIn.noFill.add("v3");
        // A failed preload reaches the error listener and never the cached listener.
        video("v3", true).setVideoCachedListener(ad -> log.add("cached")).build().preLoadAD();
        pass(0);
        expect("404 no ad for position v3");
        // Two preloads with different position types each reach their own listener, so neither
        // callback is lost to the other.
        video("v4", true).setAdPosType("a").setVideoCachedListener(ad -> log.add("a " + ad)).build().preLoadAD();
        video("v5", true).setAdPosType("b").setVideoCachedListener(ad -> log.add("b " + ad)).build().preLoadAD();
        pass(0);
        expect("load", "a RewardVideoAD{v4}", "load", "b RewardVideoAD{v5}");
    }
}
