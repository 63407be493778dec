/*
 * Loads the filter definition from the bundled "filter.json" asset through Gson into a static
 * FilterPackBean, then derives a cached color list from it to map color ids to display titles. The
 * first constructor call fills the static bean; getInstance hands out one shared instance.
 * getColor fills the color cache lazily through getColors, so callers may use either first. Both
 * return no colors until an instance has been constructed. The string constants name request
 * parameters, custom range parameters, subscription fields and selection flags.
 */
package com.calbedor.usedcar.datanew;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.utils.AssetsUtil;
import com.calbedor.usedcar.bean.FilterBean;
import com.calbedor.usedcar.bean.FilterItemBean;
import com.calbedor.usedcar.bean.FilterItemOneBean;
import com.calbedor.usedcar.bean.FilterItemTwoBean;
import com.calbedor.usedcar.bean.FilterPackBean;
import com.google.gson.Gson;

import java.util.ArrayList;

public class FilterData {

    private static FilterPackBean mObjBean = null;
    /**
     * Set by the first getColors call that finds a color entry. While no entry is found it stays
     * null, and every call repeats the search.
     */
    private static ArrayList<FilterItemBean> mColors = null;

    public static final String TYPE_0 = "0";
    public static final String TYPE_1 = "1";
    public static final String TYPE_2 = "2";
    public static final String TYPE_3 = "3";
    public static final String TYPE_4 = "4";
    public static final String TYPE_5 = "5";
    public static final String TYPE_6 = "6";
    public static final String KEY_BRAND = "brand";
    public static final String KEY_SERIES = "series";
    public static final String KEY_PID = "pid";
    public static final String KEY_CID = "cid";
    public static final String KEY_STYPE = "stype";
    public static final String KEY_ISPIC = "ispic";
    public static final String KEY_AREAID = "areaid";
    public static final String KEY_PRICEREGION = "priceregion";
    public static final String KEY_MILEAGEREGION = "mileageregion";
    public static final String KEY_DEALERTYPE = "dealertype";
    public static final String KEY_REGISTEAGEREGION = "registeageregion";
    public static final String KEY_COLOR = "color";
    public static final String KEY_SPEC = "spec";
    public static final String KEY_KM = "km";
    public static final String KEY_LOCATION = "location";
    public static final String KEY_LONGITUDE = "longitude";
    public static final String KEY_LATITUDE = "latitude";

    // 自定义的参数
    public static final String KEY_CUSTOMPRICES = "CustomPrices";
    public static final String KEY_CUSTOMMILEAGES = "CustomMileages";
    public static final String KEY_CUSTOMREGISTEAGEREGIONS = "CustomRegisteageregions";

    // 订阅相关的参数
    public static final String KEY_SUBSCRIPTION_AREAID = "areaid";
    public static final String KEY_SUBSCRIPTION_AREANAME = "areaname";
    public static final String KEY_SUBSCRIPTION_BRANDID = "brandid";
    public static final String KEY_SUBSCRIPTION_CID = "cid";
    public static final String KEY_SUBSCRIPTION_CITY = "city";
    public static final String KEY_SUBSCRIPTION_COUNT = "count";
    public static final String KEY_SUBSCRIPTION_EXTREPAIR = "extrepair";
    public static final String KEY_SUBSCRIPTION_HASWARRANTY = "haswarranty";
    public static final String KEY_SUBSCRIPTION_ID = "id";
    public static final String KEY_SUBSCRIPTION_LASTDATE = "lastdate";
    public static final String KEY_SUBSCRIPTION_LASTDATE_TEXT = "lastdatetext";
    public static final String KEY_SUBSCRIPTION_NAME = "name";
    public static final String KEY_SUBSCRIPTION_PID = "pid";
    public static final String KEY_SUBSCRIPTION_PROVINCE = "province";
    public static final String KEY_SUBSCRIPTION_SERIESID = "seriesid";
    public static final String KEY_SUBSCRIPTION_SPECID = "specid";

    /**
     * Selection state kept as the strings "0" and "1" rather than booleans.
     */
    public static final String UNSELECTED = "0";
    public static final String SELECTED = "1";
    private static FilterData instance = null;

    public static FilterData getInstance(Context context) {
        if (instance == null) {
            // Double-checked locking: the outer check avoids the lock after creation, and the
            // inner one stops two threads from each creating an instance.
            synchronized (AreaListData.class) {
                if (instance == null) {
                    instance = new FilterData(context);
                }
            }
        }
        return instance;
    }

    /**
     * Parses the asset only while the static bean is null, so later instances reuse the first
     * parse.
     */
    public FilterData(Context context) {
        if (mObjBean == null) {
            mObjBean = new Gson().fromJson(AssetsUtil.getString(context, "filter.json"), FilterPackBean.class);
        }
    }

    public FilterPackBean getObj() {
        return mObjBean;
    }

    /**
     * 获取车源颜色集合,结构不稳定
     */
    public ArrayList<FilterItemBean> getColors() {
        // Looks only at the first FilterBean. It finds the first item whose key is "color" and has
        // a non-empty child list, then caches the items of that child's first entry. Path:
        // filter[0].items[k] → items[0] → items. An empty filter list makes get(0) throw. With no
        // matching item the method returns null.
        if (mColors == null) {
            if (mObjBean != null) {
                FilterBean filterBean = mObjBean.getFilter().get(0);
                ArrayList<FilterItemOneBean> itemOneBeans = filterBean.getItems();
                for (FilterItemOneBean oneBean : itemOneBeans) {
                    if (KEY_COLOR.equals(oneBean.getKey()) && oneBean.getItems() != null && oneBean.getItems().size() > 0) {
                        FilterItemTwoBean twoBean = oneBean.getItems().get(0);
                        mColors = twoBean.getItems();
                        return mColors;
                    }
                }
            }
        } else {
            return mColors;
        }
        return null;
    }

    /**
     * 根据颜色id获取具体值
     * 
     * @param id
     */
    public String getColor(String id) {
        // Calls getColors only while the cache is empty.
        if (mColors == null) {
            getColors();
        }
        // A null or empty id, an unfilled cache or an id matching no item's value all fall through
        // to the fixed "其他" result. A match returns that item's title.
        if (mColors != null && !TextUtils.isEmpty(id)) {
            for (FilterItemBean itemBean : mColors) {
                if (id.equals(itemBean.getValue())) {
                    return itemBean.getTitle();
                }
            }
        }
        return "其他";
    }

}
