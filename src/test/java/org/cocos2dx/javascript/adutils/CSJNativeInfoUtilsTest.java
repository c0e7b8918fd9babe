/*
 * Tests CSJNativeInfoUtils through the inherited WheelHost helpers (config, wheel, game, text,
 * events). The wheel ad posts its loaded express object as a sticky CsjNativeBean and opens a
 * dialog activity chosen by type. A failed wheel ad is asked once more before the dialog opens
 * without an ad. The config-sized banner must be requested, loaded and rendered in that order.
 * Both dislike paths empty the container.
 */
package org.cocos2dx.javascript.adutils;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.bykv.vk.openvk.StandIn;
import com.bykv.vk.openvk.TTNtExpressObject;
import com.umeng.analytics.MobclickAgent;

import org.cocos2dx.javascript.TestHost;
import org.cocos2dx.javascript.entity.BigWheelBean;
import org.cocos2dx.javascript.entity.CsjNativeBean;
import org.cocos2dx.javascript.ui.HtmSPlDialogActivity;
import org.cocos2dx.javascript.ui.HtmlDialogActivity;
import org.cocos2dx.javascript.ui.WheelHost;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CSJNativeInfoUtilsTest extends WheelHost {

    @Test
    public void wheelAdPostsTheAdAndOpensTheDialogOfItsType() {
        // The wheel ad takes its position id from this config key, and StandIn decides fill by
        // that id.
        config("csj_wheel_info=945001");
        // Type "0" opens HtmlDialogActivity and type "1" opens HtmSPlDialogActivity, as the
        // assertion a few lines below shows. Prize index 3 comes through as reward name "prize 3".
        Intent dialog = wheel("0", 3);
        assertEquals(HtmlDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals("prize 3", ((BigWheelBean) dialog.getSerializableExtra("param")).getRewardName());
        assertEquals("0", dialog.getStringExtra("typeParam"));
        assertFalse(dialog.hasExtra("noAd"));
        // A filled ad is left on the bus as a sticky event, for the dialog to pick up after it
        // starts.
        assertNotNull(EventBus.getDefault().getStickyEvent(CsjNativeBean.class).getmTTAd());
        assertEquals(HtmSPlDialogActivity.class.getName(), wheel("1", 0).getComponent().getClassName());
        // Each wheel call records one showAd event, so the two calls give two.
        assertEquals(Arrays.asList("showAd", "showAd"), MobclickAgent.events);
    }

    @Test
    public void aFailedWheelAdIsAskedOnceMoreThenTheDialogOpensWithoutAd() {
        config("csj_wheel_info=945001");
        // Every request for 945001 now fails. The two showAd events show the ad was requested
        // twice before the dialog opened with noAd set.
        StandIn.noFill.add("945001");
        Intent dialog = wheel("1", 0);
        assertEquals(HtmSPlDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertTrue(dialog.getBooleanExtra("noAd", false));
        assertEquals("1", dialog.getStringExtra("typeParam"));
        // Only one activity was started, so the retry does not open a second dialog.
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(Arrays.asList("showAd", "showAd"), MobclickAgent.events);
        // Since nothing filled, no sticky bean was posted.
        assertNull(EventBus.getDefault().getStickyEvent(CsjNativeBean.class));
    }

    @Test
    public void theBannerSizedByConfigIsShownOnceLoadedAndADislikeEmptiesIt() {
        config("csj_banner_info=945004", "banner_width=320", "banner_height=50");
        FrameLayout box = new FrameLayout(game);
        // Before any request there is nothing to render.
        assertFalse(CSJNativeInfoUtils.renderBanner(game));
        CSJNativeInfoUtils.requestReadBottomAd(game, box, "banner");
        // Right after the request the load has not finished. The 100 ms of looper time that
        // follows lets it complete.
        assertFalse(CSJNativeInfoUtils.checkRenderBanner(game));
        TestHost.pass(Duration.ofMillis(100));
        // A null context is refused even though an ad is now loaded.
        assertFalse(CSJNativeInfoUtils.checkRenderBanner(null));
        assertTrue(CSJNativeInfoUtils.renderBanner(game));
        TestHost.pass(Duration.ofMillis(100));
        assertEquals(1, box.getChildCount());
        // The ad view's text carries the position and the 320x50 size, which shows the size keys
        // reached the request.
        assertEquals("express 945004 320x50", text(box).getText().toString());
        assertEquals(View.VISIBLE, box.getVisibility());

        box.getChildAt(0).performLongClick();
        // Choosing item 1 in the dislike alert removes the ad view.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void aBannerThatDoesNotFillIsNotRendered() {
        config("csj_banner_info=945004");
        StandIn.noFill.add("945004");
        FrameLayout box = new FrameLayout(game);
        CSJNativeInfoUtils.requestReadBottomAd(game, box, "banner");
        TestHost.pass(Duration.ofMillis(100));
        // With no fill, rendering reports false and adds nothing.
        assertFalse(CSJNativeInfoUtils.renderBanner(game));
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void theCustomDislikeEmptiesTheContainer() {
        config("csj_wheel_info=945001");
        wheel("0", 0);
        TTNtExpressObject ad = EventBus.getDefault().getStickyEvent(CsjNativeBean.class).getmTTAd();
        FrameLayout box = new FrameLayout(game);
        // Bind before render, so the rendered view lands in box.
        CSJNativeInfoUtils.bindBanerAd(ad, game, box);
        // The true flag gives a custom dialog whose content is a ListView, unlike the alert dialog
        // in the banner test.
        CSJNativeInfoUtils.bindDislike(ad, true, game, box);
        ad.render();
        TestHost.pass(Duration.ofMillis(100));
        box.getChildAt(0).performLongClick();
        Dialog dislike = ShadowDialog.getLatestDialog();
        ListView words = (ListView) ((ViewGroup) dislike.findViewById(android.R.id.content)).getChildAt(0);
        // Picking a reason, position 2, removes the ad view and closes the dialog.
        words.performItemClick(null, 2, 2);
        assertEquals(0, box.getChildCount());
        assertFalse(dislike.isShowing());
    }

    @Test
    public void cocosEventPostsItsMessage() {
        CSJNativeInfoUtils.cocosEvent("reward ok");
        // The message is recorded with the adCocosEvent prefix in the inherited events list.
        assertEquals(Collections.singletonList("adCocosEvent reward ok"), events);
    }
}
