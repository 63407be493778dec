/*
 * Tracks open activities in a static stack shared through a lazily created singleton, so code can
 * find the top activity or finish several at once. BaseActivity pushes each activity on create and
 * removes it on destroy. The stack is created only on the first push, and removeActivity and
 * popActivities use it without creating it.
 */
package com.calbedor.usedcar.uclibrary.support;

import android.app.Activity;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Stack;

public class ActivityStack {
    private static ActivityStack instance;
    private static Stack<AppCompatActivity> activityStack;

    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void removeActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }

    public Activity getTopActivity() {
        if (activityStack == null || activityStack.empty()) {
            return null;
        }
        return activityStack.lastElement();
    }

    public void pushActivity(AppCompatActivity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        activityStack.add(activity);
    }

    /**
     * Finishes activities from the top down until one whose class equals clazz exactly is on top,
     * and leaves that one open. A subclass does not match, and if none matches, the stack is
     * emptied.
     */
    public void finishUntil(Class clazz) {

        while (true) {
            Activity activity = getTopActivity();
            if (activity == null) {
                break;
            }
            if (activity.getClass().equals(clazz)) {
                break;
            } else {
                activity.finish();
                // finish() does not remove the activity synchronously
                removeActivity(activity);
            }
        }
    }

    public void finishAll() {
        while (true) {
            Activity activity = getTopActivity();
            if (activity == null) {
                // Once the stack is empty, the whole process is ended.
                System.exit(0);
                break;
            }
            activity.finish();
            removeActivity(activity);
        }
    }

    public static void popActivities(int size, String transitionAnimation) {
        for (int i = 0; i < size; i++) {
            AppCompatActivity activity = activityStack.pop();
            if (activity != null) {
                // A transition value of "0" turns off the exit animation for each popped activity.
                if (!TextUtils.isEmpty(transitionAnimation) && "0".equals(transitionAnimation)) {
                    activity.overridePendingTransition(0, 0);
                }
                activity.finish();
            }
        }
    }
}
