/*
 * Serializable holder pairing one brand, one series and a list of specs; setBrandInfo assigns all
 * three at once and keeps the list reference it is given.
 */
package com.calbedor.ucfilter.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 车型数据
 */
public class FilterBrandBean implements Serializable {

    public void setBrandInfo(FilterMBrands brand, FilterMSeries series, List<FilterMSpec> specList) {
        this.mBrands = brand;
        this.mSeries = series;
        this.mSpecList = specList;

    }

    public FilterMBrands mBrands;
    public FilterMSeries mSeries;
    public List<FilterMSpec> mSpecList;

}
