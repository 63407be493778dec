package com.calbedor.usedcar.map.bean;

import java.io.Serializable;

/**
 * Serializable business-circle record; sj_radius is the range radius around sj_lat and sj_lng.
 */
public class BusinessInfoBean implements Serializable {

    //经度
    public double sj_lng;
    //纬度
    public double sj_lat;
    //名称
    public String sj_name;
    //所属区域
    public String sj_sids;
    //范围半径
    public double sj_radius;
    //城市
    public String sj_area;
    //城市编码
    public String sj_cid;
    //城市名称
    public String sj_cname;
}
