package com.calbedor.ums.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calbedor.ums.UmsAgent;
import com.calbedor.ums.common.CacheUtil;
import com.calbedor.ums.common.CommonUtil;
import com.calbedor.ums.common.UmsConstants;
import com.calbedor.ums.controller.ClientController;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.StandIn;

/** The old UMS generation: a page visit timed by its start and end tasks reaches the collector, or waits in the cache. */
@RunWith(RobolectricTestRunner.class)
public class OldGenerationTasksTest {
    @Rule
    public StandIn standIn = new StandIn();

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        UmsAgent.appContext = context;
        UmsConstants.debugMode = true; // the collector's plain-http address
        new File(CacheUtil.getCacheFilePath(context, CacheUtil.INFO_CACHE_FILE)).delete();
        UmsAgent.isPostFile = false;
    }

    @After
    public void tearDown() {
        UmsConstants.debugMode = false;
    }

    private int posted(String text) {
        int n = 0;
        for (String[] log : standIn.server().data().logs()) {
            if (log[0].equals("/ums/log") && log[1].contains(text)) {
                n++;
            }
        }
        return n;
    }

    private static void visit(Context context, String page) {
        new TracPageStartTask(context, page).run();
        new TracPageEndTask(context, page).run();
    }

    @Test
    public void pageVisitIsPostedAtOnceUnderPolicyOne() {
        new ReportPolicyTask(context, 1).run();
        visit(context, "OldGenPageA");
        assertEquals(1, posted("OldGenPageA"));
        assertFalse(UmsAgent.isPostFile);
    }

    @Test
    public void underPolicyZeroTheVisitWaitsInTheCacheUntilUploaded() {
        new ReportPolicyTask(context, 0).run();
        visit(context, "OldGenPageB");
        assertEquals(0, posted("OldGenPageB"));
        assertTrue(UmsAgent.isPostFile);

        assertTrue(ClientController.uploadAllLog(context));
        assertEquals(1, posted("OldGenPageB"));
        assertFalse(new File(CacheUtil.getCacheFilePath(context, CacheUtil.INFO_CACHE_FILE)).exists());
    }

    @Test
    public void aTruncatedCacheLineDoesNotHoldBackTheOthers() throws Exception {
        new ReportPolicyTask(context, 0).run();
        visit(context, "OldGenPageD");
        java.io.FileWriter w = new java.io.FileWriter(CacheUtil.getCacheFilePath(context, CacheUtil.INFO_CACHE_FILE), true);
        w.write("activityInfo~{\"activities\":\"OldGenPa\n");
        w.close();

        assertTrue(ClientController.uploadAllLog(context));
        assertEquals(1, posted("OldGenPageD"));
        assertFalse(new File(CacheUtil.getCacheFilePath(context, CacheUtil.INFO_CACHE_FILE)).exists());
    }

    @Test
    public void pageEndWithoutStartIsDroppedAndUnknownPolicyIsIgnored() {
        new ReportPolicyTask(context, 1).run();
        new ReportPolicyTask(context, 7).run();
        assertEquals(1, CommonUtil.getReportPolicyMode(context));
        new TracPageEndTask(context, "OldGenPageC").run();
        assertEquals(0, posted("OldGenPageC"));
        assertFalse(UmsAgent.isPostFile);
    }
}
