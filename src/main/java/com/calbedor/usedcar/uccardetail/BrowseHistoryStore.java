/*
 * Keeps a short newest-first list of dealer beans as one JSON array in private shared preferences.
 * Every read parses the whole array, and every add rewrites it with the new bean at the front.
 */
package com.calbedor.usedcar.uccardetail;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览历史存储
 */
public class BrowseHistoryStore {
    private static final String HISTORY_KEY = "prefs_key_history";
    private static SharedPreferences prefs;

    /**
     * Caches the preferences on first use and returns null while the application context is
     * missing; each public method then does nothing.
     */
    private static SharedPreferences getPrefs() {
        if (prefs == null && UsedCarApplication.getContext() != null) {
            prefs = UsedCarApplication.getContext().getSharedPreferences("shop_prefs", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * Returns null, not an empty list, when nothing is stored, the string is empty, or parsing
     * fails.
     */
    public static ArrayList<ShopRecommendBean> loadHistory() {
        if (getPrefs() != null) {
            String json = getPrefs().getString(HISTORY_KEY, null);
            if (!TextUtils.isEmpty(json)) {
                try {
                    return new Gson().fromJson(json, new TypeToken<ArrayList<ShopRecommendBean>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Malformed JSON is logged and dropped, and the stored history is left unchanged.
     */
    public static void addFromJson(String json) {
        if (getPrefs() != null && !TextUtils.isEmpty(json)) {
            try {
                ShopRecommendBean bean = new Gson().fromJson(json, ShopRecommendBean.class);
                addHistory(bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A bean with an empty dealer name or a zero dealer id is ignored.
     */
    public static void addHistory(ShopRecommendBean bean) {
        if (getPrefs() != null && bean != null && !TextUtils.isEmpty(bean.getDealername()) && bean.getDealerid() != 0) {
            try {
                List<ShopRecommendBean> list = new ArrayList<>();
                list.add(bean);
                List<ShopRecommendBean> large = loadHistory();
                if (large != null && !large.isEmpty()) {
                    for (int i = 0; i < large.size(); ++i) {
                        // An old entry is kept only if both its name and its id differ from the
                        // new bean, and only old positions 0 to 8 are examined, so the list stays
                        // at ten or fewer. For example, twelve old entries with a match at index 3
                        // give the new bean plus eight old ones, with no backfill from index 9
                        // onward.
                        if (i < 9 && large.get(i) != null && !bean.getDealername().equals(large.get(i).getDealername()) && bean.getDealerid() != large.get(i).getDealerid()) {
                            list.add(large.get(i));
                        }
                    }
                }

                String json = new Gson().toJson(list);
                getPrefs().edit().putString(HISTORY_KEY, json == null ? "" : json).apply();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
