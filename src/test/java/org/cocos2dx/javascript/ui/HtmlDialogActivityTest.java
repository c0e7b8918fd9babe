/*
 * Covers HtmlDialogActivity the same way as the HtmSPl dialog, with reward type "0", the count 3
 * and "close" as its event. marketingUserFlag is on for every test here. The audit switch is
 * ad_audit_area, and inside that area an ad click plays the video. text_wheel_btn relabels
 * confirm, infoFlow_touchuan_switch makes confirm click the ad, and an unfilled express position
 * hides the container. A GdtNativeDataBean posted sticky on EventBus before the activity opens
 * renders in a second layout, and clicking its description plays the video.
 */
package org.cocos2dx.javascript.ui;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bykv.vk.openvk.StandIn;
import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.qq.e.ads.nativ.NativeUnifiedADData;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.TestHost;
import org.cocos2dx.javascript.entity.BigWheelBean;
import org.cocos2dx.javascript.entity.GdtNativeDataBean;
import org.greenrobot.eventbus.EventBus;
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
public class HtmlDialogActivityTest extends WheelHost {
    private static final List<String> CLOSE = Collections.singletonList("close");
    private HtmlDialogActivity dialog;

    @Before
    public void adConfig() {
        // marketingUserFlag is in the base config, so every test here runs with it on.
        config("marketingUserFlag", "csj_appid=5100001", "csj_wheel_info=945001", "csj_wheel_full=945002",
                "csj_wheel_reware=945003", "WheelVideoKSreward=5300000001");
    }

    private HtmlDialogActivity start(String... more) {
        config(more);
        // Stores the activity in dialog as well as returning it, so confirm and ad work on it.
        return dialog = open(HtmlDialogActivity.class, "0", 3);
    }

    private void confirm() {
        dialog.findViewById(R.id.sure_tx).performClick();
        TestHost.pass(Duration.ofSeconds(3));
    }

    private View ad() {
        return ((ViewGroup) dialog.findViewById(R.id.ad_framlayout)).getChildAt(0);
    }

