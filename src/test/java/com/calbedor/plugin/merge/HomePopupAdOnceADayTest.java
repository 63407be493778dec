package com.calbedor.plugin.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.calbedor.UsedCarHomeUtils;
import com.calbedor.plugin.merge.buycar.ActivityDialogFragment;
import com.calbedor.plugin.merge.utils.UCPreferenceHelper;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.uccontent.MainTabActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The home tab's popup ad (slot 7709): asked for and shown on the first start of a day, not again
 * that day; a tap opens its landing link in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePopupAdOnceADayTest {

    @Rule
    public StandIn standIn = new StandIn();

    /** The main screens a test starts, closed when it ends (the main screen keeps itself in a static field until destroyed). */
    private static final java.util.List<org.robolectric.android.controller.ActivityController<MainTabActivity>> started = new java.util.ArrayList<>();

    @org.junit.After
    public void closeMainScreens() {
        for (org.robolectric.android.controller.ActivityController<MainTabActivity> c : started) {
            c.pause().stop().destroy();
        }
        started.clear();
    }

    private int popupAsks() {
        int n = 0;
        for (StandInServer.Request r : standIn.server().received()) {
            n += r.path.equals("/api/ad/pull") && "7709".equals(r.get("areaid")) ? 1 : 0;
        }
        return n;
    }

    private static void startMainTab() throws InterruptedException {
        started.add(Robolectric.buildActivity(MainTabActivity.class).setup());
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void shownOnTheFirstStartOfTheDayOnly() throws Exception {
        UsedCarApplication.initOtherSDK();
        UsedCarHomeUtils.initUsedCarPlugin(RuntimeEnvironment.getApplication());
        // location allowed on an earlier start: the home tab's location question (a dialog kept in a
        // static field across tests) is not asked
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // a device lists the task with its top activity, which the popup checks is the main screen
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));

        // the stand-in server keeps what earlier tests in this run asked
        int before = popupAsks();
        startMainTab();
        assertEquals(before + 1, popupAsks());
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertNotNull(popup.findViewById(com.calbedor.usedcar.R.id.activity_dialog_close));
        assertEquals(ActivityDialogFragment.getCurrentTime(), UCPreferenceHelper.readString(
                RuntimeEnvironment.getApplication(), "uc_preference", ActivityDialogFragment.KEY_ACTIVITY_DIALOG));

        // a tap on the ad opens its landing link as the app's own link, not as a web page
        String land = standIn.server().data().list("homepopupads").get(0).get("linkurl").getAsString();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        popup.findViewById(com.calbedor.usedcar.R.id.item_cp_layout).performClick();
        android.content.Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(land, opened.getDataString());
        assertEquals(com.calbedor.usedcar.uccarlist.SchemeActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0).activityInfo.name);

        popup.findViewById(com.calbedor.usedcar.R.id.activity_dialog_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(popup.isShowing());
        startMainTab();
        assertEquals(before + 1, popupAsks());
    }

    @Test
    public void answerComingAfterTheHomeWasLeftShowsOnReturn() throws Exception {
        UsedCarApplication.initOtherSDK();
        UsedCarHomeUtils.initUsedCarPlugin(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.topActivity = new android.content.ComponentName(RuntimeEnvironment.getApplication(), MainTabActivity.class);
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.ACTIVITY_SERVICE))
                .setTasks(java.util.Collections.singletonList(task));

        int before = popupAsks();
        org.robolectric.android.controller.ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class);
        started.add(main);
        // the popup is asked for 500 ms after the home tab is made: the user has left by then, and
        // the main screen's state is saved
        main.create().start().postCreate(null).resume();
        main.pause().stop().saveInstanceState(new android.os.Bundle());
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertEquals(before + 1, popupAsks());

        // back on the home tab, the ad that came meanwhile shows
        main.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        assertNotNull(popup.findViewById(com.calbedor.usedcar.R.id.activity_dialog_close));
    }
}
