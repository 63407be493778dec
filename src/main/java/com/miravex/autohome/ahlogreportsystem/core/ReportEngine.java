package com.miravex.autohome.ahlogreportsystem.core;

import com.miravex.autohome.ahlogreportsystem.task.ReportTask;

import java.util.Observer;

import reportbean.ReportBean;

/**
 * The report system's three queues (reliable: stored reports; realtime: sent at once; retry:
 * reports that failed) and the threads that drain them, one ReportTask each. initTime is when the
 * engine was loaded; every payload carries it.
 */
public class ReportEngine {
    private static final ReportEngine INSTANCE = new ReportEngine();
    private static final long INIT_TIME = System.currentTimeMillis();

    private final ReportQueue<ReportBean> infallibleQueue = new ReportQueue<>();
    private final ReportQueue<ReportBean> realTimeQueue = new ReportQueue<>();
    private final ReportQueue<ReportBean> errorRetryQueue = new ReportQueue<>();
    private Thread infallibleThread;
    private Thread realTimeThread;
    private Thread errorRetryThread;

    public static ReportEngine getInstance() {
        return INSTANCE;
    }

    public static long getInitTime() {
        return INIT_TIME;
    }

    /** Starts a draining thread for each queue that has none yet; the observer hears what became of each report. */
    public synchronized void start(Observer observer) {
        if (infallibleThread == null) {
            infallibleThread = startThread(new ReportTask(observer, ReportTask.TaskType.INFALLIBLE), "report-infallible");
        }
        if (realTimeThread == null) {
            realTimeThread = startThread(new ReportTask(observer, ReportTask.TaskType.REALTIME), "report-realtime");
        }
        if (errorRetryThread == null) {
            errorRetryThread = startThread(new ReportTask(observer, ReportTask.TaskType.ERRORRETRY), "report-retry");
        }
    }

    private static Thread startThread(ReportTask task, String name) {
        Thread t = new Thread(task, name);
        t.setDaemon(true);
        t.start();
        return t;
    }

    public synchronized void startInfallibleThread(Thread thread) {
        infallibleThread = thread;
    }

    public synchronized void startRealTimeThread(Thread thread) {
        realTimeThread = thread;
    }

    public synchronized void startErrorRetryThread(Thread thread) {
        errorRetryThread = thread;
    }

    public ReportQueue<ReportBean> getInfallibleQueue() {
        return infallibleQueue;
    }

    public ReportQueue<ReportBean> getRealTimeQueue() {
        return realTimeQueue;
    }

    public ReportQueue<ReportBean> getErrorRetryQueue() {
        return errorRetryQueue;
    }
}
