/*
 * Serializable local car market entry holding car and dealer counts, name, address, link, distance
 * as text, and longitude and latitude.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

/**
 * 当地热门车市bean
 */

public class HotMarketBean implements Serializable{

    /**
     * carnum : 25
     * marketid : 2389
     * address : 北京市大兴区
     * dealernum : 10
     * distance : 56.38
     * lng : 116.289
     * lat : 39.625
     */

    public int carnum;
    public int marketid;
    public String name;
    public String address;
    public String url;
    public int dealernum;
    public String distance;
    public double lng;
    public double lat;
}
