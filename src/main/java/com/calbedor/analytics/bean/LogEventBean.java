package com.calbedor.analytics.bean;

import com.calbedor.analytics.utils.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/** An event record with its page, times and the caller's parameters. */
public class LogEventBean extends LogBaseBean {
    @SerializedName("3")
    public String deviceid = "";
    @SerializedName("4")
    public String session = "";
    @SerializedName("5")
    public String eventid = "";
    @SerializedName("6")
    public int sessionid;
    @SerializedName("7")
    public String pageid = "";
    @SerializedName("8")
    public String starttime = "";
    @SerializedName("9")
    public String endtime = "";
    @SerializedName("10")
    public Map data;

    @Override
    public String toJson() {
        return JsonParser.toJson(this);
    }
}
