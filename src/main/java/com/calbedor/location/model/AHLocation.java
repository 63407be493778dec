package com.calbedor.location.model;

/**
 * A location found by {@link com.calbedor.location.main.AHLocationClient}: the coordinate type
 * (2 = Baidu BD-09 latitude/longitude), the coordinates in that system and the city's name.
 */
public class AHLocation {
    private int type;
    private AHLatLng bd09llLatLng;
    private String cityName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public AHLatLng getBd09llLatLng() {
        return bd09llLatLng;
    }

    public void setBd09llLatLng(AHLatLng bd09llLatLng) {
        this.bd09llLatLng = bd09llLatLng;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
