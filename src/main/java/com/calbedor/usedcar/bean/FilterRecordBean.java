package com.calbedor.usedcar.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * One remembered filter of the car list ("filter record"): the three text rows the record list
 * shows (row 1 with the count of chosen specs), the brand, series and specs and the filter
 * parameters it stands for, and the id of the subscription made from it (0 when none).
 */
public class FilterRecordBean implements Serializable {
    private int subscriptionId;
    private String row1;
    private int row1Num;
    private String row2;
    private String row3;
    private MBrands brand;
    private MSeries series;
    private List<MSpec> specs;
    private HashMap<String, String> filterMap;
    private HashMap<String, String> selMap;

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public String getRow1() {
        return row1;
    }

    public void setRow1(String row1) {
        this.row1 = row1;
    }

    public int getRow1Num() {
        return row1Num;
    }

    public void setRow1Num(int row1Num) {
        this.row1Num = row1Num;
    }

    public String getRow2() {
        return row2;
    }

    public void setRow2(String row2) {
        this.row2 = row2;
    }

    public String getRow3() {
        return row3;
    }

    public void setRow3(String row3) {
        this.row3 = row3;
    }

    public MBrands getBrand() {
        return brand;
    }

    public void setBrand(MBrands brand) {
        this.brand = brand;
    }

    public MSeries getSeries() {
        return series;
    }

    public void setSeries(MSeries series) {
        this.series = series;
    }

    public List<MSpec> getSpecs() {
        return specs;
    }

    public void setSpecs(List<MSpec> specs) {
        this.specs = specs;
    }

    public HashMap<String, String> getFilterMap() {
        return filterMap;
    }

    public void setFilterMap(HashMap<String, String> filterMap) {
        this.filterMap = filterMap;
    }

    /** The filter parameters a subscription made from this record sends. */
    public void setSelMap(java.util.Map<String, String> selMap) {
        this.selMap = selMap == null ? null : new HashMap<String, String>(selMap);
    }

    public HashMap<String, String> getSelMap() {
        return selMap;
    }
}
