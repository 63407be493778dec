/*
 * Downloads an upgrade package to the path from ApkFiles while an ongoing notification shows its
 * progress, then checks the file's MD5 against urlmd5. On a match it opens the system package
 * installer on the file and posts a completion notice. On a mismatch it deletes the file and takes
 * the failure path. Both outcomes cancel the progress notification, post a new one under the next
 * id, and then tell the optional DownloadCallback. The builder, notification id and last shown
 * percentage are instance state shared by these steps and are never reset.
 */
package com.calbedor.ucappupdate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.util.FileUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ucappupdate.bean.UpgradeBean;
import com.calbedor.ucappupdate.util.ApkFiles;
import com.calbedor.ucappupdate.util.Md5Checker;
import com.calbedor.usedcar.uclibrary.RequestHelper;

import java.io.File;
import java.io.IOException;

public class UpgradeDownloader {
    private Context context;
    private final NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * This is incremented after each cancel, so the completion or failure notice is a separate
     * notification from the cancelled progress one.
     */
    private int notificationId;
    private Notification notification;

    /**
     * The last percentage shown; it starts at 0 and drives the 5-point throttling in onProgress.
     */
    private int lastProgress;
    private DownloadCallback listener;

    public void setListener(DownloadCallback listener) {
        this.listener = listener;
    }

    public UpgradeDownloader(Context context, int notificationId) {
        this.notificationId = notificationId;
        this.context = context;
        notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Each later step reconfigures this one builder in place, so settings carry over from one
        // posted notification to the next.
        builder = new NotificationCompat.Builder(this.context);
    }

    /**
     * With sound, vibrate and lights all false, as startDownload passes them, defaults stays 0.
     */
    private void configureNotification(PendingIntent pendingIntent, int iconId, String ticker, String title, String content, boolean sound, boolean vibrate, boolean lights) {
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(iconId);
        builder.setTicker(ticker);
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(false);
        builder.setPriority(NotificationCompat.PRIORITY_MAX);

        int defaults = 0;

        if (sound) {
            defaults = defaults | Notification.DEFAULT_SOUND;
        }

        if (vibrate) {
            defaults = defaults | Notification.DEFAULT_VIBRATE;
        }

        if (lights) {

            defaults = defaults | Notification.DEFAULT_LIGHTS;
        }

        builder.setDefaults(defaults);
        // Ongoing keeps the notification from being swiped away until a final step clears the
        // flag.
        builder.setOngoing(true);
    }


    /**
     * The context argument is used only for the storage path and the app name. The constructor's
     * context is used for the toast, the PendingIntents and the installer launch.
     */
    public void startDownload(final Context context, final UpgradeBean upgradeBean) {
        if (context == null) {
            return;
        }
        final File apkFile = ApkFiles.getApkFile(context);

        // Without a path from ApkFiles, the call ends with a toast and onFailure before any
        // notification is configured.
        if (apkFile == null) {
            Toast.makeText(this.context, "存储空间不足，无法下载安装包", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onFailure();
            }
            return;
        }

        // Tapping the progress notification opens this URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("usedcar://scheme.example/main?"));
        PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String appName = "示例应用";
        if (context != null) {
            appName = context.getResources().getString(R.string.app_name);
        }
        configureNotification(pendingIntent, R.drawable.ic_launcher, "正在更新", appName, "正在下载...", false, false, false);

        // An empty file is created when none exists; if creation fails, the error is only printed
        // and the fetch still runs.
        if (!apkFile.exists()) {
            try {
                apkFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        RequestHelper.fetchFile(this.context, upgradeBean.getUrl(), apkFile.getAbsolutePath(), new BaseRequest.DownloadListener2() {

            @Override
            public void onProgress(HttpRequest request, long total, long totalSize) {
                double pro = -1;
                if (totalSize > 0) {
                    // For example, 30 of 200 bytes gives 15.0, which casts to 15. When totalSize
                    // is 0 or less, percent stays -1 and never triggers an update.
                    pro = (total * 1.0 / (totalSize)) * 100;
                }
                int percent=(int) pro;
                Log.d("UpgradeDownloader","onProgress() percent = " + percent);
                // The notification is updated only when the percentage has risen by at least 5
                // since the last shown value, or is exactly 1 or 100. For example, with
                // lastProgress 10, 14 is skipped and 15 is shown.
                if (percent - lastProgress >= 5 || percent==1 || percent==100) {//5%通告
                    lastProgress = percent;
                    builder.setProgress(100, lastProgress, false);
                    builder.setContentText("正在下载" + lastProgress + "%");
                    builder.setOngoing(true);
                    updateNotification();
                }
            }

            @Override
            public void onSuccess2(HttpRequest request, String s) {
                Log.d("UpgradeDownloader","下载完成");
                if (Md5Checker.checkMd5(apkFile.getPath(), upgradeBean.getUrlmd5())) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri apkFileUri;
                    // From API 24 the file goes out as a FileProvider content URI with read
                    // permission granted, because file URIs can no longer be passed to other apps
                    // on those versions.
                    if (Build.VERSION.SDK_INT >= 24 && UpgradeDownloader.this.context != null) {
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
                        apkFileUri = FileProvider.getUriForFile(UpgradeDownloader.this.context, "com.calbedor.usedcar.FileProvider", apkFile);
                    } else {
                        apkFileUri = Uri.fromFile(apkFile);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    intent.setDataAndType(apkFileUri, "application/vnd.android.package-archive");
                    UpgradeDownloader.this.context.startActivity(intent);
                    // The progress notice is cancelled, and "done" is posted under the next id
                    // with auto-cancel and an empty content intent.
                    notificationManager.cancel(notificationId);
                    notificationId++;

                    PendingIntent pendingIntent = PendingIntent.getActivity(UpgradeDownloader.this.context, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentIntent(pendingIntent);
                    builder.setAutoCancel(true);
                    builder.setProgress(0, 0, false);
                    builder.setOngoing(false);
                    builder.setContentText("下载完成");
                    updateNotification();
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    FileUtil.deleteFile(apkFile);
                    // A failed MD5 check goes through the same failure handling, with a null
                    // error.
                    onFailure2(request, null);
                }

            }

            @Override
            public void onFailure2(HttpRequest request, HttpRequest.HttpError httpError) {
                // As on success, the progress notice is cancelled and a dismissable failure notice
                // is posted under a new id.
                notificationManager.cancel(notificationId);
                notificationId++;

                builder.setProgress(0, 0, false);
                builder.setAutoCancel(true);
                builder.setOngoing(false);
                builder.setContentText("下载失败");
                updateNotification();
                if (listener != null) {
                    listener.onFailure();
                }

            }
        });
    }

    /**
     * Builds from the shared builder and posts under the current notificationId, replacing any
     * notice already shown with that id.
     */
    private void updateNotification() {
        notification = builder.build();
        notificationManager.notify(notificationId, notification);
    }

    public interface DownloadCallback {
        void onSuccess();

        void onFailure();
    }
}