    @Test
    public void thePrizeShowsWithItsAdAndConfirmPlaysTheFullScreenVideo() {
        start("ad_wheel_info", "ad_wheel_video:0", "text_wheel_btn=领取奖励");
        assertEquals("prize 3", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // text_wheel_btn replaces the confirm label.
        assertEquals("领取奖励", ((TextView) dialog.findViewById(R.id.sure_tx)).getText().toString());
        assertEquals("express 945001 265x0", text(ad()).getText().toString());
        confirm();
        assertEquals(CLOSE, events);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void eachRewardTypeShowsItsChipAndOnlyTypeZeroHidesTheBigFlash() {
        config("ad_wheel_info");
        checkChips(HtmlDialogActivity.class, "0");
    }

    @Test
    public void outsideTheAuditAreaAClickOnTheAdClosesHalfASecondLater() {
        start("ad_wheel_info", "ad_wheel_video:0");
        // Outside ad_audit_area a click on the ad closes between 400 and 600 milliseconds later,
        // with no video.
        ad().performClick();
        TestHost.pass(Duration.ofMillis(400));
        assertTrue(events.isEmpty());
        TestHost.pass(Duration.ofMillis(200));
        assertEquals(CLOSE, events);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void inTheAuditAreaAClickOnTheAdPlaysTheVideoAndLeavingWaitsForTheReturn() {
        // Inside ad_audit_area the click plays the video, and after three seconds the dialog
        // closes with the event.
        start("ad_wheel_info", "ad_audit_area", "ad_wheel_video:0");
        ad().performClick();
        TestHost.pass(Duration.ofSeconds(3));
        assertEquals(CLOSE, events);

        events.clear();
        // While the activity is paused no close happens. It closes after resume.
        ActivityController<HtmlDialogActivity> c = open(HtmlDialogActivity.class, wheel("0", 1));
        dialog = c.get();
        ad().performClick();
        c.pause();
        TestHost.pass(Duration.ofSeconds(3));
        assertTrue(events.isEmpty());
        c.resume();
        TestHost.pass(Duration.ofSeconds(3));
        assertEquals(CLOSE, events);
    }

    @Test
    public void aSkippedFullScreenVideoGivesNoRewardButCloses() {
        start("ad_wheel_info", "ad_wheel_video:0");
        StandIn.viewer = "skip";
        confirm();
        assertEquals("视频观看未结束，未获得奖励", ShadowToast.getTextOfLatestToast());
        assertTrue(events.isEmpty());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theRewardedVideoClosesWithTheEvent() {
        start("ad_wheel_info", "ad_wheel_video:1");
        confirm();
        assertEquals(CLOSE, events);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void theKuaishouRewardedVideoClosesWithTheEvent() {
        start("ad_wheel_info", "ad_wheel_video:2");
        confirm();
        assertEquals(CLOSE, events);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void withTheVideoOffConfirmClosesAtOnce() {
        start("ad_wheel_info");
        dialog.findViewById(R.id.sure_tx).performClick();
        assertEquals(CLOSE, events);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void withTheAdOffNothingIsShownAndConfirmOnlyCloses() {
        // With the ad off, confirm still finishes but sends no event, even though a video path is
        // set.
        start("ad_wheel_video:0");
        assertEquals(View.GONE, dialog.findViewById(R.id.ad_framlayout).getVisibility());
        assertNull(ad());
        confirm();
        assertTrue(events.isEmpty());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void cancelClosesWithoutEventAndBackIsConsumed() {
        start("ad_wheel_info", "ad_wheel_video:0");
        // Back returns true and does not finish. Cancel later finishes without any event.
        assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.tv_cancel).performClick();
        TestHost.pass(Duration.ofSeconds(3));
        assertTrue(events.isEmpty());
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void withoutAnAdTheContainerIsHiddenAndConfirmStillPlaysTheVideo() {
        config("ad_wheel_info", "ad_wheel_video:0");
        // An unfilled 945001 hides the ad container, but confirm still plays the video and sends
        // the event.
        StandIn.noFill.add("945001");
        dialog = open(HtmlDialogActivity.class, "0", 2);
        assertEquals(View.GONE, dialog.findViewById(R.id.ad_framlayout).getVisibility());
        confirm();
        assertEquals(CLOSE, events);
    }

    @Test
    public void theDislikeChoiceClosesOutsideTheAuditAreaOnly() {
        start("ad_wheel_info", "ad_audit_area");
        ad().performLongClick();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        AdConfigs.getInstance().put("ad_audit_area", false, 0);
        dialog = open(HtmlDialogActivity.class, "0", 1);
        ad().performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(dialog.isFinishing());
        assertTrue(events.isEmpty());
    }

    @Test
    public void theClickThroughSwitchMakesConfirmClickTheAd() {
        start("ad_wheel_info", "ad_audit_area", "infoFlow_touchuan_switch");
        // With the click-through switch on, confirm clicks the ad instead, so the event comes only
        // after about 600 milliseconds.
        dialog.findViewById(R.id.sure_tx).performClick();
        assertTrue(events.isEmpty());
        TestHost.pass(Duration.ofMillis(600));
        assertEquals(CLOSE, events);
    }

    @Test
    public void aStickyGdtAdRendersInTheSecondLayoutAndItsClickPlaysTheVideo() {
        config("ad_wheel_info", "gdt_Wheel_info=4000000002", "ad_wheel_video:0");
        GdtNativeDataBean gdt = new GdtNativeDataBean();
        gdt.setAdData(new NativeUnifiedADData("4000000002", 0));
        // Posted sticky before the activity starts so that it can pick the data up on creation.
        // The id matches the configured gdt_Wheel_info position.
        EventBus.getDefault().postSticky(gdt);
        BigWheelBean bean = new BigWheelBean();
        // The intent carries an empty BigWheelBean under "param", and game is the context used to
        // build it.
        dialog = open(HtmlDialogActivity.class, new Intent(game, HtmlDialogActivity.class).putExtra("param", bean)).get();
        TextView desc = dialog.findViewById(R.id.text_desc);
        // The GDT ad renders its description into text_desc, and clicking it plays the video and
        // closes with the event.
        assertEquals("Native ad 1 for position 4000000002", desc.getText().toString());
        desc.performClick();
        TestHost.pass(Duration.ofSeconds(3));
        assertEquals(CLOSE, events);
        assertTrue(dialog.isFinishing());
    }
}
