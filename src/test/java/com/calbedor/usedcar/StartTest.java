package com.calbedor.usedcar;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The host's start: the manifest's Application is created and hands its lifecycle to the delegate. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void manifestApplicationReachesItsDelegate() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof UCApplication);
        assertSame(app, UsedCarApplication.getApp());
        assertNotNull(UsedCarApplication.getContext());
    }
}
