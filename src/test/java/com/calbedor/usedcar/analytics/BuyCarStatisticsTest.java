package com.calbedor.usedcar.analytics;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The event a tracking call reports under: the id EventNames gives it, else the one
 * AnalyticsEvents gives it, else (no id anywhere) the method's own name.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyCarStatisticsTest {
    @Test
    public void aCallReportsItsListedIdOrElseItsName() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowLog.clear();
        BuyCarStatistics.trackSellCarAdClose(context, "BuyCarFragment");
        BuyCarStatistics.trackLenovoClick(context, "CarSearchView");
        BuyCarStatistics.trackWanliuShow(context, "DetainmentDialog");

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MobclickAgent")) {
            events.add(item.msg.split(" ")[1]);
        }
        assertEquals(Arrays.asList("c_3_7_sellcar_adclose", "c_app_2sc_lenovo_click", "trackWanliuShow"), events);
    }
}
