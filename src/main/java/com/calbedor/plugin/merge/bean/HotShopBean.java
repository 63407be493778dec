/*
 * Serializable dealer entry with brands, name, images, link, distance text, on-sale count, order,
 * score and an isChangeImgSize flag that starts false.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;

public class HotShopBean implements Serializable{


    /**
     * dealerid : 11045
     * distance : 4.27
     * onsellnum : 62
     * orderid : 0
     * score : 3.94
     */

    public String brands;
    public int dealerid;
    public String dealername;
    public String distance;
    public String images;
    public String jumpurl;
    public int onsellnum;
    public int orderid;
    public float score;
    public boolean isChangeImgSize = false;
}
