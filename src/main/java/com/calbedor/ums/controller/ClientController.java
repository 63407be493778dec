package com.calbedor.ums.controller;

import android.content.Context;

import com.calbedor.ums.UmsAgent;
import com.calbedor.ums.common.CacheUtil;
import com.calbedor.ums.common.CommonUtil;
import com.calbedor.ums.common.ImeiUtil;
import com.calbedor.ums.common.LogUtil;
import com.calbedor.ums.common.NetworkUitlity;
import com.calbedor.ums.common.TimeUtil;
import com.calbedor.ums.common.UmsConstants;
import com.calbedor.ums.objects.BaseInfo;
import com.calbedor.ums.objects.MyMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * Sends the old generation's records: at once when the report policy is 1 and the network is up,
 * else into the cache; uploadAllLog later posts the whole cache in one body grouped by record type
 * and empties it once the collector took it.
 */
public class ClientController {

    private static final String TAG = "UMS_ClientController";

    static void postOrCache(Context context, BaseInfo info) {
        if (!info.isValid()) {
            LogUtil.info(TAG, info.getInfoType() + " record not valid, dropped");
            return;
        }
        if (CommonUtil.getReportPolicyMode(context) == 1 && ImeiUtil.isInternetAvailable(context) && info.post()) {
            return;
        }
        info.save();
        UmsAgent.isPostFile = true;
    }

    /** Posts every cached record; true when there was nothing to send or the collector took it all. */
    public static boolean uploadAllLog(Context context) {
        File cache = new File(CacheUtil.getCacheFilePath(context, CacheUtil.INFO_CACHE_FILE));
        if (!cache.isFile()) {
            return true;
        }
        synchronized (CacheUtil.class) {
            try {
                JSONObject body = new JSONObject();
                body.put(UmsConstants.appkey, CommonUtil.getAppKey(context));
                body.put(UmsConstants.uploadtime, TimeUtil.getPostFormatTime());
                int count = 0;
                BufferedReader reader = new BufferedReader(new FileReader(cache));
                try {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        int at = line.indexOf('~');
                        if (at <= 0) {
                            continue;
                        }
                        String type = line.substring(0, at);
                        JSONObject record;
                        try {
                            record = new JSONObject(line.substring(at + 1));
                        } catch (JSONException e) {
                            LogUtil.info(TAG, type + " cache line malformed, skipped");
                            continue;
                        }
                        JSONArray list = body.optJSONArray(type);
                        if (list == null) {
                            list = new JSONArray();
                            body.put(type, list);
                        }
                        list.put(record);
                        count++;
                    }
                } finally {
                    reader.close();
                }
                if (count == 0) {
                    cache.delete();
                    return true;
                }
                String url = (UmsConstants.debugMode ? UmsConstants.preUrl : UmsConstants.preUrlHttps) + UmsConstants.uploadUrl;
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("appkey", CommonUtil.getAppKey(context));
                MyMessage answer = NetworkUitlity.post(url, body.toString(), headers);
                if (answer.isFlag()) {
                    cache.delete();
                    return true;
                }
                return false;
            } catch (IOException | JSONException e) {
                LogUtil.error(TAG, "uploadAllLog failed", e);
                return false;
            }
        }
    }
}
