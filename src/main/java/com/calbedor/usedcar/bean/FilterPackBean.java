/*
 * Holds a search filter set: grouped filter options (FilterBean to FilterItemOneBean to
 * FilterItemTwoBean to FilterItemBean), a sort order, custom-range config, a chosen brand, series
 * and specs, and a city. Selection lives in string flags, "1" for selected and "0" for not.
 * setSelectedItemByMap writes those flags from a string map. getSelectedkeyValueMap, getFilterMap,
 * getBrandMap and getCityMap turn the flags back into parameter maps, and the title-map methods
 * turn them into display labels. Each group's type string, "1" to "5", decides how values are
 * matched, split and joined. setBrandSeriesSpec and setCityBean also set flags that
 * getSelectedList and the count methods read later.
 */
package com.calbedor.usedcar.bean;

import android.text.TextUtils;

import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.util.StringFormat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements Serializable so that deepCopy can copy the whole object graph through an object
 * stream, and so every field type must be serializable too.
 */
public class FilterPackBean implements Serializable, Cloneable {
    private String version;
    /**
     * Groups of filter rows. Most methods walk every group, but getDefaultFilter and
     * getFilterItemByKey look only at the first, so those two need at least one group.
     */
    private ArrayList<FilterBean> filter;
    /**
     * Sort order. getFilterMap adds its selected key/value last, so it overrides any filter row
     * with the same key.
     */
    private FilterOrderBean order;
    /**
     * Source of the custom wheel data that getCustom hands out by key.
     */
    private FilterConfigBean config;

    private MBrands brand;
    private MSeries series;
    /**
     * Joined into a comma-separated "specid" value by getBrandMap, and the first entry drives the
     * brand title and count.
     */
    private List<MSpec> specs;

    /**
     * Passed to AreaListData.getCityMap. Setting it through setCityBean also flags the "location"
     * row as selected.
     */
    private SelectCityBean cityBean;

    /**
     * Writing the object and reading the bytes straight back builds new instances of every
     * reachable object, so the result shares no mutable state with this one. Any non-serializable
     * object in the graph makes writeObject throw.
     */
    public Object deepCopy() throws Exception {
        // 将该对象序列化成流,因为写在流里的是对象的一个拷贝，而原对象仍然存在于JVM里面。所以利用这个特性可以实现对象的深拷贝
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(this);
        // 将流序列化成对象
        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        ObjectInputStream ois = new ObjectInputStream(bis);
        return ois.readObject();
    }

