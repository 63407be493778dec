package com.calbedor.ahanalytics.bean;

/**
 * An app start or exit record ("log_start"); LogBeanFactory.newStartLog fills it.
 */
public class LogStartBean extends LogBean {

    public void setAppId(String appId) { put("appid", appId); }
    public void setVersion(String version) { put("version", version); }
    public void setChannelId(String channelId) { put("channelid", channelId); }
    public void setUserId(String userId) { put("userid", userId); }
    public void setModel(String model) { put("model", model); }
    public void setResolution(String resolution) { put("resolution", resolution); }
    public void setPlatform(int platform) { put("platform", platform); }
    public void setOsVersion(String osVersion) { put("osversion", osVersion); }
    public void setLanguage(String language) { put("language", language); }
    public void setRooted(int rooted) { put("rooted", rooted); }
    public void setNetType(String netType) { put("nettype", netType); }
    public void setNetSubtype(String netSubtype) { put("netsubtype", netSubtype); }
    public void setSessionTimeout(long sessionTimeout) { put("sessiontimeout", sessionTimeout); }
    public void setDeviceId(String deviceId) { put("deviceid", deviceId); }
    public void setUniqueId(String uniqueId) { put("uniqueid", uniqueId); }
    public void setLocation(int location) { put("location", location); }
    public void setStartTime(String startTime) { put("starttime", startTime); }
    public void setEndTime(String endTime) { put("endtime", endTime); }
    public void setAction(int action) { put("action", action); }
    public void setSession(String session) { put("session", session); }
    public void setSdkVersion(String sdkVersion) { put("sdkversion", sdkVersion); }
    public void setChannel(String channel) { put("channel", channel); }
}
