/*
 * Serializable holder for one area record: two double coordinates, two long and String pairs, an
 * FL string and a nested CL array. AreaHotBean's HL array and AreaPackBean's Country and AreaLists
 * arrays all hold this type. No member is derived from another, and each getter returns exactly
 * what its setter stored.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

public class AreaProvinceBean implements Serializable{
	/**
	 * Both coordinates default to 0.0, so an unset position reads as 0.0, 0.0 and cannot be told
	 * apart from a real value there.
	 */
	private   double lng;     //   经度
	private   double lat;     //   纬度

	private   long PI;    //　省ID
	private   String  PN;   //   省名称
	
	/**
	 * Null until setCL is called; getCL returns this same array.
	 */
	private  AreaCityBean[] CL;
	
	
	private   long      CI;         //　城市ID
	private   String  CN;       //　城市名称
	private    String  FL;   // 名称首字母

	
	public AreaCityBean[] getCL() {
		return CL;
	}
	public void setCL(AreaCityBean[] CL) {
		this.CL = CL;
	}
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
	 
	public long getPI() {
		return PI;
	}
	public void setPI(long PI) {
		this.PI = PI;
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
	public void setPN(String PN) {
		this.PN = PN;
	}
	

}
