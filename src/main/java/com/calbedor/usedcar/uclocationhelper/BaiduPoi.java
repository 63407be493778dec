package com.calbedor.usedcar.uclocationhelper;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A place from the map service (place search, reverse geocoding, place suggestion) or the user's
 * own position: name, address, city and coordinates. Passed between screens as the "location"
 * extra. The old screens read the same place as {@link com.calbedor.usedcar.bean.BaiduPoi} (a
 * subclass) under their own names: the city as "cityid" (the region a search is limited to, or the
 * city code a reverse geocoding answered) and the coordinates as "lat"/"lng".
 */
public class BaiduPoi implements Serializable {
    private String name;
    private String address;
    private String city;
    private double latitude;
    private double longitude;

    /** A place-search result: {"name", "address", "city", "location": {"lat", "lng"}}. */
    public static BaiduPoi fromJson(JSONObject json) {
        BaiduPoi poi = new BaiduPoi();
        poi.name = json.optString("name");
        poi.address = json.optString("address");
        poi.city = json.optString("city");
        JSONObject location = json.optJSONObject("location");
        if (location != null) {
            poi.latitude = location.optDouble("lat");
            poi.longitude = location.optDouble("lng");
        }
        return poi;
    }

    /** A reverse-geocoding POI: {"name", "addr", "point": {"x": lng, "y": lat}}. */
    public static BaiduPoi fromPoiJson(JSONObject json) {
        BaiduPoi poi = new BaiduPoi();
        poi.name = json.optString("name");
        poi.address = json.optString("addr");
        JSONObject point = json.optJSONObject("point");
        if (point != null) {
            poi.latitude = point.optDouble("y");
            poi.longitude = point.optDouble("x");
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    /** The city as the old screens name it: the same value as {@link #getCity()}. */
    public String getCityid() {
        return city;
    }

    public void setCityid(String cityid) {
        this.city = cityid;
    }

    /** The city code a picked place carries (reverse geocoding's "cityCode"): {@link #getCity()}. */
    public String getCityCode() {
        return city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLat() {
        return latitude;
    }

    public void setLat(double lat) {
        this.latitude = lat;
    }

    public double getLng() {
        return longitude;
    }

    public void setLng(double lng) {
        this.longitude = lng;
    }
}
