/*
 * Process-wide registry of live AHBaseActivity instances and of listeners for activity results.
 * AHBaseActivity adds itself in onCreate and removes itself in onDestroy, so the stack keeps
 * creation order and its last element is the top activity. Bulk finishing, existence checks and
 * full app exit all work on that stack. onActivityResult passes each result to the registered
 * listeners in the order they were added.
 */
package com.melrilio.atclibrary.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.melrilio.atclibrary.utils.ATCEmptyUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * <pre>
 * 描述		manage all activities
 * </pre>
 */
public class AppManager {
    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static AppManager instance;
    private Stack<AHBaseActivity> activities;
    /**
     * Static, unlike the activity stack, and created when the first listener is added.
     */
    private static ArrayList<AppManager.OnActivityResultListener> mOnActivityResultListeners;

    private AppManager() {
    }

    public interface OnActivityResultListener {
        void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
    }

    /**
     * 单一实例
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void add(AHBaseActivity activity) {
        if (activities == null) {
            activities = new Stack<AHBaseActivity>();
        }
        // Adds at the end, so getTopActivity sees the most recently created activity.
        activities.add(activity);
    }

    /**
     * 移除Activity
     */
    public void remove(AHBaseActivity activity) {
        if (activity == null || activities == null) {
            return;
        }
        activities.remove(activity);
    }

    /**
     * 结束所有Activity
     */
    public void finishAll() {
        if (activities == null) {
            return;
        }
        Iterator<AHBaseActivity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            AHBaseActivity activity = iterator.next();
            // Each entry leaves the stack before its finish call, so the later remove from
            // onDestroy finds nothing to do.
            iterator.remove();
            activity.finish();
        }
        activities.clear();
    }

    /**
     * 结束除当前Activity外的所有Activity
     */
    public void finishOters(Activity current) {
        if (activities == null) {
            return;
        }
        Iterator<AHBaseActivity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            AHBaseActivity activity = iterator.next();
            // Compared by reference; if current is not in the stack, every activity is finished.
            if (activity != current) {
                iterator.remove();
                activity.finish();
            }
        }
    }

    /**
     * 是否存在Activity，不存在时清空堆栈
     *
     * @return boolean
     */
    public boolean existActivity(Class<? extends AHBaseActivity> activityClass) {
        boolean result = false;
        if (activities == null) {
            return result;
        }

        for (AHBaseActivity activity : activities) {
            // Exact class match: an instance of a subclass of activityClass does not count.
            if (activity.getClass() == activityClass) {
                return true;
            }
        }

        if (activities != null) {
            // When nothing matches, the whole stack is cleared without finishing those activities,
            // so they are no longer tracked.
            activities.clear();
        }
        return result;
    }

    /**
     * 彻底退出应用程序
     */
    public void exitApp(Context context) {
        try {
            // Finishes the tracked activities first, then kills this package's background
            // processes and ends the process; a failure along the way still reaches System.exit.
            finishAll();
            ActivityManager activityMgr = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            activityMgr.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
            System.exit(0);
        }
    }

    /**
     * 获取栈顶Activity（堆栈中最后一个压入的）
     *
     * @return Activity
     */
    public AHBaseActivity getTopActivity() {
        AHBaseActivity activity = null;
        try {
            // A null or empty stack throws here and the exception is caught, so both cases return
            // null.
            activity = activities.get(activities.size() - 1);
        } catch (Exception e) {
            activity = null;
            e.printStackTrace();
        }
        return activity;
    }


    /**
     * 获取Activity堆栈
     */
    public Stack<AHBaseActivity> getActivities() {
        return activities;
    }


    public String getActivitiesStr() {
        StringBuilder sb = new StringBuilder();
        if (!ATCEmptyUtil.isEmpty(activities)) {
            Iterator<AHBaseActivity> it = activities.iterator();
            while (it.hasNext()) {
                sb.append(it.next().getClass().getSimpleName());
                sb.append("->");
            }
            // Drops the trailing arrow: a stack of A then B gives "A->B", and an empty stack gives
            // an empty string.
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.toString();
    }

    /**
     * 添加OnActivityResultListener
     */
    public void addOnActivityResultListener(AppManager.OnActivityResultListener l) {
        if (mOnActivityResultListeners == null) {
            mOnActivityResultListeners = new ArrayList<>();
        }
        // Duplicates by equals are ignored, so each listener is notified once per result.
        if (!mOnActivityResultListeners.contains(l)) {
            mOnActivityResultListeners.add(l);
        }
    }

    /**
     * 移除OnActivityResultListener
     */
    public void removeOnActivityResultListener(AppManager.OnActivityResultListener l) {
        if (mOnActivityResultListeners == null) {
            return;
        }
        mOnActivityResultListeners.remove(l);
    }

    /**
     * 分发onActivityResult给所有监听者
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mOnActivityResultListeners != null && !mOnActivityResultListeners.isEmpty()) {
            for (AppManager.OnActivityResultListener l : mOnActivityResultListeners) {
                l.onActivityResult(activity, requestCode, resultCode, data);
            }
        }
    }
}
