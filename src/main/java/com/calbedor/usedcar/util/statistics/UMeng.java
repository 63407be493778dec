/*
 * Builds string-to-string property maps that describe used-car browsing, contact, collection,
 * appointment and page-load actions, and passes them with an event id to UMengAgent.onEvent. Most
 * public methods create a new map and fill it through shared private helpers: getCarSource,
 * addType, getCarIsNew, getCarPrice, getArea, addLocation, addLoginState and getNetType. Numbers
 * such as prices, call lengths, list sizes and load times are turned into bucket labels rather
 * than sent raw. City data is read from SharedPreferencesData and AreaListData at call time, and
 * the class keeps no mutable state of its own.
 */
package com.calbedor.usedcar.util.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.ahkit.utils.NetworkUtil;
import com.calbedor.usedcar.activitynew.BrandFragment;
import com.calbedor.usedcar.activitynew.buycar.cardetailweb.CarDetailWebStoreFragment;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.constants.UmengConstants;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewModel;
import com.calbedor.usedcar.funcmodule.cityselect.CityBean;
import com.calbedor.usedcar.funcmodule.contrast.ContrastMainFragment;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.StringFormat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Extending UmengConstants lets the methods use inherited event ids such as c_um_allcall,
 * c_3_5_appointment, c_3_5_appointmentsubmit and pv_3_5_appointment without a prefix.
 */
public class UMeng extends UmengConstants {

	/**
	 * Property key shared by several events; in onEventCarDetailClue it carries the contact action
	 * label chosen by the type switch.
	 */
	private static final String KEY = "type";
	private static final String KEY_SOURCE = "source";//商家、个人车源
	/**
	 * Key that addLocation fills with the car's own city, kept apart from the device location
	 * under KEY_LOCATION.
	 */
	private static final String KEY_CAR_PLACE = "carplace";//所在地
	private static final String KEY_LOCATION = "location";//所在地
	private static final String KEY_LOGIN_STATE = "loginstatus";//登录状态
	/**
	 * 车辆详情
	 * @param context
	 * @param carInfo
	 */
	public static void onEventCarDetail(Context context, CarListViewFragment.SourceEnum source, CarInfoBean carInfo, String searchChangeProcess)
	{

        // Serialises the whole CarInfoBean to JSON for the debug log on every call, before any
        // null check, so carInfo is logged even when it is null.
        Log.d("GJP", "onEventCarDetail carInfo = " + JsonParser.toJson(carInfo));


        HashMap<String, String> map = new HashMap<String, String>();

        // Search-process properties are added only when a list source is known; the remaining
        // properties are still collected without it.
        if(source != null){
            CarListViewModel.addProcess(map, source, searchChangeProcess);
        }
        if (carInfo != null) {
			String SourceName = getCarSource(carInfo);
			if (!TextUtils.isEmpty(SourceName)){
				LogUtil.d(UMeng.class, "onEventCarDetail 来源 value = " + SourceName);
				map.put("来源", SourceName);
			}
			// addType may already put 准新车, and the put a few lines below writes the same key with
			// the same value, so the map ends with one entry.
			addType(map, carInfo);//增加车辆类型
			String isNew = getCarIsNew(carInfo);
			if (!TextUtils.isEmpty(isNew)) {
				LogUtil.d(UMeng.class, "onEventCarDetail 准新车 value = " + isNew);
				map.put("准新车", isNew);
			}
			String valuePrice = getCarPrice(carInfo.getBookPrice());

			if (!TextUtils.isEmpty(valuePrice)) {
				LogUtil.d(UMeng.class, "onEventCarDetail 价格 price = " + valuePrice);
				map.put("价格", valuePrice);
			}

			String valueArea = getArea();
			if (!TextUtils.isEmpty(valueArea)) {
				LogUtil.d(UMeng.class, "onEventCarDetail 所在地 area = " + valueArea);
				map.put("所在地", valueArea);
			}

			// Unlike the clue and appointment variants, the brand is put without an emptiness
			// check, so a null or empty brand name is still stored under 品牌.
			String valueBrande = carInfo.getBrandName();
			LogUtil.d(UMeng.class, "onEventCarDetail 品牌 brandName = " + valueBrande);
			map.put("品牌", valueBrande);

			// An isafteraudit value of exactly 1 adds the afteraudit flag; any other value leaves
			// the key absent.
			if (carInfo.getIsafteraudit() == 1) {
				map.put("afteraudit", "先发后审");
			}

		}


		// Runs outside the carInfo check, so even with a null car the event still carries the
		// device location, or 定位失败.
		addLocation(context, map, carInfo);
		UMengAgent.onEvent(context, "pv_allcardetails", map);
	}

