/*
 * Serializable record of one brand and series, with the ids as long, the names and image as
 * strings, and an int position. It declares no serialVersionUID, so Java derives one from the
 * class shape, and changing a field or method can stop older serialized copies from being read.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

public class GuessYourLikeSeriesBean implements Serializable{

    /**
     * Each field defaults to 0 or null until its setter runs.
     */
    private long brandid;
    private String brandname;
    private int position;
    private String seriesname;
    private long seriesid;
    private String seriesimage;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSeriesid(long seriesid) {
        this.seriesid = seriesid;
    }

    public void setBrandname(String brandname) {
        this.brandname = brandname;
    }

    public void setSeriesimage(String seriesimage) {
        this.seriesimage = seriesimage;
    }

    public void setSeriesname(String seriesname) {
        this.seriesname = seriesname;
    }

    public long getBrandid() {
        return brandid;
    }

    public void setBrandid(long brandid) {
        this.brandid = brandid;
    }

    public String getBrandname() {
        return brandname;
    }

    public String getSeriesimage() {
        return seriesimage;
    }

    public long getSeriesid() {
        return seriesid;
    }

    public String getSeriesname() {
        return seriesname;
    }


}
