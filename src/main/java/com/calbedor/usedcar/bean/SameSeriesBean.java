package com.calbedor.usedcar.bean;

/**
 * The same-series search (series and brand in a city) the older screens pass around, read under
 * their getter names: the car list's SameSeriesBean.
 */
public class SameSeriesBean extends com.calbedor.usedcar.uccarlist.bean.SameSeriesBean {

    public SameSeriesBean(int seriesId, long cid, String cname, int brandId, long pid, String pname) {
        super(seriesId, cid, cname, brandId, pid, pname);
    }

    public int getSeriesid() {
        return getSeriesId();
    }

    public int getBrandid() {
        return getBrandId();
    }
}