	/**
	 * Derives the area label from the saved selected city. Examples: PN 广东 and CN 广州 give 广东-广州;
	 * CN 不限 with a PN gives just the PN; empty PN with a non-empty HN gives the HN; a PN with an
	 * empty CN gives the PN. Returns "" when no city is saved, and callers skip the 所在地 property
	 * in that case.
	 */
	private static String getArea() {
		String valueArea = "";
		SelectCityBean mSelectedCityBean = SharedPreferencesData.getSelectedCity();//当前城市

		if (mSelectedCityBean != null) {
			String cityName = mSelectedCityBean.getCN();// 市名
			String provName = mSelectedCityBean.getPN();// 省名
			String hotCityName = mSelectedCityBean.getHN();//当前热门城市
			if (TextUtils.isEmpty(provName) || TextUtils.isEmpty(cityName)) {
				// 如果没有选择市的话，获取省名
				if (TextUtils.isEmpty(provName) && !TextUtils.isEmpty(hotCityName)) {
					valueArea = hotCityName;
				} else if (!TextUtils.isEmpty(provName) && TextUtils.isEmpty(cityName)) {
					valueArea = provName;
				} else {
					// Reached when both PN and HN are empty; the result is CN, which may itself be
					// empty and then yields "".
					valueArea = cityName;
				}
			} else {
				//如果选择的不限,那么就用省名来覆盖城市名
				if ("不限".equals(cityName)) {
					valueArea = provName;
				} else {
					valueArea = provName + "-"+cityName;
				}
			}
		}
		return valueArea;
	}

	/**
	 * 车辆详情到店子or电话or底价
	 */
	public static void onEventCarDetailClue(Context context, CarListViewFragment.SourceEnum source,
											CarInfoBean carInfo, int type, String searchChangeProcess, ContrastMainFragment.Source contrastSource)
	{
		// Properties are gathered in the same order as onEventCarDetail, and the type-specific
		// label is added last, after addLocation.
		HashMap<String, String> map = new HashMap<String, String>();

		if(source != null){
			CarListViewModel.addProcess(map, source, searchChangeProcess);
		}
		if (carInfo != null) {
			String carSourceName = getCarSource(carInfo);
			if (!TextUtils.isEmpty(carSourceName)){
				LogUtil.d(UMeng.class, "onEventCarDetailClue 来源 value = " + carSourceName);
				map.put("来源", carSourceName);
			}
			addType(map, carInfo);//增加车辆类型
			String isNew = getCarIsNew(carInfo);
			if (!TextUtils.isEmpty(isNew)) {
				LogUtil.d(UMeng.class, "onEventCarDetailClue 准新车 value = " + isNew);
				map.put("准新车", isNew);
			}
			String valuePrice = getCarPrice(carInfo.getBookPrice());
			if (!TextUtils.isEmpty(valuePrice)) {
				LogUtil.d(UMeng.class, "onEventCarDetailClue 价格 price = " + valuePrice);
				map.put("价格", valuePrice);
			}
			String valueArea = getArea();
			if (!TextUtils.isEmpty(valueArea)) {
				LogUtil.d(UMeng.class, "onEventCarDetailClue 所在地 area = " + valueArea);
				map.put("所在地", valueArea);
			}

			String brandName = carInfo.getBrandName();
			if (!TextUtils.isEmpty(brandName)){
				LogUtil.d(UMeng.class, "onEventCarDetailClue 品牌 brandName = " + brandName);
				map.put("品牌", brandName);
			}

			if (carInfo.getIsafteraudit() == 1) {
				map.put("afteraudit", "先发后审");
			}

		}
		addLocation(context, map, carInfo);
		// Selects the contact label and event ids. Types 1, 5 and 16 also fire c_um_allcall, types
		// 11 and 12 fire only when contrastSource is non-null, and any type not listed here (for
		// example 6 to 9) sends nothing.
		switch (type) {
			 case 1:  //打电话

				 map.put(KEY, "电话");
				 UMengAgent.onEvent(context, c_um_allcall, map);
				 UMengAgent.onEvent(context, "c_allsalesleads_click", map);

				 break;
			 case 2: //短信
				 map.put(KEY, "短信");
				 UMengAgent.onEvent(context, "c_allsalesleads_click", map);
				 break;
			 case 3: //询问底价
				 map.put(KEY, "询问底价");
				 UMengAgent.onEvent(context, "c_allsalesleads_click", map);
				 break;
			case 4: //店铺电话
				map.put(KEY, "店铺电话");
				UMengAgent.onEvent(context, "c_allsalesleads_click", map);
				break;
            case 5: //家家电话
                // The type label depends on the car kind: a home good car also fires
                // c_4_7_buycar_jiajia_details_call with no properties. A car that is neither kind,
                // or a null car, still sends both events, just without a type entry.
                if (carInfo != null) {
                    if (carInfo.isHomeGoodCar()) {
						map.put(KEY, "家家好车电话");
						UMengAgent.onEvent(context, "c_4_7_buycar_jiajia_details_call");
					} else if (carInfo.isHomeAuthenticate()) {
						map.put(KEY, "家认证电话");
					}
                }
                UMengAgent.onEvent(context, c_um_allcall, map);
                UMengAgent.onEvent(context, "c_allsalesleads_click", map);
                break;
			case 10:
				map.put(KEY, "个人议价");
				UMengAgent.onEvent(context, "c_allsalesleads_click", map);
				break;
			case 11:
				if (contrastSource != null) {
					// The contrast-source label from AnalyticAgent prefixes both the type and
					// contrastsource values; for example, a label X gives X-对比-询问底价 and X-对比.
					String source1 = AnalyticAgent.getContrastSource(contrastSource);
					map.put(KEY, source1 + "-对比-询问底价");
					map.put("contrastsource", source1 + "-对比");
					UMengAgent.onEvent(context, "c_allsalesleads_click", map);
				}
				break;
			case 12:
				if (contrastSource != null) {
					String source2 = AnalyticAgent.getContrastSource(contrastSource);
					map.put(KEY, source2 + "-对比-电话");
					map.put("contrastsource", source2 + "-对比");
					UMengAgent.onEvent(context, "c_allsalesleads_click", map);
				}
				break;
			case 13:
				// A dealer id of zero or less is treated as the 我要砍价 variant. A null car falls
				// through to 询问底价.
				map.put(KEY ,carInfo != null && carInfo.getDealerid() <= 0 ? "图片最终页-我要砍价" : "图片最终页-询问底价");
				UMengAgent.onEvent(context, "c_allsalesleads_click", map);
				break;
			case 14:
				//销售的电话号码被隐藏
				boolean isHideTel = carInfo != null && carInfo.getSalesPerson() != null && carInfo.getSalesPerson().getIshidephone() == 1;
				map.put(KEY, isHideTel ? "微信/QQ" : "图片最终页-电话");
				UMengAgent.onEvent(context, "c_allsalesleads_click", map);
				break;
			case 15:
				map.put(KEY, "详情页-估值-我要砍价");
				UMengAgent.onEvent(context, "c_allsalesleads_click", map);
				break;
			case 16:
				map.put(KEY, "详情页-估值-拨打电话");
				UMengAgent.onEvent(context, c_um_allcall, map);
				UMengAgent.onEvent(context, "c_allsalesleads_click", map);
				break;
		 }
	}

