/*
 * Shows an update dialog that cannot be cancelled, downloads an APK through the DownloadUtils
 * singleton while mirroring its progress into the dialog, then launches the system installer.
 * initView checks the URL, builds the dialog and calls initDownload, which registers a
 * DownloadListener and starts the transfer. finishDownload leads to install, which on Android O
 * and later first checks the unknown-sources grant, and then to installApk. cancelDownload is the
 * common exit: it stops the download, dismisses the dialog and drops the stored Activity and file
 * references.
 */
package org.cocos2dx.javascript.downloadutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

import org.cocos2dx.javascript.R;
import org.cocos2dx.javascript.adutils.CustomClickListener;

public class DownloadView {
    private static final String TAG = "DownloadView";
    private Activity activity;
    private ProgressBar progressBar;
    private LinearLayout ll;
    private boolean isForcedUpdate;
    private TextView update_process;
    private ImageView cancel;
    /**
     * Stored by install so that installApk can fall back to it when called with null.
     */
    private File appFile;
    private AppInstallListener appInstallListener;
    /**
     * Stays empty until initView receives a non-empty URL; initDownload starts the transfer from
     * this value.
     */
    private String downloadUrl = "";
    /**
     * Name passed to DownloadUtils.createDownloadVideoFiles when the download target is prepared.
     */
    private String path = "testss";
    /**
     * Created in initView and dismissed in cancelDownload; the null check there covers
     * cancelDownload running before any dialog exists.
     */
    private AlertDialog alertDialog;
    public DownloadView(Activity activity) {
        this.activity = activity;
    }

    public void setAppInstallListener(AppInstallListener appInstallListener) {
        this.appInstallListener = appInstallListener;
    }

    public void initView(final Activity activity, String apkVersionName, boolean hasNewApk , boolean isForcedUpdate,
                         String downloadUrl, String updateAppImage,String updateAppTipString) {
        // A null or empty URL reports error code 0 to the listener and returns before any dialog
        // is shown, so setAppInstallListener must be called before initView.
        if (!TextUtils.isEmpty(downloadUrl)){
            this.downloadUrl = downloadUrl;
        }else {
            appInstallListener.error(0);
            return;
        }
        this.isForcedUpdate = isForcedUpdate;
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Dialog);
        // With cancel disabled, neither back nor an outside touch closes the dialog; it closes
        // only through cancelDownload.
        builder.setCancelable(false);
        alertDialog = builder.create();
        // show() runs first because AlertDialog installs its own layout when first shown, which
        // would replace a content view set earlier.
        alertDialog.show();
        alertDialog.setContentView(view);

        progressBar = view.findViewById(R.id.progress_bar);
        ImageView im_head = view.findViewById(R.id.im_head);
        TextView update_content_tip = view.findViewById(R.id.update_content_tip);
        TextView update_content = view.findViewById(R.id.update_content);
        update_process = view.findViewById(R.id.update_process);
        cancel = view.findViewById(R.id.update_cancel);
        ImageView update_sure = view.findViewById(R.id.update_sure);
        ImageView update_open = view.findViewById(R.id.update_open);
        ll = view.findViewById(R.id.ll);

        update_content_tip.setText("1.下载并安装【" + updateAppTipString + "】");
        // Glide shows update_shadow both while the image loads and when the load fails, so a bad
        // image URL still leaves a picture.
        Glide.with(activity).load(updateAppImage).placeholder(R.drawable.update_shadow).error(R.drawable.update_shadow).into(im_head);

        com.ddmh.master_base.b.f.a(this.activity, "正在下载中，请耐心等待");
        // Confirm, open and cancel all start hidden, leaving only the progress views visible while
        // the download runs.
        update_sure.setVisibility(View.GONE);
        update_open.setVisibility(View.GONE);
        cancel.setVisibility(View.GONE);
        // A cancel click reports error code 0 before the download and the dialog are torn down.
        cancel.setOnClickListener(new CustomClickListener() {
            @Override
            protected void onSingleClick() {
                appInstallListener.error(0);
                cancelDownload();
            }
        });
        initDownload(activity);
    }

    public void initDownload(Activity activity) {
        // The target file is prepared and the listener registered before startDownload is called,
        // so the first callbacks already reach this listener.
        DownloadUtils.getInstance().initDownload(DownloadUtils.createDownloadVideoFiles(activity, path));
        DownloadUtils.getInstance().setListener(new DownloadListener() {
            @Override
            public void startDownload() {
                if (progressBar != null) {
                    // Download callbacks may arrive off the UI thread, so view changes are posted
                    // with runOnUiThread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.VISIBLE);
                        }
                    });
                }

            }

            @Override
            public void finishDownload() {
                // Here activity is the method parameter, not the field that cancelDownload clears.
                if (activity == null)
                    return;
                File downloadFile = DownloadUtils.getInstance().downloadFile;
                install(activity, downloadFile);
            }

            @Override
            public void downloadProgress(long ratio) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progressBar != null) {
                            // ratio is used as a percentage: a value of 42 sets the bar to 42 and
                            // the label to 下载进度42%.
                            progressBar.setProgress((int) ratio);
                            update_process.setText("下载进度" + ratio + "%");
                        }
                        Log.d(TAG, "run: " + ratio);
                    }
                });

            }

            @Override
            public void stopDownload() {
                // A stopped download is reported as error 0, the same as a user cancel, and is
                // cleaned up the same way.
                appInstallListener.error(0);
                cancelDownload();
            }
        });
        DownloadUtils.getInstance().startDownload(downloadUrl);

    }



    public void reQuestPer() {
        cancelDownload();
    }

    public void install(Context context, File appFile) {
        this.appFile = appFile;
        // From Android O the unknown-sources grant is needed. Without it the user is sent to that
        // settings page for this package with request code 101, and installApk is not called here;
        // the file stays in appFile, which installApk falls back to when given null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canRequestInstalls = context.getPackageManager().canRequestPackageInstalls();
            Log.d(TAG, "install: " + canRequestInstalls);
            if (!canRequestInstalls) { //没有授权
                //请求安装未知应用来源的权限
                Uri packageURI = Uri.parse("package:" + context.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                activity.startActivityForResult(intent, 101);
            } else {
                installApk(appFile);
            }
        } else {
            installApk(appFile);
        }
    }

    public void installApk(File appFile) {
        // A null argument falls back to the stored appFile only if that file still exists on disk.
        if (appFile == null && this.appFile != null && this.appFile.exists())
            appFile = this.appFile;
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N a file Uri cannot be handed to another app, so the APK is shared through
        // the FileProvider authority made of the package name plus .fileprovider, with a read
        // grant; older versions pass the file Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //增加读取权限
            Uri apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", appFile);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else install.setDataAndType(Uri.fromFile(appFile), "application/vnd.android.package-archive");
        activity.startActivity(install);
        // Runs right after the installer is launched, closing the dialog and clearing the stored
        // references.
        cancelDownload();
    }


    public void cancelDownload() {
        // Stops the singleton's transfer first, then dismisses the dialog if initView created one.
        DownloadUtils.getInstance().cancelDownload();
        if (alertDialog != null) {
            alertDialog.dismiss();
        }

        // Dropping the file and Activity references means this object no longer holds the Activity
        // after teardown.
        if (appFile != null)
            appFile = null;
        if (activity != null)
            activity = null;
    }


}
