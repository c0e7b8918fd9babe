/*
 * Tests GDTNativeUtil: loading and rendering native ads into a RelativeLayout for each ad pattern,
 * and the retry count on no-ad. It also covers the static helpers that build a VideoOption from
 * Intent extras, choose an auto-play policy from network and hour, and label an app-download
 * button. Ads come from the com.qq.e StandIn, where adKind picks the pattern and noFill or
 * errorCode force failures. Retries are counted in Robolectric's captured log under the
 * GdtNativeUtil tag.
 */
package org.cocos2dx.javascript.adutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.StandIn;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.TestHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** GDT native ads: GDTNativeUtil's load, render, retry and its static rules. */
@RunWith(RobolectricTestRunner.class)
public class GdtNativeTest {
    private final List<String> log = new ArrayList<>();
    private Activity activity;
    private RelativeLayout frame;
    /**
     * The last ad handed to the native listener, used to check which view became its media view.
     */
    private NativeUnifiedADData ad;

    @Before
    public void setUp() {
        TestHost.resetStandIns();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        frame = new RelativeLayout(activity);
        activity.setContentView(frame);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As HtmlDialogActivity builds it, then init() loads and renders. */
    private GDTNativeUtil load(String posId, int layoutId) {
        // Clearing first means the new ad view can be counted as the frame's only child.
        frame.removeAllViews();
        GDTNativeUtil util = GDTNativeUtil.createBuild(activity).setPosId(posId).setLayoutId(layoutId).setListener(() -> { })
                .setFrameLayout(frame).setClickListener(() -> log.add("click"))
                .setErrorListener((c, m) -> log.add(c + " " + m))
                .setGdtNativeListener(a -> {
                    ad = a;
                    log.add("ad " + a);
                }).build();
        util.init();
        // init() starts the load, and idling runs the posted callback and the render.
        idle();
        return util;
    }

    private String text(int id) {
        return ((TextView) frame.findViewById(id)).getText().toString();
    }

    @Test
    public void initRendersEachPatternIntoItsLayout() {
        for (int pattern = 1; pattern <= 4; pattern++) {
            StandIn.adKind = pattern;
            // Pattern p uses layout id p - 1; for example, pattern 3 gets 2, whose views carry the
            // three-image title and description ids.
            load("n" + pattern, pattern - 1);
            assertEquals(1, frame.getChildCount());
            assertEquals(Arrays.asList("ad NativeUnifiedADData{n" + pattern + " #1, pattern " + pattern + "}"), log);
            log.clear();
            String desc = "Native ad 1 for position n" + pattern;
            if (pattern == 3) {
                assertEquals("Ad 1 of n3", text(R.id.native_3img_title));
                assertEquals(desc, text(R.id.native_3img_desc));
            } else {
                assertEquals(desc, text(R.id.text_desc));
            }
            View poster = frame.findViewById(R.id.img_poster);
            ViewGroup media = frame.findViewById(R.id.gdt_media_view);
            // Only pattern 2 hides the poster and shows the media view, which the ad keeps as
            // mediaView.
            if (pattern == 2) {
                assertEquals(View.GONE, poster.getVisibility());
                assertEquals(View.VISIBLE, media.getVisibility());
                assertSame(media, ad.mediaView);
                assertEquals("video ad 1 of n2", ((TextView) media.getChildAt(0)).getText().toString());
                // The media view for pattern 2, or the description for the others, must reach the
                // click listener.
                media.performClick();
            } else {
                frame.findViewById(R.id.text_desc).performClick();
            }
            assertEquals(Arrays.asList("click"), log);
            log.clear();
        }
        StandIn.adKind = 1;
        // loadAd on the same util requests again, so a second ad entry joins the one from init.
        load("n1", 0).loadAd(true, false);
        idle();
        assertEquals(2, log.size());
    }

    private static int noAdCount() {
        int n = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GdtNativeUtil")) {
            // Each no-ad callback logs one line starting with the marker text, so counting those
            // lines counts the attempts.
            n += item.msg.startsWith("onNoAd初始化") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void noAdRetriesFiveTimesThenReportsAndCode5004ReportsAtOnce() {
        StandIn.noFill.add("n9");
        ShadowLog.clear();
        load("n9", 0);
        // Six no-ad lines means the first try plus five retries, and only then one error reaches
        // the listener.
        assertEquals(6, noAdCount());
        assertEquals(Arrays.asList("404 no ad for position n9"), log);
        log.clear();
        StandIn.errorCode = 5004;
        ShadowLog.clear();
        load("n9", 0);
        // Code 5004 stops retrying: one attempt and an immediate report.
        assertEquals(1, noAdCount());
        assertEquals(Arrays.asList("5004 no ad for position n9"), log);
    }

    @Test
    public void videoOptionComesFromTheIntentWithDefaults() {
        assertNull(GDTNativeUtil.getVideoOption(null));
        // No intent, or the NONE_OPTION flag, gives no option at all.
        assertNull(GDTNativeUtil.getVideoOption(new Intent().putExtra(GDTNativeUtil.NONE_OPTION, true)));
        VideoOption o = GDTNativeUtil.getVideoOption(new Intent());
        // Defaults are policy 1 with muting, cover, progress bar and detail page on, and user
        // control off.
        assertEquals(Arrays.asList(1, true, true, true, true, false), Arrays.asList(o.autoPlayPolicy,
                o.autoPlayMuted, o.needCoverImage, o.needProgressBar, o.enableDetailPage, o.enableUserControl));
        // Each extra overrides its own field, so flipping all six gives the opposite list.
        o = GDTNativeUtil.getVideoOption(new Intent().putExtra(GDTNativeUtil.PLAY_NETWORK, 0)
                .putExtra(GDTNativeUtil.PLAY_MUTE, false).putExtra(GDTNativeUtil.NEED_COVER, false)
                .putExtra(GDTNativeUtil.NEED_PROGRESS, false).putExtra(GDTNativeUtil.ENABLE_DETAIL_PAGE, false)
                .putExtra(GDTNativeUtil.ENABLE_USER_CONTROL, true));
        assertEquals(Arrays.asList(0, false, false, false, false, true), Arrays.asList(o.autoPlayPolicy,
                o.autoPlayMuted, o.needCoverImage, o.needProgressBar, o.enableDetailPage, o.enableUserControl));
    }

    private int policy(Integer network) {
        // A null network passes a null intent, which exercises the no-intent path.
        Intent intent = network == null ? null : new Intent().putExtra(GDTNativeUtil.PLAY_NETWORK, network);
        return GDTNativeUtil.getVideoPlayPolicy(intent, activity);
    }

    /** A zone where the clock now reads hour h (or h + 1, should the hour turn meanwhile). */
    private static TimeZone zoneAt(int h) {
        // The UTC offset that puts local time at hour h. For example, at UTC 14 with h 9: (9 - 14)
        // % 24 = -5, then +24 % 24 = 19.
        int off = ((h - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY)) % 24 + 24) % 24;
        // Offsets above 12 are folded to negative, so 19 becomes -5 and the id GMT-05:00.
        return TimeZone.getTimeZone(String.format("GMT%+03d:00", off > 12 ? off - 24 : off));
    }

    @Test
    public void videoPlayPolicyFollowsNetworkAndHour() {
        // No intent, or network 1, gives policy 1; network 5 gives 0.
        assertEquals(Arrays.asList(1, 1, 0), Arrays.asList(policy(null), policy(1), policy(5)));
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // Network 0 follows Wi-Fi: disconnected gives 2, and connected gives 1 below.
        assertEquals(2, policy(0));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, policy(0));
        TimeZone saved = TimeZone.getDefault();
        try {
            // Network 2 follows the hour: 22 gives 1 and 9 gives 2.
            TimeZone.setDefault(zoneAt(22));
            assertEquals(1, policy(2));
            TimeZone.setDefault(zoneAt(9));
            assertEquals(2, policy(2));
        } finally {
            // Restoring the default zone stops the changed hour from reaching later tests.
            TimeZone.setDefault(saved);
        }
    }

    /**
     * An app ad with a chosen status and a fixed progress of 35, so each status label can be
     * checked.
     */
    private static NativeUnifiedADData appAd(int status) {
        return new NativeUnifiedADData("n1", 0) {
            public boolean isAppAd() {
                return true;
            }

            public int getAppStatus() {
                return status;
            }

            public int getProgress() {
                return 35;
            }
        };
    }

    @Test
    public void adActionLabelFollowsTheAppStatus() {
        Button button = new Button(activity);
        List<String> labels = new ArrayList<>();
        // A non-app ad gets the first label.
        GDTNativeUtil.updateAdAction(button, new NativeUnifiedADData("n1", 0));
        labels.add(button.getText().toString());
        // Each status maps to its own label, with 4 showing the progress as 35%. Status 3 gets the
        // same label as a non-app ad.
        for (int status : new int[]{0, 1, 2, 4, 8, 16, 3}) {
            GDTNativeUtil.updateAdAction(button, appAd(status));
            labels.add(button.getText().toString());
        }
        assertEquals(Arrays.asList("浏览", "下载", "启动", "更新", "35%", "安装", "下载失败，重新下载", "浏览"), labels);
    }
}
