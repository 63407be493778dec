/*
 * Carries one city row: CityModel fills every field from the City table, with column aliases equal
 * to the field names, and HotAreaModel copies the name, first letter, id and coordinates into
 * ProvinceBean entries.
 */
package com.calbedor.usedcar.funcmodule.cityselect;

import java.io.Serializable;

public class CityBean implements Serializable{
	private String pinYin;
	private double lat;
	private double lng;
	/**
	 * PI holds the city's ProvinceId, which ProvinceModel compares with a province's PI to group
	 * cities.
	 */
	private long PI;
	private long CI;
	private String FL;
	private int IsMunicipalities;
	private String CN;

	public int getIsMunicipalities() {
		return IsMunicipalities;
	}
	public void setIsMunicipalities(int isMunicipalities) {
		IsMunicipalities = isMunicipalities;
	}

	public String getPinYin() {
		return pinYin;
	}
	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}
	public long getPI() {
		return PI;
	}
	public void setPI(long PI) {
		this.PI = PI;
	}
	public String getFL() {
		return FL;
	}
	public void setFL(String FL) {
		this.FL = FL;
	}
	public long getCI() {
		return CI;
	}
	public void setCI(long CI) {
		this.CI = CI;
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
	public String getCN() {
		return CN;
	}
	public void setCN(String CN) {
		this.CN = CN;
	}
}
