/*
 * Keeps one shared downloader. Callers set the target with initDownload and the listener with
 * setListener, then call startDownload, which captures both at that moment. The captured listener
 * also serves as that download's token: each chunk and each posted callback compares it with the
 * current listener. Replacing or clearing the listener therefore both silences the old download
 * and ends its copy loop.
 */
package org.cocos2dx.javascript.downloadutils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one file over HTTP on a background thread. The listener hears about it on the main
 * looper: startDownload, downloadProgress (percent, when the size is known), then finishDownload
 * with downloadFile set, or stopDownload on failure. cancelDownload, or a new listener, stops the
 * running download: it writes no more and its listener hears no more of it.
 */
public class DownloadUtils {
    private static final String TAG = "DownloadUtils";
    private static final DownloadUtils instance = new DownloadUtils();
    /**
     * Every callback is posted through this handler, so listeners only ever run on the main
     * thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private File file;
    /**
     * Volatile because the download thread reads it on every chunk while the main thread may
     * replace or clear it.
     */
    private volatile DownloadListener listener;
    /**
     * Written only on the main thread, just before finishDownload, so the listener can read it
     * there; it keeps the last finished file.
     */
    public File downloadFile;

    public static DownloadUtils getInstance() {
        return instance;
    }

    /** The file name under the app's download folder (external files, or internal when none). */
    public static File createDownloadVideoFiles(Context context, String name) {
        File dir = context.getExternalFilesDir("download");
        // getExternalFilesDir gives null when external storage is unavailable, hence the internal
        // fallback.
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        // The result of mkdirs is ignored; if the folder cannot be made, opening the file for
        // writing fails later.
        dir.mkdirs();
        return new File(dir, name);
    }

    public void initDownload(File file) {
        this.file = file;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void cancelDownload() {
        listener = null;
    }

    public void startDownload(final String url) {
        // Captured now, so a later initDownload or setListener does not change this download's
        // file or listener.
        final File target = file;
        final DownloadListener l = listener;
        new Thread(() -> {
            deliver(l, l::startDownload);
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // Any status other than 200 goes to the catch and ends in stopDownload.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new java.io.IOException("HTTP " + conn.getResponseCode());
                }
                // This is -1 when the server sends no length; percent then stays -1 and no
                // progress is posted.
                long total = conn.getContentLengthLong();
                long done = 0;
                long lastPercent = -1;
                byte[] buf = new byte[8192];
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(target)) {
                    for (int n; (n = in.read(buf)) != -1; ) {
                        // Checked before each write: once cancelled or replaced, the thread
                        // returns at once, and the bytes written so far stay in the file.
                        if (listener != l) {
                            return;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        // For example, with total=20000 the first 8192 bytes give 819200/20000 =
                        // 40; the next check posts each whole percent at most once.
                        long percent = total > 0 ? done * 100 / total : -1;
                        if (percent > lastPercent) {
                            lastPercent = percent;
                            deliver(l, () -> l.downloadProgress(percent));
                        }
                    }
                }
                // downloadFile is set inside the posted task, so it changes only if this download
                // is still the current one.
                deliver(l, () -> {
                    downloadFile = target;
                    l.finishDownload();
                });
            } catch (Exception e) {
                Log.e(TAG, "download failed: " + url, e);
                // Any failure, whether a bad URL, the network or a write, reports stopDownload,
                // unless the download was cancelled in the meantime.
                deliver(l, l::stopDownload);
            }
        }).start();
    }

    /**
     * Runs r on the main looper while l is still the listener, its download neither cancelled nor
     * replaced.
     */
    private void deliver(DownloadListener l, Runnable r) {
        // The check runs when the task runs, not when it is posted, so a cancel in between still
        // suppresses the callback.
        handler.post(() -> {
            if (listener == l) {
                r.run();
            }
        });
    }
}