	/**
	 * Parses the book price and maps it to a label in 万. Examples: "12.5" gives 10-15万, "3" gives
	 * 3万以下, "100" gives 50-100万 and "100.01" gives 100万以上. Each upper bound is inclusive. An empty
	 * or null string returns "", and a non-numeric string makes Double.parseDouble throw
	 * NumberFormatException.
	 */
	private static String getCarPrice(String value){
		String price1 = "";
		if (!TextUtils.isEmpty(value)) {
			double price = Double.parseDouble(value);
			// Zero and negative prices also land in the lowest bucket.
			if (price <= 3.0) {
				price1 = "3万以下";
			} else if (price > 3.0 && price <= 5.0) {
				price1 = "3-5万";
			} else if (price > 5.0 && price <= 8.0) {
				price1 = "5-8万";
			} else if (price > 8.0 && price <= 10.0) {
				price1 = "8-10万";
			} else if (price > 10.0 && price <= 15.0) {
				price1 = "10-15万";
			} else if (price > 15.0 && price <= 20.0) {
				price1 = "15-20万";
			} else if (price > 20.0 && price <= 30.0) {
				price1 = "20-30万";
			} else if (price > 30.0 && price <= 50.0) {
				price1 = "30-50万";
			} else if (price > 50.0 && price <= 100.0) {
				price1 = "50-100万";
            }

            // Checked separately from the chain above; only values above 100 reach it, so it does
            // not override an earlier bucket.
            if (price > 100.0) {
                price1 = "100万以上";
            }

		}
		return price1;
	}

	private static String getCarSource(CarInfoBean carInfo){
		return carInfo.isMerchant() ? "商家" : "个人";
	}

	/**
	 * Adds one flag entry per car trait, using the trait name as both key and value; several flags
	 * can be present at once, and traits that are not set add nothing.
	 */
	private static void addType(Map<String, String> map, CarInfoBean carInfo){
		if (carInfo.isHomeGoodCar()) {
			map.put("家家好车", "家家好车");
		}
		if (carInfo.isHomeAuthenticate()) {
			map.put("家认证", "家认证");
		}
		// Any positive credit id counts as a certified car; zero or negative ids add no flag.
		if (carInfo.getCreditid() > 0) {
			map.put("认证车", "认证车");
		}
		if (carInfo.isDeposit()) {
			map.put("保障车", "保障车");
		}
		if (carInfo.getIsnewcar() == 1) {
			map.put("准新车", "准新车");
		}
	}

