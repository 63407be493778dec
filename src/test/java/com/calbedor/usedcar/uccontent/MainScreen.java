package com.calbedor.usedcar.uccontent;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calbedor.UsedCarHomeUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The steps of the tests that reach a page through the main screen (MainTabActivity) and its tab bar. */
public final class MainScreen {
    /** The main screens started, closed by closeAll (the main screen keeps itself in a static field until destroyed). */
    private static final List<ActivityController<MainTabActivity>> started = new ArrayList<>();

    private MainScreen() {
    }

    public static MainTabActivity start() {
        return start(new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class));
    }

    /** Starts the main screen as the launch page opens it once privacy is agreed. */
    public static MainTabActivity start(Intent intent) {
        return start(intent, true);
    }

    public static MainTabActivity start(Intent intent, boolean locationAllowed) {
        Application app = RuntimeEnvironment.getApplication();
        // what the launch page has done once privacy is agreed
        UsedCarApplication.initOtherSDK();
        UsedCarHomeUtils.initUsedCarPlugin(app);
        if (locationAllowed) {
            // location allowed on an earlier start: the home tab's location question (a dialog kept in a
            // static field across tests) is not asked
            shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // a device lists the task with its top activity (the home tab's popup ad checks it)
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, MainTabActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        started.add(Robolectric.buildActivity(MainTabActivity.class, intent).setup());
        MainTabActivity activity = started.get(started.size() - 1).get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** Closes the main screens started (call when a test ends). */
    public static void closeAll() {
        for (ActivityController<MainTabActivity> c : started) {
            c.pause().stop().destroy();
        }
        started.clear();
    }

    /** Touches the tab at this position of the tab bar; returns the page it shows. */
    public static Fragment tap(MainTabActivity activity, int position) {
        ((ViewGroup) activity.findViewById(R.id.tab_container)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shownTab(activity);
    }

    /** The tab page shown (the one not hidden). */
    public static Fragment shownTab(MainTabActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainTabFragement) {
                for (Fragment tab : f.getChildFragmentManager().getFragments()) {
                    if (!tab.isHidden()) {
                        return tab;
                    }
                }
            }
        }
        return null;
    }
}
