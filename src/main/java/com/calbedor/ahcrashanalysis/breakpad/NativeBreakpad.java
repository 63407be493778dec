/*
 * Captures native crashes through a breakpad library that is loaded once when the class loads and
 * then reports the first crash. init hands the dump path to native code, records the start time
 * and starts a thread that treats the return of nativeGetDumpFile as a native crash. That thread
 * notifies the callback, saves the visit path and calls reportCrash only for the first non-empty
 * dump. reportCrash gathers recent logcat, the parsed crash thread id and memory and storage
 * figures into a CrashRecord for the listener and CrashReporter.
 */
package com.calbedor.ahcrashanalysis.breakpad;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.ahblockmonitor.core.BlockDetector;
import com.calbedor.ahcrashanalysis.CrashCallback;
import com.calbedor.ahcrashanalysis.CrashListener;
import com.calbedor.ahcrashanalysis.CrashRecord;
import com.calbedor.ahcrashanalysis.SessionInfo;
import com.calbedor.ahcrashanalysis.tracer.PathTracer;
import com.calbedor.ahcrashanalysis.util.CrashInfoUtil;
import com.calbedor.ahcrashanalysis.util.LogcatUtil;
import com.calbedor.ahcrashanalysis.util.Logger;
import com.calbedor.ahcrashanalysis.util.SystemInfoUtil;
import com.calbedor.crashreport.CrashReporter;
import com.calbedor.crashreport.utils.CrashUtils;
import com.calbedor.crashreport.utils.StorageUtils2;
import tracker.ActivityTracker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NativeBreakpad {
    private static String TAG = "ahcrash";
    /**
     * Every native call is made only when this is true, so a failed library load turns init and
     * testNativeCrash into no-ops with failure results.
     */
    private static boolean breakpadLoaded = false; // 避免因为so文件加载失败导致的崩溃
    private CrashCallback callback;
    /**
     * reportCrash resets this to empty, and its logcat filter sets it from the first matching
     * line.
     */
    private static String threadId;
    private String processName;
    CrashListener listener;
    SessionInfo sessionInfo;
    /**
     * Counts the dumps the watcher thread has handled, and a crash is reported only while it is
     * still 0.
     */
    private static int crashCount = 0; //只记录第一次崩溃
    /**
     * Set in init after nativeInit; crash_usedTime is crash time minus this, so a crash 5000 ms
     * after init gives "5000".
     */
    private long startTime;
    private Application application;

    static {
        // Catching Throwable also covers UnsatisfiedLinkError, so class loading still succeeds
        // when the library is absent.
        try {
            System.loadLibrary("breakpad");
            breakpadLoaded = true;
            Log.d(TAG, "load breakpad");
        } catch (Throwable t) {
            breakpadLoaded = false;
            Log.e(TAG, "fail to load breakpad", t);
        }
    }

    public NativeBreakpad(Application application, String processName, CrashListener crashListener, CrashCallback callback) {
        this.application = application;
        this.processName = processName;
        this.listener = crashListener;
        this.callback = callback;
    }

    /**
     * Synchronized so two reports cannot interleave their use of the shared threadId. sessionInfo
     * must already be set by init, and nothing is built or saved when listener is null.
     */
    private synchronized void reportCrash(CrashListener listener, String crashFile, String visitPath, long id) {
        Map<String, String> crashInfo = new HashMap<>();
        crashInfo.put("ProcessName", processName);
        // The filter parses only while threadId is empty, so without this reset a previous value
        // would stay.
        threadId = "";

        int myPID = android.os.Process.myPid();
        String pidString = String.valueOf(myPID);
        // 读取最近10秒的logcat，并从中解析出崩溃线程id
        String crashInfoString = LogcatUtil.collectLogcat(200, System.currentTimeMillis() - 10 * 1000, "*:W", new LogcatUtil.LogLineFilter() {
            @Override
            public boolean accept(String log) {
                if (log.contains("NativeBreakpad: DumpCallback")) {
                    if (TextUtils.isEmpty(threadId)) {
                        threadId = LogcatUtil.parseThreadId(log, pidString);
                    }
                }
                // Returns true for every line, so this filter rejects nothing.
                return true;
            }
        });
        // Still empty when no line contained the DumpCallback marker.
        crashInfo.put("ThreadId", threadId);

        crashInfo.put("MemAva", SystemInfoUtil.getAvailableMemory(application) +"");
        crashInfo.put("RomAva", SystemInfoUtil.getAvailableRom(application) +"");

        if (listener != null) {
            // The record's id is the crash time chosen by the watcher thread, and its start time
            // is the time init ran.
            CrashRecord record = new CrashRecord(1, crashFile,
                    CrashInfoUtil.getThreadInfo(application, threadId), crashInfoString, startTime, id, visitPath,
                    SystemInfoUtil.getDeviceInfo(), SystemInfoUtil.getAppInfo(application), crashInfo);
            listener.onCrash(record);

            // Session extra is attached after listener.onCrash, so the listener sees the record
            // without it but the saved copy carries it.
            String info = sessionInfo.getSessionExtra();
            if (!TextUtils.isEmpty(info)) {
                record.sessionExtra = info;
            }

            CrashReporter.getInstance().saveCrash(sessionInfo.getSessionId(), record);
        }
    }

    public static int testNativeCrash() {
        if (breakpadLoaded) {
            Log.d(TAG, "test native crash .......................");
            // Returns -1 without touching native code when the library failed to load.
            return nativeTestCrash();
        } else {
            return -1;
        }
    }

    /**
     * Returns true only for a non-empty path, a loaded library and a nativeInit result of 0. The
     * watcher thread still starts when nativeInit fails. sessionInfo is stored even when the path
     * is empty.
     */
    public boolean init(final String breakpadPath, SessionInfo sessionInfo) {
        this.sessionInfo = sessionInfo;
        if (TextUtils.isEmpty(breakpadPath)) {
            return false;
        }
        boolean flag = false;
        Log.d(TAG, "native sdk init loadBreakpadSuccess->" + breakpadLoaded);
        if (breakpadLoaded) {
            CrashUtils.prepare();
            int ret = nativeInit(breakpadPath);
            if (ret == 0) {
                flag = true;
            }
            startTime = System.currentTimeMillis();
            // 等待native层返回dump文件（发生native崩溃时）
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String dumpFile = nativeGetDumpFile();
                    Log.e(TAG, "-------Catch native Crash");
                    CrashUtils.prepare();
                    // Block detection is stopped only while an activity is current.
                    if(ActivityTracker.getCurrentActivity() != null) {
                        BlockDetector.getInstance().stop();
                    }
                    Map<String, Object> map = new HashMap<>();
                    long crashTime = System.currentTimeMillis();
                    map.put("id", crashTime);
                    map.put("crashfile", dumpFile);
                    // False on the first crash and true for any crash after it.
                    map.put("isCrashed", crashCount != 0);
                    Logger.d(TAG, "nativeCrash: " + map);
                    if (callback != null) {
                        callback.onNativeCrash(null, map);
                    }
                    try {
                        File file = new File(dumpFile);
                        String extraInfo = PathTracer.getInstance().getVisitPath();
                        // A null dump path makes new File throw NullPointerException, which the
                        // catch below reports through onReportError.
                        if (file.exists() && file.length() > 0 && crashCount == 0) {
                            StorageUtils2.saveVisitPath(application, extraInfo);
                            reportCrash(listener, dumpFile, extraInfo, crashTime);
                        }
                        // Incremented even when nothing was reported, so later dumps are never
                        // reported.
                        crashCount++;
                        if (callback != null) {
                            map.put("crash_visitPath", extraInfo);
                            map.put("crash_usedTime", String.valueOf(System.currentTimeMillis() - startTime));
                            StringBuffer sb = new StringBuffer();
                            if (file.exists()) {
                                sb.append(file.getName());
                            }
                            sb.append(" ProcessName:" + processName);
                            // Prints the count, so the first crash shows "isFirst:1".
                            sb.append(" isFirst:" + crashCount);
                            map.put("crash_crashInfo", sb.toString());
                            callback.onCrashReported(null, map);
                        }
                    } catch (Exception e) {
                        // Sends the stack trace under crash_crashInfo, and errors from the
                        // callback itself are only printed.
                        if (callback != null) {
                            try {
                                StringBuffer sb = new StringBuffer();
                                sb.append(Log.getStackTraceString(e));
                                map.put("crash_crashInfo", sb.toString());
                                callback.onReportError(map);
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }
                        e.printStackTrace();
                    }
                }
            }).start();
        }

        return flag;
    }

    private static native int nativeInit(String breakpadPath);

    private static native String nativeGetDumpFile();

    private static native int nativeTestCrash();
}
