/*
 * Static helpers shared by the tests. waitFor drives Robolectric's paused main looper until a
 * condition holds, and pass moves the looper clock by a fixed span; both only advance the looper's
 * fake clock. resetStandIns clears the static state that the fake SDKs and EventBus keep across
 * tests, so call it before each test.
 */
package org.cocos2dx.javascript;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: waiting on the main looper while background work runs, and clean stand-ins. */
public final class TestHost {

    private TestHost() {
    }

    /** Runs the main looper in 100 ms steps of its clock, letting real time pass for background
     *  threads (HTTP, the GL thread), until done holds; false after 10 s of real time. */
    public static boolean waitFor(BooleanSupplier done) throws InterruptedException {
        // The ten-second limit is measured in real time, so a stuck background thread ends the
        // wait instead of hanging the test.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return true;
    }

    /** Runs the main looper's clock on by this much, a second at a time. */
    public static void pass(Duration time) {
        // For example, 2500 ms idles as 1000, 1000 and then 500. Zero or negative time does
        // nothing.
        for (long left = time.toMillis(); left > 0; left -= 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(1000, left)));
        }
    }

    /** Every stand-in's settings and records back to their defaults, and a new default EventBus, so that
     *  no sticky ad and no game screen of an earlier test is still there. */
    public static void resetStandIns() {
        try {
            // EventBus holds its default bus in a private static field. Setting it to null makes
            // the next getDefault() build a fresh bus with no sticky events.
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        com.bykv.vk.openvk.StandIn.reset();
        com.qq.e.comm.StandIn.reset();
        com.kwad.sdk.api.StandIn.reset();
        com.ddmh.master_base.StandIn.reset();
        com.umeng.socialize.StandIn.reset();
        // This list is emptied directly, because it has no StandIn reset of its own.
        com.theone.analytics.TheoneclickAgent.events.clear();
    }
}
