/*
 * Builds the request parameter maps for the app's server calls and for a map web service. Most
 * builders start a fresh TreeMap and add shared fields through the getPublicParam chain: _appid,
 * channelid and appversion, plus a freshly encoded udid in the manage and device-id variants. They
 * then add their own fields and finish with getSigndMap, which appends _sign computed by toSign
 * over the sorted entries wrapped in the app key. The three map-service builders skip signing and
 * carry a randomly picked service key instead. The only state is the two static strings.
 */
package com.calbedor.usedcar.conn;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calbedor.ahkit.utils.AppInfo;
import com.calbedor.ahkit.utils.SpUtil;
import com.calbedor.analytics.utils.Log;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.BaiduPoi;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.service.DeviceIdNew;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.SecurityUtil;
import com.calbedor.usedcar.util.StringFormat;

import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class ConnPackParam {

	/**
	 * Sent as _appid by getPublicParam and getPublicParam1; being public and mutable, any
	 * reassignment changes every later request built here.
	 */
	public static String appId = "YOUR_APP_ID";

	// 签名用的密钥
	private static String appkey = "YOUR_APP_KEY";
	
	/**
	 * 分享时客户端埋点
	 * @param shareid
	 * @param channeltype
	 * @param context
	 * @return
	 */
	public static Map<String, String> updateShare(int shareid, int channeltype, Context context) {
		// Shared fields and a udid from the stored DEVICEID come first; userkey is taken from
		// PersonCenterUtil as is.
		Map<String, String> map = new TreeMap<String, String>();

		map = getPublicManageParam(map, context);
		map.put("userkey", PersonCenterUtil.getUserKey());
		map.put("shareid", shareid + "");
		map.put("channeltype", channeltype + "");
		return getSigndMap(map, context);
	}

	/**
	 * Adds the three fields common to signed requests to the given map and returns that same map,
	 * so callers may reassign or ignore the result.
	 */
	private static Map<String, String> getPublicParam(Map<String, String> map, Context context) {
		String channelId = AppInfo.getUMSChannelId(context);
		map.put("_appid", appId);
		map.put("channelid", channelId);
		map.put("appversion", AppInfo.getAppVersionName(context));
		return map;
	}

	/**
	 * Adds a udid built from the int DEVICEID in the usedcar_pre preferences, which reads as 0
	 * when nothing has been stored.
	 */
	private static Map<String, String> getPublicManageParam(Map<String, String> map, Context context) {
		map = getPublicParam(map, context);
		map.put("udid", getUDID2(context, context.getSharedPreferences("usedcar_pre", 0).getInt("DEVICEID", 0)));
		return map;
	}

	/**
	 * Same shared fields, but the udid comes from a caller-supplied device id, e.g. 0 in
	 * regUserMap or the parsed string in postPushMap.
	 */
	private static Map<String, String> getPublicParam(Map<String, String> map, Context context, long deviceid) {
		map = getPublicParam(map, context);
		map.put("udid", getUDID2(context, deviceid));
		return map;
	}

	/**
	 * Every result carries a udid from the overload above; a userid of 0 marks an anonymous
	 * caller, while any other value adds userkey as given.
	 */
	private static Map<String, String> getPublishParam(Map<String, String> map, Context context, int deviceid, long userid, String userkey) {
		map = getPublicParam(map, context, deviceid);
		if (userid == 0) {
			map.put("udid", getUDID2(context, deviceid));
		} else {
			map.put("userkey", userkey);
		}
		return map;
	}

	/*
	 * 获取新UDID，组成：设备号|系统时间|deviceid
	 */
	public synchronized static String getUDID2(Context context, long deviceid) {
		// The nanoTime part makes repeated calls for the same device give different values; the
		// method is static synchronized, so calls run one at a time.
		String rand = CommonUtil.getDeviceId(context) + "|" + System.nanoTime() + "|" + deviceid;

		return SecurityUtil.encode3Des(rand);

	}

	/**
	 * 获取渠道号
	 * 
	 * @param context
	 * @return
	 */
	public static String getchannel(Context context) {
		// Returns an empty string when context is null or the package lookup fails;
		// Bundle.getString returns null if the meta-data has no UMS_CHANNELID entry.
		String channel = "";
		if (context != null) {
			try {
				ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
				channel = appInfo.metaData.getString("UMS_CHANNELID");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		return channel;
	}

	public static Map<String, String> getPublicParam1(Context context, Map<String, String> delMap) {
		// Builds its own TreeMap and copies delMap in last, so a delMap key such as udid replaces
		// the generated value before signing.
		Map<String, String> map = new TreeMap<String, String>();
		map.put("_appid", appId);
		map.put("appversion", AppInfo.getAppVersionName(context));
		map.put("channelid", AppInfo.getUMSChannelId(context));
		long userId = context.getSharedPreferences("usedcar_pre", 0).getLong("userId", 0L);
		map.put("udid", getUDID2(context, context.getSharedPreferences("usedcar_pre", 0).getInt("DEVICEID", 0)));
		// userkey is sent only when a nonzero userId is stored in usedcar_pre.
		if (userId != 0L) {
			String userKey = PersonCenterUtil.getUserKey();
			map.put("userkey", userKey);
		}
		if (delMap != null) {
			map.putAll(delMap);
		}
		return getSigndMap(map, context);
	}

	public static Map<String, String> updateBrands(Context context, String biggestCarid) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicParam(map, context);
		map.put("lastproductid", biggestCarid);

		return getSigndMap(map, context);
	}

	public static Map<String, String> uploadImage(Context context) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicManageParam(map, context);
		// serialnum is always the fixed value 1.
		map.put("serialnum", "1");

		return getSigndMap(map, context);
	}

	public static Map<String, String> evaluateDetail(Context context, int pid, int cid, float mileage, String firstregtime, int specid, int dir) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicParam(map, context);
		map.put("pid", String.valueOf(pid));
		map.put("cid", String.valueOf(cid));
		// Floats are sent in String.valueOf form, e.g. 3.5f becomes 3.5 and 10f becomes 10.0.
		map.put("mileage", String.valueOf(mileage));
		map.put("firstregtime", firstregtime);
		map.put("specid", String.valueOf(specid));
		map.put("dir", String.valueOf(dir));

		return getSigndMap(map, context);
	}

	public static Map<String, String> evaluteRecordAdd(Context context, int pid, int cid, float mileage, String firstregtime, int specid, int dir) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicManageParam(map, context);
		map.put("_appid", appId);
		map.put("channelid", AppInfo.getUMSChannelId(context));
		map.put("appversion", AppInfo.getAppVersionName(context));
		// As in getPublicParam1, userkey depends on the stored userId rather than on
		// PersonCenterUtil holding a key.
		long userId = context.getSharedPreferences("usedcar_pre", 0).getLong("userId", 0L);
		map.put("udid", getUDID2(context, context.getSharedPreferences("usedcar_pre", 0).getInt("DEVICEID", 0)));
		if (userId != 0L) {
			String userKey = PersonCenterUtil.getUserKey();
			map.put("userkey", userKey);
		}
		map.put("pid", String.valueOf(pid));
		map.put("cid", String.valueOf(cid));
		map.put("mileage", String.valueOf(mileage));
		map.put("firstregtime", firstregtime);
		map.put("specid", String.valueOf(specid));
		map.put("dir", String.valueOf(dir));

		return getSigndMap(map, context);
	}

	public static Map<String, String> ecommendmerChant(Context context, String pid, String cid, int type, String minprice, String maxprice) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicParam(map, context);
		map.put("pid", pid);
		map.put("cid", cid);
		map.put("type", String.valueOf(type));
		map.put("minprice", minprice);
		map.put("maxprice", maxprice);

		return getSigndMap(map, context);
	}

	private static Map<String, String> getSigndMap(Map<String, String> paramMap, Context context) {
		// The signature is computed before _sign is inserted, so it never covers itself; any put
		// after this call would leave the signature stale.
		paramMap.put("_sign", toSign(paramMap));
		return paramMap;
	}

	/**
	 * Concatenates appkey, each key immediately followed by its value in the map's iteration
	 * order, and appkey again, then upper-cases SecurityUtil.encodeMD5 of that text. With a
	 * TreeMap this is ascending key order, e.g. {cid=2, _appid=x} gives appkey + "_appidxcid2" +
	 * appkey, since '_' sorts before lowercase letters. A null value appears as the text null; a
	 * null map yields an empty string.
	 */
	public static String toSign(Map<String, String> paramMap) {
		String signStr = "";
		if (null == paramMap) {
			signStr = "";
		} else {

			StringBuilder sb = new StringBuilder();
			sb.append(appkey);
			for (Map.Entry<String, String> me : paramMap.entrySet()) {
				sb.append(me.getKey() + me.getValue());
			}
			sb.append(appkey);
			signStr = SecurityUtil.encodeMD5(sb.toString()).toUpperCase();
		}
		return signStr;
	}

	/**
	 * 注册发送密钥参数结构
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, String> regUserMap(Context context) {
		long pid, cid;
		SelectCityBean mSelectCityBean = SharedPreferencesData.getSelectedCity();
		// With no selected city both ids are 0; they are sent only when
		// StringFormat.isCityOrBrandNeedValue accepts them.
		pid = mSelectCityBean != null ? mSelectCityBean.getPI() : 0;
		cid = mSelectCityBean != null ? mSelectCityBean.getCI() : 0;
		Map<String, String> map = new TreeMap<String, String>();
		// The udid here is built with device id 0.
		map = getPublicParam(map, context, 0);
		if (StringFormat.isCityOrBrandNeedValue(pid)) {
			map.put("pid", "" + pid);
		}
		if (StringFormat.isCityOrBrandNeedValue(cid)) {
			map.put("cid", "" + cid);
		}
		// devicetoken is whatever SharedPreferencesData currently holds; the model, OS version,
		// app name and brand come from CommonUtil.
		map.put("devicetoken", SharedPreferencesData.getDeviceToken());
		map.put("syssn", CommonUtil.getModel());
		map.put("sysversion", CommonUtil.getOSVersion(context));
		map.put("appname", CommonUtil.getAppName());
		map.put("manufacturer", CommonUtil.getBrand());
		return getSigndMap(map, context);
	}

	/**
	 * 根据用户key退出登录的参数
	 * 
	 * @param context
	 * @param type
	 * @return
	 */
	public static Map<String, String> userExit(Context context, int deviceid, long userid, String userKey, int type) {
		Map<String, String> map = new TreeMap<String, String>();
		// Uses getPublishParam, so an anonymous userid of 0 sends only the udid.
		map = getPublishParam(map, context, deviceid, userid, userKey);
		map.put("type", String.valueOf(type));
		return getSigndMap(map, context);
	}

	public static Map<String, String> collectOfferMessageMap(Context context, int deviceid, String dispose) {
		Map<String, String> map = new TreeMap<String, String>();
		// The caller is identified only by a udid from the supplied device id; no userkey is sent.
		map = getPublicParam(map, context, deviceid);
		map.put("dispose", dispose);// 客户端处理
		return getSigndMap(map, context);
	}

	/**
	 * 举报参数
	 * 
	 * @param context
	 * @param uname
	 *            姓名
	 * @param type
	 *            车源类型
	 * @param brandid
	 *            品牌id
	 * @param seriesid
	 *            车系id
	 * @param specid
	 *            车型id
	 * @param content
	 *            举报内容
	 * @param mobile
	 *            手机号
	 * @param carid
	 *            车id
	 * @return
	 */
	public static Map<String, String> cartipoffMap(Context context, String uname, int type, long brandid, long seriesid, long specid, String content, String mobile, long carid) {
		Map<String, String> map = new TreeMap<String, String>();
		// Each optional field is left out when it equals the matching UsedCarConstants
		// GENERAL_STATUS sentinel, so callers pass that sentinel for unknown values; carid is
		// always sent.
		map = getPublicManageParam(map, context);
		if (!UsedCarConstants.GENERAL_STATUS_STRING.equals(uname))
			map.put("uname", uname);
		if (UsedCarConstants.GENERAL_STATUS_INT != type)
			map.put("type", String.valueOf(type));// 车源类型
		if (UsedCarConstants.GENERAL_STATUS_INT != brandid)
			map.put("brandid", String.valueOf(brandid));// 品牌ID
		if (UsedCarConstants.GENERAL_STATUS_INT != seriesid)
			map.put("seriesid", String.valueOf(seriesid));// 车系ID
		if (UsedCarConstants.GENERAL_STATUS_INT != specid)
			map.put("specid", String.valueOf(specid));// 车型ID
		if (!UsedCarConstants.GENERAL_STATUS_STRING.equals(content))
			map.put("content", content);
		if (!UsedCarConstants.GENERAL_STATUS_STRING.equals(mobile))
			map.put("mobile", mobile);
		map.put("carid", String.valueOf(carid));// 车ID

		return getSigndMap(map, context);
	}

	/**
	 * 获取热门品牌
	 * 
	 * @param context
	 * @param pId
	 * @return
	 */
	public static Map<String, String> hotBrandMap(Context context, long pId) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicParam(map, context);
		// -1000 is mapped to 0 before sending, e.g. pId -1000 sends pid=0 while pId 12 sends
		// pid=12.
		map.put("pid", String.valueOf(pId == -1000L ? 0 : pId));
		return getSigndMap(map, context);
	}

	public static Map<String, String> postPushMap(Context context, String deviceId) {
		// Long.parseLong throws NumberFormatException for a null or non-numeric deviceId, so the
		// caller must pass digits only, e.g. "12345".
		Map<String, String> map = new TreeMap<String, String>();
		// 设备id
		map = getPublicParam(map, context, Long.parseLong(deviceId));
		return getSigndMap(map, context);
	}

	// 车辆通话统计接口
	public static Map<String, String> callstatisticsMap(Context context, int deviceid, long userid, String userkey, String carid, String type, String dealerid, int carType, int callTime) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublishParam(map, context, deviceid, userid, userkey);
		// carid and dealerid are skipped when equal to "0"; both must be non-null, since equals is
		// called on them.
		if (!carid.equals("0")) {
			map.put("carid", carid);
		}
		map.put("type", type);
		if (!dealerid.equals("0")) {
			map.put("dealerid", dealerid);
		}
		map.put("carType", carType + "");

		map.put("callTime", callTime + "");
		// sessionid is read from the analytics Log when the map is built.
		map.put("sessionid", Log.getSessionId());
		return getSigndMap(map, context);
	}

	/**
	 * 广告
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, String> getActivityAD(Context context) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicParam(map, context);

		// ratio is the screen width from CommonUtil, and classid is fixed at 1; pid and cid fall
		// back to "0" when no city is selected.
		map.put("ratio", String.valueOf(CommonUtil.getScreenWidth(context)));
		map.put("classid", "1");
		SelectCityBean mSelectCityBean = SharedPreferencesData.getSelectedCity();
		map.put("pid", mSelectCityBean != null ? String.valueOf(mSelectCityBean.getPI()) : "0");
		map.put("cid", mSelectCityBean != null ? String.valueOf(mSelectCityBean.getCI()) : "0");
		// signal is the numeric code from ConnUtil.checkNetworkType, the same code
		// getAdfrontParams turns into names.
		map.put("signal", String.valueOf(ConnUtil.checkNetworkType(context)));

		return getSigndMap(map, context);
	}

	/**
	 * 文章 列表
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, String> getArticleList(Context context, int pageindex, int pagesize, int charactersnum, int classid) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicParam(map, context);

		// Paging values are sent as given, with no range check here.
		map.put("pageindex", String.valueOf(pageindex));
		map.put("pagesize", String.valueOf(pagesize));
		map.put("charactersnum", String.valueOf(charactersnum));
		map.put("classid", String.valueOf(classid));
		map.put("signal", String.valueOf(ConnUtil.checkNetworkType(context)));

		return getSigndMap(map, context);
	}

	/**
	 * 单个文章
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, String> getArticle(Context context, String articleid) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicParam(map, context);

		map.put("articleid", articleid);
		map.put("signal", String.valueOf(ConnUtil.checkNetworkType(context)));

		return getSigndMap(map, context);
	}

	/**
	 * 多个文章
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, String> getArticleListByIds(Context context, int charactersnum, String articleids) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicParam(map, context);

		map.put("charactersnum", String.valueOf(charactersnum));
		// articleids is sent as a single string, exactly as passed.
		map.put("articleids", articleids);
		map.put("signal", String.valueOf(ConnUtil.checkNetworkType(context)));

		return getSigndMap(map, context);
	}

	/**
	 * 百度接口 地址推荐
	 * 
	 * @param cityid
	 * @return
	 */
	public static Map<String, String> getBaiduPOISuggestion(Context context, String query, String cityid) {
		Map<String, String> map = new TreeMap<String, String>();
		// Map-service requests carry no shared fields and no _sign; they send the ak key instead.
		map.put("q", query);
		map.put("output", "json");
		// A null, empty or literal "null" city id falls back to the nationwide region value.
		if (cityid == null || "".equals(cityid) || "null".equals(cityid)) {
			map.put("region", "全国");
		} else {
			map.put("region", cityid);
		}
		map.put("ak", getBaiduMapKey(context));
		return map;
	}

	/**
	 * 百度接口 地点检索
	 * 
	 * @param city
	 * @return
	 */
	public static Map<String, String> getBaiduPlace(Context context, String query, String city) {
		Map<String, String> map = new TreeMap<String, String>();
		map.put("output", "json");
		map.put("q", query);
		// Unlike getBaiduPOISuggestion, city is sent with no fallback.
		map.put("region", city);
		map.put("ak", getBaiduMapKey(context));
		return map;
	}

	/**
	 * 百度接口 坐标转地址
	 * 
	 * @param location
	 * @return
	 */
	public static Map<String, String> getBaiduGEOCODING(Context context, BaiduPoi location, String pois) {
		Map<String, String> map = new TreeMap<String, String>();
		map.put("output", "json");
		// location must be non-null; it is sent as "lat,lng", e.g. 39.9 and 116.4 give
		// "39.9,116.4".
		map.put("location", location.getLat() + "," + location.getLng());
		map.put("pois", pois);
		map.put("ak", getBaiduMapKey(context));
		return map;
	}

	private static String getBaiduMapKey(Context context) {
		Random mRandom = new Random();
		// Picks index 0, 1 or 2 at random on each call, spreading requests over the first three
		// keys of R.array.baidu_map_key. The array needs at least three entries, or the lookup
		// throws ArrayIndexOutOfBoundsException.
		return context.getResources().getStringArray(R.array.baidu_map_key)[mRandom.nextInt(3) % 3];
	}

	/**
	 * 广告投放参数
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, String> getAddeliver(Context context) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicParam(map, context);
		// Both screen dimensions come from CommonUtil.
		map.put("screen_width", String.valueOf(CommonUtil.getScreenWidth(context)));
		map.put("screen_hight", String.valueOf(CommonUtil.getScreenHeight(context)));
		return getSigndMap(map, context);
	}

	/**
	 * 车辆被售状态
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, String> getCarSaleStatus(Context context, String infoids) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicParam(map, context);
		map.put("udid", getUDID2(context, context.getSharedPreferences("usedcar_pre", 0).getInt("DEVICEID", 0)));
		// userkey is added only when PersonCenterUtil holds a non-empty key; infoids is passed as
		// given.
		String userKey = PersonCenterUtil.getUserKey();
		if (!TextUtils.isEmpty(userKey)) {
			map.put("userkey", userKey);
		}
		map.put("infoids", infoids);
		return getSigndMap(map, context);
	}

	/**
	 * 订阅参数
	 * 
	 * @param map
	 * @param context
	 * @return
	 */
	public static Map<String, String> getSubscription(Map<String, String> map, Context context) {
		// The caller's map is filled in place and returned signed, so its iteration order decides
		// the signature string; a TreeMap gives the sorted order the other builders use.
		map.put("udid", getUDID2(context, context.getSharedPreferences("usedcar_pre", 0).getInt("DEVICEID", 0)));
		String userKey = PersonCenterUtil.getUserKey();
		if(userKey!=null && !userKey.equals("")){
			map.put("userkey", PersonCenterUtil.getUserKey());
		}
		map.putAll(getPublicParam(map, context));
		return getSigndMap(map, context);
	}

	/**
	 * 关键词搜索
	 * 
	 * @param context
	 * @param pid
	 * @param keywork
	 * @return
	 */
	public static Map<String, String> getSearchKeywork(Context context, String pid, String keywork) {
		Map<String, String> map = new TreeMap<String, String>();
		// kw is left out when the keyword is null or empty; pid is always sent.
		if (!TextUtils.isEmpty(keywork))
			map.put("kw", keywork);
		map.put("pid", pid);
		map.put("udid", getUDID2(context, context.getSharedPreferences("usedcar_pre", 0).getInt("DEVICEID", 0)));
		map.putAll(getPublicParam(map, context));
		return getSigndMap(map, context);
	}

	/**
	 * 热门车型总排行榜列表
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, String> getHotSerieslist(Context context) {
		Map<String, String> map = new TreeMap<String, String>();
		SelectCityBean mCityBean = SharedPreferencesData.getSelectedCity();
		// Without a selected city no pid or cid is sent, unlike getActivityAD, which sends "0".
		if (mCityBean != null) {
			map.put("pid", String.valueOf(mCityBean.getPI()));
			map.put("cid", String.valueOf(mCityBean.getCI()));
		}
		map.putAll(getPublicParam(map, context));
		return getSigndMap(map, context);
	}

	/**
	 * 获取热门车型
	 * 
	 * @param context
	 * @param pid
	 * @param cid
	 * @return
	 */
	public static Map<String, String> getForAutoHotSeries(Context context, String pid, String cid) {
		Map<String, String> map = new TreeMap<String, String>();
		// pid and cid are sent as given, alongside a udid from the stored DEVICEID.
		map.put("pid", pid);
		map.put("cid", cid);
		map.put("udid", getUDID2(context, context.getSharedPreferences("usedcar_pre", 0).getInt("DEVICEID", 0)));
		map.putAll(getPublicParam(map, context));
		return getSigndMap(map, context);
	}

	/**
	 * 只获取参数结构
	 * 
	 * @param context
	 * @return
	 */
	public static Map<String, String> getAdfrontParams(Context context, String areaid) {
		Map<String, String> map = new TreeMap<String, String>();
		map.put("areaid", areaid);
		// platform is the constant 2; device, location and network details are gathered beside
		// areaid.
		map.put("platform", "2");
		SelectCityBean mSelectCityBean = SharedPreferencesData.getSelectedCity();
		// city is sent only when a city is selected and its id is nonzero.
		if (mSelectCityBean != null && mSelectCityBean.getCI() != 0) {
			map.put("city", mSelectCityBean.getCI() + "");
		}
		// deviceid comes from DeviceIdNew, not from the stored DEVICEID used for udid elsewhere.
		int deviceId = DeviceIdNew.getInstance().getDeviceId();
		map.put("deviceid", deviceId + "");

		String ipAddress = CommonUtil.getIpAddress(context);
		if (ipAddress != null) {
			map.put("ip", ipAddress);
		}

		int screenWidth = CommonUtil.getScreenWidth(context);
		map.put("screen_width", screenWidth + "");

		int screenHeight = CommonUtil.getScreenHeight(context);
		map.put("screen_hight", screenHeight + "");
		map.put("pm", "android");

		// 0：wifi 2：2g 3：3g 4：4g
		int networkType = ConnUtil.checkNetworkType(context);
		// Codes other than 0, 2, 3 and 4 leave networkid out.
		if (networkType == 0) {
			map.put("networkid", "wifi");
		} else if (networkType == 2) {
			map.put("networkid", "2g");
		} else if (networkType == 3) {
			map.put("networkid", "3g");
		} else if (networkType == 4) {
			map.put("networkid", "4g");
		}

		String deviceBrand = CommonUtil.getBrand();
		if (deviceBrand != null) {
			map.put("devicebrand", deviceBrand);
		}

		String deviceModel = CommonUtil.getModel();
		if (deviceModel != null) {
			map.put("devicemodel", deviceModel);
		}

		int os_version = CommonUtil.getAndroidSDKVersion();
		map.put("os_version", os_version + "");

		map.put("a", "3");// 固定值
		map.put("screen_orientatio", "1"); // 固定值

		map.put("appversion", CommonUtil.getAppVersionName(context));

		map.put("v", CommonUtil.getAppVersionName(context));

		// lat and lng are the strings SpUtil has stored.
		map.put("lat", SpUtil.getLatitude(context));
		map.put("lng", SpUtil.getLongitude(context));

		// getPublicParam runs last on the same map, so appversion ends up as AppInfo's value while
		// v keeps CommonUtil's; no udid is added.
		map.putAll(getPublicParam(map, context));
		return getSigndMap(map, context);
	}

	/**
	 * 预约记录
	 * 
	 * @param context
	 */
	public static Map<String, String> getAppointmentRecord(Context context,int pageIndex,int pageSize) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicParam(map, context);
		map.put("udid", getUDID2(context, context.getSharedPreferences("usedcar_pre", 0).getInt("DEVICEID", 0)));
		// This builder sends the key as userKey with a capital K, and only when it is non-empty.
		String userKey = PersonCenterUtil.getUserKey();
		if (!TextUtils.isEmpty(userKey)) {
			map.put("userKey", userKey);
		}
		map.put("pageindex", pageIndex + "");
		map.put("pagesize", pageSize + "");
		
		return getSigndMap(map, context);
	}
	
	/**
	 * 收藏店铺
	 * 
	 * @param context
	 */
	public static Map<String, String> getShopCollect(Context context, String userKey, String shopdealerid) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicManageParam(map, context);
		// userKey comes from the caller and is skipped when empty; shopdealerid is always sent.
		if (!TextUtils.isEmpty(userKey)) {
			map.put("userkey", userKey);
		}
		map.put("shopdealerid", shopdealerid);
		
		return getSigndMap(map, context);
	}

	/**
	 * 获取用户收藏的经销商列表
	 * 
	 * @param context
	 */
	public static Map<String, String> getCollectShopList(Context context,int pageindex,int pagesize) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicManageParam(map, context);
		// userKey is read from PersonCenterUtil and skipped when empty.
		String userKey = PersonCenterUtil.getUserKey();
		if (!TextUtils.isEmpty(userKey)) {
			map.put("userkey", userKey);
		}
		map.put("pageindex", pageindex + "");
		map.put("pagesize", pagesize + "");
		
		return getSigndMap(map, context);
	}

	/**
	 * 获取首页活动
	 * @param context
	 * @return
	 */
	public static Map<String, String> getHomeActivity(Context context) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicManageParam(map, context);
		SelectCityBean selectCityBean = SharedPreferencesData.getSelectedCity();
		// pid falls back to 0 without a selected city; imagetype 4 and afitype 10 are fixed.
		long pid = 0;
		if (selectCityBean != null) {
			pid = selectCityBean.getPI();
		}
		map.put("imagetype", 4+"");
		map.put("afitype", 10+"");
		map.put("pid", String.valueOf(pid));
		return getSigndMap(map, context);
	}

	/**
	 * 电话拨打
	 * 
	 * @param context
	 * @param callphone
	 *            主叫号码
	 * @param called
	 *            被叫号码
	 * @param carInfo
	 *            车源详情，可为null
	 * @return
	 */
	public static Map<String, String> makePhoneCall(Context context, String callphone, String called, CarInfoBean carInfo) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicManageParam(map, context);
		// carInfo may be null, and then no carid is sent; empty phone numbers are also left out,
		// and the callee goes under the key rephone.
		if (carInfo != null)
			map.put("carid", String.valueOf(carInfo.getCarId()));
		if (!TextUtils.isEmpty(callphone))
			map.put("callphone", callphone);
		if (!TextUtils.isEmpty(called))
			map.put("rephone", called);
		return getSigndMap(map, context);
	}

	/** Parameters of the unread concern count (the user's followed-car messages). */
	public static Map<String, String> concernCountMap(Context context, int deviceid, long userid, String userKey) {
		Map<String, String> map = new TreeMap<String, String>();
		// With userid 0 only the udid identifies the caller; otherwise userKey is sent too.
		map = getPublishParam(map, context, deviceid, userid, userKey);
		return getSigndMap(map, context);
	}

	/** Parameters of the unread offer count since lastdate (the date of the previous answer). */
	public static Map<String, String> totalNumberMap(Context context, int deviceid, long userid, String lastdate, String userKey) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublishParam(map, context, deviceid, userid, userKey);
		// A null lastdate is sent as an empty string, which keeps the text null out of the
		// signature.
		map.put("lastdate", lastdate == null ? "" : lastdate);
		return getSigndMap(map, context);
	}

	/** Parameters of the car detail (ConnExchanger.carInfoDetail): the car's id. */
	public static Map<String, String> getCarInfo(Context context, String carid) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicParam(map, context);
		// carid is sent as given.
		map.put("carid", carid);
		return getSigndMap(map, context);
	}

	/** Parameters of a car's page view (ConnExchanger.setCarPV): the viewer and the car seen. */
	public static Map<String, String> setCarPV(Context context, String userKey, String carid, String brandid, String seriesid, String specid) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicManageParam(map, context);
		// The viewer's userKey is optional; the car and its brand, series and spec ids are sent as
		// given.
		if (!TextUtils.isEmpty(userKey)) {
			map.put("userkey", userKey);
		}
		map.put("carid", carid);
		map.put("brandid", brandid);
		map.put("seriesid", seriesid);
		map.put("specid", specid);
		return getSigndMap(map, context);
	}

	/** Parameters of the car detail's reference price (ConnExchanger.getReferencePriceCarDetail). */
	public static Map<String, String> referencePriceCarDetail(Context context, String firstregtime, String cid, String specid, String pid, String mileage, String price) {
		Map<String, String> map = new TreeMap<String, String>();
		map = getPublicParam(map, context);
		// firstregtime, cid, mileage and price turn null into an empty string; specid and pid are
		// passed through unchanged.
		map.put("firstregtime", firstregtime == null ? "" : firstregtime);
		map.put("cid", cid == null ? "" : cid);
		map.put("specid", specid);
		map.put("pid", pid);
		map.put("mileage", mileage == null ? "" : mileage);
		map.put("price", price == null ? "" : price);
		return getSigndMap(map, context);
	}
}
