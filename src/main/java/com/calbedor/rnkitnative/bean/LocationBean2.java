/*
 * Mutable holder for a place: its coordinates, name, count, phone, code and a list of PageItem
 * entries, all read and written through getters and setters.
 */
package com.calbedor.rnkitnative.bean;

import java.util.ArrayList;

public class LocationBean2 {
    //纬度
    private double latitude;
    //经度
    private double longitude;
    //名称
    private String name;
    private int count;
    private String phone;
    private String code;

    /**
     * Starts as an empty list, so getItems is non-null unless setItems is given null; the getter
     * returns this list itself, so changes a caller makes to it alter this bean.
     */
    private ArrayList<PageItem> items = new ArrayList<>();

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

    /**
     * Overload for integer input; the value is widened to double, so 116 is stored as 116.0.
     */
    public void setLongitude(int longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PageItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<PageItem> items) {
        this.items = items;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
