package com.calbedor.ahblockmonitor.core;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import com.calbedor.ahblockmonitor.util.BlockLogger;
import com.miravex.autohome.ahlogreportsystem.template.ErrorReporter;

import blockdata.BlockRecord;

/**
 * Watches the main thread: the main looper's message log marks when each message starts and ends,
 * and a message that runs longer than BlockMonitorConfig.BLOCK_LIMIT_TIME is filed with the log
 * collector (module REPORT_MODULE_ID) with the stack last sampled. checkStack samples the main
 * thread's stack; report files a block an RN page measured itself.
 */
public class BlockDetector {

    private static final String TAG = "BlockDetector";
    private static final BlockDetector INSTANCE = new BlockDetector();

    private volatile String lastStack;
    private boolean started;
    private long messageStart;

    public static BlockDetector getInstance() {
        return INSTANCE;
    }

    /** Starts watching the main looper's messages; a second call does nothing more. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        Looper.getMainLooper().setMessageLogging(new Printer() {
            @Override
            public void println(String x) {
                if (x.startsWith(">>>>>")) {
                    messageStart = SystemClock.uptimeMillis();
                } else if (x.startsWith("<<<<<") && messageStart > 0) {
                    long duration = SystemClock.uptimeMillis() - messageStart;
                    messageStart = 0;
                    if (duration > BlockMonitorConfig.BLOCK_LIMIT_TIME) {
                        onMainThreadBlock(duration, x);
                    }
                }
            }
        });
    }

    /** Stops watching the main looper (a native crash is being handled); start() watches again. */
    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        messageStart = 0;
        Looper.getMainLooper().setMessageLogging(null);
    }

    /** Samples the main thread's stack now; the next report carries it. */
    public void checkStack() {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            sb.append(element.toString()).append('\n');
        }
        lastStack = sb.toString();
    }

    public String getLastStack() {
        return lastStack;
    }

    public void report(BlockRecord record) {
        record.setStack(lastStack);
        String content = record.toJson();
        BlockLogger.debug(TAG, "report " + content);
        ErrorReporter.report(BlockMonitorConfig.REPORT_MODULE_ID, 2, 1, record.getPageName(), content);
    }

    private void onMainThreadBlock(long duration, String message) {
        String content = "{\"blockType\":\"MainBlock\",\"duration\":" + duration
                + ",\"message\":" + org.json.JSONObject.quote(message)
                + ",\"stack\":" + org.json.JSONObject.quote(lastStack == null ? "" : lastStack) + "}";
        ErrorReporter.report(BlockMonitorConfig.REPORT_MODULE_ID, 1, 1, TAG, content);
    }
}
