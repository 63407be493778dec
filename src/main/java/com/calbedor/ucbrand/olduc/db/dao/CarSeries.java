/*
 * Holds one car series row as a plain serializable object: its key, name, parent id, factory id
 * and name, and a sort value. CarSeriesDao maps each field to one column of the CarSeries table.
 */
package com.calbedor.ucbrand.olduc.db.dao;

import java.io.Serializable;

public class CarSeries implements Serializable {

    public static final long serialVersionUID = 1213L;

    public Long SeriesId;
    public String Name;
    /**
     * FatherId, FactoryId and Orderby are plain ints, unlike the boxed key and the strings, so
     * they are never null. CarSeriesDao binds them unconditionally and reads them without a null
     * check.
     */
    public int FatherId;
    public int FactoryId;
    public String FactoryName;
    public int Orderby;

    /**
     * Argument order matches the column order that CarSeriesDao.readEntity reads, offset+0 through
     * offset+5.
     */
    public CarSeries(Long seriesId, String name, int fatherId, int factoryId, String factoryName, int orderby) {
        SeriesId = seriesId;
        Name = name;
        FatherId = fatherId;
        FactoryId = factoryId;
        FactoryName = factoryName;
        Orderby = orderby;
    }

    public CarSeries() {
    }

    public int getFactoryId() {
        return this.FactoryId;
    }

    public String getFactoryName() {
        return this.FactoryName;
    }

    public int getFatherId() {
        return this.FatherId;
    }

    public String getName() {
        return this.Name;
    }

    public int getOrderby() {
        return this.Orderby;
    }

    public Long getSeriesId() {
        return this.SeriesId;
    }

    public void setFactoryId(int FactoryId) {
        this.FactoryId = FactoryId;
    }

    public void setFactoryName(String FactoryName) {
        this.FactoryName = FactoryName;
    }

    public void setFatherId(int FatherId) {
        this.FatherId = FatherId;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public void setOrderby(int Orderby) {
        this.Orderby = Orderby;
    }

    public void setSeriesId(Long SeriesId) {
        this.SeriesId = SeriesId;
    }
}
