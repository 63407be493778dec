package com.calbedor.usedcar.util.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calbedor.usedcar.analytics.BuyCarStatistics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Tracking calls reach the analytics SDK (MobclickAgent) as events named after the call. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticAgentTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void reset() {
        ShadowLog.clear();
        AnalyticAgent.sLocationCount = 0;
    }

    private static List<String> sdkEvents() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            events.add(item.msg);
        }
        return events;
    }

    @Test
    public void trackingCallsAreRecordedWithTheirArguments() {
        AnalyticAgent.cSaleCar(context, "SaleFragment");
        BuyCarStatistics.trackLaunchFrequency(context, "LaunchActivity");

        List<String> events = sdkEvents();
        assertEquals(2, events.size());
        assertTrue(events.get(0), events.get(0).startsWith("event cSaleCar"));
        assertTrue(events.get(0), events.get(0).contains("arg1=SaleFragment"));
        assertTrue(events.get(1), events.get(1).startsWith("event trackLaunchFrequency"));
    }

    @Test
    public void locationIsReportedOncePerProcessUntilTheCountIsReset() {
        AnalyticAgent.locationEvent(context, "HomeFragment", null);
        AnalyticAgent.locationEvent(context, "HomeFragment", null);
        assertEquals(1, sdkEvents().size());

        AnalyticAgent.sLocationCount = 0;
        AnalyticAgent.locationEvent(context, "HomeFragment", null);
        assertEquals(2, sdkEvents().size());
    }
}
