/*
 * Serializable record for one series offer: name, numeric id, down payment and monthly payment
 * kept as strings, image and jump url.
 */
package com.calbedor.plugin.usedcarhome.bean;

import java.io.Serializable;

public class PreemptivePurchaseBean implements Serializable {

    /**
     * 车型品牌
     */
    public String seriesname;

    /**
     * 车型ID
     */
    public int seriesid;

    /**
     * 首付
     */
    public String firstprice;

    /**
     * 月供
     */
    public String monthprice;

    /**
     * 图片地址
     */
    public String imgurl;
    /**
     * 跳转链接
     */
    public String jumpurl;
}
