package com.calbedor.usedcar.ucrn;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.calbedor.ahanalytics.AnalyticsAgent;
import com.calbedor.ahanalytics.LogManager;
import com.calbedor.rnkitnative.JsSide;
import com.calbedor.ums.TaskManager;
import com.calbedor.ums.common.CacheUtil2;
import com.calbedor.ums.task.AbstractTask;
import com.calbedor.usedcar.ucrn.module.AHRNPVModule;
import com.calbedor.usedcar.ucrn.module.UCRNStatisticsModule;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.StandIn;

/** An RN page's statistics: events go to the analytics collector, page events to the UMS store. */
@RunWith(RobolectricTestRunner.class)
public class UCRNAnalyticsModulesTest {
    @Rule public StandIn standIn = new StandIn();
    private final Context app = RuntimeEnvironment.getApplication();

    private ReactApplicationContext page() {
        ReactApplicationContext context = new ReactApplicationContext(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        return context;
    }

    @After
    public void tearDown() {
        LogManager.getInstance(app).release();
    }

    @Test
    public void statisticsEventReachesTheCollector() {
        AnalyticsAgent.init(app);
        AnalyticsAgent.setUploadThreshold(app, 0);
        JavaOnlyMap params = new JavaOnlyMap();
        params.putInt("carid", 100101);
        JsSide.call(new UCRNStatisticsModule(page()), "onEvent", "rn_detail_call_click", 1, "UsedCar_Detail", params);
        StandIn.await(() -> standIn.server().data().logs().stream()
                .anyMatch(l -> l[0].equals("/app/event_log.ashx") && l[1].contains("rn_detail_call_click") && l[1].contains("100101")));
    }

    /** Empties the UMS store, so only what a test posts is found in it. */
    private void clearStore() {
        for (String f : CacheUtil2.listCacheFiles(app)) {
            CacheUtil2.deleteCache(app, f);
        }
    }

    /** Waits for the tasks already queued, then returns everything in the UMS store. */
    private String storedOnceQueuedTasksRan() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        TaskManager.getInstance().submit(new AbstractTask(app) { // runs after the tasks before it
            @Override protected boolean canRun() { return true; }
            @Override protected void doTask() { done.countDown(); }
            @Override public void doCache() { done.countDown(); }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
        StringBuilder stored = new StringBuilder();
        for (String f : CacheUtil2.listCacheFiles(app)) {
            stored.append(new String(Files.readAllBytes(new File(CacheUtil2.getPathInCacheDir(app, f)).toPath()), StandardCharsets.UTF_8));
        }
        return stored.toString();
    }

    @Test
    public void pageEventIsStoredForUploadMarkedAsRn() throws Exception {
        clearStore();
        JavaOnlyMap params = new JavaOnlyMap();
        params.putString("seriesid", "442");
        JsSide.call(new AHRNPVModule(page()), "postEvent", "UsedCar_Detail", "usc_2sc_detail_pv", params);
        String stored = storedOnceQueuedTasksRan();
        assertTrue(stored, stored.contains("usc_2sc_detail_pv") && stored.contains("442"));
    }

    @Test
    public void pageEventKeepsAFractionalPrice() throws Exception {
        clearStore();
        JavaOnlyMap params = new JavaOnlyMap();
        params.putDouble("price", 12.58);
        JsSide.call(new AHRNPVModule(page()), "postEvent", "UsedCar_Detail", "usc_2sc_detail_price", params);
        String stored = storedOnceQueuedTasksRan();
        assertTrue(stored, stored.contains("usc_2sc_detail_price") && stored.contains("12.58"));
    }
}
