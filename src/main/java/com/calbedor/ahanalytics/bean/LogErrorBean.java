package com.calbedor.ahanalytics.bean;

/**
 * An error record ("log_error"); LogBeanFactory.newErrorLog fills it.
 */
public class LogErrorBean extends LogBean {

    public void setAppId(String appId) { put("appid", appId); }
    public void setVersion(String version) { put("version", version); }
    public void setChannelId(String channelId) { put("channelid", channelId); }
    public void setSession(String session) { put("session", session); }
    public void setSessionId(String sessionId) { put("sessionid", sessionId); }
    public void setType(int type) { put("type", type); }
    public void setBacktracking(String backtracking) { put("backtracking", backtracking); }
    public void setDetails(String details) { put("details", details); }
    public void setDeviceId(String deviceId) { put("deviceid", deviceId); }
    public void setChannel(String channel) { put("channel", channel); }
}
