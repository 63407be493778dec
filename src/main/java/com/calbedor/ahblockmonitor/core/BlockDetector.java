package com.calbedor.ahblockmonitor.core;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Printer;

import com.calbedor.ahblockmonitor.service.AHBlockMonitorService;
import com.calbedor.ahblockmonitor.util.BlockLogger;
import com.calbedor.ahnetwork.AppHolder;
import com.miravex.autohome.ahlogreportsystem.template.ErrorReporter;

import org.json.JSONException;
import org.json.JSONObject;

import blockdata.BlockRecord;

/**
 * Watches the main thread: the main looper's message log marks when each message starts and ends,
 * and a message that runs longer than BlockMonitorConfig.BLOCK_LIMIT_TIME is filed with the log
 * collector (module REPORT_MODULE_ID) with the stack last sampled. checkStack samples the main
 * thread's stack; report files a block an RN page measured itself.
 * While started it is bound to AHBlockMonitorService (a process of its own): it sends MSG_START,
 * answers each MSG_HEARTBEAT from the main thread with a MSG_REPORT_BLOCK (so a main thread that
 * stops answering is seen there), and hands it each main-thread block, which it keeps until this
 * side has filed the block itself.
 */
public class BlockDetector {

    private static final String TAG = "BlockDetector";
    private static final BlockDetector INSTANCE = new BlockDetector();

    private volatile String lastStack;
    private boolean started;
    private long messageStart;
    private Context context;
    private Messenger service;
    private Messenger replies;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A null binder (no service behind the bind) leaves the detector working on its own.
            service = binder == null ? null : new Messenger(binder);
            Message start = Message.obtain(null, AHBlockMonitorService.MSG_START);
            start.getData().putBoolean("isOpen", true);
            start.replyTo = replies;
            sendToService(start);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public static BlockDetector getInstance() {
        return INSTANCE;
    }

    /** Starts watching the main looper's messages; a second call does nothing more. */
    public synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        context = AppHolder.getApplication();
        if (context != null) {
            replies = new Messenger(new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == AHBlockMonitorService.MSG_HEARTBEAT) {
                        sendBlock(blockContent(false, 0, 0));
                    }
                }
            });
            context.bindService(new Intent(context, AHBlockMonitorService.class), connection, Context.BIND_AUTO_CREATE);
        }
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

    /** Stops watching the main looper and unbinds the monitor service (a native crash is being handled); start() watches again. */
    public synchronized void stop() {
        if (!started) {
            return;
        }
        started = false;
        messageStart = 0;
        Looper.getMainLooper().setMessageLogging(null);
        if (context != null) {
            context.unbindService(connection);
            context = null;
        }
        service = null;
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
        // The service keeps the block (keyed by its start time) until it is filed here, so a
        // process that dies now still has it filed at the next MSG_START.
        long end = System.currentTimeMillis();
        sendBlock(blockContent(true, end - duration, end));
        String content = "{\"blockType\":\"MainBlock\",\"duration\":" + duration
                + ",\"message\":" + org.json.JSONObject.quote(message)
                + ",\"stack\":" + org.json.JSONObject.quote(lastStack == null ? "" : lastStack) + "}";
        ErrorReporter.report(BlockMonitorConfig.REPORT_MODULE_ID, 1, 1, TAG, content);
        Message delete = Message.obtain(null, AHBlockMonitorService.MSG_DELETE_CACHE);
        delete.getData().putLong("startTime", end - duration);
        sendToService(delete);
    }

    /** The block message the service reads: a main-thread block, or (isMainRunMsg false) a sign of life. */
    private String blockContent(boolean isMainRunMsg, long start, long end) {
        try {
            return new JSONObject().put("pageName", TAG).put("isStartBackground", false)
                    .put("isMainRunMsg", isMainRunMsg).put("sStartTime", start).put("sEndTime", end).put("sMainEndTime", end)
                    .put("stackListSize", lastStack == null ? 0 : 1)
                    .put("mainThreadState", Looper.getMainLooper().getThread().getState().name()).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void sendBlock(String content) {
        Message msg = Message.obtain(null, AHBlockMonitorService.MSG_REPORT_BLOCK);
        msg.getData().putString("content", content);
        sendToService(msg);
    }

    private void sendToService(Message msg) {
        Messenger target = service;
        if (target != null) {
            try {
                target.send(msg);
            } catch (RemoteException e) {
                BlockLogger.debug(TAG, "service gone " + e);
            }
        }
    }
}
