/*
 * Supplies the guide's fixed content: three action entries with text and an icon, and purpose
 * entries parsed from an embedded JSON array. Each purpose keeps its condition object as compact
 * JSON text. The guide later spreads that text into subscription params and passes it as the
 * scheme query.
 */
package com.calbedor.usedcar.guide;

import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.calbedor.usedcar.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeGuideModel {
    public static class HomeGuideItemOneBean implements Serializable {
        public String title;
        public String subTitle;
        @DrawableRes
        public int resId;

        public HomeGuideItemOneBean(String title, String subTitle, @DrawableRes int resId) {
            this.title = title;
            this.subTitle = subTitle;
            this.resId = resId;
        }
    }

    public static class HomeGuideItemTwoBean implements Serializable {
        public String title;
        public String jsonCondition;
        /**
         * Starts false; the guide's grid click keeps at most one entry true.
         */
        public boolean sel;

        public HomeGuideItemTwoBean(String title, String jsonCondition) {
            this.title = title;
            this.jsonCondition = jsonCondition;
        }
    }

    /**
     * The order matters, because the guide's click handler dispatches on list position rather than
     * on the entry itself.
     */
    public static List<HomeGuideItemOneBean> loadOneItems() {
        List<HomeGuideItemOneBean> list = new ArrayList<HomeGuideItemOneBean>();
        list.add(new HomeGuideItemOneBean("我想买车", "车源多  有保障  更省心", R.drawable.guide_home_lv_1));
        list.add(new HomeGuideItemOneBean("我要卖车", "买家多  成交快  售价高", R.drawable.guide_home_lv_2));
        list.add(new HomeGuideItemOneBean("我要估值", "估值准  更专业  更高效", R.drawable.guide_home_lv_3));
        return list;
    }

    /**
     * Parses the embedded array. It skips any element that is not an object, has an empty title or
     * lacks a condition object. Parsing happens before the loop, so a parse error is printed and
     * an empty list is returned.
     */
    public static List<HomeGuideItemTwoBean> loadTwoItems() {
        List<HomeGuideItemTwoBean> list = new ArrayList<HomeGuideItemTwoBean>();
        try {
            JSONArray jsonArray = new JSONArray("[{\"title\":\"上下班代步\",\"condition\":{\"levelid\":\"1,2,3,16,17\",\"priceregion\":\"0-12\"}},{\"title\":\"人生第一辆\",\"condition\":{\"levelid\":\"1,2,3,16,17\",\"priceregion\":\"0-12\"}},{\"title\":\"开滴滴\",\"condition\":{\"levelid\":\"4,5,6,8\",\"displacement\":\"1.4-65535\",\"priceregion\":\"15-65535\",\"mileageregion\":\"0-10\",\"registeageregion\":\"0-6\"}},{\"title\":\"国产好车\",\"condition\":{\"countryid\":\"1\",\"priceregion\":\"10-65535\"}},{\"title\":\"商务用车\",\"condition\":{\"levelid\":\"4,5,6\",\"countrytype\":\"1,3\",\"color\":\"1\"}},{\"title\":\"想买SUV\",\"condition\":{\"levelid\":\"35\"}},{\"title\":\"空间宽敞\",\"condition\":{\"levelid\":\"4,5,6,18,19,20\"}},{\"title\":\"撩妹神器\",\"condition\":{\"structure\":\"3,5,6,7\"}},{\"title\":\"都市白领\",\"condition\":{\"priceregion\":\"10-35\",\"levelid\":\"4,5,6,17\"}},{\"title\":\"创业伙伴\",\"condition\":{\"priceregion\":\"0-10\",\"levelid\":\"11,14\"}}]");
            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                if (jsonArray.optJSONObject(i) == null) {
                    continue;
                }

                String title = jsonArray.optJSONObject(i).optString("title");
                JSONObject condition = jsonArray.optJSONObject(i).optJSONObject("condition");
                if (!TextUtils.isEmpty(title) && condition != null) {
                    // condition.toString() gives compact JSON, such as {"levelid":"35"} for the
                    // sixth entry.
                    list.add(new HomeGuideItemTwoBean(title, condition.toString()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