	/**
	 * Returns null rather than "" for a car that is not nearly new, which the callers'
	 * TextUtils.isEmpty check also skips.
	 */
	private static String getCarIsNew(CarInfoBean carInfoBean){
		return carInfoBean.getIsnewcar() == 1 ? "准新车" : null;
	}

	/**
	 * 品牌选择
	 *
	 * @param context
	 * @param source
	 */
	public static void onEventBrand(Context context, BrandFragment.SourceEnum source) {
		if (source == BrandFragment.SourceEnum.FILTER) {
			String key = "type";
			String value = "品牌";
			HashMap<String, String> map = new HashMap<String, String>();
			map.put(key, value);
		}

	}

	/**
	 * 筛选子页面
	 *
	 * @param context
	 */
	public static void onEventFilterChild(Context context, String value) {
		// The caller's value is stored as is under type, so a null value is passed through in the
		// map.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(KEY, value);
		UMengAgent.onEvent(context, "pv_screening", map);
	}

	/**
	 * 车辆列表页API用
	 *
	 * @param context
	 * @param
	 *            source 来源
	 * @param
	 *            dataSize 搜索结果
	 */
	public static void onEventCarListAPI(Context context, CarListViewFragment.SourceEnum source, int dataSize,
										 Map<String, String> searchMap, boolean needAutoSearch, String searchChangeProcess)
	{

		// The whole event is skipped when source is null.
		if (source != null) {

			List<String> channerNameModels = new ArrayList<>();

			if (searchMap != null) {
				// sourceid is matched by substring, so a value containing both 1 and 2 adds both
				// channel names.
				String sourceid = searchMap.get("sourceid");

				if(!TextUtils.isEmpty(sourceid)){
					if (sourceid.contains("1")) {
						channerNameModels.add("个人车源");
					}
					if (sourceid.contains("2")) {
						channerNameModels.add("商家车源");
					}
				}
			}
			Map<String, String> map = new HashMap<String, String>();

			CarListViewModel.addProcess(map, source, searchChangeProcess);

			// The map source always reports 地图 as the area. Other sources use the saved city with
			// precedence CN, then PN, then HN, checked for null rather than emptiness. A non-null
			// CN gives PN-CN, and with all three null the area is 全国. If no city is saved at all,
			// 所在地 is left out.
			if (source == CarListViewFragment.SourceEnum.MAP) {
				// 地图传入一个固定值
				String value = "地图";
				map.put("所在地", value);
			} else {
				SelectCityBean bean = SharedPreferencesData.getSelectedCity();
				if (bean != null) {
					if (bean.getCN() != null) {
						String value = bean.getPN() + "-" + bean.getCN();
						map.put("所在地", value);
					} else if (bean.getPN() != null) {
						String value = bean.getPN();
						map.put("所在地", value);
					} else if (bean.getHN() != null) {
						String value = bean.getHN();
						map.put("所在地", value);
					} else {
						map.put("所在地", "全国");
					}
				}
			}
			UMengAgent.onEvent(context, "pv_allcarlist", map);
		}
	}

	/**
	 * 车辆详情--预约记录
	 *
	 * @param context
	 * @param source
	 */
	public static void onEventDetailOrderClick(Context context, CarListViewFragment.SourceEnum source,
			CarInfoBean carInfo) {
		// Only location properties are sent; the source parameter is not read here.
		HashMap<String, String> hash = new HashMap<String, String>();
		addLocation(context, hash, carInfo);
		UMengAgent.onEvent(context, c_3_5_appointment, hash);
	}

	/**
	 * @param context
	 * @param source
	 * @param carInfo
	 */
	public static void onEventCarDetailDefaut(Context context, CarListViewFragment.SourceEnum source, CarInfoBean carInfo) {
		if (source != null) {
			HashMap<String, String> map = new HashMap<String, String>();
			String carBelong = getCarBelong(carInfo);
			if (carBelong != null) {
				map.put(KEY, carBelong);
				LogUtil.d(UMeng.class, "carBelong = " + carBelong);
			}
		}

	}

	/**
	 * 车辆所属
	 *
	 * @param carInfo
	 * @return
	 */
	private static String getCarBelong(CarInfoBean carInfo) {
		if (carInfo != null) {
			return carInfo.isMerchant() ? "商家车源" : "个人车源";
		}
		return null;
	}

