/*
 * Serializable holder that groups the city-picker data sets into one object: a nearby/hot pair,
 * two city lists, a hot-area list and two province lists. Each setter stores the reference it is
 * given, so the lists stay shared with the caller and are not copied. Every field stays null until
 * its setter runs.
 */
package com.calbedor.ahcity.bean;

import java.io.Serializable;
import java.util.List;

public class AreaListBean implements Serializable {

    private AroundHotBean mAroundHotBean;//附近及热门城市
    private List<CityBean> mNationwide;//全国city实体集合
    private List<CityBean> mAllCitys;//全部城市，用于搜寻
    private List<HotAreaBean> HotAera;//热门城市
    /**
     * Country and AreaLists share the ProvinceBean type, and nothing here keeps the two lists in
     * step.
     */
    private List<ProvinceBean> Country;//国家
    private List<ProvinceBean> AreaLists;//省市列表数据

    public AroundHotBean getAroundHotBean() {
        return mAroundHotBean;
    }

    public void setAroundHotBean(AroundHotBean aroundHotBean) {
        mAroundHotBean = aroundHotBean;
    }

    public List<CityBean> getNationwide() {
        return mNationwide;
    }

    public void setNationwide(List<CityBean> nationwide) {
        mNationwide = nationwide;
    }

    public List<CityBean> getAllCitys() {
        return mAllCitys;
    }

    public void setAllCitys(List<CityBean> allCitys) {
        mAllCitys = allCitys;
    }

    public List<HotAreaBean> getHotAera() {
        return HotAera;
    }

    public void setHotAera(List<HotAreaBean> hotAera) {
        HotAera = hotAera;
    }


    public List<ProvinceBean> getCountry() {
        return Country;
    }

    public void setCountry(List<ProvinceBean> country) {
        Country = country;
    }

    public List<ProvinceBean> getAreaLists() {
        return AreaLists;
    }

    public void setAreaLists(List<ProvinceBean> areaLists) {
        AreaLists = areaLists;
    }
}
