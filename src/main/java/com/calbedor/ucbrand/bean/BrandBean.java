package com.calbedor.ucbrand.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A brand choice, used in two shapes: the brand picker's result (mBrands, mSeries, mSpecList) and
 * the plugin picker's brand row (bid, name, icon, letter, isSelected, selectedSeries).
 */
public class BrandBean implements Serializable {
    // picker result
    public MBrands mBrands;
    public MSeries mSeries;
    public List<MSpec> mSpecList;

    // plugin picker row
    public int bid;
    public String name;
    public String icon;
    public String letter;
    public boolean isSelected;
    /** Set on the rows of the hot-brand list, which the letter sections skip. */
    public boolean isHotBrand;
    public List<SeriesBean> selectedSeries;

    public BrandBean() {
    }

    public BrandBean(int bid, String name) {
        this.bid = bid;
        this.name = name;
    }

    /** Replaces brand, series and specs together. */
    public void setResult(MBrands brands, MSeries series, List<MSpec> specList) {
        this.mBrands = brands;
        this.mSeries = series;
        this.mSpecList = specList;
    }

    /** The adapter's current selection: same three parts as {@link #setResult}. */
    public void setSelection(MBrands brands, MSeries series, List<MSpec> specList) {
        setResult(brands, series, specList);
    }

    /** A filter restored from outside: same three parts as {@link #setResult}. */
    public void setFilter(MBrands brands, MSeries series, List<MSpec> specList) {
        setResult(brands, series, specList);
    }
}
