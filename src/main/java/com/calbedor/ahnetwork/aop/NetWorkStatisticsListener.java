package com.calbedor.ahnetwork.aop;

/** Receives each request's statistics as JSON, on the thread that finished the request. */
public interface NetWorkStatisticsListener {
    void setNetWorkStatisticsListener(String data);
}
