package com.miravex.autohome.logsystem.utils;

import android.content.Context;

import com.miravex.autohome.logsystem.AHLogSystem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The folder logs wait in until they are sent ("ahlog" in the app's files): one file per log,
 * named by its time and its type's suffix ("1700000000000.crash").
 */
public class LogFileUtil {

    public static String getLogDir() {
        Context context = AHLogSystem.getInstance().getAppContext();
        if (context == null) {
            throw new IllegalStateException("AHLogSystem is not initialised");
        }
        return new File(context.getFilesDir(), "ahlog").getAbsolutePath();
    }

    /** Writes the log and returns its path; crashes are counted. */
    public static String saveLog(long time, String content, AHLogSystem.LogType type) throws IOException {
        File dir = new File(getLogDir());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, time + type.getLogFileSuffix());
        FileOutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } finally {
            out.close();
        }
        if (type == AHLogSystem.LogType.CRASH || type == AHLogSystem.LogType.NATIVECRASH) {
            CrashCounter.increment(AHLogSystem.getInstance().getAppContext(), type);
        }
        return file.getAbsolutePath();
    }

    /** saveLog at the current time. */
    public static String writeLog(String content, AHLogSystem.LogType type) throws IOException {
        return saveLog(System.currentTimeMillis(), content, type);
    }
}
