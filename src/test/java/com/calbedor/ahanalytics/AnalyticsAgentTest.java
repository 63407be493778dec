package com.calbedor.ahanalytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.os.Process;

import com.calbedor.ahanalytics.storage.LogBeanFactory;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

/** An event a screen logs through AnalyticsAgent reaches the collector's event log. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsAgentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        LogManager.getInstance(context).release();
    }

    /** The collector's post of this test's event: the stand-in server keeps earlier tests' posts too. */
    private String eventLog() {
        for (String[] log : standIn.server().data().logs()) {
            if (log[0].equals("/app/event_log.ashx") && log[1].contains("c_list_item_click")) {
                return log[1];
            }
        }
        return null;
    }

    @Test
    public void eventIsPostedToTheCollector() throws Exception {
        AnalyticsAgent.init(context);
        AnalyticsAgent.setUploadThreshold(context, 0);
        Map<String, Object> params = new HashMap<>();
        params.put("carid", "100101");
        AnalyticsAgent.onEventWithParams(context, "c_list_item_click", 1, "CarList", params);

        StandIn.await(() -> eventLog() != null);
        assertTrue(eventLog().contains("c_list_item_click"));
        assertTrue(eventLog().contains("\"carid\":\"100101\""));
    }

    @Test
    public void aPauseInsideTheAppKeepsTheSessionAndTheHomeButtonEndsIt() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AnalyticsAgent.onResume(home);
        String session = LogBeanFactory.getSessionMd5();

        AnalyticsAgent.onPause2(home); // another screen of the app opens on top
        shadowOf(Looper.getMainLooper()).idle();
        AnalyticsAgent.onResume(home);
        assertEquals(session, LogBeanFactory.getSessionMd5());

        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pid = Process.myPid();
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setProcesses(Collections.singletonList(process)); // home button: the app leaves the foreground
        AnalyticsAgent.onPause2(home);
        shadowOf(Looper.getMainLooper()).idle();
        AnalyticsAgent.onResume(home);
        assertNotEquals(session, LogBeanFactory.getSessionMd5());
    }
}
