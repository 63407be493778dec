package com.calbedor.ums;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.calbedor.ums.common.CacheUtil2;
import com.calbedor.usedcar.util.UsedCarEventTracker;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The page event a screen posts through UmsAgent (the city picker's page view) goes, with the next
 * flush, to the collector's https address through the app's URL hook, and leaves the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class UmsUploadTest {
    @Rule
    public StandIn standIn = new StandIn();

    private boolean posted(String text) {
        for (String[] log : standIn.server().data().logs()) {
            if (log[0].equals("/ums/log") && log[1].contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aScreensEventReachesTheCollector() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, LocationProvinceCityActivity.class).putExtra("source", "home");
        Robolectric.buildActivity(LocationProvinceCityActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the flush that UmsAgent's upload timer runs
        UmsAgent.postCachedData(context);
        StandIn.await(() -> posted("usc_2sc_sy_dwym_ympg_pv"));
        StandIn.await(() -> CacheUtil2.listCacheFiles(context).isEmpty());
    }

    /** An app opened from an outside link reports the link (SchemeActivity); the collector reads it whole. */
    @Test
    public void anOutsideLinkReachesTheCollectorWhole() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UsedCarEventTracker.reportOutsideAppOpen(context, "SchemeActivity",
                "usedcar://carlist?pvareaid=110&requstapp=baidu");
        UmsAgent.postCachedData(context);
        StandIn.await(() -> posted("carlist?pvareaid=110&requstapp=baidu"));
    }
}
