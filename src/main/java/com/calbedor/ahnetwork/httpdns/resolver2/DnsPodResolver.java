/*
 * Resolves a host name by HTTP GET against a configured server URL and passes the parsed addresses
 * and TTL to a callback. resolve builds the URL with buildUrl, sends it through HttpRequest, and
 * on success runs the body through decodeResponse before parsing. For the Enterprise type, both
 * the host and the response go through DesUtils; for other types they pass as plain text. Results
 * are delivered through the listener's callbacks, not as a return value.
 */
package com.calbedor.ahnetwork.httpdns.resolver2;

import android.text.TextUtils;

import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahnetwork.httpdns.DnsPodType;
import com.calbedor.ahnetwork.httpdns.util.DesUtils;
import com.calbedor.ahnetwork.httpdns.util.HttpDnsLog;

public class DnsPodResolver implements com.calbedor.ahnetwork.httpdns.resolver.DnsPodResolver {

    private String serverApi;
    private DnsPodType podType;

    public DnsPodResolver(DnsPodType type, String serverApi) {
        this.serverApi = serverApi;
        this.podType = type;
        HttpDnsLog.logDebug(getClass(), "DnsPodImpl", "version:" + type.name() + "\tserverApi:" + serverApi);
    }

    @Override
    public void resolve(String host, final ResolveCallback callback) {
        HttpDnsLog.logDebug(getClass(), "dnsPod", "host:" + host);

        String encryptHost = buildUrl(host);
        HttpRequest request = new HttpRequest("GET", encryptHost);
        request.setHttpRequestListener(new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(HttpRequest request, Object tag) {
                String[] ips = null;
                int ttl = 0;
                if (tag != null) {
                    String response = decodeResponse(tag.toString());
                    HttpDnsLog.logDebug(getClass(), "dnsPod", "response:" + response);
                    if (!TextUtils.isEmpty(response) && 2 == response.split(",").length) {
                        String[] items = response.split(",");
                        ttl = Integer.parseInt(items[1]);
                        ips = items[0].split(";");
                    }
                }
                if (callback != null) {
                    callback.onSuccess(ips, ttl);
                }
            }

            @Override
            public void onError(HttpRequest request, HttpRequest.HttpError err) {
                HttpDnsLog.logDebug(getClass(), "dnsPod", "err:" + (err != null ? err.name() : "httpError"));
                if (callback != null) {
                    // Reports the error enum's name, or "httpError" when no error value was given.
                    callback.onFailure(err != null ? err.name() : "httpError");
                }
            }
        });
        request.start();
    }

    private String buildUrl(String host) {
        // The host is appended with no separator, so serverApi must end exactly where the host
        // parameter's value begins.
        StringBuilder url = new StringBuilder(serverApi);
        if (DnsPodType.Enterprise.equals(podType) && !TextUtils.isEmpty(host)) {
            url.append(DesUtils.encrypt(host));
        } else if (!TextUtils.isEmpty(host)) {
            url.append(host);
        }
        return url.toString();
    }

    private String decodeResponse(String response) {
        if (DnsPodType.Enterprise.equals(podType) && !TextUtils.isEmpty(response)) {
            return DesUtils.decrypt(response);
        } else {
            return response;
        }
    }
}
