/*
 * Drives a full start without a device. It starts the game server on port 18080, grants the
 * storage and phone-state permissions, and builds the launcher activity from the package's launch
 * intent. It then steps the main looper until that screen finishes or 400 rounds pass. Whatever
 * activity it started next is built the same way, and each screen is drawn to a bitmap and written
 * as a PNG. The server is stopped in finally, so it is stopped even when a step throws.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import backend.GameServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: boots the app in its host (Robolectric) as Android would, against the game-server
 * stand-in, runs the splash until it hands over to AppActivity and saves a PNG of each screen
 * under target/screens/. Run by the README's start command, not by `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // Sends log output to the console so the run shows the app's log lines.
        ShadowLog.stream = System.out;
        GameServer server = GameServer.start(18080);
        try {
            // MyApplication is running already: the host made it from the manifest.
            Application app = (Application) org.robolectric.RuntimeEnvironment.getApplication();
            // Granted up front so the app's permission checks pass without a prompt.
            shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                    android.Manifest.permission.READ_PHONE_STATE);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = start(launch);
            // Each round sleeps 25 ms of real time for background threads and advances the paused
            // main looper by 100 ms, so 400 rounds give the splash up to 40 s of looper time.
            for (int i = 0; i < 400 && !screen.isFinishing(); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                // Round 20 is about 2 s of looper time in; the splash is drawn and saved once at
                // that point.
                if (i == 20) {
                    save(screen, "1-splash");
                }
            }
            // The shadow records started activities instead of launching them, so the handover is
            // read here and started by hand.
            Intent next = shadowOf(app).getNextStartedActivity();
            System.out.println("Handed over: " + screen.getClass().getSimpleName() + " -> "
                    + (next == null ? "nothing" : next.getComponent().getClassName()));
            // No next activity means the splash never handed over, and only its picture is saved.
            if (next != null) {
                save(start(next), "2-game");
            }
        } finally {
            server.stop();
        }
    }

    private static Activity start(Intent intent) throws Exception {
        // Resolves the class named by the intent's component, so any launcher target can be built.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs tasks posted during setup so the screen has settled before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("In front: " + type.getName());
        return activity;
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Falls back to 480 by 800 when the decor view has not been laid out yet.
        int w = root.getWidth() > 0 ? root.getWidth() : 480;
        int h = root.getHeight() > 0 ? root.getHeight() : 800;
        // Measured and laid out at exactly w by h, so draw has a size to render into.
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A relative path, so the file lands under the working directory.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}
