/*
 * Serializable value object for one brand: id, name, logo URL and first letter, filled from a
 * string map keyed BrandId, Name, LogoUrl and FirstLetter, from explicit values, or through
 * setters.
 */
package com.calbedor.usedcar.model;

import java.io.Serializable;
import java.util.HashMap;

public class MBrands implements Serializable{
	private int brandId;//品牌ID
	private String brandName;//品牌名称
	private String brandLogo;//品牌LOGO
	private String firstLetter;//第一个字母

	public MBrands(){
		
	}
	/**
	 * BrandId must be present and numeric: a missing key throws NullPointerException and a
	 * non-numeric value throws NumberFormatException. The other keys may be absent and then leave
	 * their fields null.
	 */
	public MBrands(HashMap<String,String> map){
		this.brandId=Integer.valueOf(map.get("BrandId").toString());
		this.brandName=map.get("Name");
		this.brandLogo=map.get("LogoUrl");
		this.firstLetter=map.get("FirstLetter");
	}
	
	public MBrands(int brandId,String brandName,String brandIcon){
		this.brandId=brandId;
		this.brandName=brandName;
		this.brandLogo=brandIcon;
	}
	
	public String getBrandLogo() {
		return brandLogo;
	}
	
	public void setBrandLogo(String brandIcon) {
		this.brandLogo = brandIcon;
	}
	
	public int getBrandId() {
		return brandId;
	}
	
	public void setBrandId(int brandId) {
		this.brandId = brandId;
	}
	
	public String getBrandName() {
		return brandName;
	}
	
	public void setBrandName(String brandName) {
		this.brandName = brandName;
	}
	
	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}
	
}
