/*
 * Serializable record of one viewed car: the car's JSON snapshot, view time, id, series fields,
 * price, cover, and a sale status that is set later from a server lookup.
 */
package com.calbedor.usedcar.uccardetail.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * 车辆详情浏览历史
 */

public class CarDetailHistory implements Serializable {
    /**
     * Parsed back into a CarInfoBean when a list row is bound; an empty value stops that binding
     * early.
     */
    private String carItemJson; //车辆信息JSON
    private Date datetime;//浏览时间
    /**
     * Zero counts as no id, and such entries are left out of sale-status queries.
     */
    private long carId;
    /**
     * Public fields without accessors, unlike the private fields.
     */
    public long seriesid;//车系ID
    public String brandLogo = "";// 车系品牌logo

    private String seriesName = "";//车系名称
    private String bookPrice = "";
    private String cover = "";//车辆封面

    private String salesStatus; //在售状态

    public String getSalesStatus() {
        return salesStatus;
    }

    public void setSalesStatus(String salesStatus) {
        this.salesStatus = salesStatus;
    }

    public String getCarItemJson() {
        return carItemJson;
    }

    public void setCarItemJson(String carItemJson) {
        this.carItemJson = carItemJson;
    }

    public long getCarId() {
        return carId;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public String getBookPrice() {
        return bookPrice;
    }

    public void setBookPrice(String bookPrice) {
        this.bookPrice = bookPrice;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public Date getDatetime() {
        return datetime;
    }

    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }
}
