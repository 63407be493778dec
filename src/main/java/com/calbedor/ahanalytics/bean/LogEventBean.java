package com.calbedor.ahanalytics.bean;

import java.util.Map;

/**
 * An event record ("log_event"); LogBeanFactory.newEventLogFull fills it.
 */
public class LogEventBean extends LogBean {

    public void d(String appId) { put("appid", appId); }
    public void e(String version) { put("version", version); }
    public void f(String channelId) { put("channelid", channelId); }
    public void c(String page) { put("page", page); }
    public void a(int action) { put("action", action); }
    public void g(String event) { put("event", event); }
    public void h(String value) { put("value", value); }
    public void i(String type) { put("type", type); }
    public void b(String deviceId) { put("deviceid", deviceId); }
    public void j(String session) { put("session", session); }
    public void a(String channel) { put("channel", channel); }
    public void a(long sessionTimeout) { put("sessiontimeout", sessionTimeout); }
    public void a(Map params) { put("params", params); }
}
