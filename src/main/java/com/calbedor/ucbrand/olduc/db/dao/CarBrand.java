/*
 * Holds one car brand row (its key, name, index letter and logo URL) as a plain serializable
 * object that CarBrandDao fills from, and binds to, the CarBrand table.
 */
package com.calbedor.ucbrand.olduc.db.dao;

import java.io.Serializable;

public class CarBrand implements Serializable {
    public static final long serialVersionUID = 1212L;
    /**
     * Boxed so it can be null, which CarBrandDao.hasKey treats as having no key yet; after an
     * insert the DAO writes the new row id back here.
     */
    public Long BrandId;
    public String Name;
    public String FirstLetter;
    public String LogoUrl;

    public CarBrand(Long brandId, String name, String firstLetter, String logoUrl) {
        BrandId = brandId;
        Name = name;
        FirstLetter = firstLetter;
        LogoUrl = logoUrl;
    }

    public CarBrand() {
    }

    public Long getBrandId() {
        return this.BrandId;
    }

    public String getFirstLetter() {
        return this.FirstLetter;
    }

    public String getLogoUrl() {
        return this.LogoUrl;
    }

    public String getName() {
        return this.Name;
    }

    public void setBrandId(Long BrandId) {
        this.BrandId = BrandId;
    }

    public void setFirstLetter(String FirstLetter) {
        this.FirstLetter = FirstLetter;
    }

    public void setLogoUrl(String LogoUrl) {
        this.LogoUrl = LogoUrl;
    }

    public void setName(String Name) {
        this.Name = Name;
    }
}
