/*
 * Holds one brand's id, name, logo address and first letter as a serializable model, filled field
 * by field, through setters, or from a string map read with the keys BrandId, Name, LogoUrl and
 * FirstLetter.
 */
package com.calbedor.ucbrand.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 品牌Model
 */
public class MBrands implements Serializable {

    private int brandId;// 品牌Id
    private String brandName;// 品牌名称
    private String brandLogo;// 品牌logo地址
    private String firstLetter;// 品牌首字母

    public MBrands() {}

    /**
     * A null map returns at once and leaves every field at its default: brandId 0 and the strings
     * null.
     */
    public MBrands(HashMap<String, String> mBrand) {
        if (null == mBrand)
            return;
        if (null != mBrand.get("BrandId"))
            this.brandId = Integer.valueOf(mBrand.get("BrandId").toString());
        this.brandName = mBrand.get("Name");
        this.brandLogo = mBrand.get("LogoUrl");
        this.firstLetter = mBrand.get("FirstLetter");
    }

    /**
     * The first letter is not set here and stays null until setFirstLetter is called.
     */
    public MBrands(int brandId, String brandName, String brandLogo) {
        this.brandId = brandId;
        this.brandName = brandName;
        this.brandLogo = brandLogo;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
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
