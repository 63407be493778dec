package com.calbedor.usedcar.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A place from the map service: a place suggestion or the user's position, passed between
 * screens as the "location" extra.
 */
public class BaiduPoi implements Serializable {
    private String name;
    private String address;
    private String cityid;
    private double lat;
    private double lng;

    /**
     * A place suggestion ({"name", "address" or "district", "cityid", "location": {"lat",
     * "lng"}}).
     */
    public static BaiduPoi toEntity(JSONObject json) {
        BaiduPoi poi = new BaiduPoi();
        poi.name = json.optString("name");
        poi.address = json.optString("address", json.optString("district"));
        poi.cityid = json.optString("cityid");
        JSONObject location = json.optJSONObject("location");
        if (location != null) {
            poi.lat = location.optDouble("lat");
            poi.lng = location.optDouble("lng");
        }
        return poi;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityid() {
        return cityid;
    }

    public void setCityid(String cityid) {
        this.cityid = cityid;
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
}
