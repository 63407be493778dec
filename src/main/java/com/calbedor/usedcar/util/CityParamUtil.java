package com.calbedor.usedcar.util;

import com.calbedor.ahcity.bean.SelectCityBean;

/**
 * Puts the selected city into a scheme's JSON "param" (city, province, area names and ids), as
 * the app's city bean does for scheme links (bean.SelectCityBean.addCityInfoToSchemeUrl).
 */
public class CityParamUtil {

    public static String replaceCity(String src, SelectCityBean city) {
        com.calbedor.usedcar.bean.SelectCityBean bean = new com.calbedor.usedcar.bean.SelectCityBean();
        bean.setPI(city.getPI());
        bean.setPN(city.getPN());
        bean.setCI(city.getCI());
        bean.setCN(city.getCN());
        bean.setHI(city.getHI());
        bean.setHN(city.getHN());
        return bean.addCityInfoToSchemeUrl(src);
    }
}
