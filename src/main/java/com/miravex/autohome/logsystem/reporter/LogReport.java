package com.miravex.autohome.logsystem.reporter;

import android.content.Context;

import com.miravex.autohome.logsystem.utils.DeviceInfo;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One report of the log system (an HTTP error, a performance sample, a collected request...): the
 * fields set on it, each under its lower-case name, the device facts, and the lines written to it.
 * An encrypted payload ({RSA-encrypted key, AES-encrypted data}) goes out as "key" and "data".
 */
public class LogReport {

    private final Map<String, Object> fields = new LinkedHashMap<>();
    private final StringBuilder lines = new StringBuilder();
    private final String deviceId;
    private DeviceInfo deviceInfo;

    public LogReport(Context context, String deviceId) {
        this.deviceId = deviceId;
    }

    /** Adds a line "time tag: msg" to the report's text. */
    public synchronized void write(String tag, String msg) {
        lines.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()))
                .append(' ').append(tag).append(": ").append(msg).append('\n');
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setHeaders(Header[] headers) {
        if (headers == null) {
            fields.remove("headers");
            return;
        }
        JSONObject json = new JSONObject();
        for (Header h : headers) {
            try {
                json.put(h.getName(), h.getValue());
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
        }
        fields.put("headers", json);
    }

    public void setResponseHeaders(Map<String, String> headers) {
        fields.put("responseheaders", headers == null ? null : new JSONObject(headers));
    }

    public void setTiming(JSONObject timing) {
        fields.put("timing", timing);
    }

    public void setRequestData(String[] keyAndData) {
        fields.put("requestdata", encrypted(keyAndData));
    }

    public void setResponseData(String[] keyAndData) {
        fields.put("responsedata", encrypted(keyAndData));
    }

    private static JSONObject encrypted(String[] keyAndData) {
        if (keyAndData == null) {
            return null;
        }
        try {
            return new JSONObject().put("key", keyAndData[0]).put("data", keyAndData[1]);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void setRequestUrl(String value) {
        fields.put("requesturl", value);
    }

    public void setOriginalUrl(String value) {
        fields.put("originalurl", value);
    }

    public void setResponseContent(String value) {
        fields.put("responsecontent", value);
    }

    public void setErrorType(int value) {
        fields.put("errortype", value);
    }

    public int getErrorType() {
        Object v = fields.get("errortype");
        return v == null ? 0 : (Integer) v;
    }

    public void setSubErrorType(int value) {
        fields.put("suberrortype", value);
    }

    public int getSubErrorType() {
        Object v = fields.get("suberrortype");
        return v == null ? 0 : (Integer) v;
    }

    public void setErrorMessage(String value) {
        fields.put("errormessage", value);
    }

    public void setExtraInfo(String value) {
        fields.put("extrainfo", value);
    }

    public void setPlatform(int value) {
        fields.put("platform", value);
    }

    public void setChannel(String value) {
        fields.put("channel", value);
    }

    public void setVisitPath(String value) {
        fields.put("visitpath", value);
    }

    public void setUserId(String value) {
        fields.put("userid", value);
    }

    public void setCityId(String value) {
        fields.put("cityid", value);
    }

    public void setSessionId(String value) {
        fields.put("sessionid", value);
    }

    public void setResponseCode(int value) {
        fields.put("responsecode", value);
    }

    public void setTimestamp(long value) {
        fields.put("timestamp", value);
    }

    public long getTimestamp() {
        Object v = fields.get("timestamp");
        return v == null ? 0 : (Long) v;
    }

    public void setReqId(String value) {
        fields.put("reqid", value);
    }

    public void setLastReqId(String value) {
        fields.put("lastreqid", value);
    }

    public void setLocation(String value) {
        fields.put("location", value);
    }

    public void setRetryType(int value) {
        fields.put("retrytype", value);
    }

    public void setReqType(int value) {
        fields.put("reqtype", value);
    }

    public void setLocalDnsIp(String value) {
        fields.put("localdnsip", value);
    }

    public void setRequestMethod(String value) {
        fields.put("requestmethod", value);
    }

    public String getRequestMethod() {
        Object v = fields.get("requestmethod");
        return v == null ? null : v.toString();
    }

    public void setRequestStartTime(long value) {
        fields.put("requeststarttime", value);
    }

    public void setModule(String value) {
        fields.put("module", value);
    }

    public void setReqSignalStrength(String value) {
        fields.put("reqsignalstrength", value);
    }

    public void setReqSignalLevel(String value) {
        fields.put("reqsignallevel", value);
    }

    public void setResSignalStrength(String value) {
        fields.put("ressignalstrength", value);
    }

    public void setResSignalLevel(String value) {
        fields.put("ressignallevel", value);
    }

    public void setSubProtocol(String value) {
        fields.put("subprotocol", value);
    }

    public void setPeerCertificates(org.json.JSONArray value) {
        fields.put("peercertificates", value);
    }

    public void setSignalInfo(JSONObject value) {
        fields.put("signalinfo", value);
    }

    public void setPingInfo(org.json.JSONArray value) {
        fields.put("pinginfo", value);
    }

    public void setTelnetInfo(JSONObject value) {
        fields.put("telnetinfo", value);
    }

    public void setResponseTime(long value) {
        fields.put("responsetime", value);
    }

    public void setDomain(String value) {
        fields.put("domain", value);
    }

    public void setDuration(long value) {
        fields.put("duration", value);
    }

    public synchronized JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, Object> e : fields.entrySet()) {
                json.putOpt(e.getKey(), e.getValue());
            }
            json.putOpt("deviceid", deviceId);
            if (deviceInfo != null) {
                json.put("deviceinfo", deviceInfo.toJson());
            }
            if (lines.length() > 0) {
                json.put("log", lines.toString());
            }
            return json;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
