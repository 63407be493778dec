/*
 * Mixes fixed app values with static collections shared across the app: ids of viewed cars, ids of
 * viewed articles, recent search keywords and followed car ids. The viewed-id sets are written to
 * SharedPreferences as a bracketed, comma-separated list, and the init methods parse them back.
 * Search history is stored as Gson JSON, with a fallback for an older comma-separated form. Call
 * each init method before its add method: the add methods create an empty set when none exists and
 * save at once, which would overwrite the stored list with only the new id.
 */
package com.calbedor.usedcar.data;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class UsedCarConstants {

	/** 郑州的加盟城市id */
	public static long SELECT_CITY_ZHENGZHOU = 410100;
	public static long SELECT_CITY_BEIJING = 110100;

	/** 不限（品牌、车系等）id */
	public static int UNRESTRICT_BRAND = -1000;
	/**
	 * Brand, spec and series all use -1000 as the no-limit value, so a check against one of these
	 * constants also matches the others.
	 */
	public static int UNRESTRICT_SPEC = -1000;
	public static int UNRESTRICT_SERIES = -1000;

	/** 所有状态的车源id */
	public static int GENERAL_STATUS_INT = -1000;
	/**
	 * The same -1000 as GENERAL_STATUS_INT, held as text.
	 */
	public static String GENERAL_STATUS_STRING = "-1000";

	/**
	 * This path is computed once, when the class loads.
	 */
	public static final String ROOT_DIR = Environment
			.getExternalStorageDirectory()
			.getAbsolutePath()+"/二手车之家";
	public static final String CACHE_IAMGE_DIR = UsedCarConstants.ROOT_DIR
			+ "/images_cache";

	public static final String CACHE_CARINFO_DIR_PERSON = "/phone_car_info";
	public static final String CACHE_CARINFO_DIR_PHONE = "/person_car_info";

	public static final int ACTIVITY_PUBLISH_SELECT_CODE = 1;
	public static final int ACTIVITY_PUBLISH_PICK_CODE = 3;
	public static final int ACTIVITY_PUBLISH_CAPTURE_CODE = 4;
	public static final int ACTIVITY_PUBLISH_IMAGE_RESULT = 5;
	public static final int ACTIVITY_PUBLISH_LOCATION_RESULT = 6;

	public static int SCREEN_H;
	public static int SCREEN_W;

	public static int DETAIL_COUNT = 0;

	/**
	 * Held in memory only; getConncerCarIdSet adds to it, but nothing here saves or loads it.
	 */
	public static HashSet<Long> CONNCERCARID;
	
	public static HashSet<Long> GLANCEDSET; // 记录浏览过的车源Id
	
	public static HashSet<Long> GLANCEDARTICLESET; // 记录浏览过的资讯Id

	/**
	 * Each entry maps keywork to a keyword, and may also map seriesId; saveSearchHistorySet puts
	 * the newest entry at index 0.
	 */
	public static List<Map<String, String>> SEARCHHISTORYSET; // 记录搜索的关键字
	
	public static String merchantBookMyname = ""; // 预约看车的姓名
	
	public static String merchantBookMyphone = ""; // 预约看车的手机
	
	public static String getImageSDpath(){
		// The manufacturer check ignores case and chooses between two gallery paths.
		if(Build.MANUFACTURER.equalsIgnoreCase("meizu")){
			return Environment.getExternalStorageDirectory().toString()+"/Camera/二手车之家";
		}else{
			return Environment.getExternalStorageDirectory().toString()+"/DCIM/Camera/二手车之家";
		}
	}

	/**
	 * Unlike initGLANCEDARTICLESET, this method reloads on every call and adds into the existing
	 * set, where duplicates are dropped. Example: stored "[12, 7]" becomes "12, 7" and splits into
	 * "12" and " 7", and trim lets both parse to 12 and 7. A non-numeric entry throws
	 * NumberFormatException.
	 */
	public static void initGLANCEDSET(SharedPreferences pre) {
		if (GLANCEDSET == null) {
			GLANCEDSET = new LinkedHashSet<Long>();
		}
		String glancedset = pre.getString("glancedset", "");
		if (!glancedset.equals("") && !glancedset.equals("[]")) {
			String[] strs = glancedset.substring(1, glancedset.length() - 1)
					.split(",");
			for (int i = 0; i < strs.length; i++) {
				GLANCEDSET.add(Long.parseLong(strs[i].trim()));
			}
		}
	}

	/**
	 * 记录浏览过的车源Id
	 */
	public static HashSet<Long> getGlancedSet(Long carind, SharedPreferences pre) {
		if (GLANCEDSET == null) {
			// A LinkedHashSet keeps insertion order, which the save step relies on to drop the
			// oldest ids. Re-adding an id that is already present keeps its original position.
			GLANCEDSET = new LinkedHashSet<Long>();
		}
		GLANCEDSET.add(carind);
		saveGLANCEDSET(pre);
		return GLANCEDSET;
	}

	private static void saveGLANCEDSET(SharedPreferences pre) {
		// Only the stored copy is cut to the newest 150 ids; the in-memory set keeps growing.
		// Example: 152 ids give index 2, so ojs[2] through ojs[151] are written.
		if (GLANCEDSET.size() > 150) {
			int index = GLANCEDSET.size() - 150;
			Object[] ojs = GLANCEDSET.toArray();
			List<Object> list = new ArrayList<Object>();
			for (int i = index; i < ojs.length; i++) {
				list.add(ojs[i]);
			}
			pre.edit().putString("glancedset", list.toString()).commit();
		} else {
			pre.edit().putString("glancedset", GLANCEDSET.toString()).commit();
		}
	}
	
	
	/**
	 * Loads only while the set is still null, so a second call does nothing.
	 */
	public static void initGLANCEDARTICLESET(SharedPreferences pre) {
		if (GLANCEDARTICLESET == null) {
			GLANCEDARTICLESET = new LinkedHashSet<Long>();
			String glancedset = pre.getString("glancedarticleset", "");
			if (!glancedset.equals("") && !glancedset.equals("[]")) {
				String[] strs = glancedset.substring(1, glancedset.length() - 1)
						.split(",");
				for (int i = 0; i < strs.length; i++) {
					GLANCEDARTICLESET.add(Long.parseLong(strs[i].trim()));
				}
			}
		}
		
	}
	
	/**
	 * 记录浏览过的资讯id
	 */
	public static HashSet<Long> getGlancedArticleSet(Long id, SharedPreferences pre) {
		if (GLANCEDARTICLESET == null) {
			GLANCEDARTICLESET = new LinkedHashSet<Long>();
		}
		GLANCEDARTICLESET.add(id);
		saveGLANCEDARTICLESET(pre);
		return GLANCEDARTICLESET;
	}

	private static void saveGLANCEDARTICLESET(SharedPreferences pre) {
		// Uses the same trimming as the car set, but keeps the newest 100 ids.
		if (GLANCEDARTICLESET.size() > 100) {
			int index = GLANCEDARTICLESET.size() - 100;
			Object[] ojs = GLANCEDARTICLESET.toArray();
			List<Object> list = new ArrayList<Object>();
			for (int i = index; i < ojs.length; i++) {
				list.add(ojs[i]);
			}
			pre.edit().putString("glancedarticleset", list.toString()).commit();
		} else {
			pre.edit().putString("glancedarticleset", GLANCEDARTICLESET.toString()).commit();
		}
	}

	private static Gson mGson;

	private static Gson getGson() {
		if (mGson == null) {
			mGson = new Gson();
		}
		return mGson;
	}

	public static void initSearchHistorySet(SharedPreferences pre) {
		if (SEARCHHISTORYSET == null) {
			SEARCHHISTORYSET = new ArrayList<Map<String, String>>();
		}

		// Clearing first keeps a reload from piling entries on top of earlier ones.
		SEARCHHISTORYSET.clear();

		String glancedset = pre.getString("searchhistoryset", "");
		if (TextUtils.isEmpty(glancedset)) {
			return;
		}

		/**
		 * JSON 格式的数据
		 */
		if (glancedset.startsWith("[{") && glancedset.endsWith("}]")) {
			List<Map<String, String>> list = null;
			try {
				// Parse errors are swallowed, so list stays null and the old-format branch below
				// gets a try. On success, the field is replaced by the list that Gson returns.
				list = getGson().fromJson(glancedset, new TypeToken<List<Map<String, String>>>(){}.getType());
			} catch (Exception e) {}
			if (list != null) {
				SEARCHHISTORYSET = list;
			}
		}

		/**
		 * 兼容旧格式（逗号分隔的关键字列表）的数据
		 */
		if (SEARCHHISTORYSET.size() < 1) { // 没有拿到SEARCHHISTORYSET的数据
			// Reached when JSON parsing gave nothing or an empty list. Example: "[a,b]" yields
			// entries with keywork a and keywork b. Unlike the id sets, parts are not trimmed, so
			// "[a, b]" keeps " b" with its leading space.
			if (glancedset.startsWith("[") && glancedset.endsWith("]")) {
				String[] strs = glancedset.substring(1, glancedset.length() - 1).split(",");
				for (int i = 0; i < strs.length; i++) {
					if (!TextUtils.isEmpty(strs[i])) {
						Map<String, String> map = new HashMap<String, String>();
						map.put("keywork", strs[i]);
						SEARCHHISTORYSET.add(map);
					}
				}
			}
		}
	}

	public static void saveSearchHistorySet(String keywork, String seriesId,
			SharedPreferences pre) {
		if (TextUtils.isEmpty(keywork) || pre == null) {
			return;
		}
		if (SEARCHHISTORYSET == null) {
			SEARCHHISTORYSET = new ArrayList<Map<String, String>>();
		}
		// Removes any earlier entry with the same keyword; stepping i back makes the loop check
		// the element that shifted into the removed slot.
		for (int i = 0; i < SEARCHHISTORYSET.size(); i++) {
			String key = SEARCHHISTORYSET.get(i).get("keywork").toString();
			if (keywork.equals(key)) {
				SEARCHHISTORYSET.remove(i);
				--i;
			}
		}
		// Cutting the list to 9 before inserting keeps it at 10 at most. Example: 10 distinct
		// entries plus a new keyword leave 9, then 10 after the insert.
		while (SEARCHHISTORYSET.size() > 9) {
			SEARCHHISTORYSET.remove(SEARCHHISTORYSET.size() - 1);
		}

		Map<String, String> map = new HashMap<String, String>();
		map.put("keywork", keywork);
		// seriesId is always present in the map, and is empty when none is given.
		if (TextUtils.isEmpty(seriesId)) {
			map.put("seriesId", "");
		} else {
			map.put("seriesId", seriesId);
		}

		SEARCHHISTORYSET.add(0, map);

		pre.edit().putString("searchhistoryset", getGson().toJson(SEARCHHISTORYSET)).commit();
	}

	public static void cleanSearchHistorySet(SharedPreferences pre) {
		if (SEARCHHISTORYSET != null) {
			SEARCHHISTORYSET.clear();
		}
		// Stores an empty string rather than removing the key; initSearchHistorySet returns early
		// on an empty value.
		pre.edit().putString("searchhistoryset", "").commit();
	}

	/**
	 * 记录关注过的车源Id
	 */
	public static HashSet<Long> getConncerCarIdSet(long carind) {
		// A plain HashSet, so unlike the viewed sets it keeps no order.
		if (CONNCERCARID == null) {
			CONNCERCARID = new HashSet<Long>();
		}
		CONNCERCARID.add(carind);
		return CONNCERCARID;
	}
	
	public static final String HOME_GOOD_CAR_SHARE_TITLE = "家家好车[";
	public static final String HOME_AUTH_CAR_SHARE_TITLE = "家认证[";
	
	public static final String INTENT_NOFICATION_CONCERNCAR_KEY = "from";
	public static final String INTENT_NOFICATION_CONCERNCAR_VALUE = "nofication_concerncarlist";
}
