/*
 * Keeps per-process browsing state in static fields: viewed car and article ids, seen car ids,
 * search history entries and floating-ad flags. Viewed ids are persisted as the set's toString
 * form, for example [12, 34], and parsed back by stripping the brackets and splitting on commas.
 * Search history is persisted as a JSON list of string maps through Gson. Calling the load methods
 * before the add methods keeps earlier records, because an add with no set creates an empty one
 * and its save then overwrites the stored value.
 */
package com.calbedor.usedcar.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calbedor.ahkit.utils.SharedPrefsUtil;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uccarlist.search.GuessYourSearchManager;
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

public class BrowseHistory {

    /**
     * This set is insertion-ordered when created here, which lets saveGlancedCars drop the oldest
     * ids. Re-adding an id that is already present keeps its original position.
     */
    public static HashSet<Long> glancedCarIds;
    /**
     * This set lives in memory only: addSeenCar never persists it and resetState does not clear
     * it.
     */
    public static HashSet<Long> seenCarIds;
    public static List<Map<String, String>> searchHistory;

    /**
     * resetState sets these back to true, and nothing in this class reads them.
     */
    public static boolean glancedCarFlag = true;
    public static boolean searchHistoryFlag = true;
    public static boolean seenCarFlag = true;

    /** Whether the car lists still show their floating ad: until the user closes it this run (main/filter lists, search, others). */
    public static boolean mainHoverAdEnabled = true;
    public static boolean searchHoverAdEnabled = true;
    public static boolean otherHoverAdEnabled = true;

    public static int glancedCarCount = 0;
    public static int glancedArticleCount = 0;
    public static int searchHistoryCount = 0;
    private static Gson gson;

    /**
     * addSearchHistory writes the JSON history under this key and loadSearchHistory reads it.
     */
    private static final String SEARCH_HISTORY_PREF_KEY = "searchHistorysetNew";
    /**
     * These strings are the field names in the saved JSON, so changing one leaves previously saved
     * entries unreadable under the new key.
     */
    public static final String KEY_KEYWORD = "keywork";
    public static final String KEY_SERIES_ID = "seriesId";
    public static final String KEY_BRAND_ID = "brandid";
    public static final String KEY_LAST_DATE = "lastdate";
    public static final String KEY_IS_GOLD = "isGold";
    public static final String KEY_DEALER_ID = "dealerid";
    public static final String KEY_DEALER_NAME = "dealername";
    public static String DEFAULT_NO_ID = "-1000";


    public static final int VIEW_TYPE_SIX = 6;

    public static final int VIEW_TYPE_SEVEN = 7;

    public static final int VIEW_TYPE_EIGHT = 8;

    /**
     * Adds stored ids to the existing set rather than replacing it, and an empty value or [] adds
     * nothing. Each piece is trimmed before parsing because toString separates elements with a
     * comma and a space.
     */
    public static void loadGlancedCars(SharedPreferences preferences) {
        if (glancedCarIds == null) {
            glancedCarIds = new LinkedHashSet<Long>();
        }
        String glanced = preferences.getString("glancedset", "");
        if (!glanced.equals("") && !glanced.equals("[]")) {
            String[] glancedsets = glanced.substring(1, glanced.length() - 1).split(",");
            for (int i = 0; i < glancedsets.length; i++) {
                glancedCarIds.add(Long.parseLong(glancedsets[i].trim()));
            }
        }

    }

    /**
     * 记录看过的车
     */
    public static HashSet<Long> addGlancedCar(Long carId, SharedPreferences preferences) {
        if (glancedCarIds == null) {
            glancedCarIds = new LinkedHashSet<Long>();
        }
        glancedCarIds.add(carId);

        if (preferences != null) {
            saveGlancedCars(preferences);
        }
        return glancedCarIds;
    }

    private static void saveGlancedCars(SharedPreferences preferences) {
        // Trims only the persisted copy. For 152 ids, nums is 2, so the loop starts at index 2 and
        // writes the newest 150, while memory keeps all 152 until resetState and a reload.
        if (glancedCarIds.size() > 150) {
            int nums = glancedCarIds.size() - 150;
            Object[] cars = glancedCarIds.toArray();
            List<Object> glanceds = new ArrayList<>();
            for (int i = nums; i < cars.length; i++) {
                glanceds.add(cars[i]);
            }
            preferences.edit().putString("glancedset", glanceds.toString()).commit();
        } else {
            preferences.edit().putString("glancedset", glancedCarIds.toString()).commit();
        }

    }

    /**
     * Only the viewed-car set is dropped, so the next loadGlancedCars rebuilds it from storage.
     * Article ids, seen ids and search history stay as they are.
     */
    public static void resetState() {
        glancedCarIds = null;
        glancedCarFlag = true;
        searchHistoryFlag = true;
        seenCarFlag = true;
    }

    public static void loadGlancedArticles() {
        // Unlike loadGlancedCars, this reads storage only when the set does not exist yet, so a
        // second call does nothing.
        if (glancedArticleIds == null) {
            glancedArticleIds = new LinkedHashSet<>();
            String glanced = AppPreferences.getString2("glancedarticleset");
            if (!glanced.equals("") && !glanced.equals("[]")) {
                String[] glancedsets = glanced.substring(1, glanced.length() - 1).split(",");
                for (int i = 0; i < glancedsets.length; i++) {
                    glancedArticleIds.add(Long.parseLong(glancedsets[i].trim()));
                }
            }
        }
    }

