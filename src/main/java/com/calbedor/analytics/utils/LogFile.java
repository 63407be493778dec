package com.calbedor.analytics.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The records of one stored log file. On disk each record is a 4-byte length followed by its bytes,
 * so records are appended without rewriting the file.
 */
public class LogFile {
    private List<byte[]> mLogs = new ArrayList<byte[]>();

    public LogFile() {
    }

    public List<byte[]> getLogs() {
        return mLogs;
    }

    public void setLogs(List<byte[]> logs) {
        mLogs = logs;
    }

    /** Reads every whole record of the file; a cut-off last record is left out. */
    public static LogFile read(File file) {
        LogFile logFile = new LogFile();
        if (file == null || !file.exists()) {
            return logFile;
        }
        DataInputStream in = null;
        try {
            in = new DataInputStream(new FileInputStream(file));
            while (true) {
                int length;
                try {
                    length = in.readInt();
                } catch (EOFException end) {
                    break;
                }
                if (length < 0) {
                    break;
                }
                byte[] record = new byte[length];
                in.readFully(record);
                logFile.mLogs.add(record);
            }
        } catch (IOException e) {
            LogUtil.d("LogFile read " + file + ": " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return logFile;
    }

    /** Appends one record to the file. */
    public static boolean append(File file, byte[] record) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        FileOutputStream fos = null;
        try {
            out.writeInt(record.length);
            out.write(record);
            out.flush();
            fos = new FileOutputStream(file, true);
            fos.write(bytes.toByteArray());
            return true;
        } catch (IOException e) {
            LogUtil.d("LogFile append " + file + ": " + e);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
