package com.calbedor.ucbrand.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 车系Model: a CarSeries row (FatherId is its brand id) and the brand it belongs to.
 */
public class MSeries implements Serializable {
    private int seriesId;
    private String seriesName;
    private int brandId;
    private String brandName;
    private String brandLogo;
    private String firstLetter;
    private int factoryId;
    private String factoryName;
    private String price;

    public MSeries() {
    }

    public MSeries(int sid, String sname) {
        this.seriesId = sid;
        this.seriesName = sname;
    }

    /** From a CarSeries row read as a map (SeriesId, Name, FatherId, FactoryId, FactoryName). */
    public MSeries(HashMap<String, String> row) {
        seriesId = Integer.valueOf(row.get("SeriesId"));
        seriesName = row.get("Name");
        brandId = row.get("FatherId") != null ? Integer.valueOf(row.get("FatherId")) : 0;
        factoryId = row.get("FactoryId") != null ? Integer.valueOf(row.get("FactoryId")) : 0;
        factoryName = row.get("FactoryName");
    }

    public int getSeriesId() { return seriesId; }
    public void setSeriesId(int seriesId) { this.seriesId = seriesId; }
    public String getSeriesName() { return seriesName; }
    public void setSeriesName(String seriesName) { this.seriesName = seriesName; }
    public int getBrandId() { return brandId; }
    public void setBrandId(int brandId) { this.brandId = brandId; }
    public String getBrandName() { return brandName; }
    public void setBrandName(String brandName) { this.brandName = brandName; }
    public String getBrandLogo() { return brandLogo; }
    public void setBrandLogo(String brandLogo) { this.brandLogo = brandLogo; }
    public String getFirstLetter() { return firstLetter; }
    public void setFirstLetter(String firstLetter) { this.firstLetter = firstLetter; }
    public int getFactoryId() { return factoryId; }
    public void setFactoryId(int factoryId) { this.factoryId = factoryId; }
    public String getFactoryName() { return factoryName; }
    public void setFactoryName(String factoryName) { this.factoryName = factoryName; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
}
