/*
 * Loads every province except the three ids listed in the query, ordered by first letter, and
 * attaches each province's cities as its CL array. All cities are read once through CityModel,
 * sorted by province id, and each province takes the contiguous run of cities that matches its PI.
 */
package com.calbedor.usedcar.funcmodule.cityselect;

import com.calbedor.ahcity.AreaDatabaseManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.usedcar.UsedCarApplication;

import java.util.ArrayList;
import java.util.List;

public class ProvinceModel {
	/**
	 * 获得所有的省份
	 */
	public static List<ProvinceBean> getAllProvinces() {
		List<ProvinceBean> listProvince = new ArrayList<>();
		List<CityBean> cBeanlists = new ArrayList<>();
		List<CityBean> listCities = CityModel.getCitiesByProvinceId();
		
		AreaDatabaseManager.initManager(UsedCarApplication.getContext());
		SQLiteDatabase db = AreaDatabaseManager.getManager().getDatabase("ChinaCountry.db");
		if (db != null) {
			// Provinces come out sorted by FL, not by id, so each one scans the city list again
			// from its start.
			String sql = "select ProvinceId as PI, ProvinceName as PN, FirstCharacter as FL, lat, lng, " +
					"ProvinceSample as PS, Pinyin, IsMunicipalities from Province where Provinceid not in (820000, 710000, 810000) order by FL;";
			Cursor cur = db.rawQuery(sql, null);
			while (cur.moveToNext()) {
				ProvinceBean provinceBean = new ProvinceBean();
				provinceBean.setPI(cur.getLong(cur.getColumnIndex("PI")));
				provinceBean.setPN(cur.getString(cur.getColumnIndex("PN")));
				provinceBean.setPS(cur.getString(cur.getColumnIndex("PS")));
				provinceBean.setFL(cur.getString(cur.getColumnIndex("FL")));
				provinceBean.setLat(cur.getDouble(cur.getColumnIndex("lat")));
				provinceBean.setLng(cur.getDouble(cur.getColumnIndex("lng")));
				provinceBean.setPinYin(cur.getString(cur.getColumnIndex("Pinyin")));
				provinceBean.setIsMunicipalities(cur.getInt(cur.getColumnIndex("IsMunicipalities")));
				listProvince.add(provinceBean);
				
				// cities are ordered by province, so stop once the next city belongs to another province
				cBeanlists.clear();
				// Example: with city PIs [1,1,2,2,2], province 2 skips indexes 0 and 1, adds 2 to
				// 4 and stops at the end; province 1 sees PI 2 after index 1 and breaks with two
				// cities.
				for (int i = 0; i < listCities.size(); i++) {
					if(provinceBean.getPI() == listCities.get(i).getPI()){
						cBeanlists.add(listCities.get(i));
						if(i + 1 < listCities.size() && listCities.get(i + 1) != null){
							if(provinceBean.getPI() != listCities.get(i + 1).getPI()){
								break;
							}
						}
					}
				}
				// move the last city of the province to the front
				cBeanlists.add(0, cBeanlists.get(cBeanlists.size() - 1));
				// With cities [a,b,c], the insert above gives [c,a,b,c] and this removal leaves
				// [c,a,b].
				cBeanlists.remove(cBeanlists.size() - 1);
				// toArray copies into a new array, so clearing cBeanlists for the next province
				// leaves this province's cities in place.
				CityBean[] cityBeans =cBeanlists.toArray(new CityBean[cBeanlists.size()]);
				provinceBean.setCL(cityBeans);
			}
			cur.close();
		}
		
		return listProvince;
	}
}
