/*
 * Keeps app-wide mutable state in static fields and saves three histories to SharedPreferences as
 * strings. Viewed car ids and viewed article ids live in LinkedHashSets. They are written in their
 * toString form, a bracketed comma list, and read back by stripping the brackets and parsing each
 * piece as a long; the saved form keeps at most 150 and 100 ids. Search history is a list of
 * string maps saved as Gson JSON, newest first, and an older bracketed keyword list is still
 * accepted on load. Run the init methods first: calling getGlancedSet or getGlancedArticleSet
 * while its set is still null creates an empty set, and the save that follows overwrites the
 * stored list with that single id.
 */
package com.calbedor.usedcar.constants;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class UsedCarConstants {
	/** The same places and city as the older constants in the data package. */
	public static final String ROOT_DIR = com.calbedor.usedcar.data.UsedCarConstants.ROOT_DIR;
	public static final String CACHE_IAMGE_DIR = com.calbedor.usedcar.data.UsedCarConstants.CACHE_IAMGE_DIR;
	public static final long SELECT_CITY_ZHENGZHOU = com.calbedor.usedcar.data.UsedCarConstants.SELECT_CITY_ZHENGZHOU;
	/** Screen width in pixels; 0 until assigned. */
	public static int SCREEN_W;
	/** Car detail pages opened since the count was last reset. */
	public static int DETAIL_COUNT = 0;
	public static final int ACTIVITY_PUBLISH_SELECT_CODE = 1;
	/**
	 * These -1000 values are plain mutable statics, not final, so any code can reassign them;
	 * GENERAL_STATUS_STRING holds the same number as text.
	 */
	public static int UNRESTRICT_BRAND = -1000;
	public static int UNRESTRICT_SPEC = -1000;
	public static int UNRESTRICT_SERIES = -1000;
	public static int GENERAL_STATUS_INT = -1000;
	public static String GENERAL_STATUS_STRING = "-1000";
	public static String merchantBookMyname = "";
	public static final String HOME_AUTH_CAR_SHARE_TITLE = "家认证[";
	public static final String HOME_GOOD_CAR_SHARE_TITLE = "家家好车[";
	public static final int ACTIVITY_PUBLISH_LOCATION_RESULT = 6;
	public static final int ACTIVITY_PUBLISH_CAR_DETAIL_RESULT = 7;
	public static final int ACTIVITY_SELLCARIMAGEMANAGEFRAGMENT_RESULT = 8;

	// GLANCED CARS RECORD structure
	public static HashSet<Long> GLANCEDSET;// 浏览过的车的ID
	/**
	 * Like GLANCEDSET, created as a LinkedHashSet, so iteration follows first insertion and
	 * re-adding an id already present does not move it toward the end.
	 */
	public static HashSet<Long> GLANCEDARTICLESET;
	/**
	 * Keys of each map in SEARCHHISTORYSET; every value is stored as a string, numbers included.
	 */
	public static final String HISTORY_KEYWORK = "keywork";
	public static final String HISTORY_SERIESID = "seriesId";
	public static final String HISTORY_BRANDID = "brandid";
	public static final String HISTORY_IS_GOLD = "isGold";
	public static final String HISTORY_DEALERID = "dealerid";
	public static final String HISTORY_LASTDATE = "lastdate";
	public static final String HISTORY_DEALERNAME = "dealername";
	/**
	 * Newest first; after a save it holds at most ten entries, none sharing a keyword.
	 */
	public static List<Map<String, String>> SEARCHHISTORYSET;
	/**
	 * Held in memory only; no method here saves or loads it.
	 */
	public static HashSet<Long> CONNCERCARID; 
	public static final String INTENT_NOFICATION_CONCERNCAR_KEY = "from";
	public static final String INTENT_NOFICATION_CONCERNCAR_VALUE = "nofication_concerncarlist";

	/**
	 * Adds the stored ids to GLANCEDSET even when the set already exists. A value like "[12, 7]"
	 * strips to "12, 7" and parses to 12 and 7 after trimming; a non-numeric piece makes
	 * Long.parseLong throw out of this method.
	 */
	public static void initGLANCEDSET(SharedPreferences pre) {
		if (GLANCEDSET == null)
			GLANCEDSET = new LinkedHashSet<Long>();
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
	 * Records the id, saves at once and returns the live shared set, not a copy.
	 */
	public static HashSet<Long> getGlancedSet(Long carind, SharedPreferences pre) {
		if (GLANCEDSET == null)
			GLANCEDSET = new LinkedHashSet<Long>();
		GLANCEDSET.add(carind);
		saveGLANCEDSET(pre);
		return GLANCEDSET;
	}

	/**
	 * Only the saved string is trimmed; the in-memory set keeps every id. With 152 ids index is 2,
	 * so elements 2 to 151 are written and the two added first are dropped, in the same bracketed
	 * form initGLANCEDSET parses.
	 */
	private static void saveGLANCEDSET(SharedPreferences pre) {
		if (GLANCEDSET.size() > 150) {
			int index = GLANCEDSET.size() - 150;
			Object[] objects = GLANCEDSET.toArray();
			List<Object> list = new ArrayList<Object>();
			for (int i = index; i < objects.length; i++) {
				list.add(objects[i]);
			}
			pre.edit().putString("glancedset", (list.toString())).commit();
		} else {
			pre.edit().putString("glancedset", (GLANCEDSET.toString())).commit();
		}
	}

	/**
	 * Unlike initGLANCEDSET, reads preferences only while the set is still null, so later calls do
	 * nothing.
	 */
	public static void initGLANCEDARTICLESET(SharedPreferences pre) {
		if (GLANCEDARTICLESET == null) {
			GLANCEDARTICLESET = new LinkedHashSet<Long>();
			String glancedset = pre.getString("glancedarticleset", "");
			if (!glancedset.equals("") && !glancedset.equals("[]")) {
				String[] strs = glancedset
						.substring(1, glancedset.length() - 1).split(",");
				for (int i = 0; i < strs.length; i++) {
					GLANCEDARTICLESET.add(Long.parseLong(strs[i].trim()));
				}
			}
		}
	}

	public static HashSet<Long> getGlancedArticleSet(Long id, SharedPreferences pre) {
		if (GLANCEDARTICLESET == null) {
			GLANCEDARTICLESET = new LinkedHashSet<Long>();
		}
		GLANCEDARTICLESET.add(id);
		saveGLANCEDARTICLESET(pre);
		return GLANCEDARTICLESET;
	}

	/**
	 * Same trimming with a limit of 100: 103 ids give index 3 and keep the last 100.
	 */
	private static void saveGLANCEDARTICLESET(SharedPreferences pre) {
		if (GLANCEDARTICLESET.size() > 100) {
			int index = GLANCEDARTICLESET.size() - 100;
			final Object[] objects = GLANCEDARTICLESET.toArray();
			final List<Object> list = new ArrayList<Object>();
			for (int i = index; i < objects.length; i++) {
				list.add(objects[i]);
			}
			pre.edit().putString("glancedarticleset", (list.toString()))
					.commit();
		} else {
			pre.edit().putString("glancedarticleset", GLANCEDARTICLESET.toString())
					.commit();
		}
	}

	private static Gson mGson;

	/**
	 * One Gson is made on first use and shared by the search history load and save.
	 */
	private static Gson getGson() {
		if (mGson == null) {
			mGson = new Gson();
		}
		return mGson;
	}

	/**
	 * Clears the list, then takes the Gson result if the text looks like [{...}]; a parse error is
	 * swallowed and the list stays empty. Only then is the older format tried: "[bmw,audi]" splits
	 * into two maps holding just the keyword, and empty pieces are skipped.
	 */
	public static void initSearchHistorySet(SharedPreferences pre) {

		if (SEARCHHISTORYSET == null)
			SEARCHHISTORYSET = new ArrayList<Map<String, String>>();
		SEARCHHISTORYSET.clear();
		String glancedset = pre.getString("searchhistoryset", "");
		if (!TextUtils.isEmpty(glancedset)) {
			if (glancedset.startsWith("[{") && glancedset.endsWith("}]")) {
				List<Map<String, String>> list = null;
				try {
					list = getGson()
							.fromJson(
									glancedset,
									new TypeToken<List<Map<String, String>>>() {
									}.getType());
				} catch (Exception e) {
				}

				if (list != null) {
					SEARCHHISTORYSET = list;
				}
			}

			if (SEARCHHISTORYSET.size() < 1) {
				if (glancedset.startsWith("[") && glancedset.endsWith("]")) {
					String[] strs = glancedset.substring(1,
							glancedset.length() - 1).split(",");
					for (int i = 0; i < strs.length; i++) {
						if (!TextUtils.isEmpty(strs[i])) {
							Map<String, String> map = new HashMap<String, String>();
							map.put(HISTORY_KEYWORK, strs[i]);
							SEARCHHISTORYSET.add(map);
						}
					}
				}
			}
		}
	}

	/**
	 * Does nothing for an empty keyword or null prefs. Null or empty ids and names are stored as
	 * empty strings, and the time as yyyy-MM-dd HH:mm:ss in the default time zone.
	 */
	public static void saveSearchHistorySet(String keywork, String seriesId, String brandid,int isgold,int dealerid,String dealername,
			SharedPreferences pre) {
		if (!TextUtils.isEmpty(keywork) && pre != null) {
			if (SEARCHHISTORYSET == null)
				SEARCHHISTORYSET = new ArrayList<Map<String, String>>();
			// Removes every earlier entry with this keyword; i-- makes the element that shifted
			// into slot i get checked too.
			for (int i = 0; i < SEARCHHISTORYSET.size(); i++) {
				String key = SEARCHHISTORYSET.get(i).get(HISTORY_KEYWORK)
						.toString();
				if (keywork.equals(key)) {
					SEARCHHISTORYSET.remove(i);
					i--;
				}
			}
			// Cut to nine from the oldest end, so adding at index 0 leaves at most ten.
			while (SEARCHHISTORYSET.size() > 9) {
				SEARCHHISTORYSET.remove(SEARCHHISTORYSET.size() - 1);
			}
			Map<String, String> map = new HashMap<String, String>();
			map.put(HISTORY_KEYWORK, keywork);
			if (TextUtils.isEmpty(seriesId)) {
				map.put(HISTORY_SERIESID, "");
			} else {
				map.put(HISTORY_SERIESID, seriesId);
			}

			if (TextUtils.isEmpty(brandid)) {
				map.put(HISTORY_BRANDID, "");
			} else {
				map.put(HISTORY_BRANDID, brandid);
			}
			map.put(HISTORY_IS_GOLD, String.valueOf(isgold));
			map.put(HISTORY_DEALERID, String.valueOf(dealerid));
			
			if (TextUtils.isEmpty(dealername)) {
				map.put(HISTORY_DEALERNAME, "");
			} else {
				map.put(HISTORY_DEALERNAME, dealername);
			}

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String lastDate = sdf.format(new Date());
			map.put(HISTORY_LASTDATE, lastDate);

			SEARCHHISTORYSET.add(0, map);
			pre.edit()
					.putString("searchhistoryset", getGson().toJson(SEARCHHISTORYSET))
					.commit();
		}
	}

	/**
	 * An empty string reads back as no history; pre must be non-null here, unlike in
	 * saveSearchHistorySet.
	 */
	public static void cleanSearchHistorySet(SharedPreferences pre) {
		if (SEARCHHISTORYSET != null) {
			SEARCHHISTORYSET.clear();
		}
		pre.edit().putString("searchhistoryset", "").commit();
	}

	public static HashSet<Long> getConncerCarIdSet(long carind) {
		if (CONNCERCARID == null)
			CONNCERCARID = new HashSet<Long>();
		CONNCERCARID.add(carind);
		return CONNCERCARID;
	}
}
