/*
 * Builds fixed one-element lists for an entry that does not come from the database: a ProvinceBean
 * with id 0 and first letter "*", and a CityBean whose province and city ids are both 0.
 */
package com.calbedor.ahcity;

import com.calbedor.ahcity.bean.CityBean;
import com.calbedor.ahcity.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

public class CountryModel {

    public static List<ProvinceBean> getCountry() {
        List<ProvinceBean> lPList = new ArrayList<ProvinceBean>();
        ProvinceBean proBean = new ProvinceBean();
        proBean.setPN("全国");
        proBean.setFL("*");
        proBean.setPI(0L);
        lPList.add(proBean);
        return lPList;
    }

    public static List<CityBean> getNationwide() {
        List<CityBean> nationwide = new ArrayList<>();
        CityBean cityBean = new CityBean();
        cityBean.setFL("全部城市");
        cityBean.setPI(0L);
        cityBean.setCI(0L);
        cityBean.setCN("全国");
        nationwide.add(cityBean);
        return nationwide;
    }

}
