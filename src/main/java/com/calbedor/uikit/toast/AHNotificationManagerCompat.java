/*
 * Answers whether the app's notifications are enabled, choosing one implementation per process by
 * SDK level in the static block. API 24 and up asks NotificationManager, API 19 to 23 asks
 * AppOpsManager through reflection, and older levels always answer true. Each implementation also
 * answers true when its check cannot be completed, so false only comes from a check that actually
 * ran.
 */
package com.calbedor.uikit.toast;

import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class AHNotificationManagerCompat {

    private final Context mContext;
    private final NotificationManager mNotificationManager;
    /**
     * Chosen once in the static block and shared by all instances; from() builds a new wrapper on
     * each call but never chooses again.
     */
    private static Impl IMPL;

    static {
        final int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 24) {
            IMPL = new ImplApi24();
        }else if (sdkInt >= 19){
            IMPL = new ImplKitKat();
        }else{
            IMPL = new ImplBase();
        }
    }

    private AHNotificationManagerCompat(Context context){
        mContext = context;
        // Fetched at construction; only the API 24 implementation uses it.
        mNotificationManager = (NotificationManager)
                mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static AHNotificationManagerCompat from(Context context) {
        return new AHNotificationManagerCompat(context);
    }

    /**
     * Returns whether notifications posted by this application will be shown to the user.
     */
    public boolean areNotificationsEnabled() {
        return IMPL.areNotificationsEnabled(mContext, mNotificationManager);
    }

    interface Impl {
        boolean areNotificationsEnabled(Context context, NotificationManager notificationManager);
    }

    static class ImplBase implements Impl {
        @Override
        public boolean areNotificationsEnabled(Context context, NotificationManager notificationManager) {
            // There's no way to check non-compat notification enabled/disabled
            // on pre-API24 devices (other than trying to send one and see what happens).
            return true;
        }
    }

    static class ImplKitKat extends ImplBase {
        @Override
        public boolean areNotificationsEnabled(Context context, NotificationManager notificationManager) {
            return NotificationManagerCompatKitKat.areNotificationsEnabled(context);
        }
    }

    static class ImplApi24 extends ImplKitKat {
        @Override
        public boolean areNotificationsEnabled(Context context, NotificationManager notificationManager) {
            try {
                // Looked up and invoked by reflection; a missing method, access failure or
                // exception thrown inside the call is printed, and the method falls through to
                // true.
                Method areNotificationsEnabled = NotificationManager.class.getMethod("areNotificationsEnabled");
                return (Boolean) areNotificationsEnabled.invoke(notificationManager);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    @SuppressLint("NewApi")
    static class NotificationManagerCompatKitKat {

        private static final String CHECK_OP_NO_THROW = "checkOpNoThrow";

        private static final String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";

        public static boolean areNotificationsEnabled(Context context) {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class<?> appOpsClass = null;
            try {
                // Reads the hidden OP_POST_NOTIFICATION constant and calls checkOpNoThrow(op, uid,
                // package); notifications count as enabled only when the result equals
                // MODE_ALLOWED.
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                // The field is static, so the argument passed to get is ignored.
                int value = (Integer)opPostNotificationValue.get(Integer.class);
                return ((Integer)checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (ClassNotFoundException  | NoSuchMethodException | NoSuchFieldException
                    | InvocationTargetException | IllegalAccessException | RuntimeException e) {
            }

        // Reached only after a caught failure, which is treated as enabled.
        return true;
        }
    }
}
