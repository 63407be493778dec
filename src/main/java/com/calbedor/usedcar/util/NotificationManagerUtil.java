/*
 * Posts one status bar notification with a fixed title, the given text as content and ticker, the
 * app icons, and a tap action that launches intent. pendingIntentRequestCode is used both as the
 * PendingIntent request code and as the notification id.
 */
package com.calbedor.usedcar.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import com.calbedor.usedcar.R;

public class NotificationManagerUtil {
    /**
     * 状态栏通知
     * 
     * @param context
     * @param intent
     *            点击通知需要启动的Activity
     * @param pendingIntentRequestCode
     *            PendingIntent区分标志
     * @param ContentText
     *            通知要显示的内容
     */
    public static void showNotification(Context context, Intent intent, int pendingIntentRequestCode,
            String ContentText) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pendingIntent =
                PendingIntent.getActivity(context, pendingIntentRequestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Builder builder = new Notification.Builder(context);
        // 标题
        builder.setContentTitle("二手车之家");
        // 内容
        builder.setContentText(ContentText);
        // 小图标
        builder.setSmallIcon(R.mipmap.smallicon);
        // 大图标
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        // 点击intent
        builder.setContentIntent(pendingIntent);
        builder.setWhen(System.currentTimeMillis());
        // 滚动信息
        builder.setTicker(ContentText);
        // build() is used from API 16 and getNotification() below it; both branches then apply the
        // same settings.
        if (Build.VERSION.SDK_INT >= 16) {
            Notification notify = builder.build();
            notify.ledARGB = Color.GREEN;
            // Sound and vibration use the system defaults. FLAG_SHOW_LIGHTS enables the green
            // light, and FLAG_AUTO_CANCEL removes the notification when it is tapped.
            notify.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            notify.flags |= Notification.FLAG_SHOW_LIGHTS;
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
            // Posting again with the same code replaces the notification already shown under that
            // id.
            nm.notify(pendingIntentRequestCode, notify);
        } else {
            Notification notify = builder.getNotification();
            notify.ledARGB = Color.GREEN;
            notify.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
            notify.flags |= Notification.FLAG_SHOW_LIGHTS;
            notify.flags |= Notification.FLAG_AUTO_CANCEL;
            nm.notify(pendingIntentRequestCode, notify);
        }
    }
}
