/*
 * Keeps the last known IP and DNS addresses, which it gets by parsing a diagnostic text response.
 * analyzeIpAndDns sends a GET through HttpRequest. On a non-empty success the response is posted
 * to a Handler on the main looper, so parsing and the setIp/setDns writes run on the main thread.
 * The text is split on <br> markers. In each segment carrying the IP or DNS label, the first
 * space-separated token that contains an IPv4 address is kept. getInstance returns one shared
 * instance, but the public constructor can also create others.
 */
package com.calbedor.ahnetwork;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NetworkStatusHelper {
    private final String tag = "NetworkStatusHelper";
    //解析ip与DNS的message.what常量值
    private final int analyzeMessageWhat = 4;
    private static NetworkStatusHelper instance;
    private Handler handler;
    private String ip ;
    private String dns ;
    private final Pattern ipPattern = Pattern.compile("(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])");

    /**
     * Creates the instance on the first call and returns the same object on every later call.
     */
    public static synchronized NetworkStatusHelper getInstance() {
        if (instance == null) {
            synchronized (NetworkStatusHelper.class) {
                if (instance == null) {
                     instance = new NetworkStatusHelper();
                }
            }
        }
        return instance;
    }

    public NetworkStatusHelper() {
        handler = new Handler(Looper.getMainLooper() ){
            @Override
            public void dispatchMessage(Message msg) {
                // Only analyzeMessageWhat is handled here; any other what value falls through to
                // Handler's normal dispatch.
                switch (msg.what) {
                    case analyzeMessageWhat://解析ip与DNS
                        Log.d(tag, "mHandler HANDLER_WHAT_ANALYZEIPANDDNS_SUCCESS msg.obj:" + msg.obj);
                        if (msg.obj != null) {
                            parseIpAndDnsResponse(msg.obj.toString());
                        }
                        break;
                    default:
                        super.dispatchMessage(msg);
                        break;
                }
            }
            };

    }

     /**
     * 将ip与DNS数据保存到当前实例中
     * @param originIpAndDns ip与DNS原文
     */
    private void parseIpAndDnsResponse(String originIpAndDns) {
        // A segment with the IP label overwrites ip, and one with the DNS label overwrites dns; if
        // that segment has no IPv4 token, null is stored. Segments with neither label are skipped,
        // so a missing label leaves the earlier value in place.
        String ip = null;
        String dns = null;
        if (TextUtils.isEmpty(originIpAndDns)){
            return;
        }
        Log.d(tag, "setIpAndDns response :" + originIpAndDns);
        String[] results = originIpAndDns.split("<br>");
        if (results == null) {
            return;
        }

        for (String result : results) {
            if (result.contains("IP地址信息:")) {
                ip = extractIp(result);
                setIp(ip);
            } else if (result.contains("DNS地址信息:")) {
                dns = extractIp(result);
                setDns(dns);
            }
        }
    }

    /**
     * Returns the first space-separated token that contains an IPv4 match, or null when the input
     * is empty or no token matches.
     */
    private String extractIp(String ipAndName) {
        if (!TextUtils.isEmpty(ipAndName)) {
            String[] splitResult = ipAndName.split(" ");
            if (splitResult != null) {
                for (String singleValue : splitResult) {
                    Matcher matcher = ipPattern.matcher(singleValue);
                    if (matcher.find()) {
                        return singleValue;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 请求执行诊断，得到诊断响应结果
     */
    private void analyzeIpAndDns(String url) {
        Log.d(tag, "analyzeIpAndDns Url :" + url);
        HttpRequest request = new HttpRequest("GET", url);
        request.setHttpRequestListener(new HttpRequest.ResponseListener() {
            @Override
            public void onSuccess(HttpRequest request, Object response) {
                // A null response, or one whose text is empty, posts no message, so ip and dns
                // keep their old values.
                if (response != null && !TextUtils.isEmpty(response.toString())) {
                    Message message = handler.obtainMessage();
                    message.what = analyzeMessageWhat;
                    message.obj = response;
                    handler.sendMessage(message);
                }
            }

            @Override
            public void onError(HttpRequest request, HttpRequest.HttpError error) {
                // A failed request is only logged; the stored addresses stay unchanged.
                Log.d(tag, "analyzeIpAndDns onError :" + error.toString());
            }
        });
        request.start();
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }
}
