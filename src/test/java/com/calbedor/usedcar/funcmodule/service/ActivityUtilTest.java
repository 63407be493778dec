package com.calbedor.usedcar.funcmodule.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityUtilTest {
    @After
    public void tearDown() {
        ActivityUtil.release();
    }

    @Test
    public void aFourthPageOfATypeFinishesTheOldestOfThatTypeOnly() {
        Activity store = open(ActivityUtil.ManagerType.WEBSTORE);
        Activity first = open(ActivityUtil.ManagerType.CARDETAIL);
        Activity second = open(ActivityUtil.ManagerType.CARDETAIL);
        open(ActivityUtil.ManagerType.CARDETAIL);
        assertFalse(first.isFinishing());

        open(ActivityUtil.ManagerType.CARDETAIL);
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        assertFalse(store.isFinishing());
    }

    @Test
    public void releasedPagesNoLongerCount() {
        Activity kept = open(ActivityUtil.ManagerType.COLLECTLIST_CARDETAIL);
        open(ActivityUtil.ManagerType.COLLECTLIST_CARDETAIL);
        open(ActivityUtil.ManagerType.COLLECTLIST_CARDETAIL);

        ActivityUtil.release();
        open(ActivityUtil.ManagerType.COLLECTLIST_CARDETAIL);
        assertFalse(kept.isFinishing());
    }

    @Test
    public void aDetailPageClosedWithBackNoLongerCounts() {
        Activity first = open(ActivityUtil.ManagerType.CARDETAIL);
        open(ActivityUtil.ManagerType.CARDETAIL);
        ActivityController<Activity> third = Robolectric.buildActivity(Activity.class).setup();
        ActivityUtil.addActivity(ActivityUtil.ManagerType.CARDETAIL, third.get());
        third.pause().stop().destroy();

        open(ActivityUtil.ManagerType.CARDETAIL);
        assertFalse(first.isFinishing());
    }

    private static Activity open(ActivityUtil.ManagerType type) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.addActivity(type, activity);
        return activity;
    }
}
