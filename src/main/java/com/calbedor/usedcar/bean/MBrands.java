/*
 * A brand with id, name, logo URL and first letter, built empty, from explicit values, or from a
 * string map.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 品牌实体类
 * 
 */
public class MBrands implements Serializable {

	private String brandLogo;// 品牌图标
	private int brandId;
	private String brandName;
	private String firstLetter;//首字母

	
	public MBrands() {
	}

	/**
	 * "BrandId" must be present and numeric, otherwise the parse throws. "Name", "LogoUrl" and
	 * "FirstLetter" are copied as they are and stay null when missing.
	 */
	public MBrands(HashMap<String, String> map) {
		brandId = Integer.valueOf(map.get("BrandId").toString());
		brandName = map.get("Name");
		brandLogo = map.get("LogoUrl");
		firstLetter = map.get("FirstLetter");
	}

	/**
	 * firstLetter is not set here and stays null.
	 */
	public MBrands(int brandId, String brandName, String brandLogo) {
		this.brandId = brandId;
		this.brandName = brandName;
		this.brandLogo = brandLogo;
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
