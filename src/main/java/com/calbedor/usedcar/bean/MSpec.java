/*
 * A car spec with id, name, year text, year id, parent id and logo URL, built from explicit values
 * or from a string map. It also carries two UI flags: whether the item is checked and whether
 * selection is multiple.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 车款实体类
 * 
 */
public class MSpec implements Serializable {

	private int specId;
	private String specName;
	private String year;
	private int fatherId;
	private int yearId;
	private String logoUrl;
	/**
	 * Starts false, so every spec begins unchecked.
	 */
	private boolean isCheck;
	private boolean moreHandle = false; // false:单选 true:多选
	/**
	 * 
	 * @param specId  车型ID
	 * @param specName  车型名称
	 * @param yearId  年份ID
	 */
	public MSpec(int specId, String specName, int yearId) {
		// year, fatherId and logoUrl keep their defaults here: null, 0 and null.
		this.specId = specId;
		this.specName = specName;
		this.yearId = yearId;
	}

	/**
	 * Each numeric id is parsed only when its key is present and otherwise stays 0. A present but
	 * non-numeric value throws NumberFormatException. "Name", "Year" and "LogoUrl" are copied as
	 * given and may be null.
	 */
	public MSpec(HashMap<String, String> map) {
		if (map.get("SpecId") != null) {
			specId = Integer.valueOf(map.get("SpecId"));
		}
		specName =  map.get("Name");
		year =  map.get("Year");
		if (map.get("YearId") != null) {
			yearId = Integer.valueOf(map.get("YearId"));
		}
		logoUrl =  map.get("LogoUrl");
		if (map.get("FatherId")!=null) {
			fatherId = Integer.valueOf(map.get("FatherId"));
		}
	}

	public MSpec() {
	}

	public int getSpecId() {
		return specId;
	}

	public void setSpecId(int specId) {
		this.specId = specId;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public int getFatherId() {
		return fatherId;
	}

	public void setFatherId(int fatherId) {
		this.fatherId = fatherId;
	}

	public int getYearId() {
		return yearId;
	}

	public void setYearId(int yearId) {
		this.yearId = yearId;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public boolean isMoreHandle() {
		return moreHandle;
	}

	public void setMoreHandle(boolean moreHandle) {
		this.moreHandle = moreHandle;
	}
}
