package com.calbedor.ums.common;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closes streams at the end of a job, where a close failure has nothing left to undo.
 */
public final class CloseUtils {

    private CloseUtils() {
    }

    public static void closeQuietly(Closeable... closeables) {
        if (closeables == null) {
            return;
        }
        for (Closeable c : closeables) {
            if (c == null) {
                continue;
            }
            try {
                c.close();
            } catch (IOException e) {
                LogUtil.log("UMS_CloseUtils", "close failed", e);
            }
        }
    }
}
