/*
 * Runs the download on a FileDownloadThread and mirrors its progress in a ProgressDialog. The
 * listener callbacks only post messages to uiHandler, so totalSize, downloadedSize and the dialog
 * are changed only in handleMessage on the main looper. The target has to be set with
 * setDownloadTarget or setDownloadUrl before startDownload. When the download finishes, an update
 * package (kind 1) is opened with the package installer and a section file gets a toast; a failure
 * gets a toast as well.
 */
package com.zaldevo.imooc.logic.download;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.zaldevo.base.define.UpgradeType;
import com.zaldevo.imooc.logic.model.CourseSection;
import com.zaldevo.imooc.logic.utils.QueryUtils;

import java.io.File;

/**
 * Downloads one file into AppConstants.DOWNLOAD_DIR with a progress dialog: a section's file
 * (kind 0) or the app's update package (kind 1), which is handed to the installer when done.
 */
public class UpdateDownloader implements DownloadListener, Handler.Callback {
    /**
     * This class never posts codes 2, 3 and 4 itself. They can only arrive from another holder of
     * uiHandler, such as the thread it is handed to, and all three lead to the same failure
     * handling.
     */
    private static final int MSG_STOPPED = 2;
    private static final int MSG_ERROR = 3;
    private static final int MSG_HTTP_ERROR = 4;
    private static final int MSG_PROGRESS = 10;
    private static final int MSG_FINISHED = 11;

    private final Context context;
    private final int kind;
    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread sends the
     * message.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper(), this);
    private String url;
    private String fileName;
    private FileDownloadThread thread;
    private ProgressDialog progressDialog;
    private UpgradeType upgradeType;
    private Handler callerHandler;
    /**
     * This and downloadedSize hold the last progress seen, so a dialog shown again starts at the
     * current position.
     */
    private int totalSize;
    private int downloadedSize;

    public UpdateDownloader(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    /**
     * The section's file is saved as its id plus the URL's extension, e.g. "42.pdf".
     */
    public void setDownloadTarget(String url, CourseSection section) {
        this.url = url;
        String name = QueryUtils.getFileName(url);
        int dot = name.lastIndexOf('.');
        // For example, the name "intro.mp4" and id 42 give "42.mp4", and "a.b.pdf" gives "42.pdf".
        // A name without a dot gives just "42".
        this.fileName = section.getId() + (dot >= 0 ? name.substring(dot) : "");
    }

    public void setDownloadUrl(String url) {
        this.url = url;
        this.fileName = QueryUtils.getFileName(url);
    }

    /**
     * For a required upgrade, a failed download sends message 0 (exit) to handler, as cancelling
     * the upgrade dialog does.
     */
    public void startDownload(UpgradeType upgradeType, Handler handler) {
        // A second start while the thread is alive only brings the dialog back; the running
        // download keeps its own url and fileName.
        if (isDownloading()) {
            showDownloadProgress();
            return;
        }
        this.upgradeType = upgradeType;
        this.callerHandler = handler;
        // Reset so the dialog does not open with the previous download's figures.
        totalSize = 0;
        downloadedSize = 0;
        // url and fileName are read here, so they must already be set by one of the two setters.
        thread = new FileDownloadThread(url, fileName, uiHandler);
        thread.setListener(this);
        thread.start();
        showDownloadProgress();
    }

    public boolean isDownloading() {
        return thread != null && thread.isAlive();
    }

    public void showDownloadProgress() {
        // The dialog is created once and reused. Whether it can be cancelled is fixed here from
        // the upgradeType current at creation, so a required upgrade's dialog cannot be dismissed.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.setTitle(kind == 1 ? "正在下载新版本" : "正在下载");
            progressDialog.setCancelable(upgradeType != UpgradeType.MC_UPGRADE_TYPE_MUST_UPGRADE);
        }
        progressDialog.setMax(totalSize);
        progressDialog.setProgress(downloadedSize);
        progressDialog.show();
    }

    @Override
    public void onStart(int totalSize) {
        // The start is reported as progress 0 of totalSize, through the same message that progress
        // uses.
        uiHandler.obtainMessage(MSG_PROGRESS, totalSize, 0).sendToTarget();
    }

    @Override
    public void onProgress(int totalSize, int downloadSize, String file) {
        uiHandler.obtainMessage(MSG_PROGRESS, totalSize, downloadSize).sendToTarget();
    }

    @Override
    public void onFinish(String file) {
        uiHandler.obtainMessage(MSG_FINISHED, file).sendToTarget();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PROGRESS:
                // arg1 carries the total and arg2 the bytes so far; for example, 1048576 and
                // 524288 put the bar at half.
                totalSize = msg.arg1;
                downloadedSize = msg.arg2;
                if (progressDialog != null) {
                    progressDialog.setMax(totalSize);
                    progressDialog.setProgress(downloadedSize);
                }
                return true;
            case MSG_FINISHED:
                dismissProgress();
                File file = new File((String) msg.obj);
                if (kind == 1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // NEW_TASK lets the installer start even when context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, "下载完成：" + file.getName(), Toast.LENGTH_SHORT).show();
                }
                return true;
            case MSG_STOPPED:
            case MSG_ERROR:
            case MSG_HTTP_ERROR:
                dismissProgress();
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                // Without a caller handler nothing is sent. Optional upgrades and section files
                // end with the toast alone.
                if (upgradeType == UpgradeType.MC_UPGRADE_TYPE_MUST_UPGRADE && callerHandler != null) {
                    callerHandler.sendEmptyMessage(0);
                }
                return true;
            default:
                // Returning false leaves any other code to the Handler's own handleMessage.
                return false;
        }
    }

    private void dismissProgress() {
        // The isShowing check skips the dismiss for a dialog that was never shown or is already
        // closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
