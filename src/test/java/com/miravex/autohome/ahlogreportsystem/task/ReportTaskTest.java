package com.miravex.autohome.ahlogreportsystem.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.miravex.autohome.ahlogreportsystem.core.ReportEngine;
import com.miravex.autohome.ahlogreportsystem.utils.ReportEvent;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import reportbean.ReportBean;
import standin.StandIn;

/**
 * The report queues: a queued report is sent with its queue marked in its timing, and the sender's
 * observer hears the outcome, also of every row when several workers finish at once.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTaskTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** The sender threads start once, with this observer. */
    private static final List<ReportEvent> events = new CopyOnWriteArrayList<>();
    private static final Observer OBSERVER = new Observer() {
        @Override
        public void update(Observable o, Object arg) {
            events.add((ReportEvent) arg);
        }
    };

    private boolean heard(int code, long sqlId, String host) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (ReportEvent e : events) {
                if (e.getCode() == code && e.getSqlId() == sqlId && (host == null || host.equals(e.getHost()))) {
                    return true;
                }
            }
            Thread.sleep(25);
        }
        return false;
    }

    private boolean posted(String text) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (String[] log : standIn.server().data().logs()) {
                if (log[0].equals("/app/analyze/event") && log[1].contains(text)) {
                    return true;
                }
            }
            Thread.sleep(25);
        }
        return false;
    }

    @Test
    public void realtimeAndStoredReportsAreSentAndTheirRowsReleased() throws Exception {
        ReportEngine.getInstance().start(OBSERVER);
        ReportEngine.getInstance().getRealTimeQueue().offer(new ReportBean("http://logapi.example/app/analyze/event",
                ReportBean.TYPE_JSON, null, "{\"tag\":\"rt-1\",\"timing\":{}}", 5, null));
        assertTrue(posted("rt-1"));
        assertTrue(posted("\"logQueue\":\"1\""));
        assertTrue(heard(ReportEvent.SENT, 5, null));
        assertTrue(heard(ReportEvent.HOST_OK, 0, "logapi.example"));

        ReportEngine.getInstance().getInfallibleQueue().offer(new ReportBean("http://logapi.example/app/analyze/event",
                ReportBean.TYPE_JSON, null, "{\"tag\":\"st-2\",\"timing\":{}}", 8, java.util.Arrays.asList(9L)));
        assertTrue(posted("\"logid\":\"8\""));
        assertTrue(heard(ReportEvent.SENT, 9, null));
    }

    @Test
    public void aReportTheCollectorRefusesKeepsItsRow() throws Exception {
        ReportEngine.getInstance().start(OBSERVER);
        ReportEngine.getInstance().getErrorRetryQueue().offer(new ReportBean("http://logapi.example/no/such/collector",
                ReportBean.TYPE_JSON, null, "{\"tag\":\"rt-3\"}", 11, null));
        assertTrue(heard(ReportEvent.FAILED, 11, null));
    }

    @Test
    public void reportsRefusedTogetherEachKeepEveryRow() throws Exception {
        ReportEngine.getInstance().start(OBSERVER);
        for (int i = 0; i < 6; i++) {
            List<Long> ids = new ArrayList<>();
            for (long id = 0; id < 3000; id++) {
                ids.add(100000 + i * 3000 + id);
            }
            ReportEngine.getInstance().getErrorRetryQueue().offer(new ReportBean("http://logapi.example/no/such/collector",
                    ReportBean.TYPE_JSON, null, "{\"tag\":\"rt-4\"}", 50 + i, ids));
        }
        Set<Long> kept = new HashSet<>();
        for (int i = 0; i < 400 && kept.size() < 18006; i++) {
            Thread.sleep(25);
            kept.clear();
            for (ReportEvent e : events) {
                if (e.getCode() == ReportEvent.FAILED && (e.getSqlId() >= 100000 || (e.getSqlId() >= 50 && e.getSqlId() < 56))) {
                    kept.add(e.getSqlId());
                }
            }
        }
        assertEquals(18006, kept.size());
    }
}