    /**
     * Applies a request-style map (row key to value, multi-values comma-separated) to the
     * selection flags. It only raises flags to "1", except in the type 1 custom branch and type 3,
     * which can also set "0", so earlier selections on other rows stay. A null or empty map
     * returns before touching filter. Otherwise filter must be non-null.
     */
    public void setSelectedItemByMap(HashMap<String, String> map) {
        if (map == null || map.size() <= 0) {
            return;
        }
        for (FilterBean stringArrayListHashMap : filter) {
            for (FilterItemOneBean oneBean : stringArrayListHashMap.getItems()) {
                // Type "0" rows have no value to restore and are skipped.
                if ("0".equals(oneBean.getType())) {
                    continue;
                } else if ("1".equals(oneBean.getType())) {//n选1
                    String key = map.get(oneBean.getKey());
                    if (!TextUtils.isEmpty(key)) {
                        out:
                        for (FilterItemTwoBean filterItemTwoBean : oneBean.getItems()) {
                            // The search runs only while the row's flag is "0", so a row already
                            // flagged "1", or one whose flag is null, keeps its current choice.
                            if ("0".equals(oneBean.getSelected())) {
                                for (FilterItemBean filterItemBean : filterItemTwoBean.getItems()) {
                                    // A custom item takes any non-"0" value as its own. Item order
                                    // matters: a type 6 item reached before a matching fixed item
                                    // swallows the value.
                                    if ("6".equals(filterItemBean.getType())) {//自定义
                                        if (!"0".equals(key)) {
                                            filterItemBean.setValue(key);
                                            //如果是自定义 那么需要在右侧标题上显示标题
                                            if ("CustomMileages".equals(filterItemBean.getKey())) {
                                                // The unit suffix becomes the shown subtitle, e.g.
                                                // key "5" under CustomPrices gives "5万元".
                                                filterItemBean.setSubtitle(key + "万公里");
                                            } else if ("CustomPrices".equals(filterItemBean.getKey())) {
                                                filterItemBean.setSubtitle(key + "万元");
                                            } else if ("CustomRegisteageregions".equals(filterItemBean.getKey())) {
                                                filterItemBean.setSubtitle(key + "年");
                                            }
                                            oneBean.setSelected("1");
                                            filterItemTwoBean.setSelected("1");
                                            filterItemBean.setSelected("1");
                                            break out;
                                        } else {
                                            // A value of "0" resets the custom item. All three
                                            // levels are set to "0", and scanning goes on in case
                                            // a fixed item matches.
                                            filterItemBean.setSubtitle(null);
                                            filterItemBean.setValue(null);
                                        }
                                        oneBean.setSelected("0");
                                        filterItemTwoBean.setSelected("0");
                                        filterItemBean.setSelected("0");
                                        continue;
                                    }
                                    // key is non-empty here, so calling equals on it is null-safe
                                    // even when an item value is null.
                                    if (key.equals(filterItemBean.getValue())) {
                                        oneBean.setSelected("1");
                                        filterItemTwoBean.setSelected("1");
                                        filterItemBean.setSelected("1");
                                        break out;
                                    }
                                }
                            }
                        }
                    }

                } else if ("2".equals(oneBean.getType())) {//n选n
                    // Multi choice: the value is a comma list, and every item whose value equals
                    // one of the tokens is flagged, e.g. "3,5" flags the items with values "3" and
                    // "5".
                    String key = map.get(oneBean.getKey());
                    if (!TextUtils.isEmpty(key)) {
                        for (FilterItemTwoBean filterItemTwoBean : oneBean.getItems()) {
                            for (FilterItemBean filterItemBean : filterItemTwoBean.getItems()) {
                                // An item whose value is this whole composite list can't equal a
                                // single token. It is flagged when the incoming value contains
                                // that exact substring, and continue skips the token loop for it.
                                if ("8,9,10,11,20".equals(filterItemBean.getValue())
                                        && key.indexOf("8,9,10,11,20") >= 0) {
                                    oneBean.setSelected("1");
                                    filterItemTwoBean.setSelected("1");
                                    filterItemBean.setSelected("1");
                                    continue;
                                }
                                String[] split = key.split(",");
                                for (String value : split) {
                                    if (value.equals(filterItemBean.getValue())) {
                                        oneBean.setSelected("1");
                                        filterItemTwoBean.setSelected("1");
                                        filterItemBean.setSelected("1");
                                    }
                                }
                            }
                        }
                    }
                } else if ("3".equals(oneBean.getType())) {
                    // Toggle row: selected only when the map holds exactly the row's own value,
                    // otherwise cleared. The row value must be non-null if the key is present.
                    if (map.containsKey(oneBean.getKey()) && oneBean.getValue().equals(map.get(oneBean.getKey()))) {
                        oneBean.setSelected("1");
                    } else {
                        oneBean.setSelected("0");
                    }
                } else if ("4".equals(oneBean.getType())) {//多项可多选
                    // Each item carries its own key here, so values are looked up per item rather
                    // than per row and split on commas.
                    for (FilterItemTwoBean filterItemTwoBean : oneBean.getItems()) {
                        for (FilterItemBean filterItemBean : filterItemTwoBean.getItems()) {
                            if (map.get(filterItemBean.getKey()) == null) {
                                continue;
                            }
                            String[] split = map.get(filterItemBean.getKey()).split(",");
                            for (String value : split) {
                                if (value.equals(filterItemBean.getValue())) {
                                    oneBean.setSelected("1");
                                    filterItemTwoBean.setSelected("1");
                                    filterItemBean.setSelected("1");
                                }
                            }
                        }
                    }
                } else if ("5".equals(oneBean.getType())) {//多项可多选
                    for (FilterItemTwoBean filterItemTwoBean : oneBean.getItems()) {
                        for (FilterItemBean filterItemBean : filterItemTwoBean.getItems()) {
                            // Each item is selected when the map value for its own key equals its
                            // value exactly. No splitting is done.
                            if (map.containsKey(filterItemBean.getKey()) && filterItemBean.getValue().equals(map.get(filterItemBean.getKey()))) {
                                oneBean.setSelected("1");
                                filterItemTwoBean.setSelected("1");
                                filterItemBean.setSelected("1");
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Marks the first row in any group whose key matches as selected. It never clears a flag, does
     * nothing if no row matches, and needs a non-null key and filter.
     */
    private void setItemOneTitleValue(String key) {
        out:
        for (FilterBean stringArrayListHashMap : filter) {
            for (FilterItemOneBean oneBean : stringArrayListHashMap.getItems()) {
                if (key.equals(oneBean.getKey())) {
                    oneBean.setSelected("1");
                    break out;
                }
            }
        }
    }

    /**
     * Picks the "brand", "priceregion" and "registeageregion" rows from the first group only,
     * keeping their order in that group.
     */
    public ArrayList<FilterItemOneBean> getDefaultFilter() {
        ArrayList<FilterItemOneBean> arrayList = new ArrayList<FilterItemOneBean>();
        for (FilterItemOneBean oneBean : getFilter().get(0).getItems()) {
            if ("brand".equals(oneBean.getKey()) || "priceregion".equals(oneBean.getKey()) || "registeageregion".equals(oneBean.getKey())) {
                arrayList.add(oneBean);
            }
        }
        return arrayList;
    }

    /**
     * Searches the first group only and returns the first row with the key, or null for a null or
     * unknown key.
     */
    public FilterItemOneBean getFilterItemByKey(final String key) {
        if (key != null) {
            for (FilterItemOneBean oneBean : getFilter().get(0).getItems()) {
                if (key.equals(oneBean.getKey())) {
                    return oneBean;
                }
            }
        }
        return null;
    }

    /**
     * Rows flagged "1" across all groups, in group order. The "location" row is left out even when
     * setCityBean has flagged it.
     */
    public ArrayList<FilterItemOneBean> getSelectedList() {
        ArrayList<FilterItemOneBean> arrayList = new ArrayList<FilterItemOneBean>();
        for (FilterBean stringArrayListHashMap : filter) {
            for (FilterItemOneBean oneBean : stringArrayListHashMap.getItems()) {
                if ("1".equals(oneBean.getSelected()) && !"location".equals(oneBean.getKey())) {
                    arrayList.add(oneBean);
                }
            }
        }
        return arrayList;
    }

    /**
     * Label map for the sort order, keyed by the order's title. The label defaults to the first
     * item's title. When the order is flagged, the last flagged item replaces it. Returns null
     * when there are no items.
     */
    public static HashMap<String, ArrayList<String>> getSelectedTitleMap(FilterOrderBean oneBean) {
        HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
        ArrayList<String> list = new ArrayList<String>();
        if (oneBean == null || oneBean.getItems() == null || oneBean.getItems().size() <= 0) {
            return null;
        }
        list.add(oneBean.getItems().get(0).getTitle());
        if ("1".equals(oneBean.getSelected())) {
            for (FilterItemBean filterItemBean : oneBean.getItems()) {
                if ("1".equals(filterItemBean.getSelected())) {
                    list.clear();
                    list.add(filterItemBean.getTitle());
                }
            }
        }
        map.put(oneBean.getTitle(), list);
        return map;
    }

    /**
     * Label map keyed by the row title. An unflagged row, or one that yields no labels, maps to
     * the single placeholder "不限". The row itself must be non-null.
     */
    public static HashMap<String, ArrayList<String>> getSelectedTitleMap(FilterItemOneBean oneBean) {
        ArrayList<String> list = null;
        // The type branches mirror getSelectedkeyValueMap: types 1 and 5 take the first flagged
        // item per flagged column, and types 2 and 4 take every flagged item.
        if ("1".equals(oneBean.getSelected())) {
            list = new ArrayList<String>();
            if ("1".equals(oneBean.getType())) {
                for (FilterItemTwoBean filterItemTwoBean : oneBean.getItems()) {
                    if ("1".equals(filterItemTwoBean.getSelected())) {
                        for (FilterItemBean filterItemBean : filterItemTwoBean.getItems()) {
                            if ("1".equals(filterItemBean.getSelected())) {
                                list.add(filterItemBean.getTitle());
                                break;
                            }
                        }
                    }
                }
            } else if ("2".equals(oneBean.getType())) {
                // For type 2, the first flagged item with an empty value ends the whole scan after
                // adding its title, so items after it add no labels.
                list = new ArrayList<String>();
                boolean isBack = false;
                out:
                for (FilterItemTwoBean filterItemTwoBean : oneBean.getItems()) {
                    if (isBack) {
                        break;
                    }
                    if ("1".equals(filterItemTwoBean.getSelected())) {
                        for (FilterItemBean filterItemBean : filterItemTwoBean.getItems()) {
                            if ("1".equals(filterItemBean.getSelected())) {
                                list.add(filterItemBean.getTitle());
                                if (TextUtils.isEmpty(filterItemBean.getValue())) {
                                    isBack = true;
                                    break out;
                                }
                            }
                        }
                    }
                }
            } else if ("3".equals(oneBean.getType())) {
                list = new ArrayList<String>();
                list.add(oneBean.getTitle());
            } else if ("4".equals(oneBean.getType())) {//多项可多选
                list = new ArrayList<String>();
                for (FilterItemTwoBean filterItemTwoBean : oneBean.getItems()) {
                    if ("1".equals(filterItemTwoBean.getSelected())) {
                        for (FilterItemBean filterItemBean : filterItemTwoBean.getItems()) {
                            if ("1".equals(filterItemBean.getSelected())) {
                                list.add(filterItemBean.getTitle());
                            }
                        }
                    }
                }
            } else if ("5".equals(oneBean.getType())) {//多项可多选
                list = new ArrayList<String>();
                for (FilterItemTwoBean filterItemTwoBean : oneBean.getItems()) {
                    if ("1".equals(filterItemTwoBean.getSelected())) {
                        for (FilterItemBean filterItemBean : filterItemTwoBean.getItems()) {
                            if ("1".equals(filterItemBean.getSelected())) {
                                list.add(filterItemBean.getTitle());
                                break;
                            }
                        }
                    }
                }
            }
        }
        HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
        // The placeholder covers both an unflagged row (list still null) and a flagged row where
        // no item was flagged.
        if (list == null || list.size() < 1) {
            list = new ArrayList<String>();
            list.add("不限");
        }
        map.put(oneBean.getTitle(), list);
        return map;
    }

    /**
     * Same label logic as getSelectedTitleMap, with two differences. Flagged custom items (type 6)
     * show their subtitle, e.g. "5万元" instead of the item title. Nothing flagged gives null
     * instead of a placeholder map.
     */
    public static HashMap<String, ArrayList<String>> getSelectedTitleMap2(FilterItemOneBean oneBean) {
        ArrayList<String> list = null;
        if ("1".equals(oneBean.getSelected())) {
            list = new ArrayList<String>();
            if ("1".equals(oneBean.getType())) {
                for (FilterItemTwoBean filterItemTwoBean : oneBean.getItems()) {
                    if ("1".equals(filterItemTwoBean.getSelected())) {
                        for (FilterItemBean filterItemBean : filterItemTwoBean.getItems()) {
                            if ("1".equals(filterItemBean.getSelected())) {
                                if ("6".equals(filterItemBean.getType())) {//自定义
                                    list.add(filterItemBean.getSubtitle());
                                } else {
                                    list.add(filterItemBean.getTitle());
                                }
                                break;
                            }
                        }
                    }
                }
            } else if ("2".equals(oneBean.getType())) {
                // Unlike getSelectedTitleMap, type 2 here keeps every flagged item with no early
                // stop on an empty value.
                list = new ArrayList<String>();
                for (FilterItemTwoBean filterItemTwoBean : oneBean.getItems()) {
                    if ("1".equals(filterItemTwoBean.getSelected())) {
                        for (FilterItemBean filterItemBean : filterItemTwoBean.getItems()) {
                            if ("1".equals(filterItemBean.getSelected())) {
                                list.add(filterItemBean.getTitle());
                            }
                        }
                    }
                }
            } else if ("3".equals(oneBean.getType())) {
                list = new ArrayList<String>();
                list.add(oneBean.getTitle());
            } else if ("4".equals(oneBean.getType())) {//多项可多选
                list = new ArrayList<String>();
                for (FilterItemTwoBean filterItemTwoBean : oneBean.getItems()) {
                    if ("1".equals(filterItemTwoBean.getSelected())) {
                        for (FilterItemBean filterItemBean : filterItemTwoBean.getItems()) {
                            if ("1".equals(filterItemBean.getSelected())) {
                                list.add(filterItemBean.getTitle());
                            }
                        }
                    }
                }
            } else if ("5".equals(oneBean.getType())) {//多项可多选
                list = new ArrayList<String>();
                for (FilterItemTwoBean filterItemTwoBean : oneBean.getItems()) {
                    if ("1".equals(filterItemTwoBean.getSelected())) {
                        for (FilterItemBean filterItemBean : filterItemTwoBean.getItems()) {
                            if ("1".equals(filterItemBean.getSelected())) {
                                list.add(filterItemBean.getTitle());
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Callers get null rather than an empty map, so a null check is how they tell that the row
        // contributes no label.
        HashMap<String, ArrayList<String>> map = null;
        if (list != null && list.size() > 0) {
            map = new HashMap<String, ArrayList<String>>();
            map.put(oneBean.getTitle(), list);
        }
        return map;
    }

    /**
     * Returns the order key mapped to the value of the first flagged item. Returns null when the
     * order isn't flagged or no item is flagged. itemBean must be non-null.
     */
    public static HashMap<String, String> getSelectedkeyValueMap(FilterOrderBean itemBean) {
        if (!"1".equals(itemBean.getSelected())) {
            return null;
        }
        for (FilterItemBean filterItemBean : itemBean.getItems()) {
            if ("1".equals(filterItemBean.getSelected())) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(itemBean.getKey(), filterItemBean.getValue());
                return map;
            }
        }
        return null;
    }

    /**
     * Turns one row's flags back into request parameters, the inverse of setSelectedItemByMap.
     * Returns null when the row isn't flagged or nothing usable remains.
     */
    public static HashMap<String, String> getSelectedkeyValueMap(FilterItemOneBean oneBean) {
        HashMap<String, String> map = null;
        if ("1".equals(oneBean.getSelected())) {
            if ("1".equals(oneBean.getType())) {
                String key = null;
                // The scan doesn't stop at the first flagged column. A later flagged column
                // overwrites key, so the last flagged column's first flagged item wins.
                for (FilterItemTwoBean filterItemTwoBean : oneBean.getItems()) {
                    if ("1".equals(filterItemTwoBean.getSelected())) {
                        for (FilterItemBean filterItemBean : filterItemTwoBean.getItems()) {
                            if ("1".equals(filterItemBean.getSelected())) {
                                key = filterItemBean.getValue();
                                break;
                            }
                        }
                    }
                }
                if (!TextUtils.isEmpty(oneBean.getKey()) && !TextUtils.isEmpty(key)) {
                    map = new HashMap<String, String>();
                    map.put(oneBean.getKey(), key);
                }
            } else if ("2".equals(oneBean.getType())) {
                // Joins the values of flagged items with commas under the row key. A flagged "不限"
                // item stops the scan of its own column only.
                String key = null;
                StringBuffer keyStringBuffer = new StringBuffer();
                for (FilterItemTwoBean filterItemTwoBean : oneBean.getItems()) {
                    if ("1".equals(filterItemTwoBean.getSelected())) {
                        for (FilterItemBean filterItemBean : filterItemTwoBean.getItems()) {
                            if ("1".equals(filterItemBean.getSelected())) {
                                if (!"不限".equals(filterItemBean.getTitle())) {
                                    keyStringBuffer.append(filterItemBean.getValue()).append(",");
                                } else {
                                    break;
                                }
                            }
                        }
                    }
                }
                key = keyStringBuffer.toString();
                // Strips the trailing separator, e.g. values "3" and "5" give "3,5," and then
                // "3,5". Nothing flagged gives an empty string, which adds no entry.
                if (key.endsWith(",")) {
                    key = key.substring(0, key.length() - 1);
                }
                if (!TextUtils.isEmpty(oneBean.getKey()) && !TextUtils.isEmpty(key)) {
                    map = new HashMap<String, String>();
                    map.put(oneBean.getKey(), key);
                }
            } else if ("3".equals(oneBean.getType())) {
                if (!TextUtils.isEmpty(oneBean.getKey()) && !TextUtils.isEmpty(oneBean.getValue())) {
                    map = new HashMap<String, String>();
                    map.put(oneBean.getKey(), oneBean.getValue());
                }
            } else if ("4".equals(oneBean.getType())) {//多项可多选
                // Item keys can differ within a row. Values sharing a key are appended in walk
                // order, e.g. two flagged items under key "k" with values "2" and "4" give "k" to
                // "2,4".
                map = new HashMap<String, String>();
                for (FilterItemTwoBean filterItemTwoBean : oneBean.getItems()) {
                    if ("1".equals(filterItemTwoBean.getSelected())) {
                        for (FilterItemBean filterItemBean : filterItemTwoBean.getItems()) {
                            if ("1".equals(filterItemBean.getSelected())) {
                                String value = filterItemBean.getValue();
                                if (map.containsKey(filterItemBean.getKey())) {
                                    value = map.get(filterItemBean.getKey()) + "," + value;
                                }
                                map.put(filterItemBean.getKey(), value);
                            }
                        }
                    }
                }
            } else if ("5".equals(oneBean.getType())) {//多项可多选
                // Each flagged item with a non-empty key and value writes its own entry. A later
                // item with the same key replaces the earlier value.
                for (FilterItemTwoBean filterItemTwoBean : oneBean.getItems()) {
                    if ("1".equals(filterItemTwoBean.getSelected())) {
                        for (FilterItemBean filterItemBean : filterItemTwoBean.getItems()) {
                            if ("1".equals(filterItemBean.getSelected())) {
                                if (!TextUtils.isEmpty(filterItemBean.getKey()) && !TextUtils.isEmpty(filterItemBean.getValue())) {
                                    if (map == null) {
                                        map = new HashMap<String, String>();
                                    }
                                    map.put(filterItemBean.getKey(), filterItemBean.getValue());
                                }
                            }
                        }
                    }
                }
            }
            // Type 4 puts item keys without checking them, so null or empty keys are removed here,
            // and a map left empty turns into null.
            if (map != null) {//删掉key为null的项
                for (Iterator<Map.Entry<String, String>> it = map.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, String> entry = it.next();
                    if (entry.getKey() == null || entry.getKey().equals("")) {
                        it.remove();
                    }
                }
                if (map.size() > 0) {
                    return map;
                }
            }
        }
        return null;
    }

    /**
     * Merges the parameters of every flagged row with those of the sort order, the order last.
     * order must be non-null, because the order overload reads its flag without a null check.
     */
    public HashMap<String, String> getFilterMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        for (FilterBean stringArrayListHashMap : filter) {
            for (FilterItemOneBean oneBean : stringArrayListHashMap.getItems()) {
                if ("1".equals(oneBean.getSelected())) {
                    HashMap<String, String> selectedkeyValueMap = getSelectedkeyValueMap(oneBean);
                    if (selectedkeyValueMap != null) {
                        map.putAll(selectedkeyValueMap);
                    }
                }
            }
        }
        if (getSelectedkeyValueMap(getOrder()) != null) {
            map.putAll(getSelectedkeyValueMap(getOrder()));
        }
        return map;
    }

    /**
     * Counts flagged rows that still produce parameters. Flagged rows like "location" with no
     * key/value output aren't counted.
     */
    public int getFilterRowCount() {
        int value = 0;
        for (FilterBean stringArrayListHashMap : filter) {
            for (FilterItemOneBean oneBean : stringArrayListHashMap.getItems()) {
                if ("1".equals(oneBean.getSelected())) {
                    HashMap<String, String> selectedkeyValueMap = getSelectedkeyValueMap(oneBean);
                    if (selectedkeyValueMap != null) {
                        value++;
                    }
                }
            }
        }
        return value;
    }

    /**
     * Maps the three custom keys used by setSelectedItemByMap to their wheel data in config. Any
     * other key gives null. config must be non-null for the three known keys.
     */
    public FilterWheelBean getCustom(String key) {
        if ("CustomMileages".equals(key)) {
            return getConfig().getCustomMileages();
        }
        if ("CustomPrices".equals(key)) {
            return getConfig().getCustomPrices();
        }
        if ("CustomRegisteageregions".equals(key)) {
            return getConfig().getCustomRegisteageregions();
        }
        return null;
    }


    public HashMap<String, String> getBrandMap() {
        return getBrandMap(getBrand(), getSeries(), getSpecs());
    }

    /**
     * Every call yields all three keys, with "0" when a level is missing or fails the StringFormat
     * check, e.g. brand only gives seriesid "0" and specid "0".
     */
    public static HashMap<String, String> getBrandMap(MBrands brand, MSeries series, List<MSpec> specs) {
        HashMap<String, String> brandMap = new HashMap<String, String>();
        if (brand != null && StringFormat.isCityOrBrandNeedValue(brand.getBrandId())) {
            brandMap.put("brandid", String.valueOf(brand.getBrandId()));
        } else {
            brandMap.put("brandid", "0");
        }
        if (series != null && StringFormat.isCityOrBrandNeedValue(series.getSeriesId())) {
            brandMap.put("seriesid", String.valueOf(series.getSeriesId()));
        } else {
            brandMap.put("seriesid", "0");
        }
        // Spec ids are joined with commas and no trailing separator, e.g. ids 101 and 102 give
        // "101,102". Specs aren't checked with StringFormat here, unlike brand and series.
        if (specs != null && specs.size() > 0) {
            StringBuffer specids = new StringBuffer();
            for (int i = 0; i < specs.size(); ++i) {
                if (i == 0) {
                    specids.append(specs.get(i).getSpecId());
                } else {
                    specids.append("," + specs.get(i).getSpecId());
                }
            }
            brandMap.put("specid", specids.toString());
        } else {
            brandMap.put("specid", "0");
        }
        return brandMap;
    }


    public HashMap<String, String> getCityMap() {
        return AreaListData.getCityMap(cityBean);
    }

    /**
     * Replaces all three brand levels together and flags the "brand" row, so it is listed in
     * getSelectedList and labelled like any other selected row.
     */
    public void setBrandSeriesSpec(MBrands brand, MSeries series, List<MSpec> specs) {
        this.brand = brand;
        this.series = series;
        this.specs = specs;
        setItemOneTitleValue("brand");
    }

    /**
     * Prefers the most specific level that passes the StringFormat check: the first spec's name,
     * then the series name, then the brand name. Returns null when none qualifies.
     */
    public String getShowBrandTitle() {
        String title = null;
        if (getSpecs() != null && getSpecs().size() > 0 && getSpecs().get(0) != null && StringFormat.isCityOrBrandNeedValue(getSpecs().get(0).getSpecId())) {
            title = getSpecs().get(0).getSpecName();
        } else if (getSeries() != null && getSeries().getSeriesName() != null && StringFormat.isCityOrBrandNeedValue(getSeries().getSeriesId())) {
            title = getSeries().getSeriesName();
        } else if (getBrand() != null && getBrand().getBrandName() != null && StringFormat.isCityOrBrandNeedValue(getBrand().getBrandId())) {
            title = getBrand().getBrandName();
        }
        return title;
    }

    /**
     * Number of chosen specs, counted only when the first spec passes the same check that
     * getShowBrandTitle applies to it. Otherwise zero.
     */
    public int getShowBrandTitleCount() {
        int count = 0;
        if (getSpecs() != null && getSpecs().size() > 0 && getSpecs().get(0) != null && StringFormat.isCityOrBrandNeedValue(getSpecs().get(0).getSpecId())) {
            count = getSpecs().size();
        }
        return count;
    }

    /**
     * Starts from getFilterRowCount. The brand, series and spec ids in the map add at most one
     * together. ispic and dealertype equal to "0" each take one off, e.g. 3 rows, a valid brandid
     * and ispic "0" give 3.
     */
    public int getFilterCount(Map<String, String> map) {
        int filterCount = getFilterRowCount();
        if (StringFormat.isCityOrBrandNeedValue(map.get("brandid")) || StringFormat.isCityOrBrandNeedValue(map.get("seriesid")) || StringFormat.isCityOrBrandNeedValue(map.get("specid"))) {
            ++filterCount;
        }
        if ("0".equals(map.get("ispic"))) {
            --filterCount;
        }
        if ("0".equals(map.get("dealertype"))) {
            --filterCount;
        }
        return filterCount;
    }

    //get set方法===========================================================================================
    public MBrands getBrand() {
        return brand;
    }

    public List<MSpec> getSpecs() {
        return specs;
    }

    public MSeries getSeries() {
        return series;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<FilterBean> getFilter() {
        return filter;
    }

    public void setFilter(ArrayList<FilterBean> filter) {
        this.filter = filter;
    }

    public FilterOrderBean getOrder() {
        return order;
    }

    public void setOrder(FilterOrderBean order) {
        // 不保存传入的值
    }

    public FilterConfigBean getConfig() {
        return config;
    }

    public void setConfig(FilterConfigBean config) {
        this.config = config;
    }

    public SelectCityBean getCityBean() {
        return cityBean;
    }

    /**
     * Flags the "location" row as well as storing the city, so the flag stays "1" even when a
     * later call passes null.
     */
    public void setCityBean(SelectCityBean cityBean) {
        this.cityBean = cityBean;
        setItemOneTitleValue("location");
    }
}
