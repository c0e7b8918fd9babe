/*
 * Drives HtmSPlDialogActivity through the WheelHost helpers: config sets ad switches and values,
 * and open starts the activity with reward type "1" and a count. The test then clicks confirm,
 * cancel or the ad and moves time on with TestHost.pass. Each test checks whether the "spclose"
 * event reached events, whether a toast appeared and whether the activity is finishing.
 * ad_wheel_info turns the express ad on, ad_wheel_video:N picks the video path played on confirm,
 * and click_info_video and isAuditArea change how the ad reacts to clicks and long clicks.
 */
package org.cocos2dx.javascript.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bykv.vk.openvk.StandIn;
import com.common.theone.interfaces.common.admodel.AdConfigs;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.TestHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HtmSPlDialogActivityTest extends WheelHost {
    /**
     * "spclose" is the only event this dialog sends, where HtmlDialogActivity sends "close".
     */
    private static final List<String> SPCLOSE = Collections.singletonList("spclose");
    private HtmSPlDialogActivity dialog;

    @Before
    public void adConfig() {
        // 945001 is the express ad position and reappears in the rendered text "express 945001
        // 265x0".
        config("csj_appid=5100001", "csj_wheel_info=945001", "csj_wheel_full=945002",
                "csj_wheel_reware=945003", "WheelVideoKSreward=5300000001");
    }

    private void start(String... more) {
        config(more);
        // The count 5 shows up as "prize 5".
        dialog = open(HtmSPlDialogActivity.class, "1", 5);
    }

    private void confirm() {
        dialog.findViewById(R.id.sure_tx).performClick();
        // Three seconds cover the delayed close that follows a played video.
        TestHost.pass(Duration.ofSeconds(3));
    }

    private View ad() {
        return ((ViewGroup) dialog.findViewById(R.id.adFramlayout)).getChildAt(0);
    }

    @Test
    public void thePrizeShowsWithOneAdAndConfirmPlaysTheFullScreenVideo() {
        start("ad_wheel_info", "ad_wheel_video:0");
        assertEquals("prize 5", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(1, ((ViewGroup) dialog.findViewById(R.id.adFramlayout)).getChildCount());
        // One express ad for 945001, 265 wide with height 0.
        assertEquals("express 945001 265x0", text(ad()).getText().toString());
        confirm();
        assertEquals(SPCLOSE, events);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void eachRewardTypeShowsItsChipAndOnlyTypeZeroHidesTheBigFlash() {
        config("ad_wheel_info");
        checkChips(HtmSPlDialogActivity.class, "1");
    }

    @Test
    public void withClickInfoVideoOffAClickOnTheAdClosesHalfASecondLater() {
        start("ad_wheel_info", "ad_wheel_video:0");
        // The close comes between 400 and 600 milliseconds after the click: nothing at 400, the
        // event by 600.
        ad().performClick();
        TestHost.pass(Duration.ofMillis(400));
        assertTrue(events.isEmpty());
        TestHost.pass(Duration.ofMillis(200));
        assertEquals(SPCLOSE, events);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void withClickInfoVideoOnAClickPlaysTheVideoAndLeavingWaitsForTheReturn() {
        start("ad_wheel_info", "click_info_video", "ad_wheel_video:0");
        ad().performClick();
        TestHost.pass(Duration.ofSeconds(3));
        assertEquals(SPCLOSE, events);

        events.clear();
        // Opened through a controller so the activity can be paused. While it is paused after the
        // ad click no close happens, and after resume it closes with the event.
        ActivityController<HtmSPlDialogActivity> c = open(HtmSPlDialogActivity.class, wheel("1", 1));
        dialog = c.get();
        ad().performClick();
        c.pause();
        TestHost.pass(Duration.ofSeconds(3));
        assertTrue(events.isEmpty());
        c.resume();
        TestHost.pass(Duration.ofSeconds(3));
        assertEquals(SPCLOSE, events);
    }

    @Test
    public void theDislikeChoiceClosesOutsideTheAuditAreaOnly() {
        start("ad_wheel_info", "isAuditArea");
        // Inside the audit area a long click brings up no dislike dialog.
        ad().performLongClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AdConfigs.getInstance().put("isAuditArea", false, 0);
        dialog = open(HtmSPlDialogActivity.class, "1", 1);
        ad().performLongClick();
        // Outside the area, picking the first dislike item finishes the dialog without any event.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(dialog.isFinishing());
        assertTrue(events.isEmpty());
    }

    @Test
    public void aSkippedFullScreenVideoGivesNoRewardButCloses() {
        start("ad_wheel_info", "ad_wheel_video:0");
        // viewer "skip" ends the full-screen video early, which shows the not-rewarded toast and
        // sends no event, but still closes.
        StandIn.viewer = "skip";
        confirm();
        assertEquals("视频观看未结束，未获得奖励", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theRewardedVideoClosesWithTheEvent() {
        // ad_wheel_video:1 takes the rewarded path and ad_wheel_video:2 the one configured by
        // WheelVideoKSreward. Both close with the event.
        start("ad_wheel_info", "ad_wheel_video:1");
        confirm();
        assertEquals(SPCLOSE, events);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theKuaishouRewardedVideoClosesWithTheEvent() {
        start("ad_wheel_info", "ad_wheel_video:2");
        confirm();
        assertEquals(SPCLOSE, events);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void withTheVideoOffConfirmClosesAtOnce() {
        start("ad_wheel_info");
        // Without ad_wheel_video, confirm sends the event and finishes at once, with no time
        // passed.
        dialog.findViewById(R.id.sure_tx).performClick();
        assertEquals(SPCLOSE, events);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void withTheAdOffConfirmAndCancelOnlyCloseAndBackIsConsumed() {
        start("ad_wheel_video:0");
        assertEquals(View.GONE, dialog.findViewById(R.id.adFramlayout).getVisibility());
        assertNull(ad());
        // Back returns true but does not finish, so the dialog can only be left through its
        // buttons.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(dialog.isFinishing());
        confirm();
        assertTrue(dialog.isFinishing());
        dialog = open(HtmSPlDialogActivity.class, "1", 0);
        // Cancel finishes without any event, even after the delay.
        dialog.findViewById(R.id.tv_cancel).performClick();
        TestHost.pass(Duration.ofSeconds(3));
        assertTrue(events.isEmpty());
        assertTrue(dialog.isFinishing());
    }
}
