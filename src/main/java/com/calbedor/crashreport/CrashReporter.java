package com.calbedor.crashreport;

import android.content.Context;

import com.calbedor.ahcrashanalysis.CrashRecord;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Keeps crash records as files (one per crash, "<session>_<id>.nativecrash" in the app's
 * crashreport folder) until the log system uploads them at the next start.
 */
public class CrashReporter {
    private static final CrashReporter INSTANCE = new CrashReporter();
    private volatile Context context;

    public static CrashReporter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The folder crash files go to; null before init. */
    public File getCrashDir() {
        Context c = context;
        return c == null ? null : new File(c.getFilesDir(), "crashreport");
    }

    /** Writes the record to its file; a failure to write is thrown as UncheckedIOException. */
    public File saveCrash(String sessionId, CrashRecord record) {
        File dir = getCrashDir();
        if (dir == null) {
            throw new IllegalStateException("CrashReporter.init(Context) was not called");
        }
        File file = new File(dir, sessionId + "_" + record.id + LogType.NATIVECRASH.getLogFileSuffix());
        try {
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(record.toJson().toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return file;
    }
}
