/*
 * Supplies hot-area data for the city picker from three sources: the last located city, stored as
 * JSON in shared preferences; a signed GET request for nearby hot cities; and the HotArea table of
 * the local area database. getAllHotAreas reads each header row of that table and hands it to
 * addAllHotProvince. That method queries every row sharing the header's HotId, resolves their item
 * names to provinces or cities through AreaListData, and stores the result as the header's HL
 * array.
 */
package com.calbedor.ahcity;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.calbedor.ahcity.bean.AroundHotBean;
import com.calbedor.ahcity.bean.CityBean;
import com.calbedor.ahcity.bean.HotAreaBean;
import com.calbedor.ahcity.bean.ProvinceBean;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.util.SharedPrefsUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class HotAreaModel extends BaseRequest {

	private static final String URL_GET_AROUND_HOT = "https://api.cars.example/v1/list/getaroundhotcities";

	public static int getGeoCityId(Context context) {
		// Returns 0 when nothing is stored under "geo" in "usedcar_pre" or when the JSON does not
		// parse to a bean; otherwise the city id is cast to int.
		String geoJson= SharedPrefsUtil.getString3(context,"usedcar_pre","geo");
		if(!TextUtils.isEmpty(geoJson)){
			SelectCityBean bean = SelectCityBean.toBean(geoJson);
			if(bean!=null) {
				return (int) bean.getCI();
			}
		}
		return 0;
	}

	public static SelectCityBean getGeoCity(Context context) {
		String geoJson= SharedPrefsUtil.getString3(context,"usedcar_pre","geo");
		return TextUtils.isEmpty(geoJson)?null:SelectCityBean.toBean(geoJson);
	}

	public static void getAroundHotData(Context context, int cid, final ResponseCallback<AroundHotBean> callback){
		// The single cid parameter is placed in a TreeMap, so keys reach
		// ApiParams.signParamsOptional in sorted order; the response is parsed as
		// ResponseBean<AroundHotBean> and handed to callback.
		TreeMap<String,String> params = new TreeMap<>();
		params.put("cid",String.valueOf(cid));
		request(context, "GET", URL_GET_AROUND_HOT, ApiParams.signParamsOptional(context,false,params), new TypeToken<ResponseBean<AroundHotBean>>() {},
		callback);

	}

	// 从sql中获取所有热门数据
	public static List<HotAreaBean> getAllHotAreas(Context context) {
		// Rows with HotItemId 0 are the group headers, read in HotId order. Each header is
		// completed by addAllHotProvince before it is added, so one extra query runs per header.
		List<HotAreaBean> hotAreas = new ArrayList<HotAreaBean>();
		AreaDatabaseManager.initManager(context);
		AreaDatabaseManager mAreaDBManager = AreaDatabaseManager.getManager();
		SQLiteDatabase db = mAreaDBManager.getDatabase(AreaDatabaseManager.AREA_NAME);
		if (db != null) {
			String sql = "select HotId as HI, "
					+ "HotItemName, HotName as HN, HotType"
					+ " from HotArea"
					+ " where HotItemId = 0"
					+ " order by HotId ASC;";
			Cursor cursor = db.rawQuery(sql, null);
			while (cursor.moveToNext()) {
				HotAreaBean bean = new HotAreaBean();
				long HI   = cursor.getLong(cursor.getColumnIndex("HI"));
				String HN = cursor.getString(cursor.getColumnIndex("HN"));
				int hotType = cursor.getInt(cursor.getColumnIndex("HotType"));
				String hotItemName = cursor.getString(cursor
						.getColumnIndex("HotItemName"));
				bean.setHI(HI);
				bean.setHN(HN);
				bean.setHotType(hotType);
				bean.setHotItemName(hotItemName);
				addAllHotProvince(context, bean);
				hotAreas.add(bean);
			}
			cursor.close();
		}

		return hotAreas;
	}

	// 外层 HotArea是否是大类 1 市 0省
	private static void addAllHotProvince(Context context, HotAreaBean hotAreaBean) {
    	// Collects every HotArea row with the header's HotId, in HotId order; this includes the
    	// header row itself, because it shares that HotId.
    	List<HotAreaBean> hotAreaList = new ArrayList<HotAreaBean>();
    	// 所有的热门列表
    	AreaDatabaseManager.initManager(context);
    	AreaDatabaseManager mAreaDBManager = AreaDatabaseManager.getManager();
    	SQLiteDatabase db = mAreaDBManager.getDatabase(AreaDatabaseManager.AREA_NAME);
    	if (db != null) {
    		String sql = "select HotId as HI, "
    				+ "HotItemName, HotName as HN, HotType"
    				+ " from HotArea"
    				+ " where HotId = %s"
    				+ " order by HotId ASC;";
    		sql = String.format(sql, String.valueOf(hotAreaBean.getHI()));
    		Cursor cursor = db.rawQuery(sql, null);
    		while (cursor.moveToNext()) {
    			HotAreaBean bean = new HotAreaBean();
    			long HI   = cursor.getLong(cursor.getColumnIndex("HI"));
    			String HN = cursor.getString(cursor.getColumnIndex("HN"));
    			String hotItemName = cursor.getString(cursor
    					.getColumnIndex("HotItemName"));
    			bean.setHI(HI);
    			bean.setHN(HN);
    			bean.setHotItemName(hotItemName);
    			hotAreaList.add(bean);
    		}
    		cursor.close();
    	}

    	// 填充 ProvinceBean
		if (hotAreaBean.getHotType() == 0) { // 省级热点
			List<ProvinceBean > proList		 = new ArrayList<ProvinceBean>();
			for (HotAreaBean bean : hotAreaList) {
				String hl = bean.getHotItemName();
				// An item named "全部" gets a placeholder ProvinceBean holding only that name and
				// the HotId. The name lookup below still runs for it, so a province found under
				// that name is added as well.
				if ("全部".equals(hl)) {
					ProvinceBean proBeanTmp = new ProvinceBean();
					proBeanTmp.setPN(hl);
					proBeanTmp.setHI(bean.getHI());
					proList.add(proBeanTmp);
				}
				ProvinceBean proBeanTmp = AreaListData.getInstance(context).getProvinceByPN(hl);
				if (proBeanTmp != null) {
					proList.add(proBeanTmp);
				}
			}
			hotAreaBean.setHL(proList.toArray(new ProvinceBean[proList.size()]));
		} else { // 市级热点
			List<ProvinceBean> proList2 = new ArrayList<ProvinceBean>(); // 使用的是ProvinceBean 但是只添加城市数据 不会专门查找省
			for (HotAreaBean bean : hotAreaList) {
				String hl = bean.getHotItemName();
				if ("全部".equals(hl)) {
					ProvinceBean ctBean = new ProvinceBean();
					ctBean.setCN(hl); // 市名
					ctBean.setCL(null);
					ctBean.setHI(bean.getHI());
					proList2.add(ctBean);
				}
				// 获取城市
				CityBean cityBean = AreaListData.getInstance(context).getCityByCn(hl);
				// Cities are wrapped in ProvinceBean copies carrying the name, first letter, id,
				// coordinates and HotId, with no city list. A looked-up city whose own name is
				// "全部" is skipped, so the placeholder above is not followed by a second entry for
				// it.
				if (cityBean != null && !"全部".equals(cityBean.getCN())) {
					ProvinceBean ctBean = new ProvinceBean();
					ctBean.setCN(hl);
					ctBean.setFL(cityBean.getFL());
					ctBean.setCI(cityBean.getCI());
					ctBean.setLat(cityBean.getLat());
					ctBean.setLng(cityBean.getLng());
					ctBean.setCL(null);
					ctBean.setHI(bean.getHI());
					proList2.add(ctBean);
				}
			}
			hotAreaBean.setHL(proList2.toArray(new ProvinceBean[proList2.size()]));
		}
    }
}
