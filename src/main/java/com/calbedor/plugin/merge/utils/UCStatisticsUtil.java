/*
 * Sends home-page analytics events to two sinks: a shared AHStatistics instance and the statistics
 * object returned by HomeUtils.getStatistics(). Most helpers build an ordered LinkedHashMap of
 * parameters, often ending with a city id, and pass it to onEventClick or onEventShow. Those
 * dispatchers call the local sink first and the HomeUtils sink only when it is non-null, each
 * tagged with the fixed page name. eventBeginBuyCar and eventEndBuyCar bracket a page-view span on
 * the local sink through pvBegin and pvEnd under the same event id. All state is static and shared
 * by every caller.
 */
package com.calbedor.plugin.merge.utils;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.merge.api.impl.AHStatistics;
import com.calbedor.plugin.merge.api.impl.UCStatistics;
import com.calbedor.plugin.merge.bean.LeaderBoardBean;
import com.calbedor.plugin.merge.bean.WonderfulVideoBean;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UCStatisticsUtil {

	/**
	 * Page name passed to every onEventClick, onEventShow and onEventPV call below; it is static
	 * and not final, so one value is shared process-wide.
	 */
	private static String page = "PluginHomeFragment";

	/**
	 * Local sink created once at class load; each dispatcher sends to it before checking the
	 * HomeUtils sink, so a missing HomeUtils sink never suppresses local recording.
	 */
	private static AHStatistics mAHStatistics = new AHStatistics();

	private static final String EVENTID_CAR_USERD_SY_PAGE = "usc_app_2sc_homepage";

	/** begin */
	public static void eventBeginBuyCar(Context context) {
		String eventId = "usc_app_2sc_homepage";
		if (mAHStatistics != null) mAHStatistics.pvBegin(eventId);
		// The HomeUtils sink gets a show event under a different key from the local pvBegin id,
		// with null parameters.
		if (HomeUtils.getStatistics() == null) return;
		String key = "pv_app_2sc_homepage";
		HomeUtils.getStatistics().onEventShow(context, key, page, null);
	}

	/** end */
	public static void eventEndBuyCar(Context context) {
		String eventId = "usc_app_2sc_homepage";
		// Only the local sink is told the page view ended; the HomeUtils sink receives nothing
		// here.
		if (mAHStatistics != null) mAHStatistics.pvEnd(eventId);
	}

	public static void onEventClick(Context context, String eventId) {
		// Passing null means both sinks receive null parameters rather than an empty map.
		onEventClick(context, eventId, null);
	}

	public static void onEventClick(Context context, String eventId, LinkedHashMap<String, String> map) {
		if (mAHStatistics != null) mAHStatistics.onEventClick(context, eventId, page, map);
		// getStatistics() is called again for the actual send, so the null check relies on it
		// returning the same object twice.
		if (HomeUtils.getStatistics() == null) return;
		HomeUtils.getStatistics().onEventClick(context, eventId, page, map);
	}

	public static void onEventShow(Context context, String eventId) {
		if (mAHStatistics != null) mAHStatistics.onEventShow(context, eventId, page, null);
		if (HomeUtils.getStatistics() == null) return;
		HomeUtils.getStatistics().onEventShow(context, eventId, page, null);
	}

	public static void onEventShow(Context context, String eventId, Map<String, String> map) {
		if (mAHStatistics != null) mAHStatistics.onEventShow(context, eventId, page, map);
		if (HomeUtils.getStatistics() == null) return;
		HomeUtils.getStatistics().onEventShow(context, eventId, page, map);
	}

	@Deprecated
	public static void onEventShow(Context context, String eventId, LinkedList<LinkedHashMap<String, String>> listMap) {
		Map map = new HashMap();
		if (listMap != null) {
			String info = UCStatistics.getInfo(listMap);
			if (!TextUtils.isEmpty(info)) map.put("info", info);
		}
		if (mAHStatistics != null) mAHStatistics.onEventShow(context, eventId, page, map);
		if (HomeUtils.getStatistics() == null) return;
		HomeUtils.getStatistics().onEventShow(context, eventId, page, map);
	}

	public static void pvUCRequest(Context context, String eventId, String imageUrl, String thumbnailUrl) {
		// An empty or null event id sends nothing. Only the HomeUtils sink receives this PV, with
		// parameters built from the two image URLs.
		if (TextUtils.isEmpty(eventId)) return;
		if (HomeUtils.getStatistics() == null) return;
		Map map = UCStatistics.info2mapPV(imageUrl, thumbnailUrl);
		HomeUtils.getStatistics().onEventPV(context, eventId, page, map);
	}

	private static void addCityId(Context context, Map<String, String> map) {
		// A null map is ignored. The "cityid" entry from CityUtil.getCId replaces any earlier one,
		// and because it is put last in the helpers below, it ends up last in the map's order.
		if (map == null) return;
		map.put("cityid", String.valueOf(CityUtil.getCId(context)));
	}

	public static void addPlatForm(Map<String, String> map) {
		// A null map is ignored; otherwise the fixed "platform" value replaces any earlier entry.
		if (map == null) return;
		map.put("platform", "40");
	}

	/**
	 * usc_2sc_sy_module_click
	 */
	public static void usc_2sc_sy_module_click(Context context, int typeId, int position, String name) {
		String key = "typeid";
		String key2 = "pos";
		String key3 = "name";
		// Entry order is typeid, pos, the optional name, then cityid; for example typeId 3,
		// position 0 and an empty name give {typeid=3, pos=0, cityid=…}, with name left out.
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put(key, String.valueOf(typeId));
		map.put(key2, String.valueOf(position));
		if (!TextUtils.isEmpty(name)) map.put(key3, name);
		addCityId(context, map);
		UCStatisticsUtil.onEventClick(context, "usc_2sc_sy_module_click", map);
	}

	/**
	 * usc_2sc_sy_nav_click
	 */
	public static void usc_2sc_sy_nav_click(Context context, int typeId) {
		String key = "typeid";
		LinkedHashMap<String, String> map = new LinkedHashMap();
		map.put(key, String.valueOf(typeId));
		addCityId(context, map);
		UCStatisticsUtil.onEventClick(context, "usc_2sc_sy_nav_click", map);
	}

	/**
	 * usc_2sc_sy_buycar_click
	 */
	public static void usc_2sc_sy_buycar_click(Context context, int typeId, int position) {
		String key = "typeid";
		String key2 = "pos";
		LinkedHashMap<String, String> map = new LinkedHashMap();
		map.put(key, String.valueOf(typeId));
		map.put(key2, String.valueOf(position));
		addCityId(context, map);
		UCStatisticsUtil.onEventClick(context, "usc_2sc_sy_buycar_click", map);
	}

	/**
	 * usc_2sc_sy_ad_show
	 */
	public static void usc_2sc_sy_ad_show(Context context) {
		LinkedHashMap<String, String> map = new LinkedHashMap();
		addCityId(context, map);
		UCStatisticsUtil.onEventShow(context, "usc_2sc_sy_ad_show", map);
	}

	/**
	 * usc_2sc_sy_ad_click
	 */
	public static void usc_2sc_sy_ad_click(Context context, int position) {
		String key = "pos";
		LinkedHashMap<String, String> map = new LinkedHashMap();
		map.put(key, String.valueOf(position));
		addCityId(context, map);
		onEventClick(context, "usc_2sc_sy_ad_click", map);
	}

	/**
	 * usc_2sc_sy_paihang_show
	 */
	public static void usc_2sc_sy_paihang_show(Context context) {
		LinkedHashMap<String, String> map = new LinkedHashMap();
		addCityId(context, map);
		onEventShow(context, "usc_2sc_sy_paihang_show", map);
	}

	/**
	 * usc_2sc_sy_series_show
	 */
	public static void usc_2sc_sy_series_show(Context context, List<LeaderBoardBean> listItem, String source) {
		// A null list sends nothing. Each non-null item sends its own show event, so five items
		// yield five events, each repeating source under "name".
		if (listItem == null) return;
		for (LeaderBoardBean item : listItem) {
			if (item == null) continue;
			String key_seriesid = "seriesid";
			String key_name = "name";
			LinkedHashMap<String,String> map = new LinkedHashMap();
			map.put(key_seriesid, String.valueOf(item.seriesid));
			map.put(key_name, source);
			addCityId(context, map);
			onEventShow(context, "usc_2sc_sy_series_show", map);
		}
	}

	/**
	 * usc_2sc_sy_tab_click
	 */
	public static void usc_2sc_sy_tab_click(Context context, String name, int position) {
		String key = "name";
		String key2 = "pos";
		LinkedHashMap<String, String> map = new LinkedHashMap();
		map.put(key, name);
		map.put(key2, String.valueOf(position));
		addCityId(context, map);
		UCStatisticsUtil.onEventClick(context, "usc_2sc_sy_tab_click", map);
	}

	/**
	 * usc_2sc_sy_series_click
	 */
	public static void usc_2sc_sy_series_click(Context context, int seriesId, String source, int position) {
		String key = "seriesid";
		String key2 = "name";
		String key3 = "pos";
		LinkedHashMap<String, String> map = new LinkedHashMap();
		// Unlike the neighbouring click helpers, no cityid is added here.
		map.put(key, String.valueOf(seriesId));
		map.put(key2, source);
		map.put(key3, String.valueOf(position));
		UCStatisticsUtil.onEventClick(context, "usc_2sc_sy_series_click", map);
	}

	/**
	 * usc_2sc_sy_market_show
	 */
	public static void usc_2sc_sy_market_show(Context context) {
		// No parameter map is built, so both sinks receive null.
		UCStatisticsUtil.onEventShow(context, "usc_2sc_sy_market_show");
	}

	/**
	 * usc_2sc_sy_see_click
	 */
	public static void usc_2sc_sy_see_click(Context context, String label) {
		String key = "name";
		LinkedHashMap<String, String> map = new LinkedHashMap();
		map.put(key, label);
		// The click is reported under the event id usc_2sc_market_app_click, with the label under
		// "name".
		UCStatisticsUtil.onEventClick(context, "usc_2sc_market_app_click", map);
	}

	/**
	 * usc_2sc_sy_daohang_click
	 */
	public static void usc_2sc_sy_daohang_click(Context context) {
		// Sent with null parameters.
		UCStatisticsUtil.onEventClick(context, "usc_2sc_sy_daohang_click");
	}

	public static LinkedHashMap<String, String> getParamsCarInfo(String typeid, String position, String objectid) {

		// Values are stored as given, nulls included, and nothing is sent; the key here is
		// "position", whereas the event helpers above use "pos".
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("typeid", typeid);
		map.put("position", position);
		map.put("objectid", objectid);
		return map;
	}

	public static LinkedHashMap<String, String> getParamsInfo(String typeid, String position, String name) {

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("typeid", typeid);
		map.put("position", position);
		map.put("name", name);
		return map;
	}

	/**
	 * 导航点击
	 */
	public static void onEventCarUserdSy_NavClick(Context context, int from) {
		LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
		// The from value is reported as typeid, and no cityid is added.
		map.put("typeid", String.valueOf(from));
		onEventClick(context, "car_userd_sy_nav_click", map);

	}

	/**
	 * usc_2sc_sy_videotab_click
	 */
	public static void usc_2sc_sy_videotab_click(Context context, String entrance) {
		// A null or empty entrance sends nothing.
		if (TextUtils.isEmpty(entrance)) return;
		LinkedHashMap<String,String> map = new LinkedHashMap<String,String>();
		map.put("name", entrance);
		onEventClick(context, "usc_2sc_sy_videotab_click", map);

	}

	/**
	 * usc_2sc_sy_videolist_click
	 */
	public static void usc_2sc_sy_videolist_click(Context context, WonderfulVideoBean video, int position, String entrance) {
		if (video == null) return;
		String key = "objectid";
		String key2 = "pos";
		String key3 = "name";
		LinkedHashMap<String, String> map = new LinkedHashMap();
		map.put(key, String.valueOf(video.videoid));
		// Position is made one-based: index 0 is reported as 1.
		map.put(key2, String.valueOf(position + 1));
		map.put(key3, entrance);
		onEventClick(context, "usc_2sc_sy_videolist_click", map);
	}

	/**
	 * 精彩视频展示
	 */
	public static void onEventCarUserdSy_VideoShow(Context context, List<WonderfulVideoBean> listItem, int startIndex, String entrance) {
		if (listItem == null) return;
		int size = listItem.size();
		// An empty list sends nothing. All items go into one event through the LinkedList
		// overload, which packs them into "info".
		if (size > 0) {
			LinkedList<LinkedHashMap<String, String>> list = new LinkedList<LinkedHashMap<String, String>>();
			for (int i = 0; i < size; i++) {
				// Null items are skipped, but i still advances, so reported positions keep gaps;
				// with startIndex 10, items at i 0 and 2 report positions 11 and 13.
				if (listItem.get(i) == null) continue;
				list.add(getParamVideoInfo(listItem.get(i), (startIndex + i) + 1, entrance));
			}
			UCStatisticsUtil.onEventShow(context, "car_used_sy_video_show", list);
		}
	}

	/**
	 * 精彩视频展示参数
	 */
	public static LinkedHashMap<String, String> getParamVideoInfo(WonderfulVideoBean video, int position, String entrance) {

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// A null video gives an empty map rather than null.
		if (video != null) {
			String key_typeid = "typeid";
			String key_position = "position";
			String key_objectid = "objectid";
			String key_dealerid = "dealerid";
			String key_name_source = "name";
			map.put(key_typeid, String.valueOf(video.type));
			map.put(key_position, String.valueOf(position));
			map.put(key_objectid, String.valueOf(video.videoid));
			map.put(key_dealerid, String.valueOf(video.dealerid));
			map.put(key_name_source, entrance);

		}
		return map;
	}

	/**
	 * 热门商家点击
	 */
	public static void onEvent_HotShopClick(Context context, int dealerid, int pos) {
		String key = "dealerid";
		String key2 = "pos";

		LinkedHashMap<String, String> map = new LinkedHashMap();
		map.put(key, String.valueOf(dealerid));
		map.put(key2, String.valueOf(pos));
		addCityId(context, map);
		onEventClick(context, "usc_2sc_sy_dealer_click", map);
	}

	/**
	 * 热门商家曝光
	 */
	public static void onEvent_HotShopShow(Context context, int dealerid) {
		String key = "dealerid";
		LinkedHashMap<String, String> map = new LinkedHashMap();
		map.put(key, String.valueOf(dealerid));
		addCityId(context, map);
		onEventShow(context, "usc_2sc_sy_dealer_show", map);
	}

	/**
	 * 已成交曝光
	 */
	public static void usc_2sc_sy_yichenggou_show(Context context, int seriesid_id, int pos) {
		// The key is "seriesid_id", and no cityid is added.
		String key = "seriesid_id";
		String key2 = "pos";
		LinkedHashMap<String, String> map = new LinkedHashMap();
		map.put(key, String.valueOf(seriesid_id));
		map.put(key2, String.valueOf(pos));
		onEventShow(context, "usc_2sc_sy_yichenggou_show", map);
	}

	public static void usc_2sc_sy_yichenggou_click(Context context, int seriesid_id, int pos) {
		String key1 = "seriesid_id";
		String key2 = "pos";
		LinkedHashMap<String, String> map = new LinkedHashMap();
		// The click leaves out seriesid_id when it is 0 or negative, whereas the show event above
		// always includes it.
		if (seriesid_id > 0) map.put(key1, String.valueOf(seriesid_id));
		map.put(key2, String.valueOf(pos));
		onEventClick(context, "usc_2sc_sy_yichenggou_click", map);
	}

	/**
	 * 运营位卡片曝光
	 */
	public static void usc_2sc_sy_yunying_show(Context context) {
		LinkedHashMap<String, String> map = new LinkedHashMap();
		addCityId(context, map);
		onEventShow(context, "usc_2sc_sy_yunying_show", map);
	}

	public static void usc_2sc_sy_yunying_click(Context context, int pos) {
		String key = "pos";
		LinkedHashMap<String, String> map = new LinkedHashMap();
		map.put(key, String.valueOf(pos));
		addCityId(context, map);
		onEventClick(context, "usc_2sc_sy_yunying_click", map);
	}
	

	/**
	 * 事件id:	usc_2sc_sy_qgg_show（首页全国购曝光）
	 * 参数：		cityid	城市id
	 */
	public static void usc_2sc_sy_qgg_show(Context context) {
		// The map holds only cityid.
		LinkedHashMap<String, String> info = new LinkedHashMap<>();
		addCityId(context, info);
		onEventShow(context, "usc_2sc_sy_qgg_show", info);
	}

	/**
	 * 事件id:	usc_2sc_sy_qgg_click（首页全国购点击）
	 * 参数：		cityid	城市id
	 */
	public static void usc_2sc_sy_qgg_click(Context context) {
		LinkedHashMap<String, String> info = new LinkedHashMap<>();
		addCityId(context, info);
		onEventClick(context, "usc_2sc_sy_qgg_click", info);
	}

	/**
	 * 事件id:	usc_2sc_sy_chengxin_show
	 * 参数：		dealerid	商家id, infoid	车源id, cityid	城市id (zero ids are left out)
	 */
	public static void usc_2sc_sy_chengxin_show(Context context, long dealerid, long infoid) {
		LinkedHashMap<String, String> info = new LinkedHashMap<>();
		// Only exactly zero ids are left out; negative ids are still reported.
		if (dealerid != 0) {
			info.put("dealerid", String.valueOf(dealerid));
		}
		if (infoid != 0) {
			info.put("infoid", String.valueOf(infoid));
		}
		addCityId(context, info);
		onEventShow(context, "usc_2sc_sy_chengxin_show", info);
	}

	/**
	 * 事件id:	usc_2sc_sy_chengxin_click
	 * 参数：		pos	位置, dealerid	商家id, infoid	车源id, cityid	城市id (zero ids are left out)
	 */
	public static void usc_2sc_sy_chengxin_click(Context context, int pos, long dealerid, long infoid) {
		LinkedHashMap<String, String> info = new LinkedHashMap<>();
		// pos is always present and comes first, ahead of the optional ids and the trailing
		// cityid.
		info.put("pos", String.valueOf(pos));
		if (dealerid != 0) {
			info.put("dealerid", String.valueOf(dealerid));
		}
		if (infoid != 0) {
			info.put("infoid", String.valueOf(infoid));
		}
		addCityId(context, info);
		onEventClick(context, "usc_2sc_sy_chengxin_click", info);
	}
}
