package com.calbedor.ahanalytics.bean;

/**
 * A page flow record ("log_flow"); LogBeanFactory.newFlowLog fills it.
 */
public class BrowseBean extends LogBean {

    public void c(String appId) { put("appid", appId); }
    public void d(String version) { put("version", version); }
    public void e(String channelId) { put("channelid", channelId); }
    public void f(String page) { put("page", page); }
    public void a(int flowIndex) { put("index", flowIndex); }
    public void g(String from) { put("from", from); }
    public void h(String referrer) { put("referrer", referrer); }
    public void i(String session) { put("session", session); }
    public void b(String deviceId) { put("deviceid", deviceId); }
    public void a(String channel) { put("channel", channel); }
}
