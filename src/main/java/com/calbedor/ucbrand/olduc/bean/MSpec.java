/*
 * Serializable spec record built from a map of string fields or from an ID, a name and a year ID.
 * It has getters and setters for each field, plus two boolean flags that no constructor sets.
 */
package com.calbedor.ucbrand.olduc.bean;

import java.io.Serializable;
import java.util.HashMap;

public class MSpec implements Serializable {

	/**
	 * 子车ID
	 */
	private int specId;

	/**
	 * 子车名称
	 */
	private String specName;
	/**
	 * 年份
	 */
	private String year;
	/**
	 * 车型ID
	 */
	private int fatherId;
	/**
	 * 年代款
	 */
	private int yearId;

	private String logoUrl;
	
	/**
	 * Checked state, false until setCheck changes it; neither constructor touches it.
	 */
	private boolean isCheck;
	
    /**
     * The explicit false matches the field default, so both constructors leave it false.
     */
    private boolean moreHandle = false;

	public MSpec() {
	}

	/**
	 * Every numeric key is optional here: SpecId, YearId and FatherId stay 0 when absent, but a
	 * present non-numeric value throws NumberFormatException. Missing string keys leave Name, Year
	 * and LogoUrl null.
	 */
	public MSpec(HashMap<String, String> hmap) {
		if (hmap.get("SpecId") != null)
			specId = Integer.valueOf(hmap.get("SpecId")) + 0;
		specName = hmap.get("Name");
		year = hmap.get("Year");
		if (hmap.get("YearId") != null) {
			yearId = Integer.valueOf(hmap.get("YearId")) + 0;
		}
		logoUrl = hmap.get("LogoUrl");
		if(hmap.get("FatherId")!=null){
			fatherId = Integer.valueOf(hmap.get("FatherId"));
		}
	}

	/**
	 * year, fatherId and logoUrl keep their defaults (null, 0, null).
	 */
	public MSpec(int sid, String sname, int yearid) {
		this.specId = sid;
		this.specName = sname;
		this.yearId = yearid;

	}

	public int getFatherId() {
		return fatherId;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public int getSpecId() {
		return specId;
	}

	public String getSpecName() {
		return specName;
	}

	public String getYear() {
		return year;
	}

	public int getYearId() {
		return yearId;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public boolean isMoreHandle() {
		return moreHandle;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setFatherId(int fatherId) {
		this.fatherId = fatherId;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public void setMoreHandle(boolean moreHandle) {
		this.moreHandle = moreHandle;
	}

	public void setSpecId(int specId) {
		this.specId = specId;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setYearId(int yearId) {
		this.yearId = yearId;
	}

}