	/**
	 * 车列表页自动定位点击事件统计
	 *
	 * @param context
	 * @param isAutoLocation
	 */
	public static void carListAutoLocationClick(Context context, boolean isAutoLocation) {
		// Fires a separate yes/no event and then a combined click event whose type property
		// repeats the same choice as 是 or 否.
		if (isAutoLocation) {
			UMengAgent.onEvent(context, "c_carlist_autolocation_yes");
		} else {
			UMengAgent.onEvent(context, "c_carlist_autolocation_no");
		}
		HashMap<String, String> map = new HashMap<String, String>();
		if (isAutoLocation) {
			map.put("type", "是");
		} else {
			map.put("type", "否");
		}
		UMengAgent.onEvent(context, "c_carlist_autolocation_click", map);

	}
	/**
	 * 详情页、我要卖车下 各个区域点击事件
	 */
	public static void onEventDetail(Context context, CarInfoBean carInfo, String id) {

		// The key names the car kind and the value is the clicked area id. A home good car takes
		// precedence over home authentication, and a null car or any other car uses normal.
		String k = "normal";
		HashMap<String, String> map = new HashMap<String, String>();
		if (carInfo != null && carInfo.isHomeGoodCar()) {
			k = "hao";

		} else if (carInfo != null && carInfo.isHomeAuthenticate()) {
			k = "authen";
		}
		map.put(k, id);
		LogUtil.d(UMeng.class, "onEventDetail key = " + k + ";\tvalue = " + id);
		UMengAgent.onEvent(context, "c_detail_clicknew", map);
	}

	/**
	 * 与销售通话时间
	 *
	 * @param context
	 * @param time
	 */
	public static void onEventPhoneTime(Context context, long time, CarInfoBean carInfo) {
		String key = "calltime";
		String value;
		HashMap<String, String> map = new HashMap<String, String>();
		// time is in milliseconds and is divided as a long before becoming a double, so the
		// fraction is dropped. For example, 3999 ms becomes 3.0 and gives 0-3s, while 4000 ms
		// gives 3-10s. Each bucket's upper bound is inclusive.
		double time1 = time / 1000;
		if (time1 <= 3.0) {
			value = "0-3s";
		} else if (time1 <= 10.0) {
			value = "3-10s";
		} else if (time1 <= 20.0) {
			value = "10-20s";
		} else if (time1 <= 30.0) {
			value = "20-30s";
		} else if (time1 <= 60.0) {
			value = "30-60s";
		} else if (time1 <= 120.0) {
			value = "1-2min";
		} else if (time1 <= 180.0) {
			value = "2-3min";
		} else if (time1 <= 240.0) {
			value = "3-4min";
		} else if (time1 <= 300.0) {
			value = "4-5min";
		} else if (time1 <= 600.0) {
			value = "5-10min";
		} else {
			value = "10min以上";
		}
		map.put(key, value);
		addLocation(context, map, carInfo);
		LogUtil.d(UMeng.class, "event_phone_time key = " + key + ";\tvalue = " + value);
		UMengAgent.onEvent(context, "event_phone_time", map);
	}

	/**
	 * 一级页面--预约记录
	 *
	 * @param context
	 */
	public static void onEventMeAppointmentRecord(Context context) {
		Map<String,String> map = new HashMap<>();
		// The login-state property is added only for the login types addLoginState knows; other
		// types send the event without it.
		addLoginState(context, map);
		UMengAgent.onEvent(context, "c_personcenter_xunjiajilu", map);
	}

	/**
	 * 个人中心反馈
	 */
	public static void onEventPersonalcenterFeedback(Context context) {
		Map<String,String> params = new HashMap<>();
		addLoginState(context, params);
		UMengAgent.onEvent(context, "c_personalcenter_feedback", params);
	}

	/**
	 * 买车心愿提交
	 *
	 * @param context
	 * @param seriesInfo
	 * @param bean
	 * @param isTicked
	 *            订阅选中状态
	 * @param isPush
	 *            推送总按钮开关状态
	 */
	public static void onEventBuyCarWishSubmit(Context context, CarInfoBean seriesInfo, SelectCityBean bean,
											   boolean isTicked, boolean isPush)
	{
		Map<String, String> map = new Hashtable<String, String>();
		if(seriesInfo !=null){
			map.put("车系名称", seriesInfo.getSeriesName());
		}
		if (isTicked) {
			if (isPush) {
				map.put("是否订阅", "推送正常是");
			} else {
				map.put("是否订阅", "推送异常是");
			}
		} else {
			if (isPush) {
				map.put("是否订阅", "推送正常否");
			} else {
				map.put("是否订阅", "推送异常否");
			}
		}
		if (bean != null) {
			if (StringFormat.isCityOrBrandNeedValue(bean.getPI())
					&& StringFormat.isCityOrBrandNeedValue(bean.getCI())) {
				map.put("地区", bean.getPN() + "-" + bean.getCN());
			} else {
				map.put("地区", bean.getTitle());
			}
		} else {
			map.put("地区", "全国");
		}

	}

