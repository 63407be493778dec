package com.calbedor.ums.data;

import android.content.Context;

import com.calbedor.ums.common.CacheUtil2;
import com.calbedor.ums.common.LogUtil;
import com.calbedor.ums.common.http.NetworkUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Posts the cached records: every cache file is read into one JSON body (CacheUtil2.readCache)
 * and sent with NetworkUtils.sendClientData; a file is deleted only after its post succeeded.
 * Only one flush runs at a time.
 */
public final class UmsUploader {

    private static final AtomicBoolean RUNNING = new AtomicBoolean(false);

    private UmsUploader() {
    }

    /** Returns the number of cache files posted. */
    public static int flush(Context context) {
        if (context == null || !RUNNING.compareAndSet(false, true)) {
            return 0;
        }
        int sent = 0;
        try {
            ArrayList<String> files = CacheUtil2.listCacheFiles(context);
            for (String file : files) {
                int[] counts = new int[1];
                String body = CacheUtil2.readCache(context, file, counts);
                if (body == null || body.length() == 0) {
                    continue;
                }
                if (NetworkUtils.sendClientData(context, body, "")) {
                    CacheUtil2.deleteCache(context, file);
                    sent++;
                } else {
                    LogUtil.log("UMS_UmsUploader", "post failed, keeping " + file);
                    break;
                }
            }
        } finally {
            RUNNING.set(false);
        }
        return sent;
    }
}
