package com.calbedor.usedcar.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first start is kept once; each later start moves only the last start time. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTrackerTest {

    @Test
    public void firstStartStaysWhileLastStartMoves() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(0L, AppStartTracker.getAppFirstStart(context));
        AppStartTracker.recordAppStart(context);
        long first = AppStartTracker.getAppFirstStart(context);
        assertTrue(first > 0);
        Thread.sleep(5);
        AppStartTracker.recordAppStart(context);
        assertEquals(first, AppStartTracker.getAppFirstStart(context));
        assertTrue(AppStartTracker.getAppStartTime(context) > first);
    }
}
