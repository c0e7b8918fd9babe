/*
 * Listener for a download's start, percent progress, finish and stop.
 */
package org.cocos2dx.javascript.downloadutils;

public interface DownloadListener {
    void startDownload();

    void downloadProgress(long ratio);

    void finishDownload();

    void stopDownload();
}
