/*
 * Reads every city from the bundled area database into CityBean objects, sorted by province id so
 * ProvinceModel can group them in one pass.
 */
package com.calbedor.usedcar.funcmodule.cityselect;

import com.calbedor.ahcity.AreaDatabaseManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.usedcar.UsedCarApplication;

import java.util.ArrayList;
import java.util.List;

public class CityModel {
	
	/**
	 * 获取所有城市，按省份排序
	 */
	public static List<CityBean> getCitiesByProvinceId() {
		List<CityBean> listCities = new ArrayList<>();
		// The manager is initialized on each call; when no database comes back, the method returns
		// an empty list, not null.
		AreaDatabaseManager.initManager(UsedCarApplication.getContext());
		SQLiteDatabase db = AreaDatabaseManager.getManager().getDatabase("ChinaCountry.db");
		if (db != null) {
			// The aliases CI, CN, PI and FL must stay equal to the names passed to getColumnIndex
			// below, and ordering by ProvinceId keeps each province's cities contiguous.
			String sql = "select CityId as CI, CityName as CN, ProvinceId as PI, FirstCharacter as FL, lat, lng, Pinyin, IsMunicipalities from City  order by ProvinceId;";
			Cursor cur = db.rawQuery(sql, null);
			while (cur.moveToNext()) {
				CityBean city = new CityBean();
				city.setCI(cur.getLong(cur.getColumnIndex("CI")));
				city.setCN(cur.getString(cur.getColumnIndex("CN")));
				city.setPI(cur.getLong(cur.getColumnIndex("PI")));
				city.setFL(cur.getString(cur.getColumnIndex("FL")));
				city.setLat(cur.getDouble(cur.getColumnIndex("lat")));
				city.setLng(cur.getDouble(cur.getColumnIndex("lng")));
				city.setPinYin(cur.getString(cur.getColumnIndex("Pinyin")));
				city.setIsMunicipalities(cur.getInt(cur.getColumnIndex("IsMunicipalities")));
				listCities.add(city);
			}
			cur.close();
		}
		return listCities;
	}
}
