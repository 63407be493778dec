/*
 * Serializable record for one province entry: longs CI and PI, strings CN and PN, coordinates lng
 * and lat, a first letter FL and a city array CL, each reached through a plain getter and setter.
 */
package com.calbedor.usedcar.beannew;

import com.calbedor.usedcar.bean.AreaCityBean;

import java.io.Serializable;

/**
 * 省份
 */
public class AreaProvinceBean implements Serializable {
    private long CI;
    private String CN;
    private long PI;
    private String PN;//省份名称
    /**
     * Doubles default to 0.0 when not set, so an unset position cannot be told apart from a real
     * 0,0.
     */
    private double lng;//经度
    private double lat;//纬度
    /**
     * Uses AreaCityBean from the bean package, not beannew; Java serialization of this object also
     * writes that array, so its elements must be Serializable too.
     */
    private AreaCityBean[] CL;//城市列表

    private String FL;//首字母

    public long getCI() {
        return CI;
    }

    public void setCI(long CI) {
        this.CI = CI;
    }

    public String getCN() {
        return CN;
    }

    public void setCN(String CN) {
        this.CN = CN;
    }

    public String getFL() {
        return FL;
    }

    public void setFL(String FL) {
        this.FL = FL;
    }

    public long getPI() {
        return PI;
    }

    public void setPI(long PI) {
        this.PI = PI;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getPN() {
        return PN;
    }

    public void setPN(String PN) {
        this.PN = PN;
    }

    public AreaCityBean[] getCL() {
        return CL;
    }

    public void setCL(AreaCityBean[] CL) {
        this.CL = CL;
    }
}
