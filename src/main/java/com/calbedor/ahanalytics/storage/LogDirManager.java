/*
 * Stores batches of byte records in files under a log directory, one subdirectory per caller-given
 * name. writeRecords reuses a file ending in _write.mlog that is below the size limit, or names a
 * new one from the current time, and appends through MlogFile. collectPendingFiles renames every
 * _write file to _post, so later writes start fresh files, and returns the _post paths grouped by
 * subdirectory; openFile and deleteFile then read and remove them. Writing, opening and collecting
 * all lock on the manager instance, so a rename cannot interleave with an append made through the
 * same manager.
 */
package com.calbedor.ahanalytics.storage;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogDirManager {

    private String logDir;
    private int maxFileSize;

    public LogDirManager(Context context) {
        setLogDir(context.getFilesDir() + "/Logs");
        // Default cap is 100 KiB, that is 102400 bytes.
        setMaxFileSize(100*1024);
    }

    public LogDirManager(Context context, String dir) {
        this(context);

        // The default constructor runs first, so the size limit is kept and only the directory is
        // replaced.
        setLogDir(dir);
    }

    public String getLogDir() { return logDir; }

    public void   setLogDir(String logDir) { this.logDir = logDir; }

    public int  getMaxFileSize() { return maxFileSize; }

    public void setMaxFileSize(int maxFileSize) { this.maxFileSize = maxFileSize; }

    public boolean writeRecord(byte[] record, String fileName) {
        ArrayList<byte[]> records = new ArrayList<>(1);
        records.add(record);

        return writeRecords(records, fileName);
    }

    /**
     * Returns false without touching disk for an empty directory setting, no records or no name;
     * otherwise the result is whether MlogFile.save appended them.
     */
    public boolean writeRecords(List<byte[]> records, String fileName) {
        if (logDir == null || logDir.length() == 0)      return false;
        if (records == null || records.size() == 0)      return false;
        if (fileName == null || fileName.length() == 0)  return false;

        synchronized (this) {
            MlogFile logFile = new MlogFile();
            logFile.setRecords(records);
            // findWriteFile returns null when the subdirectory cannot be made, and save then
            // returns false.
            String filePath = findWriteFile(fileName);
            return logFile.save(filePath);
        }
    }

    public boolean deleteFile(String filePath) {
        if (filePath == null || filePath.length() == 0) return false;

        File file = new File(filePath);
        if (file.isFile() && file.delete()) return true;

        return false;
    }

    public MlogFile openFile(String filePath) {
        // Only paths ending in _write.mlog or _post.mlog are opened; others give null. The
        // returned MlogFile has null records if the file is missing or its magic is wrong.
        if (!filePath.endsWith(WRITE_SUFFIX) && !filePath.endsWith(POST_SUFFIX)) return null;

        synchronized (this) {
            return new MlogFile(filePath);
        }
    }

    public HashMap<String, List<String>> collectPendingFiles() {
        if (logDir == null || logDir.length() == 0) return null;

        synchronized (this) {
            HashMap<String, List<String>> ret = new HashMap<>();
            File[] dirList = new File(logDir).listFiles();
            if (dirList != null && dirList.length > 0) {
                for (File dir : dirList) {
                    if (!dir.isDirectory()) continue;

                    List<String> pendingFiles = new ArrayList<>();
                    File[] fileList = new File(dir.getAbsolutePath()).listFiles();
                    if (fileList != null && fileList.length > 0) {
                        for (File file : fileList) {
                            String fileName = file.getAbsolutePath();
                            // Files of other kinds are ignored; a _write file is renamed to _post
                            // here, so findWriteFile no longer picks it and the next write starts
                            // a new file.
                            if (!fileName.endsWith(WRITE_SUFFIX) && !fileName.endsWith(POST_SUFFIX)) continue;
                            if (fileName.endsWith(WRITE_SUFFIX)) {
                                fileName = fileName.replace(WRITE_SUFFIX, POST_SUFFIX);
                                file.renameTo(new File(fileName));
                            }

                            pendingFiles.add(fileName);
                        }
                    }
                    // Every subdirectory gets an entry, with an empty list when it holds no
                    // matching files.
                    ret.put(dir.getName(), pendingFiles);
                }
            }

            return ret;
        }
    }

    private static final String WRITE_SUFFIX     = "_write.mlog";
    private static final String POST_SUFFIX      = "_post.mlog";

    private String findWriteFile(String fileName) {
        if (logDir == null || logDir.length() == 0)     return null;
        if (fileName == null || fileName.length() == 0) return null;

        String logFileDir = logDir + "/" + fileName;
        File[] fileList = new File(logFileDir).listFiles();
        if (fileList != null && fileList.length > 0) {
            for (File file : fileList) {
                if (!file.isFile()) continue;

                // The size is checked before appending, so a file just under the limit can grow
                // past it with the next batch.
                if (file.getName().endsWith(WRITE_SUFFIX) && file.length() < maxFileSize) {
                    return file.getAbsolutePath();
                }
            }
        }

        return createWriteFile(fileName);
    }

    private String createWriteFile(String fileName) {
        if (logDir == null || logDir.length() == 0)     return null;
        if (fileName == null || fileName.length() == 0) return null;

        String logFileDir = logDir + "/" + fileName;
        File file = new File(logFileDir);
        if(!file.exists() && !file.isDirectory()) {
            if(!file.mkdirs()) {
                return null;
            }
        }
        // The name is the current time in milliseconds, e.g. a call at 123 ms gives
        // 123_write.mlog.
        fileName  = (System.currentTimeMillis()) + WRITE_SUFFIX;
        return logFileDir + "/" + fileName;
    }

}
