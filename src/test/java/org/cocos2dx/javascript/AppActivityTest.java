package org.cocos2dx.javascript;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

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
        View shown = ((ViewGroup) game.get().findViewById(android.R.id.content)).getChildAt(0);
        assertSame(Cocos2dxGLSurfaceView.getInstance(), shown);
        assertTrue(shown.isShown());
        assertTrue(ShadowLog.getLogsForTag("AppActivity").stream().anyMatch(l -> l.msg.endsWith("splash=100")));
    }
}
