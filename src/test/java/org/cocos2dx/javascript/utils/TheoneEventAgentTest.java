package org.cocos2dx.javascript.utils;

import android.content.Context;

import com.theone.analytics.TheoneclickAgent;

import org.cocos2dx.javascript.TestHost;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/** TheoneEventAgent: each ad event reaches analytics under its name with its fields. */
@RunWith(RobolectricTestRunner.class)
public class TheoneEventAgentTest {

    @Before
    public void setUp() {
        TestHost.resetStandIns();
    }

    @Test
    public void eachEventReachesAnalyticsWithItsFields() {
        Context c = RuntimeEnvironment.getApplication();
        // adRequest passes its last argument through as status.
        TheoneEventAgent.adRequest(c, "pangle", "splash", "p1", "0", "1", "2", "success");
        // adRequestSuccess is logged under the adRequest name with status=success added, and
        // group, priority and ispreload follow in argument order.
        TheoneEventAgent.adRequestSuccess(c, "kw", "rewarded", "k1", "0", "2", "1");
        // adRequestError is also logged as adRequest, with the int code in status_error and status
        // set to empty.
        TheoneEventAgent.adRequestError(c, "qq", "splash", "g1", "0", "1", "2", 40001);
        TheoneEventAgent.adExposure(c, "pangle", "fullpage", "p2", "0", "1", "2");
        // adClick and adClose record priority before group, and their fifth argument becomes
        // priority: here "1" gives priority=1 and "0" gives group=0.
        TheoneEventAgent.adClick(c, "kw", "splash", "k2", "1", "0", "2");
        TheoneEventAgent.adClose(c, "pangle", "rewarded", "p3", "1", "0", "2");
        // The list is compared exactly, so an extra event, a missing one or a reordered field
        // fails the test.
        assertEquals(Arrays.asList(
                "adRequest source=pangle style=splash ID=p1 group=0 priority=1 ispreload=2 status=success",
                "adRequest source=kw style=rewarded ID=k1 group=0 priority=2 ispreload=1 status=success",
                "adRequest source=qq style=splash ID=g1 group=0 priority=1 ispreload=2 status_error=40001 status=empty",
                "adExposure source=pangle style=fullpage ID=p2 group=0 priority=1 ispreload=2",
                "adClick source=kw style=splash ID=k2 priority=1 group=0 ispreload=2",
                "adClose source=pangle style=rewarded ID=p3 priority=1 group=0 ispreload=2"),
                TheoneclickAgent.events);
    }
}
