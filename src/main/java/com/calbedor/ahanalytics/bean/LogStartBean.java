package com.calbedor.ahanalytics.bean;

/**
 * An app start or exit record ("log_start"); LogBeanFactory.newStartLog fills it.
 */
public class LogStartBean extends LogBean {

    public void b(String appId) { put("appid", appId); }
    public void c(String version) { put("version", version); }
    public void d(String channelId) { put("channelid", channelId); }
    public void e(String userId) { put("userid", userId); }
    public void f(String model) { put("model", model); }
    public void g(String resolution) { put("resolution", resolution); }
    public void a(int platform) { put("platform", platform); }
    public void h(String osVersion) { put("osversion", osVersion); }
    public void i(String language) { put("language", language); }
    public void b(int rooted) { put("rooted", rooted); }
    public void j(String netType) { put("nettype", netType); }
    public void k(String netSubtype) { put("netsubtype", netSubtype); }
    public void a(long sessionTimeout) { put("sessiontimeout", sessionTimeout); }
    public void l(String deviceId) { put("deviceid", deviceId); }
    public void m(String uniqueId) { put("uniqueid", uniqueId); }
    public void c(int location) { put("location", location); }
    public void n(String startTime) { put("starttime", startTime); }
    public void o(String endTime) { put("endtime", endTime); }
    public void d(int action) { put("action", action); }
    public void p(String session) { put("session", session); }
    public void q(String sdkVersion) { put("sdkversion", sdkVersion); }
    public void a(String channel) { put("channel", channel); }
}
