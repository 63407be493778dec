package com.calbedor.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.calbedor.analytics.utils.LogFile;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandIn;

/** Events of the collector: posted to the stats server at once, or stored and posted with the stored file. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = com.calbedor.usedcar.AgreedApplication.class)
public class CollectAgentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        LogManager.getManager(context).release();
    }

    /** The collector is on once the app's start has the online config (the stand-in's onStopCollectAgent is 1). */
    @org.junit.Before
    public void collectorSwitchedOn() {
        StandIn.await(() -> com.calbedor.usedcar.util.OnlineConfigAgentParamsUtils.isOpenAgent(context));
    }

    private boolean posted(String event) {
        for (String[] log : standIn.server().data().logs()) {
            if (log[0].equals("/app/event_log.ashx") && log[1].contains(event)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eventIsPostedToTheCollector() throws Exception {
        CollectAgent.initLogPostlistener(context);
        CollectAgent.setInterval(context, 0);
        Map<String, Object> data = new HashMap<>();
        data.put("carid", "100101");
        CollectAgent.onEvent(context, "c_detail_call", 0, "CarDetail", data);

        StandIn.await(() -> posted("c_detail_call"));
        assertTrue(posted("c_detail_call"));
    }

    @Test
    public void storedEventsGoOutWithTheirFileWhichIsThenRemoved() throws Exception {
        LogManager manager = LogManager.getManager(context);
        CollectAgent.initLogPostlistener(context);
        CollectAgent.setInterval(context, 90);
        CollectAgent.onEvent(context, "c_stored_one", 0, "List");
        CollectAgent.onEvent(context, "c_stored_two", 0, "List");
        java.io.File open = new java.io.File(manager.getLogFileHandle().getRootPath(), LogManager.LOG_CACHE_DIRECTORY_EVENT + "/current.tmp");
        StandIn.await(() -> LogFile.read(open).getLogs().size() == 2);

        List<String> files = manager.getLogFileHandle().postLogs().get(LogManager.LOG_CACHE_DIRECTORY_EVENT);
        assertEquals(1, files.size());
        LogFile file = manager.getLogFileHandle().logFile(files.get(0));
        assertEquals(2, file.getLogs().size());
        // The two records are written by a pool of threads, so either may come first.
        String both = new String(file.getLogs().get(0), StandardCharsets.UTF_8) + new String(file.getLogs().get(1), StandardCharsets.UTF_8);
        assertTrue(both.contains("c_stored_one") && both.contains("c_stored_two"));
        assertFalse(posted("c_stored_one"));

        manager.postAll();
        StandIn.await(() -> posted("c_stored_one") && manager.getLogFileHandle().postLogs().isEmpty());
        assertTrue(posted("c_stored_two"));
        assertTrue(manager.getLogFileHandle().postLogs().isEmpty());
    }
}
