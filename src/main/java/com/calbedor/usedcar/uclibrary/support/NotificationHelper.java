/*
 * Posts a notification with a fixed title and small icon, choosing the builder by Android version.
 * On Android O and later it first creates the channel and then builds with the platform builder;
 * earlier versions use the compat builder. Both paths post under the same ID, so each new
 * notification replaces the one before.
 */
package com.calbedor.usedcar.uclibrary.support;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.calbedor.usedcar.uclibrary.R;

public class NotificationHelper {


    private final static String APP_TITLE = "车源通";
    private final static String DEFAULT_CHANNEL_ID = "1001";
    private final static String DEFAULT_CHANNEL_NAME = "常规通知";

    public static void showNotification(Context context, String text, PendingIntent pendingIntent) {
        showNotificationOnChannel(context, DEFAULT_CHANNEL_ID, DEFAULT_CHANNEL_NAME, text, pendingIntent);
    }

    public static void showNotificationOnChannel(Context context, String channelId, String channelName, String text,
                                                 PendingIntent pendingIntent) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android O on, so the channel is created there before posting.
        // Creating an existing channel ID again keeps that channel's importance.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName,
                    NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);
            Notification notification = buildChannelNotification(context, channelId, text, pendingIntent);
            // ID 1 is fixed, so a second call replaces the shown notification instead of adding
            // another.
            manager.notify(1, notification);
        } else {
            Notification notification = buildCompatNotification(context, text, pendingIntent);
            manager.notify(1, notification);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static Notification buildChannelNotification(Context context, String channelId, String text,
                                                         PendingIntent pendingIntent) {
        Notification.Builder builder = new Notification.Builder(context, channelId);
        // Auto-cancel removes the notification when the user taps it, which also fires the given
        // PendingIntent.
        builder.setContentTitle(APP_TITLE)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.smallicon)
                .setAutoCancel(true);

        return builder.build();
    }

    private static Notification buildCompatNotification(Context context, String text, PendingIntent pendingIntent) {
        // Devices before Android O ignore the channel ID given here. It is passed so that the
        // compat builder has one.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL_ID);
        builder.setContentTitle(APP_TITLE)
                .setContentText(text)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.mipmap.smallicon)
                .setAutoCancel(true);

        return builder.build();
    }

}
