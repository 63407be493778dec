/*
 * Shows and updates one status-bar notification for a download task, keyed by an id fixed at
 * construction. The constructor registers a silent, low-importance channel on API 26 and later and
 * prepares one shared builder. Each updateView(DLDTaskDesc) call rewrites the click action, title,
 * text, progress bar and ticker on that builder. It marks the notification ongoing while the task
 * is downloading and posts it under getId(). cancel() removes it under the same id.
 */
package com.calbedor.advertsdk.common.web.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.calbedor.advertsdk.R;

/**
 * 广告Notification管理类
 */
public class AdvertNotification {
    /**
     * Shared by the channel created in the constructor and the builder made in initNotification.
     * On API 26 and later the two must match for the notification to appear.
     */
    private static final String CHANNEL_ID = "download_0";
    private static final String CHANNEL_NAME = "下载通知";
    /**
     * Raw id from the caller; getId() uses the object's hash instead when this is zero or
     * negative.
     */
    private int mId;
    private Context mContext;
    /**
     * Decoded each time a builder is created and reattached as the large icon on every update.
     */
    private Bitmap mBigIcon;
    private NotificationManager mNotificationManager;
    /**
     * Reused across updates, so a setting from an earlier status stays until it is overwritten. It
     * is null only when the context was null.
     */
    private NotificationCompat.Builder mBuilder;

    public AdvertNotification(@NonNull Context context, int id) {
        this.mId = id;
        this.mContext = context;
        if (null != mContext) {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creating a channel whose id already exists does not add a second channel, so every
            // instance can run this step.
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
                notificationChannel.setDescription("设置通知Channel 【适配 target 26】");
                notificationChannel.enableVibration(false);
                notificationChannel.enableLights(false);
                notificationChannel.setShowBadge(false);
                // A null sound together with LOW importance keeps repeated progress updates
                // silent.
                notificationChannel.setSound(null, null);
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
            mBuilder = initNotification(mContext);
        }
    }

    private NotificationCompat.Builder initNotification(Context context) {
        NotificationCompat.Builder notificationBuilder = null;
        if (null != context) {
            if (Build.VERSION.SDK_INT >= 26) {
                notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
                notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS);
                notificationBuilder.setVibrate(null);
            } else {
                notificationBuilder = new NotificationCompat.Builder(context);
                notificationBuilder.setPriority(Notification.PRIORITY_DEFAULT);
            }
            notificationBuilder.setSmallIcon(R.drawable.advert_notification_icon);
            notificationBuilder.setOnlyAlertOnce(true); //仅告知一次
            mBigIcon = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.advert_download_notification);
        }
        return notificationBuilder;
    }

    public void updateView(DLDTaskDesc taskDesc) {
        Notification notification = null;
        if (null != taskDesc) {
            if (null != mBuilder) {
                mBuilder = updateClickAction(taskDesc, mBuilder);  //返回下载页面
                mBuilder = updateView(taskDesc, mBuilder);        //更新显示进度
                if (null != mBuilder) {
                    // Statuses 100 and 111 get the same downloading ticker in the private
                    // updateView. Any other status lets the user swipe the notification away, and
                    // a tap dismisses it.
                    if (taskDesc.status == 111 || taskDesc.status == 100) { //下载中：常驻通知
                        mBuilder.setOngoing(true);
                        mBuilder.setAutoCancel(false);
                    } else {
                        mBuilder.setOngoing(false);
                        mBuilder.setAutoCancel(true);
                    }
                    notification = mBuilder.build();
                }
            }
        }
        // Posting again under the same id replaces the earlier notification instead of adding
        // another.
        if (null != notification && null != mNotificationManager) {
            mNotificationManager.notify(getId(), notification);
        }
    }

    private NotificationCompat.Builder updateClickAction(DLDTaskDesc taskDesc, NotificationCompat.Builder builder) {
        if (null == builder) {
            builder = initNotification(mContext);
        }
        if (null != builder && null != mContext) {
            // Only statuses 100, 111 and 200 open AdvertDialogActivity with the task. Other
            // statuses clear the click action, so a tap only dismisses the notification.
            if (taskDesc.status == 100 || taskDesc.status == 111 || taskDesc.status == 200) {
                Intent mIntent = new Intent(mContext, AdvertDialogActivity.class);
                // Needed because the PendingIntent starts the activity from outside any existing
                // task.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent.putExtra("com.advert.action.notification_click_data", taskDesc);
                mIntent.putExtra("com.advert.action.notification_click_data", taskDesc);
                // The task id is the request code, so each task keeps its own PendingIntent.
                // FLAG_CANCEL_CURRENT drops the previous one, so the current extras are delivered.
                PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, taskDesc.getId(), mIntent, PendingIntent.FLAG_CANCEL_CURRENT);
                builder.setContentIntent(mPendingIntent);
            } else {
                builder.setContentIntent(null);
            }
        }
        return builder;
    }

    private NotificationCompat.Builder updateView(DLDTaskDesc taskDesc, NotificationCompat.Builder builder) {
        if (null == builder) {
            builder = initNotification(mContext);
        }
        if (null != builder && null != mContext) {
            // Falls back to the download file name when the task has no title.
            String title = TextUtils.isEmpty(taskDesc.title) ? taskDesc.checkString(taskDesc.downloadFileName) : taskDesc.title;
            mBuilder.setContentTitle(title);
            int max = taskDesc.checkInt(taskDesc.maxSize); //用于进度的最大值
            int cur = taskDesc.checkInt(taskDesc.currentSize);//用于进度的当前进度
            // The text is the description followed by the sizes in MB, for example "...
            // 1.5M/5.0M".
            mBuilder.setContentText(taskDesc.checkString(taskDesc.desc) + " " + makeProgressText(max, cur));
            // The bar uses the same max and cur values as the text; a max of 0 shows no bar.
            mBuilder.setProgress(max, cur, false);
            mBuilder.setLargeIcon(mBigIcon);
            switch (taskDesc.status) {
                case 100:
                case 111:
                    mBuilder.setTicker("下载中");
                    break;
                case 200:
                    mBuilder.setTicker("下载完成");
                    break;
                // Any status other than 100, 111 or 200 is shown as failed.
                default:
                    mBuilder.setTicker("下载失败");
                    break;
            }
        }
        return builder;
    }

    /**
     * 取消notification展示
     */
    public void cancel() {
        if (null != mNotificationManager) {
            mNotificationManager.cancel(getId());
        }
    }

    public int getId() {
        // Falls back to this object's hash, so an id of 0 or less still gives notify and cancel
        // the same id for this instance.
        return mId > 0 ? mId : hashCode();
    }

    /**
     * Treats both counts as bytes and converts them to MB rounded to one decimal. For example,
     * total 5,242,880 gives 5.0 and cur 1,572,864 gives 1.5, producing "1.5M/5.0M".
     */
    private String makeProgressText(int total, int cur) {
        final int MB = 1024 * 1024;
        float maxM = Math.round(((float) total) / MB * 10) / 10f;
        float curM = Math.round(((float) cur) / MB * 10) / 10f;
        return String.valueOf(curM) + "M" + "/" + String.valueOf(maxM) + "M";
    }
}
