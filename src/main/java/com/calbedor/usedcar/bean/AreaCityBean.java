package com.calbedor.usedcar.bean;

import java.io.Serializable;

/**
 * A city in a province's city list (AreaProvinceBean.getCL()), with the short keys of the area
 * data: CI the city id, CN its name, FL its first letter, and its coordinates.
 */
public class AreaCityBean implements Serializable {
	private long CI;      // 城市ID
	private String CN;    // 城市名称
	private String FL;    // 名称首字母
	private double lng;   // 经度
	private double lat;   // 纬度

	public long getCI() {
		return CI;
	}

	public void setCI(long CI) {
		this.CI = CI;
	}

	public String getCN() {
		return CN;
	}

	public void setCN(String CN) {
		this.CN = CN;
	}

	public String getFL() {
		return FL;
	}

	public void setFL(String FL) {
		this.FL = FL;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}
}
