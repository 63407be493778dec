package com.calbedor.plugin.usedcarhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.UsedCarHomeUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

import standin.StandIn;

/** The home tab's floating ad at the lower right (slot 7710): shown from the ad service, a tap opens its page. */
@RunWith(RobolectricTestRunner.class)
public class HomeRightAdTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theFloatingAdShowsAndOpensItsPage() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = new File("target").getAbsolutePath();
        UsedCarApplication.initOtherSDK();
        UsedCarHomeUtils.initUsedCarPlugin(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // a device lists the task with its top activity (the home's popup ad checks it)
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = activity.getComponentName();
        shadowOf((android.app.ActivityManager) activity.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));
        UCPluginHomeFragment home = UCPluginHomeFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        StandIn.await(() -> home.getView().findViewById(R.id.item_cp_layout) != null
                && home.getView().findViewById(R.id.item_cp_layout).isShown());
        View ad = home.getView().findViewById(R.id.item_cp_layout);
        ad.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://m.usedcar.example/pinggu/?fromtype=1", opened.getStringExtra("url"));
        assertTrue(standIn.server().received().stream().anyMatch(r -> "7710".equals(r.get("areaid"))));
    }
}
