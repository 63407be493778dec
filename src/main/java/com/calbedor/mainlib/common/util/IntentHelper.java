/*
 * Wraps activity launches from a Context, an Activity or a Fragment in try/catch so a failed
 * launch returns false instead of throwing. Each deprecated void start method delegates to its
 * matching invoke method and discards the boolean. The push variant also reports the failure to an
 * optional callback. Overloads without a statistics argument pass true.
 */
package com.calbedor.mainlib.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class IntentHelper {

    @Deprecated
    public static void startActivity(Context context, Intent intent) {
        // Discards the result, so callers cannot tell whether the launch failed.
        invokeActivity(context, intent, true);
    }

    public static boolean invokeActivity(Context context, Intent intent) {
        return invokeActivity(context, intent, true);
    }

    @Deprecated
    public static void startActivity(Context context, Intent intent,
                                     boolean statistics) {
        invokeActivity(context, intent, statistics);
    }

    public static boolean invokeActivity(Context context, Intent intent,
                                         boolean statistics) {
        try {
            // Any exception, such as ActivityNotFoundException when no activity matches the
            // intent, is printed and turned into false.
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Deprecated
    public static void startPushActivity(Context context, Intent intent,
                                         String pushName, PushCallback pushValue) {
        invokePushActivity(context, intent, pushName, pushValue);
    }

    public static boolean invokePushActivity(Context context, Intent intent,
                                             String pushName, PushCallback pushValue) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // The callback receives pushName as the key and the exception message as the value; a
            // null callback is skipped, and the stack trace is printed in both cases.
            if (pushValue != null)
                pushValue.onError(pushName, e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    @Deprecated
    public static void startActivityForResult(Activity activity, Intent intent,
                                              int requestCode) {
        invokeActivityForResult(activity, intent, requestCode, true);
    }

    public static boolean invokeActivityForResult(Activity activity,
                                                  Intent intent, int requestCode) {
        return invokeActivityForResult(activity, intent, requestCode, true);
    }

    @Deprecated
    public static void startActivityForResult(Activity activity, Intent intent,
                                              int requestCode, boolean statistics) {
        invokeActivityForResult(activity, intent, requestCode, statistics);
    }

    public static boolean invokeActivityForResult(Activity activity,
                                                  Intent intent, int requestCode,
                                                  boolean statistics) {
        try {
            activity.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Deprecated
    public static void startActivityForResult(Fragment fragment, Intent intent,
                                              int requestCode) {
        invokeActivityForResult(fragment, intent, requestCode);
    }

    public static boolean invokeActivityForResult(Fragment fragment, Intent intent,
                                                  int requestCode) {
        // Returns false without trying when the fragment is not attached to an activity, because
        // starting from a detached fragment throws.
        if (fragment.getActivity() == null) return false;
        try {
            fragment.startActivityForResult(intent, requestCode);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Receives push launch failures as a key/value pair from invokePushActivity.
     */
    public interface PushCallback {
        void onError(String key, String value);
    }
}
