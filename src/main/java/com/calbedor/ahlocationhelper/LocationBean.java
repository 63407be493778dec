/*
 * Holds one location fix, with its coordinates, address text and region names and codes, and turns
 * it into strings and JSON. copyFrom overwrites every field from another bean, which lets a
 * subclass keep its own latest fix. The later getters, such as getLocation and getLocationDetail,
 * are aliases over the plain getters and toJson.
 */
package com.calbedor.ahlocationhelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationBean implements Serializable {
    private double lat;            //纬度
    private double lng;            //经度
    private String addrStr;        //详细地址
    private String province;       //省
    private String district;       //区县
    private String city;           //市
    private String cityCode;       //城市编码
    private String adcode;        //区县编码

    public LocationBean() {
    }

    /**
     * Leaves adcode null, so toJson then omits that key.
     */
    public LocationBean(double lat, double lng, String addrStr, String province, String district, String city, String cityCode) {
        this.lat = lat;
        this.lng = lng;
        this.addrStr = addrStr;
        this.province = province;
        this.district = district;
        this.city = city;
        this.cityCode = cityCode;
    }

    public LocationBean(double lat, double lng, String addrStr, String province, String district, String city, String cityCode, String adcode) {
        this.lat = lat;
        this.lng = lng;
        this.addrStr = addrStr;
        this.province = province;
        this.district = district;
        this.city = city;
        this.cityCode = cityCode;
        this.adcode = adcode;
    }

    /**
     * A null source is ignored; otherwise all eight fields are replaced, nulls included, so
     * nothing from the old fix survives.
     */
    public void copyFrom(LocationBean locationBean){
        if(locationBean == null)
            return;
        this.lat = locationBean.getLat();
        this.lng = locationBean.getLng();
        this.addrStr = locationBean.getAddrStr();
        this.province = locationBean.getProvince();
        this.district = locationBean.getDistrict();
        this.city = locationBean.getCity();
        this.cityCode = locationBean.getCityCode();
        this.adcode = locationBean.getAdcode();
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    /**
     * String concatenation of the double: for example, 39.9 gives "39.9" and 0 gives "0.0".
     */
    public String getLatString() {
        return lat + "";
    }

    public String getLngString() {
        return lng + "";
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public String getProvince() {
        return province;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    /**
     * Null strings drop their key, because org.json put with a null value removes the mapping. A
     * NaN or infinite lat or lng makes put throw, and the method then returns null.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lat", getLat());
            jsonObject.put("lng", getLng());
            jsonObject.put("addrStr", getAddrStr());
            jsonObject.put("province", getProvince());
            jsonObject.put("district", getDistrict());
            jsonObject.put("city", getCity());
            jsonObject.put("cityCode", getCityCode());
            jsonObject.put("adcode", getAdcode());
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the same value as getLat; getLongitude mirrors getLng in the same way.
     */
    public double getLatitude() {
        return getLat();
    }

    public double getLongitude() {
        return getLng();
    }

    /** The full address text (addrStr). */
    public String getAddress() {
        return getAddrStr();
    }

    /** "lat,lng" of the last fix. */
    public String getLocation() {
        // For example, lat 39.9 and lng 116.4 give "39.9,116.4", and unset coordinates give
        // "0.0,0.0".
        return getLatString() + "," + getLngString();
    }

    /** The last fix with its address and region, as JSON. */
    public String getLocationDetail() {
        return toJson();
    }
}
