package com.calbedor.usedcar.bean;

import org.json.JSONObject;

/**
 * A place from the map service: a place suggestion or the user's position, passed between
 * screens as the "location" extra. The same place as {@link
 * com.calbedor.usedcar.uclocationhelper.BaiduPoi}, which holds its fields and getters, under the
 * old screens' name.
 */
public class BaiduPoi extends com.calbedor.usedcar.uclocationhelper.BaiduPoi {

    /**
     * A place suggestion ({"name", "address" or "district", "cityid", "location": {"lat",
     * "lng"}}).
     */
    public static BaiduPoi toEntity(JSONObject json) {
        BaiduPoi poi = new BaiduPoi();
        poi.setName(json.optString("name"));
        poi.setAddress(json.optString("address", json.optString("district")));
        poi.setCityid(json.optString("cityid"));
        JSONObject location = json.optJSONObject("location");
        if (location != null) {
            poi.setLat(location.optDouble("lat"));
            poi.setLng(location.optDouble("lng"));
        }
        return poi;
    }

    /** A reverse-geocoding POI: {"name", "addr", "point": {"x": lng, "y": lat}}. */
    public static BaiduPoi toEntityForGEOCoding(JSONObject json) {
        BaiduPoi poi = new BaiduPoi();
        poi.setName(json.optString("name"));
        poi.setAddress(json.optString("addr"));
        JSONObject point = json.optJSONObject("point");
        if (point != null) {
            poi.setLat(point.optDouble("y"));
            poi.setLng(point.optDouble("x"));
        }
        return poi;
    }
}
