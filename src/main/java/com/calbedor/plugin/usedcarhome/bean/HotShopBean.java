/*
 * Serializable record for one dealer shop, with its id, name, distance, score, image, link,
 * on-sale count, brands and order value. Its public fields are set directly. isChangeImgSize
 * starts false for each new instance.
 */
package com.calbedor.plugin.usedcarhome.bean;

import java.io.Serializable;

public class HotShopBean implements Serializable{
    /**
     * 经销商ID
     */
    public int dealerid;
    /**
     * 经销商名称
     */
    public String dealername;
    /**
     * 经销商距离
     */
    public String distance;
    /**
     * 经销商评分
     */
    public float score;
    /**
     * 经销商头像
     */
    public String images;
    /**
     * 商店链接
     */
    public String jumpurl;
    /**
     * 在售车
     */
    public int onsellnum;
    /**
     * 品牌
     */
    public String brands;

    public int orderid;
    
    /**
     * 是否调整了图片大小
     */
    public boolean isChangeImgSize = false;

}
