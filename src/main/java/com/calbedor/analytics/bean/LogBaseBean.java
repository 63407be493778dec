/*
 * Abstract serializable base for log records: it holds the app key, version and channel id, which
 * Gson writes under the keys "0", "1" and "2", and each subclass supplies its own JSON.
 */
package com.calbedor.analytics.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public abstract class LogBaseBean implements Serializable {

    @SerializedName("0")
    public String appkey = "YOUR_APP_KEY";

    @SerializedName("1")
    public String version = "";

    @SerializedName("2")
    public String channelid = "";

    public abstract String toJson();
}
