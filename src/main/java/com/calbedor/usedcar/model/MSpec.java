/*
 * Serializable value object for one spec entry with its year label, year id, parent id and logo
 * URL, plus two boolean flags that no constructor fills from input. Instances come from a string
 * map, from id, name and yearId, or through setters.
 */
package com.calbedor.usedcar.model;

import java.io.Serializable;
import java.util.HashMap;

public class MSpec implements Serializable{
	private int specId;//车型ID
	private String specName;//车型名称
	
	private String year;//年款
	private int fatherId;//父型ID
	private int yearId;//车型年款ID
	
	private String logoUrl;

	/**
	 * isCheck defaults to false just like moreHandle; neither constructor touches either flag.
	 */
	private boolean isCheck;
	private boolean moreHandle = false;
	
	public MSpec() {
	}

	public MSpec(int specId,String specName,int yearId){
		this.specId=specId;
		this.specName=specName;
		this.yearId=yearId;
	}
	
	/**
	 * Each numeric key is parsed only when present, so a missing SpecId, YearId or FatherId leaves
	 * 0, while a present but non-numeric value throws NumberFormatException; absent string keys
	 * simply stay null.
	 */
	public MSpec(HashMap<String,String> map){
		if (map.get("SpecId")!=null) {
			this.specId=Integer.valueOf(map.get("SpecId"));
		}
		this.specName=map.get("Name");
		this.year=map.get("Year");
		if (map.get("YearId")!=null) {
			this.yearId=Integer.valueOf(map.get("YearId"));
		}
		this.logoUrl=map.get("LogoUrl");
		if (map.get("FatherId")!=null) {
			this.fatherId=Integer.valueOf(map.get("FatherId"));
		}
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
