/*
 * Reconciles the "fromtype" filter options with the services enabled for a city. setFromType
 * resolves a city (the pack's own, else the stored geo info) and asks checkIsExistHaoCar and
 * checkIsExistAuthCar whether that city id appears in the comma-separated lists from
 * DynamicDomainBean. If either is off and the selected "fromtype" string mentions "50" or "55",
 * setFromType hands every type "4" item to setFormTypeUnSelect, which deselects those options.
 * setFormType removes the same options outright instead. Every method mutates the beans in place;
 * only the two checks return a value.
 */
package com.calbedor.usedcar.funcmodule.filter;

import android.text.TextUtils;

import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.FilterBean;
import com.calbedor.usedcar.bean.FilterItemBean;
import com.calbedor.usedcar.bean.FilterItemOneBean;
import com.calbedor.usedcar.bean.FilterItemTwoBean;
import com.calbedor.usedcar.bean.FilterPackBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.util.StringFormat;

import java.util.Arrays;
import java.util.List;

public class FilterUtil {
	/**
	 * 当前城市未开通家家好车或家认证时，将已选中的对应fromtype选项置为未选中
	 */
	public static void setFromType(FilterPackBean mPackBean) {
		// A null pack is ignored. A pack without a city falls back to the stored geo info. If that
		// is also null, both flags stay false, so any selected 50 or 55 option gets cleared.
		if(mPackBean == null){
			return;
		}
		SelectCityBean cityBean = mPackBean.getCityBean();
		if (cityBean == null) {
			cityBean = SharedPreferencesData.getApplicationGeoInfo();
		}

		boolean isHaoCar = false;
		boolean isAuthCar = false;
		if (cityBean != null) {
			isAuthCar = checkIsExistAuthCar(cityBean.getCI() + "");
			isHaoCar = checkIsExistHaoCar(cityBean.getCI() + "");
		}
		// 两项都已开通，则不做处理
		if (isHaoCar && isAuthCar) {
			return;
		}
		if (!mPackBean.getFilterMap().containsKey("fromtype")) {
			return;
		}

		String strFromType = mPackBean.getFilterMap().get("fromtype");
		if (TextUtils.isEmpty(strFromType) ) {
			return;
		}
		// This is a substring test on the raw value, so a multi-value string such as "10,55" also
		// passes. Nothing happens when neither code appears.
		if (!(strFromType.contains("50") || strFromType
				.contains("55"))) {
			return;
		}
		List<FilterBean> filterbeans = mPackBean.getFilter();
		for (FilterBean filterBean : filterbeans) {

			List<FilterItemOneBean> filterItemOneBeans = filterBean.getItems();
			for (FilterItemOneBean filterItemOneBean : filterItemOneBeans) {

				if (!"4"
						.equals(filterItemOneBean.getType())) {
					continue;
				}
				setFormTypeUnSelect(filterItemOneBean, isHaoCar,
							isAuthCar);
				
			}
		}
	}
	/**
	 * Only the first sub-group is scanned for fromtype entries. A 50 entry is deselected when
	 * isHaoCar is false, and a 55 entry when isAuthCar is false. For example, isHaoCar=false and
	 * isAuthCar=true clears only the 50 entry.
	 */
	public static void setFormTypeUnSelect(FilterItemOneBean filterItemOneBean,
			boolean isHaoCar, boolean isAuthCar) {
		if (filterItemOneBean == null || filterItemOneBean.getItems() == null
				|| filterItemOneBean.getItems().size() <= 0
				|| filterItemOneBean.getItems().get(0).getItems() == null) {
			return;
		}
		//将fromtype的选项置为UnSelect
		for (int i = 0; i < filterItemOneBean.getItems().get(0).getItems()
				.size(); i++) {
			FilterItemBean FilterItemBean = filterItemOneBean.getItems().get(0)
					.getItems().get(i);

			if (FilterItemBean == null
					|| !"fromtype".equals(FilterItemBean
							.getKey())) {
				continue;
			}
			if ("50".equals(FilterItemBean
					.getValue())) {
				if (isHaoCar) {
					continue;
				}
			} else if ("55"
					.equals(FilterItemBean.getValue())) {
				if (isAuthCar) {
					continue;
				}
			} else {
				continue;
			}
			FilterItemBean.setSelected("0");
		}
		// After clearing, every sub-group is checked. If no entry anywhere is still "1", the
		// sub-groups and the item itself are set to "0" so the parent does not look selected with
		// nothing chosen.
		boolean isHaveSelect = false;
		for(int i = 0;i<filterItemOneBean.getItems().size();i++){
			if (filterItemOneBean.getItems().get(i).getItems() == null) {
				continue;
			}
			for(int j = 0;j<filterItemOneBean.getItems().get(i).getItems().size();j++){
				if(filterItemOneBean.getItems().get(i).getItems().get(j) != null
						&& "1".equals(filterItemOneBean.getItems().get(i).getItems().get(j).getSelected())){
					isHaveSelect = true;
				}
			}
		}
		if(!isHaveSelect){
			for(int i = 0;i<filterItemOneBean.getItems().size();i++){
				filterItemOneBean.getItems().get(i).setSelected("0");
			}
			filterItemOneBean.setSelected("0");
		}
	}
	
