package com.calbedor.samo.report.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Files of the page-tracking data set: read, write, asset lookup, removal.
 */
public final class FileUtils {

    private FileUtils() {
    }

    public static byte[] read(String path) {
        try {
            return read(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    /** Reads the stream whole and closes it; null when reading fails. */
    public static byte[] read(InputStream is) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = is.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException ignored) {
                // the data is already read or the read failed above
            }
        }
    }

    /**
     * Writes data to path (parent folders made), or appends suffix bytes when given. Returns null on
     * success, else the error message.
     */
    public static String write(String path, byte[] data, byte[] suffix) {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
            if (suffix != null) {
                out.write(suffix);
            }
            return null;
        } catch (IOException e) {
            return String.valueOf(e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    return String.valueOf(e.getMessage());
                }
            }
        }
    }

    public static boolean isFileInAssets(Context context, String dir, String fileName) {
        try {
            String[] names = context.getAssets().list(dir);
            if (names != null) {
                for (String n : names) {
                    if (n.equals(fileName)) {
                        return true;
                    }
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    /** Deletes the folder with everything in it. */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File c : children) {
                if (c.isDirectory()) {
                    deleteDir(c);
                } else {
                    c.delete();
                }
            }
        }
        return dir.delete();
    }
}
