package com.calbedor.analytics.bean;

import com.calbedor.analytics.utils.JsonParser;
import com.google.gson.annotations.SerializedName;

/** An error record: code, text and a body (JSON of the failed request for HTTP errors). */
public class LogErrorBean extends LogBaseBean {
    @SerializedName("3")
    public String deviceid = "";
    @SerializedName("4")
    public String session = "";
    @SerializedName("5")
    public int errorcode;
    @SerializedName("6")
    public String time = "";
    @SerializedName("7")
    public String errormsg = "";
    @SerializedName("8")
    public String msgbody = "";
    @SerializedName("9")
    public String model = "";
    @SerializedName("10")
    public String osversion = "";

    @Override
    public String toJson() {
        return JsonParser.toJson(this);
    }
}
