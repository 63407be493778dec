package com.calbedor.ahcity.bean;

import java.io.Serializable;

/**
 * One hit of the city search: a city (type 0) or a province (type 1), with its ids, names,
 * first letter, pinyin and coordinates. Hits sort A-Z by first letter, then by pinyin.
 */
public class SearchBean implements Serializable, Comparable<SearchBean> {
    private int type;
    private String name;
    private String province;
    private String FL;
    private String pinYin;
    private long PI;
    private long CI;
    private double lat;
    private double lng;
    private int isMunicipalities;

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getFL() { return FL; }
    public void setFL(String FL) { this.FL = FL; }
    public String getPinYin() { return pinYin; }
    public void setPinYin(String pinYin) { this.pinYin = pinYin; }
    public long getPI() { return PI; }
    public void setPI(long PI) { this.PI = PI; }
    public long getCI() { return CI; }
    public void setCI(long CI) { this.CI = CI; }
    public double getLat() { return lat; }
    public void setLat(double lat) { this.lat = lat; }
    public double getLng() { return lng; }
    public void setLng(double lng) { this.lng = lng; }
    public int getIsMunicipalities() { return isMunicipalities; }
    public void setIsMunicipalities(int isMunicipalities) { this.isMunicipalities = isMunicipalities; }

    @Override
    public int compareTo(SearchBean other) {
        int c = compare(FL, other.FL);
        return c != 0 ? c : compare(pinYin, other.pinYin);
    }

    private static int compare(String a, String b) {
        if (a == null) return b == null ? 0 : 1;
        if (b == null) return -1;
        return a.compareToIgnoreCase(b);
    }
}
