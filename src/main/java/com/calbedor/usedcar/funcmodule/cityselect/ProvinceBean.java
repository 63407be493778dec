/*
 * Holds a province or, when HotAreaModel builds it for a city-type hot area, a single city.
 * ProvinceModel fills PI, PN, PS, FL, coordinates, pinyin and IsMunicipalities from the Province
 * table and puts the province's cities in CL; CountryModel and HotAreaModel set only some fields.
 */
package com.calbedor.usedcar.funcmodule.cityselect;

import java.io.Serializable;

public class ProvinceBean implements Serializable{
	private String PN;
	/**
	 * Set only by HotAreaModel, to the HotId of the row an entry came from.
	 */
	private long HI;
	private long CI;
	private String CN;
	private String PS;
	private String FL;
	private long PI;
	private double lng;
	private double lat;
	/**
	 * Starts as a one-element array holding null; setCL replaces it, and HotAreaModel sets it to
	 * null for city entries.
	 */
	private CityBean[] CL = new CityBean[1];
	private String pinYin;
	private int IsMunicipalities;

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

	public long getHI() {
		return HI;
	}
	public void setHI(long hI) {
		HI = hI;
	}
	public long getCI() {
		return CI;
	}
	public void setCI(long cI) {
		CI = cI;
	}
	public String getCN() {
		return CN;
	}
	public void setCN(String cN) {
		CN = cN;
	}
	public String getPS() {
		return PS;
	}
	public void setPS(String pS) {
		PS = pS;
	}
	public String getFL() {
		return FL;
	}
	public void setFL(String fL) {
		FL = fL;
	}
	public long getPI() {
		return PI;
	}
	public void setPI(long pI) {
		PI = pI;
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
	public String getPN() {
		return PN;
	}
	public void setPN(String pN) {
		PN = pN;
	}
	public CityBean[] getCL() {
		return CL;
	}
	public void setCL(CityBean[] cL) {
		CL = cL;
	}
}
