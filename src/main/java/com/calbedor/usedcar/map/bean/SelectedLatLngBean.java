/*
 * Serializable holder for one chosen point: its coordinates, short and detailed address, city and
 * county ids and city name. Every field is set through the one constructor and stays public and
 * mutable.
 */
package com.calbedor.usedcar.map.bean;

import java.io.Serializable;

public class SelectedLatLngBean implements Serializable {

    public double latitude;

    public double longitude;
    //地址
    public String address;
    //详细地址
    public String detailaddress;
    //城市id
    public int testcid;
    //县id
    public String countyid;
    //城市名称
    public String cityname;

    /**
     * Arguments are stored as given, without checks.
     */
    public SelectedLatLngBean(double latitude, double longitude, String address, String detailaddress, int testcid, String countyid, String cityname) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
        this.detailaddress = detailaddress;
        this.testcid = testcid;
        this.countyid = countyid;
        this.cityname = cityname;
    }
}
