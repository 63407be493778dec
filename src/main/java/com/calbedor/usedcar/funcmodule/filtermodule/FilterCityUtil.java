/*
 * Merges the city parameters AreaListData.getCityMap builds from a selected city into the map,
 * overwriting equal keys; any null input or result leaves the map unchanged.
 */
package com.calbedor.usedcar.funcmodule.filtermodule;

import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.AreaListData;

import java.util.Map;

public class FilterCityUtil {

	public static void addCityToMap(Map<String, String> map,
			SelectCityBean cityBean) {
		if(map != null && cityBean != null) {
			Map<String, String> cityMap = AreaListData.getCityMap(cityBean);
			if(cityMap != null) {
				map.putAll(cityMap);
			}
		}
	}

}
