package com.calbedor.analytics.utils;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Stores log records on disk, one folder per log type under the root path. Records go into the
 * type's open file; postLogs closes the open files (a closed file is one upload) and lists every
 * closed file by type. An uploaded file is removed with removeLogFile.
 */
public class LogFileHandle {
    private static final String OPEN_FILE = "current.tmp";
    private static final String CLOSED_SUFFIX = ".log";
    /** An open file with this many records is closed at once. */
    private static final int MAX_RECORDS = 50;

    private final Context mContext;
    private String mRootPath;
    private int mSequence;

    public LogFileHandle(Context context) {
        mContext = context;
    }

    public void setRootPath(String rootPath) {
        mRootPath = rootPath;
    }

    public String getRootPath() {
        return mRootPath;
    }

    private File typeDir(String type) {
        File dir = new File(mRootPath, type);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public synchronized boolean addLog(byte[] data, String type) {
        if (mRootPath == null || data == null || type == null) {
            return false;
        }
        File open = new File(typeDir(type), OPEN_FILE);
        boolean ok = LogFile.append(open, data);
        if (ok && LogFile.read(open).getLogs().size() >= MAX_RECORDS) {
            close(open);
        }
        return ok;
    }

    private void close(File open) {
        if (open.exists() && open.length() > 0) {
            File closed = new File(open.getParentFile(),
                    System.currentTimeMillis() + "_" + (mSequence++) + CLOSED_SUFFIX);
            open.renameTo(closed);
        }
    }

    /** Closes each type's open file and returns the paths of all closed files by type. */
    public synchronized HashMap<String, List<String>> postLogs() {
        HashMap<String, List<String>> result = new HashMap<String, List<String>>();
        if (mRootPath == null) {
            return result;
        }
        File[] types = new File(mRootPath).listFiles();
        if (types == null) {
            return result;
        }
        for (File dir : types) {
            if (!dir.isDirectory()) {
                continue;
            }
            close(new File(dir, OPEN_FILE));
            File[] files = dir.listFiles();
            List<String> paths = new ArrayList<String>();
            if (files != null) {
                for (File f : files) {
                    if (f.getName().endsWith(CLOSED_SUFFIX)) {
                        paths.add(f.getAbsolutePath());
                    }
                }
            }
            if (!paths.isEmpty()) {
                result.put(dir.getName(), paths);
            }
        }
        return result;
    }

    public synchronized LogFile logFile(String path) {
        return LogFile.read(new File(path));
    }

    public synchronized boolean removeLogFile(String path) {
        File file = new File(path);
        return !file.exists() || file.delete();
    }
}
