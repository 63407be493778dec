/*
 * Serializable car-listing record with public fields for the model and listing ids, image, title,
 * detail link, registration year, mileage, price and dealer level; year, mileage and price are
 * strings.
 */
package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;

public class BaseCarBean implements Serializable {
    /**
     * 车型id
     */
    public int cid;
    /**
     * 二手车id
     */
    public int infoid;
    /**
     * 图片
     */
    public String imageurl;
    /**
     * 标题
     */
    public String carname;
    /**
     * 详情页地址
     */
    public String url;
    /**
     * 首次上牌年份
     */
    public String firstregyear;
    /**
     * 行驶里程
     */
    public String mileage;
    /**
     * 二手车价格
     */
    public String price;
    /**
     * 经销商等级
     */
    public String dealer_level;

}
