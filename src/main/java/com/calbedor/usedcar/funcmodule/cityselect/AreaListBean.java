/*
 * Holds three lists for area selection: country entries and province entries, both as
 * ProvinceBean, and hot areas as HotAreaBean; it has no logic beyond its getters and setters.
 */
package com.calbedor.usedcar.funcmodule.cityselect;

import java.io.Serializable;
import java.util.List;

public class AreaListBean implements Serializable{
	private List<ProvinceBean> Country;
	private List<HotAreaBean> HotAera;
	private List<ProvinceBean> AreaLists;


	public List<HotAreaBean> getHotAera() {
		return HotAera;
	}
	public List<ProvinceBean> getCountry() {
		return Country;
	}
	public void setCountry(List<ProvinceBean> country) {
		Country = country;
	}
	public void setHotAera(List<HotAreaBean> hotAera) {
		HotAera = hotAera;
	}
	public List<ProvinceBean> getAreaLists() {
		return AreaLists;
	}
	public void setAreaLists(List<ProvinceBean> areaLists) {
		AreaLists = areaLists;
	}
}
