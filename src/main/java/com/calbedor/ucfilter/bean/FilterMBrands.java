/*
 * Serializable brand record built either from a string map with keys BrandId, Name, LogoUrl and
 * FirstLetter or from explicit values, and exposed through bean accessors.
 */
package com.calbedor.ucfilter.bean;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("serial")
public class FilterMBrands implements Serializable {
    public FilterMBrands() {
    }

    private int brandId;
    private String brandName;
    private String brandLogo;
    private String firstLetter;

    /**
     * A null map leaves every field at its default, 0 or null. BrandId is parsed with
     * Integer.valueOf, so a non-numeric value throws NumberFormatException, while a missing one
     * leaves brandId at 0. The other keys copy straight across and are null when absent.
     */
    public FilterMBrands(HashMap<String, String> bmap) {
        super();
        if (bmap == null) {
            return;
        }
        Object id = bmap.get("BrandId");
        if (id != null) {
            brandId = Integer.valueOf(id.toString());
        }
        brandName = bmap.get("Name");
        brandLogo = bmap.get("LogoUrl");
        firstLetter = bmap.get("FirstLetter");
    }

    /**
     * firstLetter stays null on this path.
     */
    public FilterMBrands(int brandId, String brandName, String logoUrl) {
        super();
        this.brandId = brandId;
        this.brandName = brandName;
        this.brandLogo = logoUrl;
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

    /** The brand id, as brandId. */
    public int getId() {
        return brandId;
    }

    /** The brand name, as brandName. */
    public String getName() {
        return brandName;
    }
}
