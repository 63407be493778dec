/*
 * Serializable record for one series in the ranking. Only the ids are numeric. Price range,
 * on-sale count and monthly request count are kept as display strings.
 */
package com.calbedor.plugin.usedcarhome.bean;

import java.io.Serializable;

/**
 * 车型销量排行榜
 */
public class LeaderBoardBean implements Serializable {

    public int seriesid;
    public int seriesidorder;
    /**
     * 车系名称
     */
    public String name;
    /**
     * 价格范围
     */
    public String priceregion;
    /**
     * 车系Logo
     */
    public String imgurl;
    /**
     * 在售车（辆）
     */
    public String onsellnum;
    /**
     * 月求购次数（次）
     */
    public String buycarnum;
    /**
     * 车型跳转链接
     */
    public String jumpurl;
}