    /**
     * 记录看过的文章
     */
    public static HashSet<Long> addGlancedArticle(long articleId) {
        if (glancedArticleIds == null) {
            glancedArticleIds = new LinkedHashSet<Long>();
        }
        glancedArticleIds.add(articleId);

        // Uses the same trimming as for cars, capped at 100, and saves on every add. For example,
        // 101 ids writes the last 100.
        if (glancedArticleIds.size() > 100) {
            int nums = glancedArticleIds.size() - 100;
            Object[] articles = glancedArticleIds.toArray();
            List<Object> glanceds = new ArrayList<>();
            for (int i = nums; i < articles.length; i++) {
                glanceds.add(articles[i]);
            }
            AppPreferences.putString2("glancedarticleset", glanceds.toString());
        } else {
            AppPreferences.putString2("glancedarticleset", glancedArticleIds.toString());
        }
        return glancedArticleIds;
    }

    /**
     * 看过的文章记录
     */
    public static HashSet<Long> glancedArticleIds;

    private static Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Empties the list, then parses JSON only when the value looks like a list of objects; a parse
     * failure leaves the list empty. If no entries result and the value is bracketed, it falls
     * back to an older comma-separated form, making each non-empty piece a keyword-only map.
     * Pieces are not trimmed, so [a, b] gives a second keyword with a leading space.
     */
    public static void loadSearchHistory(SharedPreferences preferences) {
        if (searchHistory == null) {
            searchHistory = new ArrayList<Map<String, String>>();
        }
        searchHistory.clear();
        String historyKeywords = preferences.getString(SEARCH_HISTORY_PREF_KEY, "");
        if (TextUtils.isEmpty(historyKeywords)) {
            return;
        }
        if (historyKeywords.startsWith("[{") && historyKeywords.endsWith("}]")) {
            List<Map<String, String>> listTemp = null;
            try {
                listTemp = getGson().fromJson(historyKeywords, new TypeToken<List<Map<String, String>>>() {
                }.getType());
            } catch (Exception ex) {

            }
            if (listTemp != null) {
                // This replaces the list object itself, so any other reference to the old list
                // stops seeing updates.
                searchHistory = listTemp;
            }
        }
        //兼容逻辑,数量小于1且数据格式符合要求
        if (searchHistory.size() < 1) {
            if (historyKeywords.startsWith("[") && historyKeywords.endsWith("]")) {
                String[] historys = historyKeywords.substring(1, historyKeywords.length() - 1).split(",");
                for (int i = 0; i < historys.length; i++) {
                    if (!TextUtils.isEmpty(historys[i])) {
                        Map<String, String> lastContent = new HashMap<String, String>();
                        lastContent.put(KEY_KEYWORD, historys[i]);
                        searchHistory.add(lastContent);
                    }
                }
            }
        }
    }

    /**
     * 将搜索词保存到SharedPreferences
     *
     * @param keywork 关键字
     */
    public static void addSearchHistory(Context context, String keywork, String seriesID,
                                        String brandID, int isGold, int dealerId, String dealerName) {
        if (TextUtils.isEmpty(keywork)) return;
        if (searchHistory == null) {
            searchHistory = new ArrayList<Map<String, String>>();
        }
        //清除重复项
        for (int i = 0; i < searchHistory.size(); i++) {
            // Removes every entry with the same keyword. The i -= 1 re-checks the index the next
            // entry shifted into, so adjacent duplicates are all caught.
            if (keywork.equals(searchHistory.get(i).get(KEY_KEYWORD).toString())) {
                searchHistory.remove(i);
                i -= 1;
            }
        }
        //超过上限的部分清除
        while (searchHistory.size() > 9) {
            searchHistory.remove(searchHistory.size() - 1);
        }
        //添加到第一位
        Map<String, String> lastContent = new HashMap<String, String>();
        lastContent.put(KEY_KEYWORD, keywork);
        // Blank optional fields are stored as empty strings rather than null, so each new map
        // carries all seven keys.
        if (TextUtils.isEmpty(seriesID)) {
            lastContent.put(KEY_SERIES_ID, "");
        } else {
            lastContent.put(KEY_SERIES_ID, seriesID);
        }
        if (TextUtils.isEmpty(brandID)) {
            lastContent.put(KEY_BRAND_ID, "");
        } else {
            lastContent.put(KEY_BRAND_ID, brandID);
        }
        lastContent.put(KEY_IS_GOLD, String.valueOf(isGold));
        lastContent.put(KEY_DEALER_ID, String.valueOf(dealerId));
        if (TextUtils.isEmpty(dealerName)) {
            lastContent.put(KEY_DEALER_NAME, "");
        } else {
            lastContent.put(KEY_DEALER_NAME, dealerName);
        }
        lastContent.put(KEY_LAST_DATE, new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss").format(new Date()));
        searchHistory.add(0, lastContent);
        GuessYourSearchManager.addSearchTerm(keywork);
        // The whole list is re-serialized and written on every add.
        SharedPrefsUtil.putString(context, "usedcar_pre", SEARCH_HISTORY_PREF_KEY, getGson().toJson(searchHistory));
    }

    /**
     * 清除搜索记录
     */
    public static void clearSearchHistory(Context context) {
        // A null context returns before anything runs, so the in-memory list is not cleared
        // either.
        if (context == null) {
            return;
        }
        if (searchHistory != null) {
            searchHistory.clear();
        }
        GuessYourSearchManager.deleteSearchTerms();
        SharedPrefsUtil.putString(context, "usedcar_pre", SEARCH_HISTORY_PREF_KEY, "");
    }

    /**
     * This set is a plain HashSet, so unlike the viewed-car set it keeps no order.
     */
    public static HashSet<Long> addSeenCar(long carId) {
        if (seenCarIds == null) {
            seenCarIds = new HashSet<Long>();
        }
        seenCarIds.add(carId);
        return seenCarIds;
    }
}
