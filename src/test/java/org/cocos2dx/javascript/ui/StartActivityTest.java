/*
 * Launches StartActivity under Robolectric and checks the whole of its behaviour: its content view
 * holds no children, it starts AppActivity, and it is finishing.
 */
package org.cocos2dx.javascript.ui;

import android.content.Intent;
import android.view.ViewGroup;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.TestHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Before
    public void setUp() {
        TestHost.resetStandIns();
    }

    @Test
    public void showsTheEmptyScreenOpensTheGameAndFinishes() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The content root's first child is the layout the activity set; zero children means
        // nothing is drawn on it.
        ViewGroup screen = (ViewGroup) ((ViewGroup) start.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(0, screen.getChildCount());
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
    }
}
