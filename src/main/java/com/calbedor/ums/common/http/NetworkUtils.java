package com.calbedor.ums.common.http;

import android.content.Context;

import com.calbedor.ums.common.LogUtil;
import com.calbedor.ums.common.UmsConstants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The UMS SDK's calls to its collector: record uploads, the real-time and gray switches, and
 * server data (config).
 */
public final class NetworkUtils {

    private static final String TAG = "UMS_NetworkUtils";

    private NetworkUtils() {
    }

    /**
     * Posts records as "content=<json, URL encoded>&checksum=<md5 of json>" to the collector, under
     * alSecureBaseUrl + "ums/log", or + "ums/realtime?topic=<topicId>" for a real-time topic.
     * True when the collector answered HTTP 200.
     */
    public static boolean sendClientData(Context context, String json, String topicId) {
        String url = UmsConstants.alSecureBaseUrl
                + (topicId == null || topicId.length() == 0 ? "ums/log" : "ums/realtime?topic=" + topicId);
        try {
            HttpRequest2 request = new HttpRequest2(url);
            request.setConnectTimeout(5000);
            request.setReadTimeout(10000);
            request.setBody(json);
            HttpResponse response = HttpUtils.post(request);
            LogUtil.log(TAG, "sendClientData " + url + " -> " + response.getStatusCode());
            return response.getStatusCode() == 200;
        } catch (Exception e) {
            LogUtil.logError(TAG, "sendClientData failed: " + url, e);
            return false;
        }
    }

    /** The real-time switch: "1" sends clicks at once. */
    public static String getAbFlag() throws Exception {
        return readSwitch(UmsConstants.sdkSwitchUrl);
    }

    /** The gray switch: "0" leaves the OAID out of records. */
    public static String getGrayFlag() throws Exception {
        return readSwitch(UmsConstants.graySwitchUrl);
    }

    /** GETs a switch; the answer is JSON {"result": "<value>"}. */
    private static String readSwitch(String url) throws Exception {
        HttpResponse response = HttpUtils.get(url);
        if (response.getStatusCode() != 200) {
            throw new IllegalStateException("switch " + url + " answered " + response.getStatusCode());
        }
        return new JSONObject(response.getBody()).getString("result");
    }

    /**
     * Asks the SDK data service (UmsConstants.sdkDataUrl) for server data of one kind, on a
     * background thread: POST channel=<channel>&type=<type> plus the head entries; the answer goes
     * through NetworkTask's rules to the callback.
     */
    public static void fetchServerData(Context context, final String channel, final String type,
                                       final HashMap<String, String> head, BaseTask.RequestCallback callback) {
        final NetworkTask task = new NetworkTask(UmsConstants.sdkDataUrl, callback);
        final HashMap<String, String> body = new HashMap<String, String>();
        body.put("channel", channel);
        body.put("type", type);
        if (head != null) {
            for (Map.Entry<String, String> e : head.entrySet()) {
                body.put(e.getKey(), e.getValue());
            }
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                task.doPost(UmsConstants.sdkDataUrl, body);
            }
        }, "ums-server-data").start();
    }
}
