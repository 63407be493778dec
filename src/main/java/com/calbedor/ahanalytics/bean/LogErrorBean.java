package com.calbedor.ahanalytics.bean;

/**
 * An error record ("log_error"); LogBeanFactory.newErrorLog fills it.
 */
public class LogErrorBean extends LogBean {

    public void d(String appId) { put("appid", appId); }
    public void e(String version) { put("version", version); }
    public void f(String channelId) { put("channelid", channelId); }
    public void g(String session) { put("session", session); }
    public void h(String sessionId) { put("sessionid", sessionId); }
    public void a(int type) { put("type", type); }
    public void a(String backtracking) { put("backtracking", backtracking); }
    public void i(String details) { put("details", details); }
    public void c(String deviceId) { put("deviceid", deviceId); }
    public void b(String channel) { put("channel", channel); }
}
