package org.cocos2dx.javascript.ui;

import android.content.Intent;

import com.common.theone.interfaces.common.admodel.AdConfigs;
import com.common.theone.interfaces.common.admodel.AdInfoVos;
import com.ddmh.master_base.b_2;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.TestHost;
import org.cocos2dx.javascript.entity.BigWheelBean;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vivo path of the prize dialog's video (csjADs on the vivo channel, marketingUserFlag not displayed). */
@RunWith(RobolectricTestRunner.class)
public class HtmlDialogActivityVivoTest {
    /**
     * Types of every EventBusBean delivered to on, in arrival order; tests compare it to an exact
     * list, so any extra post fails them.
     */
    private final List<String> posted = new ArrayList<>();
    private ActivityController<HtmlDialogActivity> controller;
    private HtmlDialogActivity dialog;

    @Before
    public void setUp() {
        TestHost.resetStandIns();
        AdConfigs.getInstance().replace(new HashMap<>());
        AdInfoVos.getInstance().replace(new HashMap<>());
        AdInfoVos.getInstance().put("vivo_wheel_rewared", "vivo_reward_1");
        // These are statics, so tearDown must restore "official" and false or later test classes
        // inherit the vivo settings.
        b_2.a = "vivo";
        b_2.b = true;
        EventBus.getDefault().register(this);
        BigWheelBean prize = new BigWheelBean();
        prize.setRewardName("10 coins");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HtmlDialogActivity.class).putExtra("param", prize);
        // setup() runs create, start and resume, so the views exist before the test clicks them.
        controller = Robolectric.buildActivity(HtmlDialogActivity.class, intent).setup();
        dialog = controller.get();
    }

    @After
    public void tearDown() {
        // The activity is destroyed before the subscriber unregisters, so any post made during
        // teardown is still received.
        controller.pause().stop().destroy();
        EventBus.getDefault().unregister(this);
        b_2.a = "official";
        b_2.b = false;
    }

    @Subscribe
    public void on(EventBusBean bean) {
        posted.add(bean.getType());
    }

    @Test
    public void watchVideoPlaysTheVivoVideoThenPostsCloseAndFinishes() {
        dialog.findViewById(R.id.watch_video_ll).performClick();
        // The click alone does not finish the dialog; the close post and the finish come from
        // queued main-looper work, which idle() runs.
        assertFalse(dialog.isFinishing());
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.singletonList("close"), posted);
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void actionOneFinishesWithoutClose() {
        // Calling csjADs directly with action 1 still ends in a finish once the looper drains, but
        // unlike the click path it posts nothing.
        dialog.csjADs(1, "ad_wheel_video", "csj_wheel_full", "csj_wheel_reware");
        shadowOf(getMainLooper()).idle();
        assertEquals(Collections.emptyList(), posted);
        assertTrue(dialog.isFinishing());
    }
}
