/*
 * Serializable holder for three area collections: a List of AreaHotBean in HotAera and two
 * AreaProvinceBean arrays, Country and AreaLists. The getters return the stored references, not
 * copies.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;
import java.util.List;

public class AreaPackBean implements Serializable {
	private List<AreaHotBean> HotAera;
	
	private AreaProvinceBean[]  Country;
	
	
	private  AreaProvinceBean[] AreaLists;


	public List<AreaHotBean> getHotAera() {
		return HotAera;
	}

	public AreaProvinceBean[] getCountry() {
		return Country;
	}

	/**
	 * The parameter differs from the field only in letter case, so this plain assignment writes
	 * the field without needing this.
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
