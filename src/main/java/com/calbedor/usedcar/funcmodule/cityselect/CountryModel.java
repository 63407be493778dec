package com.calbedor.usedcar.funcmodule.cityselect;

import java.util.ArrayList;
import java.util.List;

public class CountryModel {
    /**
     * 获取全国
     */
    public static List<ProvinceBean> getCountry() {
        List<ProvinceBean> listProvince = new ArrayList<>();

        ProvinceBean provinceCountry = new ProvinceBean();
        provinceCountry.setPN("全国");
        provinceCountry.setFL("*");
        provinceCountry.setPI(0);
        listProvince.add(provinceCountry);

        return listProvince;
    }
}
