/*
 * Callback that receives each statistics record as a JSON string from
 * NetWorkStatistics.statistics.
 */
package com.calbedor.plugin.usedcarhome.ahnetwork.aop;

public interface NetWorkStatisticsListener {

    void setNetWorkStatisticsListener(String data);
}
