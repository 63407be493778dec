/*
 * Serializable offer for a car series holding the first and monthly prices as display text, the
 * series id and name, an image and a link.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

public class PreemptivePurchaseBean implements Serializable{


    /**
     * firstprice : 9.68万
     * monthprice : 1355元/月起
     * seriesid : 1246
     * seriesname : 迈锐宝
     */

    public String firstprice;
    public String monthprice;
    public int seriesid;
    public String seriesname;
    public String imgurl;
    public String jumpurl;
}
