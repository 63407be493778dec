/*
 * Serializable holder for one car entry with display strings, prices, payments, links, tags and
 * brand, series and spec ids, all public fields with no logic.
 */
package com.calbedor.usedcar.funcmodule.carlistview.bean;

import java.io.Serializable;

public class CarPreemptiveBean implements Serializable {
    public long cid;
    public String img;
    public long postion;
    public String specname;
    public String dynamicprice;
    public String monthlymortgage;
    public String firstpayment;
    public String cname;
    public String link;
    public String newlink;

    /**
     * 标签
     */
    public String tags;

    public String carname;

    public String seriesname;
    public long seriesid;
    public long specid;
    public long brandid;
    public String brandname;
}
