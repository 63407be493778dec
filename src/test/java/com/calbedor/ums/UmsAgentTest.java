package com.calbedor.ums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.calbedor.ums.common.CacheUtil2;
import com.calbedor.ums.task.AbstractTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Events a screen posts through UmsAgent are stored in the cache files until the next upload. */
@RunWith(RobolectricTestRunner.class)
public class UmsAgentTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        for (String f : CacheUtil2.listCacheFiles(context)) {
            CacheUtil2.deleteCache(context, f);
        }
    }

    /** Waits until every task submitted before has run (the manager runs them in order). */
    private void drainTasks() throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        TaskManager.getInstance().submit(new AbstractTask(context) {
            @Override
            protected boolean canRun() {
                return true;
            }

            @Override
            protected void doTask() {
                done.countDown();
            }

            @Override
            public void doCache() {
                done.countDown();
            }
        });
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    private List<String> storedLines() throws Exception {
        List<String> lines = new ArrayList<>();
        for (String f : CacheUtil2.listCacheFiles(context)) {
            File file = new File(CacheUtil2.getPathInCacheDir(context, f));
            lines.addAll(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        }
        return lines;
    }

    @Test
    public void postEventFromScreenIsStoredForUpload() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("userid#4", "42");
        UmsAgent.postEvent(context, "usc_my_person_pv", "MenuFragement", params);
        drainTasks();

        List<String> lines = storedLines();
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).startsWith("eventInfo~"));
        assertTrue(lines.get(0).contains("usc_my_person_pv"));
        assertTrue(lines.get(0).contains("42"));
    }

    @Test
    public void pageViewIsStoredOnlyWhenItsBeginWasRecorded() throws Exception {
        UmsAgent.postPageViewEnd(context, "NeverBegun", "Activity");
        drainTasks();
        assertEquals(0, storedLines().size());

        UmsAgent.postPageViewBegin(context, "CarList", "MainTabActivity", null, null);
        UmsAgent.postPageViewEnd(context, "CarList", "MainTabActivity");
        drainTasks();
        List<String> lines = storedLines();
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).contains("CarList"));
    }

    @Test
    public void pageTrackIsStoredWhenThePageEnds() throws Exception {
        UmsAgent.startTracPage(context, "CarDetailFragment");
        UmsAgent.endTracPage(context, "CarDetailFragment");
        drainTasks();
        List<String> lines = storedLines();
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).startsWith("activityInfo~"));
        assertTrue(lines.get(0).contains("CarDetailFragment"));
    }

    /** The launcher's consent step (UsedCarApplication.initOtherSDK) starts UMS: events then carry the device's base info. */
    @Test
    public void appStartFillsTheBaseInfoEventsCarry() throws Exception {
        UmsAgent.appContext = null; // a fresh process: other tests of this JVM set it
        com.calbedor.ums.common.UmsContents.pvInfoMap.clear();
        com.calbedor.usedcar.UsedCarApplication.initOtherSDK();
        drainTasks();
        String model = com.calbedor.ums.common.UmsContents.pvInfoMap.get(com.calbedor.ums.common.UmsConstants.activeDeviceNameKey);
        assertEquals(com.calbedor.ums.common.ImeiUtil.getDeviceModel(), model);
    }
}
