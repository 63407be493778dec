package com.calbedor.ums.data;

import android.content.Context;

import com.calbedor.ums.common.CacheUtil2;
import com.calbedor.ums.common.LogUtil;
import com.calbedor.ums.common.UmsConstants;
import com.calbedor.ums.model.BasePayload;

/**
 * Keeps records until UmsUploader posts them: each valid payload is appended to the cache files
 * of CacheUtil2. Invalid payloads (no faketime, no id) are dropped.
 */
public final class UmsStore {

    private UmsStore() {
    }

    /** Returns whether the payload was stored. */
    public static boolean save(Context context, BasePayload payload) {
        if (context == null || payload == null || payload.getInfoJson() == null || !payload.isValid()) {
            LogUtil.log("UMS_UmsStore", "dropped invalid payload");
            return false;
        }
        CacheUtil2.saveInfoToCache(context, payload);
        UmsConstants.pendingCount++;
        return true;
    }
}
