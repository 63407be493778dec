/*
 * Builds the province list for the picker from the Province table, ordered by first letter and
 * excluding three fixed province ids. Each province gets its cities from
 * CityModel.getCitiesByProvinceId, matched by province id in one pass over the full city list. The
 * matched cities are then rotated so that the last one comes first.
 */
package com.calbedor.ahcity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.ahcity.bean.CityBean;
import com.calbedor.ahcity.bean.ProvinceBean;

import java.util.ArrayList;
import java.util.List;

public class ProvinceModel {
    // 从sql中获取所有省数据
	public static List<ProvinceBean> getAllProvinces(Context context) {
		List<ProvinceBean> proList = new ArrayList<ProvinceBean>();
		List<CityBean> citiesTf = new ArrayList<CityBean>();
		// The full city list is loaded once before the loop and scanned again for every province.
		List<CityBean> cities   = CityModel.getCitiesByProvinceId(context);
		AreaDatabaseManager.initManager(context);
		AreaDatabaseManager mAreaDBManager = AreaDatabaseManager.getManager();
		SQLiteDatabase db = mAreaDBManager.getDatabase(AreaDatabaseManager.AREA_NAME);
		if (db != null) {
			String sql = "select ProvinceId as PI, "
					+ "ProvinceName as PN, FirstCharacter as FL, "
					+ "lat, lng, ProvinceSample as PS, Pinyin, "
					+ "IsMunicipalities "
					+ "from Province "
					+ "where Provinceid not in (820000, 710000, 810000)"
					+ " order by FL;";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				ProvinceBean bean = new ProvinceBean();
				long PI = cursor.getLong(cursor.getColumnIndex("PI"));
				String PN = cursor.getString(cursor.getColumnIndex("PN"));
				String PS = cursor.getString(cursor.getColumnIndex("PS"));
				String FL = cursor.getString(cursor.getColumnIndex("FL"));
				Double lat = cursor.getDouble(cursor.getColumnIndex("lat"));
				Double lng = cursor.getDouble(cursor.getColumnIndex("lng"));
				String pinyin = cursor.getString(cursor.getColumnIndex("Pinyin"));
				int isMunicipalities = cursor.getInt(cursor.getColumnIndex("IsMunicipalities"));

				bean.setPI(PI);
				bean.setPN(PN);
				bean.setPS(PS);
				bean.setFL(FL);
				bean.setLat(lat);
				bean.setLng(lng);
				bean.setPinYin(pinyin);
				bean.setIsMunicipalities(isMunicipalities);
				proList.add(bean);
				// 遍历市
				citiesTf.clear();
				for (int i = 0; i < cities.size(); i++) {
					// Matching relies on the cities of one province being adjacent: the scan stops
					// right after a match whose successor has another PI. For example, with PIs
					// [1,1,2,2,3], province 2 collects indices 2 and 3 and breaks before index 4.
					if (bean.getPI() == cities.get(i).getPI()) {
						citiesTf.add(cities.get(i));
						// 优化
						if (i + 1 < cities.size() && cities.get(i + 1) != null 
								&& bean.getPI() != cities.get(i + 1).getPI()) {
							break;
						}
					}
				}
				// 将citiesTf 最后一个元素放到最前
				citiesTf.add(0, citiesTf.get(citiesTf.size() - 1));
				// 删除最后一个元素
				citiesTf.remove(citiesTf.size() - 1);
				bean.setCL(citiesTf.toArray(new CityBean[citiesTf.size()]));
			}
			cursor.close();
		}
		return proList;
	}
}
