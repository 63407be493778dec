package com.calbedor.ahanalytics.bean;

import java.util.Map;

/**
 * An event record ("log_event"); LogBeanFactory.newEventLogFull fills it.
 */
public class LogEventBean extends LogBean {

    public void setAppId(String appId) { put("appid", appId); }
    public void setVersion(String version) { put("version", version); }
    public void setChannelId(String channelId) { put("channelid", channelId); }
    public void setPage(String page) { put("page", page); }
    public void setAction(int action) { put("action", action); }
    public void setEvent(String event) { put("event", event); }
    public void setValue(String value) { put("value", value); }
    public void setType(String type) { put("type", type); }
    public void setDeviceId(String deviceId) { put("deviceid", deviceId); }
    public void setSession(String session) { put("session", session); }
    public void setChannel(String channel) { put("channel", channel); }
    public void setSessionTimeout(long sessionTimeout) { put("sessiontimeout", sessionTimeout); }
    public void setParams(Map params) { put("params", params); }
}
