package com.calbedor.usedcar.bean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A count of cars at one place on the car map (a province, a city or one car source): the count
 * as text, the place id and name, its position and the source id. A map marker carries it as its
 * title (toString), and toMapNum reads it back from there.
 */
public class MapNum implements Serializable {
    private String num;
    private int id;
    private int sourceid;
    private double lat;
    private double lng;
    private String name;

    /** The MapNum a marker title holds; an unreadable title gives an empty MapNum. */
    public static MapNum toMapNum(String text) {
        MapNum mapNum = new MapNum();
        if (text == null) {
            return mapNum;
        }
        try {
            JSONObject json = new JSONObject(text);
            mapNum.num = json.optString("num", null);
            mapNum.id = json.optInt("id");
            mapNum.sourceid = json.optInt("sourceid");
            mapNum.lat = json.optDouble("lat");
            mapNum.lng = json.optDouble("lng");
            mapNum.name = json.optString("name", null);
        } catch (JSONException e) {
            return mapNum;
        }
        return mapNum;
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("num", num);
            json.put("id", id);
            json.put("sourceid", sourceid);
            json.put("lat", lat);
            json.put("lng", lng);
            json.put("name", name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    /** The place name as the map circle shows it ("" when the place has none). */
    public String getNameView() {
        return name == null ? "" : name;
    }

    /** The car count as a marker shows it ("" when there is none). */
    public String getNumView() {
        return num == null ? "" : num;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSourceid() {
        return sourceid;
    }

    public void setSourceid(int sourceid) {
        this.sourceid = sourceid;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
