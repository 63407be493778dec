package com.calbedor.analytics.bean;

import com.calbedor.analytics.utils.JsonParser;
import com.google.gson.annotations.SerializedName;

/** A page view record: one carries the start time, the matching one the end time. */
public class BrowseBean extends LogBaseBean {
    @SerializedName("3")
    public String deviceid = "";
    @SerializedName("4")
    public String session = "";
    @SerializedName("5")
    public String pageid = "";
    @SerializedName("6")
    public String starttime = "";
    @SerializedName("7")
    public String endtime = "";

    @Override
    public String toJson() {
        return JsonParser.toJson(this);
    }
}
