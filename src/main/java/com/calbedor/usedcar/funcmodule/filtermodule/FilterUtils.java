/*
 * Static helpers that load filter definitions from FilterDb, apply a key–value selection map to
 * them, and read the selection back out. setSelMap walks each Filter and marks the Filter, its
 * FilterItems and their FilterItemChild entries as selected, so it must run on the loaded list
 * before getSelMap, getSelTitleMap or getSelMapCount read the isSel flags back. All state lives in
 * the Filter objects and in the caller's map, which are both changed in place. The remaining
 * methods are string helpers for multi-value entries and custom titles, plus city checks against
 * id lists from DynamicDomainBean.
 */
package com.calbedor.usedcar.funcmodule.filtermodule;

import android.text.TextUtils;

import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItem;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterItemChild;
import com.calbedor.usedcar.util.AHkitCache;
import com.calbedor.usedcar.util.StringFormat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FilterUtils {

    public static final String FILTER_VALUE_ANY = "no_value";
    public static final String VALUE_SPLIT = ",";

    public static List<Filter> initData() {
        return FilterDb.getInstance().getFilters();
    }

    /**
     * Filters whose Key matches any of the given keys are removed from the returned list itself,
     * so only what remains is shown and applied.
     */
    public static List<Filter> initData(String... hideItemKey) {
        List<Filter> filters = FilterDb.getInstance().getFilters();
        if (hideItemKey != null && hideItemKey.length > 0) {
            FilterUtils.setHideItem(filters, hideItemKey);
        }
        return filters;
    }

    public static Filter initOrderBy() {
        return FilterDb.getInstance().getOrderBy();
    }

    /**
     * Returns the first filter whose Key equals key, or null when the list is null, the key is
     * empty or nothing matches.
     */
    public static Filter getFilterByKey(List<Filter> filters, String key) {
        Filter retFilter = null;
        if (filters != null && !TextUtils.isEmpty(key)) {
            for (Filter filter : filters) {
                if (key.equals(filter.Key)) {
                    retFilter = filter;
                    break;
                }
            }
        }
        return retFilter;
    }

    public static void setSelMap(Filter filter, Map<String, String> kv, boolean isFilterLoan) {
        // The ispic filter is marked selected unless kv holds a non-null ispic value that differs
        // from the filter's value, and this happens even when kv is null or empty.
        if (filter != null) {
            //图片默认点亮
            if ("ispic".equals(filter.Key)) {
                if (kv != null && kv.containsKey(filter.Key) && kv.get(filter.Key) != null) {
                    //属性包含有ispic并且值相等 点亮
                    if (kv.get(filter.Key).equals(filter.getValue())) {
                        filter.setSel(true);
                    } else {
                        //属性包含有ispic并且值不相等 不点亮
                        filter.setSel(false);
                    }
                } else {
                    //属性不包含或为空 点亮
                    filter.setSel(true);
                }
            }
        }
        // Every type below needs a non-empty kv, so with an empty map only the ispic default above
        // takes effect.
        if (filter != null && kv != null && !kv.isEmpty()) {
            switch (filter.TypeId) {
                case 1:
                case 2:
                case 11:
                case 12:
                    // A filter is selected when any item matches, and an item is selected when it
                    // or any of its children matches, so a match on a child also selects its
                    // parent item.
                    if (filter.getItems() != null && !filter.getItems().isEmpty()) {
                        for (FilterItem item : filter.getItems()) {
                            //变量是否选中
                            boolean isItemSel = FilterUtils.getSel(kv, item.Key, item.Value);
                            // The filter is only ever set to true in this branch, so a selection
                            // left from an earlier call stays in place.
                            if (isItemSel) {
                                //只要有一个选中就整体选中
                                filter.setSel(true);
                            }
                            item.setSel(isItemSel);

                            //如果有二级且含有二级选中内容则一级选中
                            if (item.getItems() != null && !item.getItems().isEmpty()) {
                                for (FilterItemChild child : item.getItems()) {
                                    boolean isChildSel = FilterUtils.getSel(kv, child.Key, child.Value);
                                    if (isChildSel) {
                                        item.setSel(true);
                                    }
                                    child.isSel = isChildSel;
                                }
                            }
                        }

                        if (!filter.isSel() &&
                                ("priceregion".equals(filter.Key) || "registeageregion".equals(filter.Key) || "mileageregion".equals(filter.Key)) || "displacement".equals(filter.Key)) {
                            //判断是否含有不能自定义的item是否选中
                            boolean isUnCustion = false;
                            // An item with ChildTypeId 1 takes the raw kv value for the filter's
                            // Key as CustomValue and gets a unit-suffixed CustomTitle, for example
                            // "3-5" on priceregion becomes "3-5万".
                            for (FilterItem item : filter.getItems()) {
                                if (item.ChildTypeId == 1) {
                                    //自定义支持 且筛选条件有值，自定义被选中
                                    if (kv.get(filter.Key) != null) {
                                        item.CustomValue = kv.get(filter.Key);

                                        if ("priceregion".equals(filter.Key)) {
                                            item.CustomTitle = item.CustomValue + "万";
                                        } else if ("mileageregion".equals(filter.Key)) {
                                            item.CustomTitle = item.CustomValue + "万公里";
                                        } else if ("registeageregion".equals(filter.Key)) {
                                            item.CustomTitle = item.CustomValue + "年";
                                        } else if ("displacement".equals(filter.Key)) {
                                            item.CustomTitle = item.CustomValue + "L";
                                        }
                                        item.setSel(true);
                                        filter.setSel(true);
                                    } else {
                                        item.setSel(false);
                                    }
                                } else if (item.isSel()) {
                                    //不支持自定义的item有选中,自定义的设置无效
                                    isUnCustion = true;
                                }
                            }

                            // When a fixed item is already selected, the custom entry is cleared
                            // again so that the two are never selected together.
                            for (FilterItem item : filter.getItems()) {
                                if (isUnCustion && item.ChildTypeId == 1) {
                                    item.CustomValue = null;
                                    item.CustomTitle = null;
                                    item.setSel(false);
                                }
                            }
                        }
                    }
                    break;
                // Toggle filters are selected only when kv holds their exact value. ispic is
                // handled above, dealertype is never changed here, and isloan is changed only when
                // isFilterLoan is false.
                case 3:
                    //图片默认点亮(第一次进入点亮，否则以实际参数为准）
                    if (!"ispic".equals(filter.Key) && !"isloan".equals(filter.Key) && !"dealertype".equals(filter.Key)) {
                        filter.setSel(FilterUtils.getSel(kv, filter.Key, filter.getValue()));
                    }
                    //隐藏赊售选项
                    if (!isFilterLoan && "isloan".equals(filter.Key)) {
                        filter.setSel(FilterUtils.getSel(kv, filter.Key, filter.getValue()));
                    }
                    break;
                // Free-text filters copy the kv value as their value, and any non-null value,
                // including an empty string, counts as selected.
                case 4:
                    if (kv.containsKey(filter.Key) && kv.get(filter.Key) != null) {
                        filter.setValue(kv.get(filter.Key));
                        filter.setSel(true);
                    } else {
                        filter.setSel(false);
                    }
                    break;
                // City and brand filters parse kv themselves through their own setters.
                case 20:
                    filter.setCityBean(kv);
                    break;
                case 21:
                    filter.setBrandSeriesSpec(kv);
                    break;
            }

        }
    }

    /**
     * 根据kv逐个设置filter的选中状态
     *
     * @param filters
     * @param kv
     */
    public static void setSelMap(List<Filter> filters, Map<String, String> kv, boolean isFilterLoan) {
        if (filters != null && kv != null) {
            //判断levelid中是否带有对应的自定义筛选条件参数
            if (kv.containsKey("levelid")) {
                // Before matching, levelid tokens are expanded in the caller's map: "9" becomes
                // "16,17,18,19,20" and "10" becomes "1,2,3,4,5,6", so "3,9" is stored as
                // "3,16,17,18,19,20". The contains test also passes for values such as "19", but
                // only exact tokens are replaced.
                String levelidValue = kv.get("levelid");

                //展开
                if (!TextUtils.isEmpty(levelidValue) && (levelidValue.contains("9") || levelidValue.contains("10"))) {
                    if (levelidValue.contains(",")) {
                        String[] levelidArr = levelidValue.split(",");
                        int len = levelidArr.length;
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < len; i++) {
                            if (i != 0) {
                                builder.append(",");
                            }

                            if ("9".equals(levelidArr[i])) {
                                builder.append("16,17,18,19,20");
                            } else if ("10".equals(levelidArr[i])) {
                                builder.append("1,2,3,4,5,6");
                            } else {
                                builder.append(levelidArr[i]);
                            }
                        }
                        kv.put("levelid", builder.toString());
                    } else if ("9".equals(levelidValue)) {
                        kv.put("levelid", "16,17,18,19,20");
                    } else if ("10".equals(levelidValue)) {
                        kv.put("levelid", "1,2,3,4,5,6");
                    }
                }
            }

            // Each filter is matched against the already expanded kv.
            for (Filter filter : filters) {
                //设置选中
                setSelMap(filter, kv, isFilterLoan);
            }
        }
    }

    /**
     * 设置搜索关键字
     *
     * @param filters
     * @param keyWords
     */
    public static void setSelKeyWords(List<Filter> filters, String keyWords) {
        // Only the first type 4 filter keyed keywords receives the text.
        if (filters != null) {
            for (Filter filter : filters) {
                if (filter.TypeId == 4 && "keywords".equals(filter.Key)) {
                    filter.setValue(keyWords);
                    break;
                }
            }
        }
    }

    /**
     * 设置选择城市
     *
     * @param filters
     * @param cityBean
     */
    public static void setSelCity(List<Filter> filters, SelectCityBean cityBean) {
        // Every filter is visited: type 20 takes the whole city bean, and type 11 receives the
        // city's CI as a string.
        if (filters != null && cityBean != null) {
            for (Filter filter : filters) {
                if (filter.TypeId == 20) {
                    filter.setCityBean(cityBean);
                } else if (filter.TypeId == 11) {
                    filter.setIsShowFromType(String.valueOf(cityBean.getCI()));
                }
            }
        }
    }

    /**
     * 设置选择品牌车系车型
     *
     * @param filters
     * @param brand
     * @param series
     * @param specs
     */
    public static void setSelBrand(List<Filter> filters, MBrands brand, MSeries series, List<MSpec> specs) {
        // Only the first type 21 filter receives the brand, series and spec selection.
        if (filters != null) {
            for (Filter filter : filters) {
                if (filter.TypeId == 21) {
                    filter.setBrandSeriesSpec(brand, series, specs);
                    break;
                }
            }
        }
    }

    /**
     * 隐藏或删除filter中的Item
     *
     * @param filters
     * @param key
     */
    public static void setHideItem(List<Filter> filters, String... key) {
        // Matches compare the filter's Key with each non-empty key and remove entries from the
        // passed list by index.
        if (filters != null && key != null) {
            for (String k : key) {
                for (int i = 0; i < filters.size(); i++) {
                    if (filters.get(i) != null && !TextUtils.isEmpty(k) && k.equals(filters.get(i).Key)) {
                        filters.remove(i);
                    }
                }
            }
        }
    }

    public static int getItemPosition(List<Filter> filters, String key) {
        if (filters != null && key != null) {
            for (int i = 0; i < filters.size(); i++) {
                if (filters.get(i) != null && !TextUtils.isEmpty(key) && key.equals(filters.get(i).Key)) {
                    return i;
                }
            }
        }
        // A missing key yields Integer.MAX_VALUE, not -1, so callers must test for that sentinel.
        return Integer.MAX_VALUE;
    }

    /**
     * 根据filter 返回选中的map集合
     *
     * @param filters
     * @return
     */
    public static Map<String, String> getSelMap(List<Filter> filters) {
        // Selected filters' key–value pairs are merged into one map, and a later filter overwrites
        // an earlier one with the same key.
        if (filters != null && !filters.isEmpty()) {
            Map<String, String> map = new HashMap<String, String>();
            for (Filter filter : filters) {
                if (filter.isSel() && filter.getSelKeyValue() != null) {
                    map.putAll(filter.getSelKeyValue());
                }
            }
            //过滤无用数据
            FilterUtils.removeUselessMapValue(map);
            // An empty result is returned as null, so callers must check for null and not for
            // emptiness.
            if (!map.isEmpty()) {
                return map;
            }
        }
        return null;
    }

    public static Map<String, List<String>> getSelTitleMap(List<Filter> filters, String... keys) {
        if (filters != null && !filters.isEmpty()) {
            Map<String, List<String>> map = new HashMap<String, List<String>>();
            for (Filter filter : filters) {
                boolean isShow = true;
                // Filters named in keys are left out of the title map.
                if (keys != null) {
                    for (String key : keys) {
                        if (!TextUtils.isEmpty(key) && key.equals(filter.Key)) {
                            isShow = false;
                        }
                    }
                }

                if (isShow && filter.isSel() && filter.getSelTitles() != null) {
                    // Titles are keyed by the filter's Title, so two selected filters with the
                    // same Title keep only the last one's list.
                    map.put(filter.Title, filter.getSelTitles());
                }
            }
            //过滤无用数据
            FilterUtils.removeUselessMapValue(map);
            if (!map.isEmpty()) {
                return map;
            }
        }
        return null;
    }

    /**
     * 获取当前Filter中选中的所有Item数量总和(不包含-城市、关键字、排序、无图、品牌车系车型)
     *
     * @param filters
     * @return
     */
    public static int getSelMapCount(List<Filter> filters) {
        // Each selected filter outside the excluded keys adds one, however many of its items are
        // selected.
        int count = 0;
        if (filters != null && !filters.isEmpty()) {
            for (Filter filter : filters) {
                if (!"location".equals(filter.Key) && !"brand".equals(filter.Key) && !"ispic".equals(filter.Key) && !"isloan".equals(filter.Key) && !"dealertype".equals(filter.Key) && !"keywords".equals(filter.Key)
                        && !"orderby".equals(filter.Key) && filter.isSel() && filter.getSelKeyValue() != null) {
                    count++;
                }
            }
        }

        //优化品牌车系车型，以品牌车系车型属性为准
        Map<String, String> selMap = getSelMap(filters);
        // Brand, series and spec together add at most one, judged from the merged selection map
        // rather than from the brand filter's isSel flag.
        if (selMap != null && (StringFormat.isCityOrBrandNeedValue(selMap.get("brandid"))
                || StringFormat.isCityOrBrandNeedValue(selMap.get("seriesid"))
                || StringFormat.isCityOrBrandNeedValue(selMap.get("specid")))) {
            count++;
        }

        return count;
    }

    /**
     * 过滤无用数据
     *
     * @param map
     */
    public static void removeUselessMapValue(Map<String, ?> map) {
        if (map != null) {
            // A TreeMap with natural ordering throws NullPointerException on remove(null), so the
            // null key is removed only from other map types, while the literal key "null" is
            // removed from all of them.
            if (!(map instanceof TreeMap)) {
                map.remove(null);
            }
            map.remove("null");
        }
    }

    /**
     * 格式化自定义title价格，-65535去掉
     *
     * @param title
     * @return
     */
    public static String formatCustom(String title) {
        // A title containing "-65535" drops that segment and gains the suffix "以上", so "30-65535万"
        // becomes "30万以上". Otherwise a range with equal ends collapses, so "5-5万" loses its unit,
        // splits into "5" and "5", and becomes "5万".
        if (!TextUtils.isEmpty(title)) {
            String subStr = "-65535";
            if (title.contains(subStr)) {
                title = title.replace(subStr, "");
                title += "以上";
            } else if (title.contains("-")) {
                String unit = "";

                // The unit is cut off first so that the second half of the split compares as a
                // bare number. "万公里" ends with "里", so the "万" test does not catch it.
                if (title.endsWith("L")) {
                    unit = "L";
                    title = title.substring(0, title.length() - 1);
                } else if (title.endsWith("万")) {
                    unit = "万";
                    title = title.substring(0, title.length() - 1);
                } else if (title.endsWith("年")) {
                    unit = "年";
                    title = title.substring(0, title.length() - 1);
                } else if (title.endsWith("万公里")) {
                    unit = "万公里";
                    title = title.substring(0, title.length() - 3);
                }

                String[] arrValue = title.split("-");
                if (arrValue != null && arrValue.length == 2 && arrValue[0].equals(arrValue[1])) {
                    title = arrValue[0];
                }

                if (!TextUtils.isEmpty(unit)) {
                    title += unit;
                }
            }
        }

        return title;
    }

    /**
     * map 进行追加逗号操作
     *
     * @param kv
     * @param key
     * @param newValue
     */
    public static void mapAddValue(Map<String, String> kv, String key, String newValue) {
        // Appends with a comma when a non-empty value exists, so "1" plus "2" gives "1,2".
        // Duplicates are not checked, and an empty or absent value is simply replaced.
        if (kv != null) {
            String oldValue = kv.get(key);
            if (!TextUtils.isEmpty(oldValue)) {
                oldValue += "," + newValue;
                kv.put(key, oldValue);
            } else {
                kv.put(key, newValue);
            }
        }
    }

    /**
     * 判断是否包含城市参数
     *
     * @param key
     * @return
     */
    public static boolean isContainCity(String key) {
        // A new lookup list is built on every call, and only exact key matches count.
        List<String> cityKeys = new ArrayList<String>();
        cityKeys.add("cid");
        cityKeys.add("city");

        cityKeys.add("pid");
        cityKeys.add("province");

        cityKeys.add("areaid");
        cityKeys.add("province");

        return cityKeys.contains(key);
    }

    /**
     * 判断kv中是否存在key  value
     *
     * @param kv
     * @param key
     * @param value
     * @return
     */
    public static boolean getSel(Map<String, String> kv, String key, String value) {
        // Returns true when kv's value for key covers value. A comma list in value needs all of
        // its tokens present, so "1,3" matches "1,2,3". A single value matches any token, so "2"
        // matches "1,2,3", or it matches the whole value exactly. Empty keys or values never
        // match.
        boolean isSel = false;
        if (kv != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            //遍历所有key
            for (Map.Entry<String, String> entry : kv.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    if (key.equals(entry.getKey())) {
                        //判断的value包含,，表示存在多个值，只要有一个值相同即选中
                        if (value.contains(",") && Arrays.asList(entry.getValue().split(",")).containsAll(Arrays.asList(value.split(",")))) {
                            return true;
                        } else if (entry.getValue().contains(",")) {
                            //存在多个值
                            String[] vArr = entry.getValue().split(",");
                            for (String s : vArr) {
                                if (value.equals(s)) {
                                    isSel = true;
                                    break;
                                }
                            }
                        } else if (entry.getValue().equals(value)) {
                            return true;
                        }
                    }
                }
            }
        }
        return isSel;
    }


    /**
     * 获取filter关键字搜索内容
     *
     * @param filters
     * @return
     */
    public static String getKeyWords(List<Filter> filters) {
        if (filters != null) {
            for (Filter filter : filters) {
                if (filter.TypeId == 4 && "keywords".equals(filter.Key)) {
                    return filter.getValue();
                }
            }
        }
        return null;
    }

    /**
     * 获取选择的筛选条件
     *
     * @return
     */
    public static HashMap<String, String> getBuyCarCacheFilterMap() {
        // Reads the map cached under "Home_FilterKeyValues" and casts it to HashMap, so an entry
        // of another type throws ClassCastException.
        HashMap<String, String> mFilterSelectMap = (HashMap<String, String>) AHkitCache.getValue("Home_FilterKeyValues");
        return mFilterSelectMap;
    }

    /**
     * 校验是否有好车子站
     *
     * @param cityId
     * @return
     */
    public static boolean checkIsExistHaoCar(String cityId) {

        boolean isHaoCar = false;
        // An id that fails StringFormat.isCityOrBrandNeedValue counts as present. Otherwise the id
        // must appear in the comma-separated id list, and an empty list or a list of "0" yields
        // false.
        if (!StringFormat.isCityOrBrandNeedValue(cityId)) {
            isHaoCar = true;
        } else if (!TextUtils.isEmpty(cityId)) {
            String haoCarCityIds = DynamicDomainBean.getHaocarcityid();
            List<String> jjhcIdArrays = null;
            if (!TextUtils.isEmpty(haoCarCityIds) && !"0".equals(haoCarCityIds)) {
                jjhcIdArrays = Arrays.asList(haoCarCityIds.split(","));
            }
            isHaoCar = jjhcIdArrays != null && jjhcIdArrays.contains(cityId);
        }

        return isHaoCar;
    }

    /**
     * 校验是否有认证车子站
     *
     * @param cityId
     * @return
     */
    public static boolean checkIsExistAuthCar(String cityId) {

        boolean isAuthCar = false;
        // Works the same way as checkIsExistHaoCar but uses the home auth city id list.
        if (!StringFormat.isCityOrBrandNeedValue(cityId)) {
            isAuthCar = true;
        } else if (!TextUtils.isEmpty(cityId)) {
            String homeAuthCityIds = DynamicDomainBean.getHomeauthcityids();
            List<String> authIdArrays = null;
            if (!TextUtils.isEmpty(homeAuthCityIds) && !"0".equals(homeAuthCityIds)) {
                authIdArrays = Arrays.asList(homeAuthCityIds.split(","));
            }
            isAuthCar = authIdArrays != null && authIdArrays.contains(cityId);
        }

        return isAuthCar;
    }
}
