package com.calbedor.ahanalytics.bean;

/**
 * A page flow record ("log_flow"); LogBeanFactory.newFlowLog fills it.
 */
public class BrowseBean extends LogBean {

    public void setAppId(String appId) { put("appid", appId); }
    public void setVersion(String version) { put("version", version); }
    public void setChannelId(String channelId) { put("channelid", channelId); }
    public void setPage(String page) { put("page", page); }
    public void setIndex(int flowIndex) { put("index", flowIndex); }
    public void setFrom(String from) { put("from", from); }
    public void setReferrer(String referrer) { put("referrer", referrer); }
    public void setSession(String session) { put("session", session); }
    public void setDeviceId(String deviceId) { put("deviceid", deviceId); }
    public void setChannel(String channel) { put("channel", channel); }
}
