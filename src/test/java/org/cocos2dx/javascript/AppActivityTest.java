/*
 * Robolectric tests of AppActivity. One opens it with a splash extra and checks that the engine's
 * GL view is the visible content and that the extra was logged. The other triggers two events
 * while the activity lives and checks that both scripts reach the JS bridge in order. It then
 * destroys the activity and checks that no EventBus subscription is left.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.javascript.adutils.CSJNativeInfoUtils;
import org.cocos2dx.javascript.entity.CocosEventBusBean;
import org.cocos2dx.javascript.entity.EventBusBean;
import org.cocos2dx.javascript.utils.CocosUtils;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Before
    public void setUp() {
        TestHost.resetStandIns();
    }

    @Test
    public void gameScreenOpensWithTheEngineView() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppActivity.class).putExtra("splash", 100);
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class, intent).setup().visible();
        // The content frame's first child is the view the engine set as content.
        View shown = ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
        assertSame(Cocos2dxGLSurfaceView.getInstance(), shown);
        assertTrue(shown.isShown());
        // Matches the end of the onCreate log line, which shows that the intent extra arrived.
        assertTrue(ShadowLog.getLogsForTag("AppActivity").stream().anyMatch(l -> l.msg.endsWith("splash=100")));
    }

    @Test
    public void whileTheGameScreenLivesItHandsTheAppsEventsToTheGame() throws Exception {
        // Cleared first, so the count below includes only this test's scripts.
        Cocos2dxJavascriptJavaBridge.scripts.clear();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Each call leads to one script on the bridge; the expected list below fixes their order
        // and exact text.
        CSJNativeInfoUtils.cocosEvent("spin:done");
        CocosUtils.ShowCocos("0");
        // Delivery is asynchronous, so the test waits through TestHost.waitFor until both scripts
        // have arrived instead of asserting at once.
        assertTrue(TestHost.waitFor(() -> Cocos2dxJavascriptJavaBridge.scripts.size() == 2));
        assertEquals("[adCocosEvent(\"spin:done\"), test(1)]", Cocos2dxJavascriptJavaBridge.scripts.toString());
        game.destroy();
        // After destroy neither bean type has a subscriber, which shows that onDestroy
        // unregistered the activity.
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(EventBusBean.class));
        assertFalse(EventBus.getDefault().hasSubscriberForEvent(CocosEventBusBean.class));
    }
}