	/**
	 * Removes at most one 50 entry (when isHaoCar is false), then at most one 55 entry (when
	 * isAuthCar is false), from the first sub-group. Each loop breaks right after remove, so the
	 * index shift never skips an element. The second loop starts again from index 0 to look for
	 * 55.
	 */
	public static void setFormType(FilterItemOneBean filterItemOneBean,
			boolean isHaoCar,boolean isAuthCar){
		if (filterItemOneBean == null || filterItemOneBean.getItems() == null
				|| filterItemOneBean.getItems().size() <= 0
				|| filterItemOneBean.getItems().get(0).getItems() == null) {
			return;
		}
		for (int i = 0; i < filterItemOneBean.getItems().get(0).getItems()
				.size(); i++) {
			FilterItemBean FilterItemBean = filterItemOneBean.getItems().get(0)
					.getItems().get(i);

			if (FilterItemBean == null
					|| !"fromtype".equals(FilterItemBean
							.getKey())) {
				continue;
			}
			if ("50".equals(FilterItemBean
					.getValue())) {
				if (isHaoCar) {
					continue;
				}
			} else {
				continue;
			}
			filterItemOneBean.getItems().get(0).getItems().remove(i);
			break;
		}
		for (int i = 0; i < filterItemOneBean.getItems().get(0).getItems()
				.size(); i++) {
			FilterItemBean FilterItemBean = filterItemOneBean.getItems().get(0)
					.getItems().get(i);

			if (FilterItemBean == null
					|| !"fromtype".equals(FilterItemBean
							.getKey())) {
				continue;
			}
			if ("55"
					.equals(FilterItemBean.getValue())) {
				if (isAuthCar) {
					continue;
				}
			} else {
				continue;
			}
			filterItemOneBean.getItems().get(0).getItems().remove(i);
			break;
		}
		
	}

	/**
	 * Returns true without reading the list when StringFormat.isCityOrBrandNeedValue rejects the
	 * id, so such ids count as enabled. Otherwise the id must equal one comma-separated token
	 * exactly. For example, list "110100,310100" with id "310100" gives true, and an empty or "0"
	 * list gives false.
	 */
	public static boolean checkIsExistHaoCar(String cityId) {
		if (!StringFormat.isCityOrBrandNeedValue(cityId)) {
			return true;
		}
		boolean isExist = false;

		if (!TextUtils.isEmpty(cityId)) {
			String jjhcCityId = DynamicDomainBean.getHaocarcityid();
			List<String> jjhcIdArrays = null;
			if (!TextUtils.isEmpty(jjhcCityId) && !"0".equals(jjhcCityId)) {
				jjhcIdArrays = Arrays.asList(jjhcCityId.split(","));
			}

			if (jjhcIdArrays != null && jjhcIdArrays.contains(cityId)) {
				isExist = true;
			}
		}
		return isExist;
	}

	/**
	 * Follows the same rules as checkIsExistHaoCar, but reads its list from
	 * DynamicDomainBean.getHomeauthcityids.
	 */
	public static boolean checkIsExistAuthCar(String cityId) {
		if (!StringFormat.isCityOrBrandNeedValue(cityId)) {
			return true;
		}
		boolean isExist = false;

		if (!TextUtils.isEmpty(cityId)) {

			String authCarCityId = DynamicDomainBean.getHomeauthcityids();
			List<String> authCarIdArrays = null;
			if (!TextUtils.isEmpty(authCarCityId) && !"0".equals(authCarCityId)) {
				authCarIdArrays = Arrays.asList(authCarCityId.split(","));
			}

			if (authCarIdArrays != null && authCarIdArrays.contains(cityId)) {
				isExist = true;
			}
		}
		return isExist;
	}
}
