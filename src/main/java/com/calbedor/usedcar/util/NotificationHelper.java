/*
 * Posts a notification that opens the given Intent when tapped and then dismisses itself. On
 * Android 8.0 and later it first creates the 常规通知 channel with high importance. The shorter
 * overload passes a null title, so the app name is shown.
 */
package com.calbedor.usedcar.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;

import com.calbedor.usedcar.R;

public class NotificationHelper {

    private static final String CHANNEL_ID = "1001";
    private static final String CHANNEL_NAME = "常规通知";

    /**
     * 显示一个通知栏
     * @param intent    点击通知栏启动的组件
     * @param content   通知内容
     */
    public static void showNotification(Context context,Intent intent, int notifyId, String content) {
        showNotification(context, intent, notifyId, null, content);
    }

    /** As above, titled with the given title; without one, with the app's name. */
    public static void showNotification(Context context, Intent intent, int notifyId, String title, String content) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // notifyId is also the PendingIntent request code, so each id has its own PendingIntent.
        // Reposting with the same id replaces both the notification and, through
        // FLAG_UPDATE_CURRENT, the intent's extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,notifyId, intent,PendingIntent.FLAG_UPDATE_CURRENT);
        //API26及以上需要先创建通知管道
        Notification.Builder builder;
        if(Build.VERSION.SDK_INT >= 26){
            //创建通知管道
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            builder = new Notification.Builder(context, CHANNEL_ID);
        }else {
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(TextUtils.isEmpty(title) ? "示例应用" : title);
        builder.setContentText(content);
        builder.setSmallIcon(R.mipmap.smallicon);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        builder.setContentIntent(pendingIntent);
        builder.setWhen(System.currentTimeMillis());
        //设置提示信息
        builder.setTicker(content);
        Notification notification;
        // build() exists from API 16; older versions fall back to getNotification().
        if (Build.VERSION.SDK_INT >= 16) {
            notification = builder.build();
        } else {
            notification = builder.getNotification();
        }
        // These fields are set after build() and apply before Android 8.0; from 8.0 on, the
        // channel's settings decide sound, vibration and lights.
        notification.ledARGB = Color.GREEN;
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
        notification.flags |= Notification.FLAG_SHOW_LIGHTS;
        // FLAG_AUTO_CANCEL removes the notification once it is tapped.
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;
        manager.notify(notifyId, notification);
    }

}
