/*
 * Watches a bound client process for hangs through a Messenger whose messages are handled in order
 * on one HandlerThread. MSG_START uploads block records cached by earlier runs, sets up the cache
 * directory and starts a thread that sends MSG_HEARTBEAT to the client every second. Before each
 * heartbeat that thread checks how long the client has been silent. MSG_REPORT_BLOCK carries the
 * client's timing data: it counts as a sign of life and may be cached as a main-thread block.
 * MSG_DELETE_CACHE removes a cached record by start time. The handler thread and the heartbeat
 * thread share lastMessageTime, stackCount and the page fields.
 */
package com.calbedor.ahblockmonitor.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import com.calbedor.ahblockmonitor.core.BlockMonitorConfig;
import com.calbedor.ahblockmonitor.util.BlockLogger;
import com.calbedor.ahblockmonitor.util.FileUtils;
import com.calbedor.commontools.android.LogUtils;
import com.miravex.autohome.ahlogreportsystem.template.ErrorReporter;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AHBlockMonitorService extends Service {
    public static final int MSG_START = 1;
    public static final int MSG_HEARTBEAT = 2;
    public static final int MSG_REPORT_BLOCK = 3;
    public static final int MSG_STOP_ACK = 4;
    public static final int MSG_DELETE_CACHE = 5;

    /**
     * Lower bound in milliseconds for a main-thread block; the upper bound of 20000 is written
     * inline in both checks.
     */
    public static final long BLOCK_THRESHOLD_MS = 5000;

    private String pageName;
    private long startTime;
    private long endTime;
    private boolean isStartBackground;
    private Thread monitorThread;
    private boolean isMainRunMsg;
    private String innerPageName;
    private boolean needThreadDump;
    private String mainThreadState;
    private File cacheDir;
    private boolean needProcessDump;

    private static final String CACHE_DIR_NAME = "blockCacheDir";
    private static final String TEMP_SUFFIX = "_temp";
    /**
     * Wall-clock time of the last MSG_START or MSG_REPORT_BLOCK; the heartbeat thread measures the
     * client's silence from this value.
     */
    private long lastMessageTime = 0;
    /**
     * Heartbeats sent since the last MSG_REPORT_BLOCK. handleBlockMessage resets it and the
     * monitor thread increments it.
     */
    private long stackCount = 0;
    private long lastSendTime = 0;
    /**
     * Keeps the heartbeat loop alive. Once it is cleared on unbind or destroy, the loop ends at
     * its next check.
     */
    private boolean running = false;
    private Messenger messenger;
    private HandlerThread handlerThread;


    /**
     * Uploads and deletes every cached block record left from a previous run.
     */
    private void checkCacheData() {
        try {
            LogUtils.d("AHBlockMonitorService 子进程 检查是否有需要上报的卡死 开始:");
            // Also assigns cacheDir, which handleOpenMessage, saveCacheFile and deleteCacheFile
            // all depend on.
            cacheDir = new File(getFilesDir(), CACHE_DIR_NAME);
            int size = 0;
            if (cacheDir.exists() && cacheDir.isDirectory()) {
                File[] files = cacheDir.listFiles();
                if (files != null) {
                    size = files.length;
                    for (File file : files) {
                        // Files written under a temp name by saveCacheFile are skipped.
                        if (file.isFile() && !file.getName().contains(TEMP_SUFFIX)) {
                            String fileStr = FileUtils.readFile(file);
                            LogUtils.i("AHBlockMonitorService 子进程 checkCacheData upload: " + file.getAbsolutePath());
                            // The file is deleted before its content is reported, and an empty
                            // file is deleted without any report.
                            file.delete();
                            if (!TextUtils.isEmpty(fileStr)) {
                                ErrorReporter.report(BlockMonitorConfig.REPORT_MODULE_ID, 1, 1, "AHBlockService", fileStr);
                            }
                        }
                    }
                }
            }
            LogUtils.d("AHBlockMonitorService 子进程 检查是否有需要上报的卡死 结束 files size: " + size);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the monitor thread before each heartbeat. It records a ProcessBlock only when the
     * app was not started in the background, a page is known, and the client has been silent for
     * more than 5000 and less than 20000 ms. For example, a last message at 10000 ms and a check
     * at 17000 ms give 7000 and report, while a check at 31000 ms gives 21000 and is skipped.
     */
    private void checkProcessBlock() {
        try {
            long currentTime = System.currentTimeMillis();

            long nowDuration = currentTime - lastMessageTime;
            if (!isStartBackground && !TextUtils.isEmpty(pageName) && (nowDuration < 20000 && nowDuration > 5000)) {
                BlockLogger.debug("", "AHBlockMonitorService checkProcessBlock 主进程无响应: " + nowDuration);
                JSONObject contentJson = new JSONObject();
                contentJson.put("stackKey", "ProcessBlock");
                contentJson.put("blockType", "ProcessBlock");
                if (!needProcessDump) {
                    contentJson.put("dumpTag", 6);
                }
                contentJson.put("time", lastMessageTime);
                contentJson.put("duration", nowDuration);
                contentJson.put("stack", stackCount);
                contentJson.put("pageName", pageName);
                contentJson.put("innerPagerName", innerPageName);
                contentJson.put("SDKVersion", "1.2.4");
                contentJson.put("stackList", null);
                JSONObject extraJson = new JSONObject();
                extraJson.put("lastSendTime", lastSendTime);
                extraJson.put("isStartBackground", isStartBackground);
                extraJson.put("isMainRunMsg", isMainRunMsg);
                extraJson.put("mainThreadState", mainThreadState);
                contentJson.put("extra", extraJson.toString());
                // With more than two heartbeats since the last MSG_REPORT_BLOCK, the record is
                // cached under lastMessageTime. Repeated checks during the same silence therefore
                // overwrite one file, which checkCacheData uploads on a later start. Otherwise the
                // record is sent as an event at once.
                if (stackCount > 2) {
                    saveCacheFile(contentJson, lastMessageTime);
                } else {
                    try {
                        JSONObject result = new JSONObject();
                        result.put("value", contentJson);
                        ErrorReporter.reportEvent(330000, 330016, "ProcessBlock", result.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * lastMessageTime is reset first so the silence check starts fresh. checkCacheData must run
     * before handleOpenMessage because it assigns cacheDir.
     */
    private void handleStart(Message msg) {
        lastMessageTime = System.currentTimeMillis();
        checkCacheData();
        handleOpenMessage(msg);
    }

    /**
     * Removes the record stored under the message's startTime, so a block cached by
     * handleBlockMessage with that start time is not uploaded later. It relies on cacheDir being
     * set by an earlier MSG_START.
     */
    private void deleteCacheFile(Message msg) {
        try {
            Bundle data = msg.getData();
            long startTime = data.getLong("startTime");
            File file = new File(cacheDir, String.valueOf(startTime));
            if (file.isFile() && file.exists()) {
                LogUtils.i("AHBlockMonitorService 子进程 deleteCacheFile exists: " + file.getAbsolutePath());
                file.delete();
            } else {
                LogUtils.i("AHBlockMonitorService 子进程 deleteCacheFile no exists: " + file.getAbsolutePath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Applies the dump flags from the bundle. It then either starts the heartbeat thread or, when
     * isOpen is false, replies with MSG_STOP_ACK. The thread is created only while monitorThread
     * is null, so repeated opening starts only set running again.
     */
    private void handleOpenMessage(Message msg) {
        Bundle bundle = msg.getData();
        boolean isOpen = bundle.getBoolean("isOpen", false);
        needProcessDump = bundle.getBoolean("isProcessNeedProcessShow", false);
        needThreadDump = bundle.getBoolean("isProcessNeedThreadShow", false);
        LogUtils.d("AHBlockMonitorService 子进程 extractedMsg isProcessNeedProcessShow: " + needProcessDump + " isProcessNeedThreadShow: " + needThreadDump);
        // The heartbeat thread captures this Messenger, so heartbeats keep going to the sender of
        // the MSG_START that created the thread.
        Messenger replyTo = msg.replyTo;
        if (isOpen) {
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            running = true;
            if (monitorThread == null) {
                // Sends a heartbeat to the main process every second and checks whether it stopped answering
                monitorThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (running) {
                            SystemClock.sleep(1000);
                            if (replyTo != null) {
                                Message checkMessage = Message.obtain(null, MSG_HEARTBEAT);
                                try {
                                    // The count is increased before checkProcessBlock, so the
                                    // check includes this heartbeat. lastSendTime is updated only
                                    // after a successful send.
                                    stackCount++;
                                    checkProcessBlock();
                                    replyTo.send(checkMessage);
                                    lastSendTime = System.currentTimeMillis();
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                // 10 is Thread.MAX_PRIORITY.
                monitorThread.setPriority(10);
                monitorThread.start();
            }
        } else if (replyTo != null) {
            Message ackMessage = Message.obtain(null, MSG_STOP_ACK);
            try {
                replyTo.send(ackMessage);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Any report is a sign of life, so the heartbeat count and lastMessageTime are reset before
     * parsing. A MainThreadBlock is cached only when the app was not started in the background,
     * the main thread was running a message, stacks were captured, a page is known, and sEndTime
     * minus sStartTime is strictly between 5000 and 20000 ms. For example, 1000 and 8000 give
     * 7000, which qualifies.
     */
    private void handleBlockMessage(Message msg) {
        long prevStackCount = stackCount;
        stackCount = 0;
        lastMessageTime = System.currentTimeMillis();
        try {
            Bundle bundle = msg.getData();
            String blockContentJson = bundle.getString("content");
            JSONObject contentJson = new JSONObject(blockContentJson);
            pageName = contentJson.optString("pageName");
            isStartBackground = contentJson.optBoolean("isStartBackground");
            startTime = contentJson.optLong("sStartTime");
            endTime = contentJson.optLong("sEndTime");
            isMainRunMsg = contentJson.optBoolean("isMainRunMsg");
            mainThreadState = contentJson.optString("mainThreadState");
            innerPageName = "";
            // "Home##Tab" splits into page "Home" and inner page "Tab". "Home##" splits into a
            // single part, so the page keeps the separator and the inner page stays empty.
            if (!TextUtils.isEmpty(pageName) && pageName.contains("##")) {
                String[] split = pageName.split("##");
                if (split.length > 1) {
                    pageName = split[0];
                    innerPageName = split[1];
                }
            }
            int stackListSize = contentJson.optInt("stackListSize", 0);
            long duration = endTime - startTime;
            if (!isStartBackground && isMainRunMsg && duration > BLOCK_THRESHOLD_MS && stackListSize > 0 && !TextUtils.isEmpty(pageName) && duration < 20000) {
                contentJson.put("stackKey", "MainThreadBlock");
                contentJson.put("blockType", "MainThreadBlock");
                if (!needThreadDump) {
                    contentJson.put("dumpTag", 6);
                }
                contentJson.put("time", startTime);
                contentJson.put("duration", duration);
                // prevStackCount holds the heartbeats counted before the reset at the top of this
                // method.
                contentJson.put("stack", prevStackCount);
                contentJson.put("pageName", pageName);
                contentJson.put("innerPagerName", innerPageName);
                contentJson.put("SDKVersion", "1.2.4");
                JSONObject extraJson = new JSONObject();
                extraJson.put("lastSendTime", lastSendTime);
                extraJson.put("isStartBackground", isStartBackground);
                extraJson.put("currentTime", lastMessageTime);
                extraJson.put("isMainRunMsg", isMainRunMsg);
                extraJson.put("stackListSize", contentJson.optInt("stackListSize"));
                extraJson.put("sMainEndTime", contentJson.optLong("sMainEndTime"));
                extraJson.put("mainThreadState", mainThreadState);
                contentJson.put("extra", extraJson.toString());
                // Cached under startTime, so a later MSG_DELETE_CACHE with the same startTime can
                // remove it before checkCacheData uploads it.
                saveCacheFile(contentJson, startTime);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each record is a file in cacheDir named by its start time in milliseconds, so a second save
     * for the same time replaces the first. On IOException the error is printed and the record is
     * lost.
     */
    private void saveCacheFile(JSONObject json, long startTime) {
        try {
            File file = new File(cacheDir, String.valueOf(startTime));
            if (file.exists()) {
                // Write into a temp file first, then replace the existing record with it
                File tempFile = new File(cacheDir, startTime + TEMP_SUFFIX);
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                // The temp name contains TEMP_SUFFIX, which checkCacheData skips, so a temp file
                // left behind is not uploaded.
                tempFile.createNewFile();
                FileUtils.writeFile(startTime + TEMP_SUFFIX, json.toString(), cacheDir);
                file.delete();
                tempFile.renameTo(file);
                LogUtils.i("AHBlockMonitorService 子进程 saveCacheFile exists: " + file.getAbsolutePath());
            } else {
                file.createNewFile();
                FileUtils.writeFile(String.valueOf(startTime), json.toString(), cacheDir);
                LogUtils.i("AHBlockMonitorService 子进程 saveCacheFile no exists: " + file.getAbsolutePath());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void logConnected() {
        LogUtils.d("AHBlockMonitorService 子进程 handleMessage: 服务链接成功！！！" + " 线程名称: " + Thread.currentThread().getName() + " ThreadCode: " + Thread.currentThread().hashCode());
        JSONObject contentJson = new JSONObject();
        try {
            contentJson.put("time", System.currentTimeMillis());
            contentJson.put("pageName", "AHBlockMonitorService");
            contentJson.put("innerPagerName", "connected");
            contentJson.put("SDKVersion", "1.2.4");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        ErrorReporter.report(BlockMonitorConfig.REPORT_MODULE_ID, 1, 1, "connected", contentJson.toString());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The HandlerThread and Messenger are built on the first bind after creation or after an
        // unbind. The single thread handles all incoming messages one at a time.
        if (messenger == null) {
            handlerThread = new HandlerThread("AHBlockMonitorService");
            handlerThread.setPriority(10);
            handlerThread.start();
            messenger = new Messenger(new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Other message kinds, such as heartbeats or stop acks, are ignored.
                    switch (msg.what) {
                        case MSG_START:
                            handleStart(msg);
                            break;
                        case AHBlockMonitorService.MSG_REPORT_BLOCK:
                            handleBlockMessage(msg);
                            break;
                        case AHBlockMonitorService.MSG_DELETE_CACHE:
                            deleteCacheFile(msg);
                            break;
                    }
                }
            });
        }
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        BlockLogger.debug("", "AHBlockMonitorService 子进程 onCreate: " + " 线程名称: " + Thread.currentThread().getName() + " ThreadCode: " + Thread.currentThread().hashCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing running ends the heartbeat loop after its current sleep. Nulling messenger and
        // monitorThread lets a later bind and MSG_START build fresh ones.
        running = false;
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        messenger = null;
        monitorThread = null;
        LogUtils.i("AHBlockMonitorService 子进程 onDestroy: ");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Same teardown as onDestroy. Service's default onUnbind returns false, so onRebind is not
        // requested.
        running = false;
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        messenger = null;
        monitorThread = null;
        LogUtils.i("AHBlockMonitorService 子进程 onUnbind: ");
        return super.onUnbind(intent);
    }

}
