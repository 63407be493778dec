package com.calbedor.ums.common;

import com.calbedor.ums.common.http.HttpRequest2;
import com.calbedor.ums.common.http.HttpResponse;
import com.calbedor.ums.common.http.HttpUtils;
import com.calbedor.ums.objects.MyMessage;

import java.util.Map;

/** Posts an old-generation upload body (JSON) to the collector; the record counts as taken on HTTP 200. */
public class NetworkUitlity {

    public static MyMessage post(String url, String body, Map<String, String> headers) {
        try {
            HttpRequest2 request = new HttpRequest2(url);
            request.setConnectTimeout(5000);
            request.setReadTimeout(10000);
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    if (h.getValue() != null) {
                        request.addHeader(h.getKey(), h.getValue());
                    }
                }
            }
            request.setBody(body);
            HttpResponse response = HttpUtils.post(request);
            LogUtil.info("UMS_NetworkUitlity", "post " + url + " -> " + response.getStatusCode());
            return new MyMessage(response.getStatusCode() == 200, response.getBody());
        } catch (Exception e) {
            LogUtil.error("UMS_NetworkUitlity", "post failed: " + url, e);
            return new MyMessage(false, e.getMessage());
        }
    }
}
