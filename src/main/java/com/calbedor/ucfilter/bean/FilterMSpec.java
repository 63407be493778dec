/*
 * Holds one car series choice for a multi-select list. It is built empty, from an id, name and
 * year id, or from a string map of parsed fields. The check flag and the more-handle flag carry UI
 * state alongside the data.
 */
package com.calbedor.ucfilter.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 车系实体(多选)
 *
 */
public class FilterMSpec implements Serializable{
	private int specId; // 车系id
    private String specName;// 车系name
    private String year;// 年份
    private int yearId;// 年份id
    private String logoUrl;//车系logo
    private int fatherId;
    /**
     * Selection state for the multi-select list; defaults to false until setCheck is called.
     */
    private boolean isCheck;
    private boolean moreHandle=false;

    public FilterMSpec(){}
    
    public FilterMSpec(int specId,String specName,int yearId){
    	this.specId=specId;
    	this.specName=specName;
    	this.yearId=yearId;
    }
    /**
     * Numeric fields are parsed only when their key is present, so a missing "SpecId", "YearId" or
     * "FatherId" leaves that field at 0. A present but non-numeric value makes Integer.valueOf
     * throw NumberFormatException. String fields become null when their key is absent.
     */
    public FilterMSpec(HashMap<String, String> map) {
        if(map.get("SpecId")!=null){
            specId=Integer.valueOf(map.get("SpecId"));
        }
        specName=map.get("Name");
        year=map.get("Year");
        if(map.get("YearId")!=null){
            yearId=Integer.valueOf(map.get("YearId"));
        }
        logoUrl=map.get("LogoUrl");
        if(map.get("FatherId")!=null){
            fatherId= Integer.valueOf(map.get("FatherId"));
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



    /** The spec id, as specId. */
    public int getId() {
        return specId;
    }

    /** The spec name, as specName. */
    public String getName() {
        return specName;
    }
}
