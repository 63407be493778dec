package com.calbedor.usedcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's start: the manifest's Application is created and hands its lifecycle to the delegate,
 * which writes the first-run push defaults.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void manifestApplicationReachesItsDelegate() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UCApplication);
        assertSame(app, UsedCarApplication.getApp());
        assertNotNull(UsedCarApplication.getContext());
    }

    /** A fresh install starts with the push switches on (the push settings and launch screen read them). */
    @Test
    public void aFreshInstallStartsWithThePushSwitchesOn() {
        SharedPreferences pre = RuntimeEnvironment.getApplication().getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        assertEquals(1, pre.getInt("push_opened_message", 0));
        assertEquals(1, pre.getInt("isPushOpen", 0));
        assertEquals(1, pre.getInt("isPushOpen_article", 0));
    }
}
