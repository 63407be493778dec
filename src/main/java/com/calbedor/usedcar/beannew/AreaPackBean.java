/*
 * Serializable bundle of three area collections: HotAera, a List of AreaHotBean, and AreaLists and
 * Country, both AreaProvinceBean arrays; AreaHotBean and AreaProvinceBean also implement
 * Serializable.
 */
package com.calbedor.usedcar.beannew;

import java.io.Serializable;
import java.util.List;

/**
 * 增加火热城市后的
 *
 * 地区列表
 */
public class  AreaPackBean implements Serializable{
    private List<AreaHotBean> HotAera;
    private AreaProvinceBean[] AreaLists;
    private AreaProvinceBean[] Country;

    public List<AreaHotBean> getHotAera() {
        return HotAera;
    }

    public AreaProvinceBean[] getCountry() {
        return Country;
    }

    /**
     * The capitalized field names differ from the parameter names, so plain assignment works
     * without this.
     */
    public void setCountry(AreaProvinceBean[] country) {
        Country = country;
    }

    public void setHotAera(List<AreaHotBean> hotAera) {
        HotAera = hotAera;
    }

    public AreaProvinceBean[] getAreaLists() {
        return AreaLists;
    }

    public void setAreaLists(AreaProvinceBean[] areaLists) {
        AreaLists = areaLists;
    }
}
