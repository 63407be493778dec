package com.calbedor.usedcar.uccarlist.bean;

import java.io.Serializable;

/**
 * The series, brand and city of a "same series" link: ConcernCarListDetailFragment lists the
 * cars of that series in that city.
 */
public class SameSeriesBean implements Serializable {
    private int seriesId;
    private long cid;
    private String cname;
    private int brandId;
    private long pid;
    private String pname;

    public SameSeriesBean(int seriesId, long cid, String cname, int brandId, long pid, String pname) {
        this.seriesId = seriesId;
        this.cid = cid;
        this.cname = cname;
        this.brandId = brandId;
        this.pid = pid;
        this.pname = pname;
    }

    public int getSeriesId() {
        return seriesId;
    }

    public long getCid() {
        return cid;
    }

    public String getCname() {
        return cname;
    }

    public int getBrandId() {
        return brandId;
    }

    public long getPid() {
        return pid;
    }

    public String getPname() {
        return pname;
    }
}
