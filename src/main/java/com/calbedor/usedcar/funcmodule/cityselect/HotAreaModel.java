/*
 * Builds the hot-area list from the area database in two levels. getAllHotAreas reads the
 * top-level HotArea rows, and for each one addAllHotProvince queries every row with the same HotId
 * and turns their item names into ProvinceBean entries stored in the bean's HL array. HotType
 * picks the lookup: 0 resolves names as provinces, any other value as cities, both through the
 * AreaListData singleton.
 */
package com.calbedor.usedcar.funcmodule.cityselect;

import com.calbedor.ahcity.AreaDatabaseManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.data.AreaListData;

import java.util.ArrayList;
import java.util.List;

public class HotAreaModel {
  
	/**
	 * 获得所有的热门区域
	 */
	public static List<HotAreaBean> getAllHotAreas() {
		List<HotAreaBean> listHotAreas = new ArrayList<>();
		
		AreaDatabaseManager.initManager(UsedCarApplication.getContext());
		SQLiteDatabase db = AreaDatabaseManager.getManager().getDatabase("ChinaCountry.db");
		if (db != null) {
			// Rows with HotItemId 0 are the top-level areas; they come out ordered by HotId and
			// each becomes one HotAreaBean.
			String sql = "select HotId as HI, HotItemName, HotName as HN, HotType from HotArea where HotItemId = 0 order by HotId ASC;";
			Cursor cur = db.rawQuery(sql, null);
			while (cur.moveToNext()) {
				HotAreaBean hotArea = new HotAreaBean();
				hotArea.setHI(cur.getLong(cur.getColumnIndex("HI")));
				hotArea.setHN(cur.getString(cur.getColumnIndex("HN")));
				hotArea.setHotType(cur.getInt(cur.getColumnIndex("HotType")));
				hotArea.setHotItemName(cur.getString(cur.getColumnIndex("HotItemName")));
				// HI and HotType must be set before this call, because addAllHotProvince reads
				// both.
				addAllHotProvince(hotArea);
				listHotAreas.add(hotArea);
			}
			cur.close();
		}
		return listHotAreas;
	}
 
	private static void addAllHotProvince(HotAreaBean hotArea){
		List<HotAreaBean> listHotAreas = new ArrayList<>();
		AreaDatabaseManager.initManager(UsedCarApplication.getContext());
		SQLiteDatabase db = AreaDatabaseManager.getManager().getDatabase("ChinaCountry.db");
		if (db != null) {
			// Matches every row that shares this HotId, the top-level row included, so HL is built
			// from all of them.
			String sql = "select HotId as HI, HotItemName, HotName as HN, HotType from HotArea where HotId = %s order by HotId ASC;";
			sql = String.format(sql, String.valueOf(hotArea.getHI()));
			Cursor cur = db.rawQuery(sql, null);
			while (cur.moveToNext()) {
				HotAreaBean item = new HotAreaBean();
				item.setHI(cur.getLong(cur.getColumnIndex("HI")));
				item.setHN(cur.getString(cur.getColumnIndex("HN")));
				item.setHotItemName(cur.getString(cur.getColumnIndex("HotItemName")));
				listHotAreas.add(item);
			}
			cur.close();
		}
		
		// Example: with HotType 0 and rows named 不限, two names the province lookup knows and one
		// it does not, HL gets a placeholder for 不限 plus the two found provinces, and the unknown
		// name is dropped.
		if(hotArea.getHotType() == 0){
			List<ProvinceBean> listPBeans = new ArrayList<>();
			for (HotAreaBean item : listHotAreas) {
				String provinceName = item.getHotItemName();
				// The 不限 row gets a bare entry with only its name in PN and the row's HI.
				if("不限".equals(provinceName)){
					ProvinceBean provinceBean = new ProvinceBean();
					provinceBean.setPN(provinceName);
					provinceBean.setHI(item.getHI());
					listPBeans.add(provinceBean);
				}
				ProvinceBean provinceBean = AreaListData.getInstance().getProvinceByPN(provinceName);
				if(provinceBean != null){
					listPBeans.add(provinceBean);
				}
			}
			hotArea.setHL(listPBeans.toArray(new ProvinceBean[listPBeans.size()])) ;
		}else{
			List<ProvinceBean> listPBeans = new ArrayList<>();
			for (HotAreaBean item : listHotAreas) {
				String cityName = item.getHotItemName();
				if("不限".equals(cityName)){
					ProvinceBean provinceBean = new ProvinceBean();
					provinceBean.setCN(cityName);
					provinceBean.setCL(null);
					provinceBean.setHI(item.getHI());
					listPBeans.add(provinceBean);
				}
				CityBean cityBean = AreaListData.getInstance().getCityByCn(cityName);
				// A matched city is copied into a new ProvinceBean with its name in CN, first
				// letter, city id, coordinates and HI, and CL set to null; a match whose own name
				// is 不限 is skipped.
				if(cityBean != null && !"不限".equals(cityBean.getCN())){
					ProvinceBean provinceBean = new ProvinceBean();
					provinceBean.setCN(cityName);
					provinceBean.setFL(cityBean.getFL());
					provinceBean.setCI(cityBean.getCI());
					provinceBean.setLat(cityBean.getLat());
					provinceBean.setLng(cityBean.getLng());
					provinceBean.setCL(null);
					provinceBean.setHI(item.getHI());
					listPBeans.add(provinceBean);
				}
			}
			hotArea.setHL(listPBeans.toArray(new ProvinceBean[listPBeans.size()])) ;
		}
	}
}