	/**
	 * 浏览记录
	 *
	 * @param context
	 *            上下文对象
	 * @param size
	 *            浏览记录数；为0，显示“页面无浏览记录”；＞0，显示“页面有浏览记录”
	 */
	public static void onEventBrowseRecord(Context context, int size) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Zero and negative sizes are both reported as having no browse records.
		if (size > 0) {
			map.put("browserecord", "页面有浏览记录");
		} else {
			map.put("browserecord", "页面无浏览记录");
		}
		UMengAgent.onEvent(context, "pv_browserecord", map);
	}

	/**
	 * 家认证详情底部条
	 *
	 * @param context
	 * @param type
	 *            类型
	 */
	public static void onEventJiarenzhengDetailSale(Context context, int type) {
		HashMap<String, String> map = new HashMap<String, String>();
		// Types other than 1 to 3 still send the event, with an empty map.
		switch (type) {
		case 1:
			map.put("按钮", "抢付订金");

			break;
		case 2:
			map.put("按钮", "拨打电话");
			break;
		case 3:
			map.put("按钮", "拨打电话确认");
			break;
		default:
			break;
		}
		UMengAgent.onEvent(context, "c_app_auth_cardetail_paydeposit", map);
	}

	/**
	 * 预约记录为空
	 *
	 * @param context
	 */
	public static void onEventAppointmentRecordNo(Context context) {
		UMengAgent.onEvent(context, "pv_appointment_norecord");
	}

	/**
	 * 预约记录为空 一键拨打电话
	 *
	 * @param context
	 */
	public static void onEventAppointmentRecordCall(Context context) {
		UMengAgent.onEvent(context, "c_appointmentrecord_call");
	}

	/**
	 * 搜索列表页没车时用
	 *
	 * @param context
	 * @param lessCar
	 */
	public static void onEventSearchCarlistLesscar(Context context, String lessCar) {
		HashMap<String, String> map = new HashMap<String, String>();
		String key = "是否有推荐";
		String value = lessCar;
		map.put(key, value);
	}

	/**
	 * 筛选车列表页没车时用
	 *
	 * @param context
	 * @param lessCar
	 */
	public static void onEventFilterCarlistLesscar(Context context, String lessCar) {

		HashMap<String, String> map = new HashMap<String, String>();

		String key = "是否有推荐";
		String value = lessCar;
		map.put(key, value);
	}

	/**
	 * 点击店铺收藏
	 * @param context
	 * @param source
	 */
	public static void onEventShopCollection(Context context, CarDetailWebStoreFragment.Source source) {

		Map<String, String> map = new HashMap<>();

		// Nothing is sent when source is null. An enum constant not listed in the switch sends
		// pv_shop with an empty map.
		if (source != null) {
			switch (source) {
				case CAR_DETAIL:
					map.put(KEY_SOURCE, "详情页");
					break;
				case COLLECTION:
					map.put(KEY_SOURCE, "收藏店铺列表");
					break;
				case ASSESS_BUY:
					map.put(KEY_SOURCE, "买车估价");
					break;
				case ASSESS_SELL:
					map.put(KEY_SOURCE, "卖车估价");
					break;
			}
			UMengAgent.onEvent(context, "pv_shop", map);
		}
	}

	/**
	 * 点击店铺收藏
	 * @param context
	 * @param size
	 */
	public static void onEventShopCollection(Context context, int size) {

		Map<String, String> map = new HashMap<>();
		addLoginState(context, map);
		String value = "";
		// Buckets the shop count with inclusive upper bounds: 5 gives 0-5, 7 gives 5-10 and 11
		// gives 10以上. A negative size matches no branch and sends an empty shopamount.
		if (size == 0) {
			value = "0";
		} else if (size > 0 && size <= 5) {
			value = "0-5";
		} else if (size > 5 && size <= 10) {
			value = "5-10";
		} else if (size > 10) {
			value = "10以上";
		}

		map.put("shopamount", value);
		UMengAgent.onEvent(context, "pv_person_shopcollect", map);
	}

	/**
	 * Maps PersonCenterUtil's login type to a label: -1 is 未登录, 2 is 账号密码登录 and 0 is 手机号登录. Any
	 * other value adds no loginstatus entry. The raw Map parameter lets callers pass any map type.
	 */
	private static void addLoginState(Context context, Map params) {
		int loginType = PersonCenterUtil.getLoginType();
		if (loginType == -1) {
			params.put(KEY_LOGIN_STATE, "未登录");
		}else if (loginType ==2) {
			params.put(KEY_LOGIN_STATE, "账号密码登录");
		}else if (loginType ==0) {
			params.put(KEY_LOGIN_STATE, "手机号登录");
		}
	}

	/**
	 * 个人中心-收藏列表
	 * @param context
	 * @param size
   */
	public static void onEventCarCollection(Context context, int size) {

		Map<String, String> map = new HashMap<>();
		addLoginState(context, map);
		String value = "";
		// Same bucketing pattern as the shop count, with wider bands: for example, 25 gives 20-30,
		// 50 gives 30-50 and 101 gives 100以上. A negative size leaves the value empty.
		if (size == 0) {
			value = "0";
		} else if (size > 0 && size <= 10) {
			value = "0-10";
		} else if (size > 10 && size <= 20) {
			value = "10-20";
		} else if (size > 20 && size <= 30) {
			value = "20-30";
		} else if (size > 30 && size <= 50) {
			value = "30-50";
		} else if (size > 50 && size <= 100) {
			value = "50-100";
		} else if (size > 100) {
			value = "100以上";
		}

		map.put("collectamount", value);
		UMengAgent.onEvent(context, "pv_person_carcollect", map);
	}

	/**
	 * 点击店铺
	 * @param context
	 * @param button
     */
	public static void onEventShopButton(Context context, String button) {
		Map<String, String> map = new HashMap<>();
		map.put("button", button);
		UMengAgent.onEvent(context, "c_shop_click", map);
	}

	/**
	 * 个人中心-点击收藏
	 * @param context
	 * @param key
	 * @param value
     */
	public static void onEventCollectionButton(Context context, String key, String value) {
		Map<String, String> map = new HashMap<>();
		// Both key and value come from the caller, so the property name itself varies by call
		// site.
		map.put(key, value);
		UMengAgent.onEvent(context, "c_person_collect_operation", map);
	}

	/**
	 * 个人中心-点击预约记录-逛逛
	 * @param context
	 */
	public static void onEventAppointmentRecordWander(Context context) {
		Map<String,String> map = new HashMap<>();
		addLoginState(context, map);
		UMengAgent.onEvent(context, "c_personcenter_xunjiajilu_guangguang", map);
	}

	/**
	 * 预约记录页展示
	 * @param context
	 * @param size
	 */
	public static void onEventAppointmentRecord(Context context, int size) {
		Map<String,String> map = new HashMap<>();
		// Counts up to 10, including 0 and negatives, are sent as their decimal string; for
		// example, 7 gives "7" and 11 gives 10以上.
		if (size <= 10) {
			map.put("caramount", ""+size);
		} else {
			map.put("caramount", "10以上");
		}
		UMengAgent.onEvent(context, "pv_personcenter_xunjiajilu", map);
	}

	/**
	 * 车辆详情加载因素分析
	 * @param context
	 * @param templateLoadTime
	 * @param jsLoadTime
	 */
	public static void devCardetailLoadAnalysis(Context context, int templateLoadTime, int jsLoadTime) {
		// Uses the network label from getNetType as the property key and a load-time summary as
		// the value, so each event carries exactly one entry.
		Map<String,String> map = new HashMap<>();
		String net = getNetType(context);
		String count = "";
		if(ConnUtil.isNetworkAvailable(context)){
			// A template time of 0 means manual cancel and skips the JS time. Otherwise each time
			// is clamped to a label: above 14 gives 15以上, below -14 gives 15以下. For example,
			// template 20 and JS 5 give 15以上-5, and template 3 with JS 0 gives 3-手动取消.
			if(templateLoadTime == 0){
				count = "手动取消";
			}else{
				String n1 = "";
				String n2 = "";
				if (templateLoadTime > 14) {
					n1 = "15以上";
				} else if (templateLoadTime < -14) {
					n1 = "15以下";
				} else {
					n1 = String.valueOf(templateLoadTime);
				}
				if (jsLoadTime == 0) {
					count = n1 + "-" + "手动取消";
				} else {
					if (jsLoadTime > 14) {
						n2 = "15以上";
					} else if (jsLoadTime < -14) {
						n2 = "15以下";
					} else {
						n2 = String.valueOf(jsLoadTime);
					}
					count = n1 + "-" + n2;
				}
			}
		}else{
			count = "无网络";
		}
		map.put(net,count);
		UMengAgent.onEvent(context, "dev_cardetail_load_analysis", map);
	}

	/**
	 * 车辆列表加载因素分析
	 * @param context
	 */
	public static void devCarListLoadAnalysis(Context context, int loadtime) {
		Map<String,String> map = new HashMap<>();
		String net = getNetType(context);
		String count = "";

		// Without a network the value is 无网络; with one, a load time of 0 is recorded as manual
		// cancel and any other value is sent as its decimal string.
		if(ConnUtil.isNetworkAvailable(context)){
			if(loadtime == 0){
				count = "手动取消";
			}else{
					count = String.valueOf(loadtime);
			}
		}else{
			count = "无网络";
		}
		map.put(net,count);

		UMengAgent.onEvent(context, "dev_carlist_load_analysis", map);
	}

	/**
	 * Groups the SIM operator code from NetworkUtil.getSIMOperator into one of three named groups;
	 * an unlisted code, or no network, gives 其他.
	 */
	private static String getNetType(Context context){
		String netName = null;
		if(ConnUtil.isNetworkAvailable(context)){
			String userType = NetworkUtil.getSIMOperator(context);
			if (userType.equals("46000") || userType.equals("46002") || userType.equals("46007")) {
				netName = "移动";
			}else if (userType.equals("46001") || userType.equals("46006")) {
				netName = "联通";
			}else if (userType.equals("46003") || userType.equals("46005")) {
				netName = "电信";
			}

			if(netName == null){
				netName = "其他";
			}else{
				// For a recognised operator, ConnUtil's type picks the suffix: 0 replaces the name
				// with WIFI, 2, 3 and 4 append 2G, 3G or 4G, and other values give 其他. For
				// example, the first group with type 3 gives 移动3G. Type 2 in the 电信 group gives 其他
				// instead of a 2G label.
				int networktType = ConnUtil.checkNetworkType(context);
				if(networktType == 0){
					netName = "WIFI";
				}else if(networktType == 2){
					if(netName.equals("电信")){
						netName = "其他";
					}else{
						netName = netName + "2G";
					}
				}else if(networktType == 3){
					netName = netName + "3G";
				}else if(networktType == 4){
					netName = netName + "4G";
				}else{
					netName = "其他";
				}
			}
		}else{
			netName = "其他";
		}

		return netName;
	}


	/**
	 * 增加所在地
	 * @param context
	 * @param map
	 * @param carInfo
     */
	private static void addLocation(Context context, Map<String, String> map, CarInfoBean carInfo){

		// carplace first gets the car's own city name. A city found in AreaListData by the car's
		// cid then overwrites it, so the lookup name wins when both exist.
		if(carInfo != null) {
			map.put(KEY_CAR_PLACE, carInfo.getCityName());

			long cityId = carInfo.getCid();
			CityBean cityBean = AreaListData.getInstance().getCityBean(cityId);
			if (cityBean != null) {
				String cityName = cityBean.getCN();
				map.put(KEY_CAR_PLACE, cityName);
			}
		}

		//定位所在地
		SelectCityBean geo = SharedPreferencesData.getAppGeoInfo();
		String location;
		if(geo == null){
			location = "";
		}else{
			location = geo.getCN();
		}

		if(TextUtils.isEmpty(location)){
			location = "定位失败";
		}

		map.put(KEY_LOCATION, location);
	}

	/**
	 * 预约
	 * @param context
     */
	public static void onEventAppointment(Context context, CarInfoBean carInfo, CarListViewFragment.SourceEnum source, String searchChangeProcess) {
		// Fills the same car properties as the detail events. The log tags reuse the
		// onEventCarDetailClue prefix.
		HashMap<String, String> map = new HashMap<String, String>();

		if (carInfo != null) {
			String SourceName = getCarSource(carInfo);
			if (!TextUtils.isEmpty(SourceName)){
				LogUtil.d(UMeng.class, "onEventCarDetailClue 来源 value = " + SourceName);
				map.put("来源", SourceName);
			}
			addType(map, carInfo);//增加车辆类型
			String isNew = getCarIsNew(carInfo);
			if (!TextUtils.isEmpty(isNew)) {
				LogUtil.d(UMeng.class, "onEventCarDetailClue 准新车 value = " + isNew);
				map.put("准新车", isNew);
			}
			String valuePrice = getCarPrice(carInfo.getBookPrice());

			if (!TextUtils.isEmpty(valuePrice)) {
				LogUtil.d(UMeng.class, "onEventCarDetailClue 价格 price = " + valuePrice);
				map.put("价格", valuePrice);
			}

			String valueArea = getArea();
			if (!TextUtils.isEmpty(valueArea)) {
				LogUtil.d(UMeng.class, "onEventCarDetailClue 所在地 area = " + valueArea);
				map.put("所在地", valueArea);
			}

			String brandName = carInfo.getBrandName();
			if (!TextUtils.isEmpty(brandName)){
				LogUtil.d(UMeng.class, "onEventCarDetailClue 品牌 brandName = " + brandName);
				map.put("品牌", brandName);
			}
		}

		// Unlike the detail methods, addProcess runs here without a null check on source.
		CarListViewModel.addProcess(map, source, searchChangeProcess);

		addLocation(context, map, carInfo);

		UMengAgent.onEvent(context, pv_3_5_appointment, map);

	}

	public static void onEventAppointmentSubmit(Context context, CarInfoBean carInfo, String isSubmitSuccess) {

		HashMap<String, String> map = new HashMap<>();
		// The caller's status string is sent as given under 提交状态, alongside the car and device
		// locations.
		map.put("提交状态", isSubmitSuccess);

		addLocation(context,map, carInfo);

		UMengAgent.onEvent(context, c_3_5_appointmentsubmit, map);
	}

	public static void onBargainSubmit(Context context, CarInfoBean carInfo, String isSubmitSuccess) {
		HashMap<String, String> map = new HashMap<>();
		// The submit status is stored under the type key, with the same location properties as the
		// appointment submit event.
		map.put("type", isSubmitSuccess);

		addLocation(context,map, carInfo);

		UMengAgent.onEvent(context, "c_um_bargain", map);
	}
}
