package com.calbedor.plugin.usedcarhome;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.UsedCarHomeUtils;
import com.calbedor.usedcar.UsedCarApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The opening steps of the home tab's tests: the home as the main tab starts and hosts it. */
public final class HomeScreen {
    private HomeScreen() {
    }

    /** What the launch page has done once privacy is agreed: the SDKs and the home plugin started. */
    public static void startPlugin() {
        UsedCarApplication.initOtherSDK();
        UsedCarHomeUtils.initUsedCarPlugin(RuntimeEnvironment.getApplication());
    }

    /** An activity that the task lists as its top one, as a device does (the home's popup ad checks it). */
    static FragmentActivity topActivity() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Collections.singletonList(task));
        return activity;
    }

    /** The home tab shown in the activity. */
    static UCPluginHomeFragment open(FragmentActivity activity) {
        UCPluginHomeFragment home = UCPluginHomeFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }
}
