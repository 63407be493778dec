package com.calbedor.ahnetwork.aop;

/**
 * Timing, sizes and device/network state of one HttpRequest, filled by NetworkStatisticsAop and
 * NetWorkStatistics and handed on as JSON. Times are in milliseconds, speeds in KB/s.
 */
public class NetWorkStatisticsBean {
    public transient long addQueueNanoTime;
    public transient long reqStartNanoTime;
    public String reqDate;
    public String url;
    public String method;
    public String reqHeader;
    public String reqParam;
    public String respHeader;
    public int respCode;
    public String resp;
    public String error;
    public long queTime;
    public long respTime;
    public long readTime;
    public long upContentLength;
    public long downContentLength;
    public float upSpeed;
    public float downSpeed;
    public String serIp;
    public String locIp;
    public String dns;
    public String net;
    public String carrier;
    public String gps;
    public String add;
}
