/*
 * Serializable car series record built either from a string map or from an id and a name, with
 * bean accessors for its ids, names and price.
 */
package com.calbedor.ucfilter.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 车系实体
 */
@SuppressWarnings("serial")
public class FilterMSeries implements Serializable {
    public FilterMSeries() {
    }

    private int seriesId;
    private String seriesName;
    private int fatherId;
    private int factoryId;
    private String factoryName;
    private String price;

    /**
     * Requires a map with a numeric SeriesId: a null map throws NullPointerException, and a
     * missing or non-numeric SeriesId makes Integer.valueOf throw NumberFormatException. FatherId
     * and FactoryId are parsed when present and default to 0. Name and FactoryName copy across,
     * and price is not read.
     */
    public FilterMSeries(HashMap<String, String> map) {
        super();
        seriesId = Integer.valueOf(map.get("SeriesId"));
        seriesName = map.get("Name");
        if (map.get("FatherId") != null) {
            fatherId = Integer.valueOf(map.get("FatherId"));
        } else {
            fatherId = 0;
        }

        if (map.get("FactoryId") != null) {
            factoryId = Integer.valueOf(map.get("FactoryId"));
        } else {
            factoryId = 0;
        }
        factoryName = map.get("FactoryName");
    }

    /**
     * Father and factory ids stay 0, and factory name and price stay null.
     */
    public FilterMSeries(int seriesId, String seriesName) {
        super();
        this.seriesId = seriesId;
        this.seriesName = seriesName;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(int seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public int getFatherId() {
        return fatherId;
    }

    public void setFatherId(int fatherId) {
        this.fatherId = fatherId;
    }

    public int getFactoryId() {
        return factoryId;
    }

    public void setFactoryId(int factoryId) {
        this.factoryId = factoryId;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public void setFactoryName(String factoryName) {
        this.factoryName = factoryName;
    }

    /**
     * Filled only through setPrice; neither constructor sets it.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }


    /** The series id, as seriesId. */
    public int getId() {
        return seriesId;
    }

    /** The series name, as seriesName. */
    public String getName() {
        return seriesName;
    }
}
