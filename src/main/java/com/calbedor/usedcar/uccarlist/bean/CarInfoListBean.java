/*
 * Holds one page of the car list response: the regular cars, CPC cars with their count, ads,
 * recommended cars with their card position, a high-quality car list, a has-more flag and query
 * ids. Each getter returns the stored list itself, so changes made through it alter this bean.
 * getCarList, getCpcList and getRecommendList return the same lists as their lowercase-named
 * twins.
 */
package com.calbedor.usedcar.uccarlist.bean;

import com.calbedor.usedcar.bean.CarInfoAdvListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 二手车车源列表
 */
public class CarInfoListBean extends BaseListBean {
    //cpc车源
    private List<CpcCarInfoBean> cpclist;
    //广告
    private List<CarInfoAdvListBean> adlist;
    private List<CarInfoBean> carlist;
    public ArrayList<CarInfoBean> wrchighqualitylist ;
    //cpc车源数量
    private int cpcnum;
    /**
     * hasmore is kept as the int it was parsed as, not converted to a boolean.
     */
    private int hasmore;
    private int thousandfacestotal;
    private String urtype;
    /**
     * queryid and query_id are separate fields. Either may be filled depending on the payload key,
     * and nothing here copies one into the other.
     */
    public String queryid;
    public String query_id;

    //rec 车源
    private List<RecommendCarInfoBean> recommendlist;
    //rec卡位置
    public int recommendposition;


    public List<CpcCarInfoBean> getCpclist() {
        return cpclist;
    }

    public void setCpclist(List<CpcCarInfoBean> cpclist) {
        this.cpclist = cpclist;
    }

    public List<RecommendCarInfoBean> getRecommendlist() {
        return recommendlist;
    }

    public void setRecommendlist(List<RecommendCarInfoBean> recommendlist) {
        this.recommendlist = recommendlist;
    }

    public List<CarInfoAdvListBean> getAdlist() {return adlist;}

    public void setAdlist(List<CarInfoAdvListBean> adlist) {this.adlist = adlist;}

    public int getCpcnum() {
        return cpcnum;

    }

    public void setCpcnum(int cpcnum) {
        this.cpcnum = cpcnum;
    }

    public int getHasmore() {
        return hasmore;
    }

    public void setHasmore(int hasmore) {this.hasmore = hasmore;}

    public int getThousandfacestotal() {return thousandfacestotal;}

    public void setThousandfacestotal(int thousandfacestotal) {
        this.thousandfacestotal = thousandfacestotal;
    }



    public String getUrtype() {
        return urtype;
    }

    public void setUrtype(String urtype) {
        this.urtype = urtype;
    }

    public List<CarInfoBean> getCarlist() {
        return carlist;
    }

    public void setCarlist(List<CarInfoBean> carlist) {
        this.carlist = carlist;
    }

    /** The list code reads the lists under these names. */
    public List<CarInfoBean> getCarList() {
        return carlist;
    }

    public List<CpcCarInfoBean> getCpcList() {
        return cpclist;
    }

    public List<RecommendCarInfoBean> getRecommendList() {
        return recommendlist;
    }
}
