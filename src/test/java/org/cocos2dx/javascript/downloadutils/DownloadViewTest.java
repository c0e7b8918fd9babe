/*
 * Runs DownloadView's update dialog against a GameServer on port 18080, with AppActivity as host.
 * A test opens the dialog and waits for DownloadUtils.getInstance().downloadFile to become
 * non-null as the sign that the download has finished. It then checks the progress views, the
 * saved bytes and the intent started to install. The DownloadUtils singleton keeps downloadFile
 * between tests, so setUp clears it. errors collects every code passed to the install listener.
 */
package org.cocos2dx.javascript.downloadutils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.TestHost;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import backend.GameServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update dialog: download from the game server, progress, install with or without the install permission, cancel. */
@RunWith(RobolectricTestRunner.class)
public class DownloadViewTest {
    /**
     * The port must match the one given to GameServer.start in setUp.
     */
    private static final String URL = "http://127.0.0.1:18080/files/update.apk";
    private GameServer server;
    private Activity activity;
    private ShadowActivity shadow;
    private final List<Integer> errors = new ArrayList<>();
    private Dialog dialog;

    @Before
    public void setUp() throws Exception {
        TestHost.resetStandIns();
        // Without this reset, waitFor could see a file left by an earlier test and return before
        // this download ends.
        DownloadUtils.getInstance().downloadFile = null;
        server = GameServer.start(18080);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    @After
    public void tearDown() {
        // Frees port 18080 so the next test's server can bind it.
        server.stop();
    }

    private void open(String url) {
        DownloadView view = new DownloadView(activity);
        // Cancel, an empty url and a failed download each report code 0 here.
        view.setAppInstallListener(errors::add);
        // "消除" is the app name that appears in the first tip line, and head.png is loaded into
        // im_head.
        view.initView(activity, "1.1", true, false, url, "http://127.0.0.1:18080/files/head.png", "消除");
        dialog = ShadowDialog.getLatestDialog();
    }

    private String text(int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private void downloadAndInstall(boolean allowed) throws Exception {
        // Decides which install path runs: the direct file provider intent, or a request for the
        // unknown-sources permission first.
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(allowed);
        open(URL);
        assertEquals("1.下载并安装【消除】", text(R.id.update_content_tip));
        ImageView head = dialog.findViewById(R.id.im_head);
        // Glide keeps its request as the view tag, and update_shadow is the drawable shown
        // meanwhile.
        assertTrue(head.getTag() instanceof com.bumptech.glide.request.Request);
        assertEquals(R.drawable.update_shadow, shadowOf(head.getDrawable()).getCreatedFromResId());
        assertTrue(TestHost.waitFor(() -> DownloadUtils.getInstance().downloadFile != null));
        ProgressBar bar = dialog.findViewById(R.id.progress_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(100, bar.getProgress());
        assertEquals("下载进度100%", text(R.id.update_process));
        // The saved file must match the served file byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/update.apk")),
                Files.readAllBytes(DownloadUtils.getInstance().downloadFile.toPath()));
    }

    @Test
    public void installsThroughTheFileProviderWhenAllowed() throws Exception {
        downloadAndInstall(true);
        Intent install = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install goes through the app's file provider with read permission granted, and the
        // dialog closes once it is started.
        assertEquals("content://org.cocos2dx.javascript.fileprovider/external_files/download/testss",
                install.getData().toString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertFalse(dialog.isShowing());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void asksForTheInstallPermissionFirst() throws Exception {
        downloadAndInstall(false);
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        // Without the permission, the settings screen for this package is opened for a result with
        // request code 101, and the dialog stays up to wait for it.
        assertEquals(101, asked.requestCode);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, asked.intent.getAction());
        assertEquals("package:org.cocos2dx.javascript", asked.intent.getData().toString());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void cancelReportsErrorClosesAndStopsTheDownload() throws Exception {
        open(URL);
        dialog.findViewById(R.id.update_cancel).performClick();
        assertEquals("[0]", errors.toString());
        assertFalse(dialog.isShowing());
        Thread.sleep(1000); // a download that went on would have ended by now
        // Runs any completion posted to the main thread, so a late download would have set
        // downloadFile or started an activity before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(DownloadUtils.getInstance().downloadFile);
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void missingOrFailedDownloadInstallsNothing() throws Exception {
        // An empty url reports 0 at once and never shows a dialog, so getLatestDialog returns
        // null.
        open("");
        assertEquals("[0]", errors.toString());
        assertNull(dialog);
        open("http://127.0.0.1:18080/files/none.apk");
        assertTrue(TestHost.waitFor(() -> errors.size() == 2)); // a failed download reports and closes
        // The failure writes exactly one log line under the DownloadUtils tag.
        assertEquals(1, ShadowLog.getLogsForTag("DownloadUtils").size());
        assertFalse(dialog.isShowing());
        assertNull(shadow.getNextStartedActivity());
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
