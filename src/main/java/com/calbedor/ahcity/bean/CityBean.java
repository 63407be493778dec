/*
 * Serializable city record with ids, a display name, pinyin, coordinates and a category code,
 * exposed through plain getters and setters that do no validation.
 */
package com.calbedor.ahcity.bean;

import java.io.Serializable;

public class CityBean implements Serializable {

    private long PI; //省市id
    private String CN; //城市(省份)名称
    private long CI; //城市Id（省份为负数）
    private String FL; //城市首字母拼音
    /**
     * pinYin is stored apart from FL, and neither setter derives one from the other.
     */
    private String pinYin;
    /**
     * lng and lat default to 0.0 when unset, which reads the same as a real point at 0,0, and no
     * flag marks them as missing.
     */
    private double lng;
    private double lat;
    /**
     * Values outside 1 to 3 are stored as given, and an unset record reads 0.
     */
    private int IsMunicipalities;//把省会，直辖市，地级市分为三类。1，2，3

    public int getIsMunicipalities() {
        return IsMunicipalities;
    }

    public void setIsMunicipalities(int mIsMunicipalities) {
        this.IsMunicipalities = mIsMunicipalities;
    }

    public String getPinYin() {
        return pinYin;
    }

    public void setPinYin(String pinYin) {
        this.pinYin = pinYin;
    }

    public long getPI() {
        return PI;
    }

    public void setPI(long PI) {
        this.PI = PI;
    }

    public String getFL() {
        return FL;
    }

    public void setFL(String FL) {
        this.FL = FL;
    }

    public long getCI() {
        return CI;
    }

    public void setCI(long CI) {
        this.CI = CI;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCN() {
        return CN;
    }

    public void setCN(String CN) {
        this.CN = CN;
    }
}
