package com.calbedor.usedcar.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The user's position as the location service reports it: coordinates and the address parts
 * (province, city, district). Kept as JSON in the app's preferences (SpUtil.saveLocation).
 */
public class LocationPoi implements Serializable {
    private double lat;
    private double lng;
    private String addrStr;
    private String province;
    private String city;
    private String district;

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

    public String getAddrStr() {
        return addrStr;
    }

    public void setAddrStr(String addrStr) {
        this.addrStr = addrStr;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    /** {"lat", "lng", "addrStr", "province", "city", "district"}; absent parts are left out. */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("lat", lat);
            json.put("lng", lng);
            json.put("addrStr", addrStr);
            json.put("province", province);
            json.put("city", city);
            json.put("district", district);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return toJson();
    }
}
