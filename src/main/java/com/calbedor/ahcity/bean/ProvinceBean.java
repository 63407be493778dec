/*
 * Serializable record used for a province or a city row, carrying city and province ids and names,
 * pinyin forms, coordinates, a category code and an array of CityBean children. It has only plain
 * getters and setters with no checks.
 */
package com.calbedor.ahcity.bean;

import java.io.Serializable;

public class ProvinceBean implements Serializable {
    private long CI; //城市ID
    private String CN;//城市名
    private String PS;//城市拼音缩写
    private String FL;//城市拼音首字母缩写
    private long PI;//省份ID
    private double lng;//经度
    private double lat;//纬度
    private String PN;//省份名
    private String pinYin;//是拼音
    private int IsMunicipalities;//把省会，直辖市，地级市分为三类。1，2，3
    /**
     * Starts as a one-slot array whose only element is null rather than as an empty array. Code
     * that walks it before setCL runs must skip a null entry, and a length check alone reports one
     * city.
     */
    private CityBean[] CL = new CityBean[1];//当前省份下的城市
    /**
     * HI is kept apart from PI, and the two are never compared or synchronised here.
     */
    private long HI;//当前省份的ID

    public int getIsMunicipalities() {
        return IsMunicipalities;
    }

    public void setIsMunicipalities(int IsMunicipalities) {
        this.IsMunicipalities = IsMunicipalities;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public long getHI() {
        return HI;
    }

    public void setHI(long HI) {
        this.HI = HI;
    }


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

    public String getPS() {
        return PS;
    }

    public void setPS(String PS) {
        this.PS = PS;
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

    public CityBean[] getCL() {
        return CL;
    }

    /**
     * Replaces the default one-slot array, and passing null makes getCL return null.
     */
    public void setCL(CityBean[] CL) {
        this.CL = CL;
    }
}
