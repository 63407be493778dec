package com.calbedor.analytics.bean;

import com.calbedor.analytics.utils.JsonParser;
import com.google.gson.annotations.SerializedName;

/** An app start (session id 0 first launch, 1 push launch, 2 back from background) or end (3) record. */
public class LogStartBean extends LogBaseBean {
    @SerializedName("3")
    public String deviceid = "";
    @SerializedName("4")
    public String model = "";
    @SerializedName("5")
    public String osversion = "";
    @SerializedName("6")
    public String resolution = "";
    @SerializedName("7")
    public String nettype = "";
    @SerializedName("8")
    public int sessionid;
    @SerializedName("9")
    public String session = "";
    @SerializedName("10")
    public String time = "";

    @Override
    public String toJson() {
        return JsonParser.toJson(this);
    }
}
