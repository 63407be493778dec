/*
 * Wraps starting activities and sending broadcasts so that each call first works out whether the
 * running app's package equals a fixed package name, caching that answer in a static field. When
 * it does, the intent is pinned to that package with setPackage. Before an activity starts,
 * rebuildScheme may rewrite the scheme of the intent's data URI; broadcasts skip that rewrite.
 * Launch and broadcast exceptions are caught and printed rather than thrown, so callers get no
 * signal that nothing started.
 */
package com.melrilio.atcvideokit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class IntentHelper {

    private static String packageName = "com.miravex.autohome";

    /**
     * Sentinel meaning the mode is not resolved yet; init computes the mode only while isPlugin
     * still holds this value.
     */
    private static int PLUGIN_INITLIZE = 0; // 默认值(未初始化)
    private static int PLUGIN_NOT_PLUGIN= -1;
    private static int PLUGIN_IS_PLUGIN = 1; // 插件
    /**
     * Shared by every method; once set by init it is never reset, so the first Context passed
     * decides the mode for all later calls.
     */
    private static int isPlugin = PLUGIN_INITLIZE;

    /**
     * 启动Activity
     * @param context Context
     * @param intent Intent
     */
    public static void startActivity(Context context, Intent intent) {
        init(context);
        intent = rebuildScheme(intent);

        // Both branches launch the same way; the only difference is setPackage, which limits
        // intent resolution to that package.
        if (isPlugin == PLUGIN_IS_PLUGIN) {
            intent.setPackage(packageName);
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动Activity，并设置回调，接收返回值。
     * @param activity Activity
     * @param intent Intent
     * @param requestCode int
     */
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode) {
        init(activity);
        intent = rebuildScheme(intent);

        if (isPlugin == PLUGIN_IS_PLUGIN) {
            intent.setPackage(packageName);
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                activity.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void startActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        FragmentActivity activity = fragment.getActivity();
        // A fragment that is not attached to an activity turns the call into a silent no-op.
        if (activity == null) {
            return;
        }

        // The host activity, not the fragment, supplies the package name that init checks.
        init(activity);
        intent = rebuildScheme(intent);
        if (isPlugin == PLUGIN_IS_PLUGIN) {
            intent.setPackage(packageName);
            try {
                //noinspection deprecation
                fragment.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                //noinspection deprecation
                fragment.startActivityForResult(intent, requestCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送广播
     * @param context Context
     * @param intent Intent
     */
    public static void sendBroadcast(Context context, Intent intent) {
        init(context);
        if (isPlugin == PLUGIN_IS_PLUGIN) {
            intent.setPackage(packageName);
            try {
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                context.sendBroadcast(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化参数，获取是否是插件
     * @param context Context
     */
    private static void init(Context context) {
        if (isPlugin == PLUGIN_INITLIZE) {
            String currentPackageName = context.getPackageName();
            // For example, a Context reporting exactly the fixed package name makes later intents
            // pinned; any other package name leaves them unpinned.
            if (packageName.equals(currentPackageName)) {
                isPlugin = PLUGIN_IS_PLUGIN;
            } else {
                isPlugin = PLUGIN_NOT_PLUGIN;
            }
        }
    }

    /**
     * Scheme规则定制
     * @param intent Intent
     * @return Intent
     */
    private static Intent rebuildScheme(Intent intent){
        if (intent == null) {
            return null;
        }

        // Only a data URI whose scheme SchemeFilterUtil lists is changed; buildUpon keeps the rest
        // of the URI and swaps only the scheme.
        Uri uri = intent.getData();
        if (intent.getData() != null && SchemeFilterUtil.isInFilter(uri.getScheme())){
            intent.setData(uri.buildUpon().scheme("autohomeinside").build());
        }
        return intent;
    }
}
