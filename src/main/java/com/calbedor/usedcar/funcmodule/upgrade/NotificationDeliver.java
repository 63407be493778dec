/*
 * Downloads the upgrade APK to the path from DownLoadService.getDownLoadFile and shows its
 * progress in a single notification. It then checks the file with VerifyUtil against the bean's
 * MD5 value and opens the package installer. One NotificationCompat.Builder is changed by every
 * callback and rebuilt by sent(), so text, progress and flags set earlier carry into later posts.
 * notifyProgress sets up the builder, starts the download and returns straight away. Results go to
 * an optional OnDownloadListener, which is told only if it is set before the download ends.
 */
package com.calbedor.usedcar.funcmodule.upgrade;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.Toast;

import com.calbedor.ahkit.network.download.FileResponseHandler;
import com.calbedor.ahkit.network.download.HttpDownloader;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.UpgradeBean;
import com.calbedor.usedcar.util.FileUtils;

import java.io.File;

public class NotificationDeliver {
    private Context mContext;
    private NotificationCompat.Builder mBuilder;
    private Notification notification;
    private NotificationManager notificationManager;
    /**
     * Id the notification is posted under. It is increased after a cancel on success or failure so
     * that the final notice is posted as a new notification.
     */
    private int notificationId;

    /**
     * Last percentage shown, used to throttle updates in onProgress.
     */
    private int mPercent;

    private OnDownloadListener onDownloadListener;
    public interface OnDownloadListener {
        void onSuccess(File file);
        void onFailure(Throwable throwable, File file);
    }

    public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
        this.onDownloadListener = onDownloadListener;
    }

    public NotificationDeliver(Context context, int notificationId) {
        this.notificationId = notificationId;
        mContext = context;
        notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(mContext);
    }

    /**
     * Sets the ongoing, non-auto-cancel base state of the download notification. Each true boolean
     * ORs in its Notification.DEFAULT_* flag; all false gives defaults 0, so there is no sound,
     * vibration or lights.
     */
    private void setCompatBuilder(PendingIntent contentIntent, int smallIcon, String tickerText, String contentTitle,
                                  String contentText, boolean defaultSound, boolean defaultVibrate, boolean defaultLights) {
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setSmallIcon(smallIcon);
        mBuilder.setTicker(tickerText);
        mBuilder.setContentTitle(contentTitle);
        mBuilder.setContentText(contentText);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setAutoCancel(false);
        mBuilder.setPriority(Notification.PRIORITY_MAX);
        int defaults = 0;
        if (defaultSound) {
            defaults = defaults | Notification.DEFAULT_SOUND;
        }
        if (defaultVibrate) {
            defaults = defaults | Notification.DEFAULT_VIBRATE;
        }
        if (defaultLights) {
            defaults = defaults | Notification.DEFAULT_LIGHTS;
        }
        mBuilder.setDefaults(defaults);
        mBuilder.setOngoing(true);
    }

    /**
     * Returns false, after the storage toast, when there is no file to download to; the download
     * is not started then.
     */
    public boolean notifyProgress(final UpgradeBean upgradeBean) {
        File downapkFile = DownLoadService.getDownLoadFile(upgradeBean);
        // Null means the directory could not be created or there was no application context. The
        // user gets a toast and nothing is downloaded.
        if (downapkFile == null) {
            Toast.makeText(mContext, "存储空间不足，无法下载安装包", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Tapping the progress notification opens MainTabActivity.
        Intent mIntent = new Intent(mContext, MainTabActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(
                mContext, 0, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String appName = "示例应用";
        // The hard-coded name is kept when no application context is available.
        Context context = UsedCarApplication.getContext();
        if (context != null) {
            appName = context.getResources().getString(R.string.app_name);
        }
        setCompatBuilder(contentIntent, R.drawable.ic_launcher, "正在更新", appName, "正在下载...", false, false, false);

        HttpDownloader downloader = new HttpDownloader();
        downloader.start(upgradeBean.getUrl(), new FileResponseHandler(downapkFile) {
            @Override
            public void onStart() {
                Log.d("GJP", "开始下载");
                mPercent = 0;
                // The bar stays indeterminate until the first progress update with a known size.
                mBuilder.setProgress(0, 0, true);
                mBuilder.setTicker("开始下载...");
                sent();
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                //下载百分比
                int percent = (int) (totalBytes > 0 ? (currentBytes * 1.0 / totalBytes) * 100 : -1);
                Log.d("GJP", "onProgress() percent = " + percent);
                // A new percentage is posted only when it has moved at least 5 since the last
                // post, or is exactly 1 or 100. For example, 0 to 3 is skipped, 5 is posted and
                // stored, 9 is skipped and 10 is posted. With an unknown total the percentage is
                // -1, the difference is negative, and nothing is posted.
                if (percent - mPercent >= 5 || percent == 1 || percent == 100) {
                    mPercent = percent;
                    mBuilder.setProgress(100, mPercent, false);
                    mBuilder.setContentText("正在下载" + mPercent + "%");
                    mBuilder.setOngoing(true);
                    sent();
                }
            }

            @Override
            public void onSuccess(File file) {
                Log.d("GJP", "下载完成");
                // 验证文件是否被篡改
                if (!VerifyUtil.verifyInstallPackage(file.getPath(), upgradeBean.getUrlmd5())) {
                    // A file that fails verification is deleted and sent to this handler's own
                    // onFailure, so the user sees the failure notice and the listener gets
                    // onFailure.
                    FileUtils.deleteFile(file);
                    onFailure(new Throwable("file is ruined"), file);
                } else {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    // FLAG_ACTIVITY_NEW_TASK lets the installer start from a non-activity context,
                    // such as the application context that DownLoadService passes in.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    mContext.startActivity(intent);

                    // The progress notification is cancelled and the id is increased (107 becomes
                    // 108 when started by DownLoadService). The completion notice therefore
                    // appears as a fresh, dismissible notification.
                    notificationManager.cancel(notificationId);
                    notificationId++;
                    // An empty intent replaces the one that opened MainTabActivity.
                    PendingIntent contentIntent = PendingIntent.getActivity(
                            mContext, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT);
                    mBuilder.setContentIntent(contentIntent);
                    mBuilder.setAutoCancel(true);
                    mBuilder.setProgress(0, 0, false);
                    mBuilder.setOngoing(false);
                    mBuilder.setContentText("下载完成");
                    sent();

                    if (onDownloadListener != null) {
                        onDownloadListener.onSuccess(file);
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable, File file) {
                Log.d("GJP", "下载失败 throwable.getMessage() = " + throwable.getMessage());
                // Same cancel-and-increment pattern as on success. Here the content intent still
                // opens MainTabActivity.
                notificationManager.cancel(notificationId);
                notificationId++;
                mBuilder.setProgress(0, 0, false);
                mBuilder.setAutoCancel(true);
                mBuilder.setOngoing(false);
                mBuilder.setContentText("下载失败");
                sent();
                if (onDownloadListener != null) {
                    onDownloadListener.onFailure(throwable, file);
                }
            }
        });
        return true;
    }

    /**
     * Builds from the builder's current state and posts under the current notificationId,
     * replacing any notification already shown with that id.
     */
    private void sent() {
        notification = mBuilder.build();
        notificationManager.notify(notificationId, notification);
    }
}
