package com.calbedor.ahkit.network;

/**
 * Device, network and request state sent with a network error report (serialized with Gson).
 */
public class HttpErrorBean {
    public int errorCode;
    public String errorMessage;
    public String requestUrl;
    public String requestParam;
    public String networkType;
    public String freeMemory;
    public String totalMemory;
    public String freeStorageSize;
    public String locationLat;
    public String locationLong;
    public String pingWebsiteTime;
    public String carId;
    public String source;
}
