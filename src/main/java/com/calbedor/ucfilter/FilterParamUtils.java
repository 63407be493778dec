/*
 * Converts between a string-keyed request parameter map and the filter beans for city, brand,
 * series and specs, and turns a builder's selections into title/key/value entries. The put methods
 * write or remove keys so the map matches the beans. The parse methods read the same keys back,
 * taking missing display names from FilterLauncher's store or source. countFilterConditions counts
 * active conditions, and buildKVTEntries lists selections in FILTER_TITLES order, turning display
 * text back into range strings such as "0-10" or "20-65535", which formatRange turns into display
 * text again. Every method is static and the only shared data are the two static tables.
 */
package com.calbedor.ucfilter;

import android.text.TextUtils;

import com.calbedor.ucfilter.api.FilterKeys;
import com.calbedor.ucfilter.bean.FilterBean;
import com.calbedor.ucfilter.bean.FilterItem;
import com.calbedor.ucfilter.bean.FilterMBrands;
import com.calbedor.ucfilter.bean.FilterMSeries;
import com.calbedor.ucfilter.bean.FilterMSpec;
import com.calbedor.ucfilter.bean.FilterResult;
import com.calbedor.ucfilter.bean.FilterSelectCityBean;
import com.calbedor.ucfilter.bean.KVTEntry;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 处理参数的工具类
 */
public class FilterParamUtils implements FilterKeys {
    // 区间参数值中表示无上限的后缀
    private static final String MAX_VALUE_MARKER = "-65535";

    /**
     * 判断是否提供城市参数，有cid、pid或areaid
     */
    public static boolean hasCityParam(Map<String, String> params) {
        // Null and empty maps give false. Only the presence of a key counts, so {"cid": "0"} still
        // returns true; callers that want such entries ignored must run removeEmptyParams first.
        if (params != null && !params.isEmpty()) {
            String[] cityKeys = {"cid", "pid", "areaid"};
            for (String cityKey : cityKeys) {
                if (params.containsKey(cityKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断是否提供品牌参数，有品牌brandid、车系seriesid或车款specid
     */
    public static boolean hasBrandParam(Map<String, String> params) {
        // As with hasCityParam, a present key is enough, so {"specid": ""} returns true.
        if (params != null && !params.isEmpty()) {
            String[] brandKeys = {"brandid", "seriesid", "specid"};
            for (String brandKey : brandKeys) {
                if (params.containsKey(brandKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 已筛选汽车条件个数
     */
    public static int countFilterConditions(FilterMBrands brands, FilterMSeries series,
                                            List<FilterMSpec> specs, Map<String, String> extFilter) {
        // The work is done on this copy, so the removals below never change the caller's map.
        Map<String, String> extantParams = new HashMap<>();// 防止外部修改
        int count = 0;

        if (extFilter != null && extFilter.values() != null) {
            extantParams.putAll(extFilter);

            // After this step, blank values, "null" values and zero city or car ids are gone, so
            // they never count as conditions.
            removeEmptyParams(extantParams);// 移除空值的键值对

            // 此处是特殊处理：这些参数合计为一个条件
            if (extantParams.containsKey("fromtype") || extantParams.containsKey("isloan")
                            || extantParams.containsKey("isactivity") || extantParams.containsKey("iszerotransfer")
                            || extantParams.containsKey("isoutsite") || extantParams.containsKey("isvideo")) {
                        // For example, fromtype and isvideo both set together add one, not two.
                        count++;
            }

            // 移除不计入条件的参数
            String[] cityParams = new String[] { "title", "lastdate", "aroundcity", "ispic", "dealertype", "keywords",
                    "orderby", "areaid", "cid", "pid", "areaname", "city", "province", "brandid", "specid", "seriesid",
                    "brand", "spec", "series", "fixrecord", "isloan" ,"isactivity" ,"iszerotransfer" ,"isvideo" ,"isoutsite" ,"fromtype"};
            // The list includes the six flag keys counted above, so they are dropped here and not
            // counted a second time. City, sort, keyword and car keys from extFilter never count.
            List<String> cityParamList = Arrays.asList(cityParams);
            // Removal goes through the iterator because removing from the map directly while
            // iterating its key set would throw ConcurrentModificationException.
            for (Iterator<String> iterator = extantParams.keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                if (cityParamList.contains(key)) {
                    iterator.remove();
                }
            }

            // Each remaining entry with a non-empty key and value adds one. For example,
            // {"priceregion":"0-10","gearbox":"1","orderby":"2"} adds two here, because orderby
            // was removed above.
            for (Map.Entry<String, String> entry : extantParams.entrySet()) {
                if (!TextUtils.isEmpty(entry.getKey()) && !TextUtils.isEmpty(entry.getValue())) {
                    count++;
                }
            }
        }
        // 品牌、车系和车款拼起来分为一个条件
        Map<String, String> carParams = new HashMap<>();
        // The car selection is counted from the beans, not from extFilter, whose brandid, seriesid
        // and specid were removed above. Brand, series and specs together add at most one.
        putCarParams(carParams, brands, series, specs);
        if (hasBrandParam(carParams)) {
            count++;
        }
        return count;
    }

    /**
     * 移除空值的键值对
     */
    public static void removeEmptyParams(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            // The null key and the "null" key are dropped before iterating. Each remaining entry
            // is then removed if its key or value is empty or its value is the text "null".
            params.remove(null);
            params.remove("null");
            Iterator<String> keys = params.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(params.get(key)) || "null".equals(params.get(key))) {
                    keys.remove();
                } else if ("0".equals(params.get(key))) {
                    if ("areaid".equals(key) || "cid".equals(key) || "pid".equals(key) || "specid".equals(key)
                                || "seriesid".equals(key) || "brandid".equals(key)) {
                        keys.remove();
                    }
                }
            }
        }
    }

    /**
     * 添加新的值，以逗号分隔
     */
    public static void appendParam(Map<String, String> params, String key, String newValue) {
        if (params == null) {
            return;
        }

        // For example, an existing "1,2" with newValue "3" becomes "1,2,3", and a missing or empty
        // value is simply replaced. Duplicates are not filtered.
        String origValue = params.get(key);
        if (!TextUtils.isEmpty(origValue)) {
            params.put(key, origValue + "," + newValue);
        } else {
            params.put(key, newValue);
        }
    }

    /*************************************************************************
     * 城市
     *************************************************************************/

    public static void putCityParams(Map<String, String> params, FilterSelectCityBean cityBean) {
        // Each of cid, pid and areaid is written when its id passes isValidId and removed
        // otherwise, so ids from an earlier city do not linger. A null bean clears all three. The
        // name keys city, province and areaname are left untouched.
        if (params == null) {
            return;
        }
        if (cityBean != null) {
            if (CommonUtils.isValidId(cityBean.getCityId())) {
                params.put("cid", String.valueOf(cityBean.getCityId()));
            } else {
                params.remove("cid");
            }
            if (CommonUtils.isValidId(cityBean.getProvinceId())) {
                params.put("pid", String.valueOf(cityBean.getProvinceId()));
            } else {
                params.remove("pid");
            }
            if (CommonUtils.isValidId(cityBean.getHotAreaId())) {
                params.put("areaid", String.valueOf(cityBean.getHotAreaId()));
            } else {
                params.remove("areaid");
            }
        } else {
            params.remove("cid");
            params.remove("pid");
            params.remove("areaid");
        }
    }

    public static FilterSelectCityBean parseCityBean(Map<String, String> cityParams) {
        // Returns null unless at least one of cid, pid or areaid is present. Ids are read with
        // Long.valueOf, and a non-numeric id throws NumberFormatException, which is not caught
        // here.
        if (hasCityParam(cityParams)) {
            FilterSelectCityBean cityBean = new FilterSelectCityBean();
            if (CommonUtils.isValidString(cityParams.get("cid"))) {
                long cityId = Long.valueOf(cityParams.get("cid"));
                cityBean.setCityId(cityId);
                String cityName = cityParams.get("city");
                if (TextUtils.isEmpty(cityName)) {
                    // A name given in the map wins; only when it is empty is the name looked up in
                    // the store by id.
                    cityName = FilterLauncher.getFilterStore().cityName(cityId);
                }
                cityBean.setCityName(cityName);
            } else {
                // A missing id leaves the bean with id 0 and a null name, and the same holds for
                // province and area below.
                cityBean.setCityId(0);
                cityBean.setCityName(null);
            }
            if (CommonUtils.isValidString(cityParams.get("pid"))) {
                long provinceId = Long.valueOf(cityParams.get("pid"));
                cityBean.setProvinceId(provinceId);
                String provinceName = cityParams.get("province");
                if (TextUtils.isEmpty(provinceName)) {
                    provinceName = FilterLauncher.getFilterStore().provinceName(provinceId);
                }
                cityBean.setProvinceName(provinceName);
            } else {
                cityBean.setProvinceId(0);
                cityBean.setProvinceName(null);
            }
            if (CommonUtils.isValidString(cityParams.get("areaid"))) {
                long areaId = Long.valueOf(cityParams.get("areaid"));
                cityBean.setHotAreaId(areaId);
                String areaName = cityParams.get("areaname");
                if (TextUtils.isEmpty(areaName)) {
                    areaName = FilterLauncher.getFilterStore().areaName(areaId);
                }
                cityBean.setHotAreaName(areaName);
            } else {
                cityBean.setHotAreaId(0);
                cityBean.setHotAreaName(null);
            }
            return cityBean;
        }
        return null;
    }

    /*************************************************************************
     * 车款选项
     *************************************************************************/

    public static void putCarParams(Map<String, String> params, FilterMBrands brands, FilterMSeries series, List<FilterMSpec> specs) {
        if (params == null) {
            return;
        }
        // Same write-or-remove rule as putCityParams, so the map never keeps a brand or series
        // from an earlier selection.
        if (brands != null && CommonUtils.isValidId(brands.getBrandId())) {
            params.put("brandid", String.valueOf(brands.getBrandId()));
        } else {
            params.remove("brandid");
        }
        if (series != null && CommonUtils.isValidId(series.getSeriesId())) {
            params.put("seriesid", String.valueOf(series.getSeriesId()));
        } else {
            params.remove("seriesid");
        }
        if (specs != null && specs.size() > 0) {
            // Spec ids are joined in list order with commas, so specs 101 and 205 give "101,205".
            // parseSpecs splits this same format.
            StringBuffer specIds = new StringBuffer();
            for (int i = 0; i < specs.size(); i++) {
                if (i == 0) {
                    specIds.append(specs.get(i).getSpecId());
                } else {
                    specIds.append("," + specs.get(i).getSpecId());
                }
            }
            params.put("specid", specIds.toString());
        } else {
            params.remove("specid");
        }
    }

    public static FilterMBrands parseBrand(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            if (params.containsKey("brandid")) {
                String value = params.get("brandid");
                if (CommonUtils.isValidString(value)) {
                    try {
                        // A value that is not an int lands in the empty catch block, and the
                        // method returns null.
                        int brandId = Integer.valueOf(value);
                        FilterMBrands brand = new FilterMBrands();
                        brand.setBrandId(brandId);

                        if (params.containsKey("brand") && !TextUtils.isEmpty(params.get("brand"))) {
                            brand.setBrandName(params.get("brand"));
                        } else {
                            // When the map has no name, the bean built above is discarded and
                            // whatever loadBrands returns is passed back as is.
                            brand = FilterLauncher.getFilterSource().loadBrands(brandId);
                        }
                        return brand;
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    public static FilterMSeries parseSeries(Map<String, String> params) {
        if (params != null && !params.isEmpty()) {
            if (params.containsKey("seriesid")) {
                String value = params.get("seriesid");
                if (CommonUtils.isValidString(value)) {
                    try {
                        int seriesId = Integer.valueOf(value);
                        FilterMSeries series = new FilterMSeries();
                        series.setSeriesId(seriesId);

                        if (params.containsKey("series") && !TextUtils.isEmpty(params.get("series"))) {
                            series.setSeriesName(params.get("series"));
                        } else {
                            // As in parseBrand, the source's result replaces the partly built
                            // bean.
                            series = FilterLauncher.getFilterSource().loadSeries(seriesId);
                        }
                        return series;
                    } catch (Exception e) {
                    }
                }
            }
        }
        return null;
    }

    public static List<FilterMSpec> parseSpecs(Map<String, String> params) {
        List<FilterMSpec> specs = null;
        if (params != null && !params.isEmpty()) {
            if (params.containsKey("specid")) {
                String specValues = params.get("specid");
                // Every comma-separated piece must parse as an int; one bad piece, such as in
                // "101,abc", makes the whole method return null rather than a partial list.
                String[] specIdStrings = specValues.split(",");
                int[] specIds = new int[specIdStrings.length];
                for (int i = 0; i < specIdStrings.length; i++) {
                    try {
                        specIds[i] = Integer.valueOf(specIdStrings[i]);
                    } catch (NumberFormatException e) {
                        return null;
                    }
                }
                // Spec names come only from the source, and no "spec" name key in the map is
                // consulted.
                specs = FilterLauncher.getFilterSource().loadSpecs(specIds);
            }
        }
        return specs;
    }

    public static void putBrandSeriesByName(Map<String, String> params, String seriesName) {
        if (params == null || TextUtils.isEmpty(seriesName)) {
            return;
        }
        // The returned map is read under the keys BrandId, FatherId and SeriesId. A null result
        // leaves params unchanged.
        HashMap<String, String> brandSeriesIds = FilterLauncher.getFilterSource().toParamMap(seriesName);
        if (brandSeriesIds != null) {
            // The old ids are removed first, so a series name that resolves to no brand also
            // clears the previous brand.
            params.remove("brandid");
            params.remove("seriesid");
            // String.valueOf turns a missing entry into the text "null", which is why the checks
            // below compare against "null".
            String brandId = String.valueOf(brandSeriesIds.get("BrandId"));
            String fatherBrandId = String.valueOf(brandSeriesIds.get("FatherId"));
            String seriesId = String.valueOf(brandSeriesIds.get("SeriesId"));
            if (!TextUtils.isEmpty(brandId) && !"null".equals(brandId)) {
                params.put("brandid", brandId);
            } else if (!TextUtils.isEmpty(fatherBrandId) && !"null".equals(fatherBrandId)) {
                params.put("brandid", fatherBrandId);
            }

            if (!TextUtils.isEmpty(seriesId) && !"null".equals(seriesId)) {
                params.put("seriesid", seriesId);
            }
        }
    }


    /**
     * 把区间参数值拼装成带单位的显示文字
     */
    public static String formatRange(String value, String unit) {
        String displayValue = "不限";
        // Examples with unit "万": "20-65535" gives "20万以上", "0-10" gives "10万以内", "5-5" gives
        // "5万", "3-5" gives "3-5万", and empty, "0-65535" or "0-0" give "不限". The 65535 suffix is
        // checked before the "0-" prefix, so "0-65535" must be excluded first, or it would read as
        // 0 and above.
        if (!TextUtils.isEmpty(value) && !"0-65535".equals(value) && !"0-0".equals(value)) {
            if (value.endsWith(MAX_VALUE_MARKER)) {
                displayValue = value.replace(MAX_VALUE_MARKER, "") + unit + "以上";
            } else if (value.startsWith("0-")) {
                displayValue = value.replace("0-", "") + unit + "以内";
            } else {
                // 兼容相同的值
                if (value.contains("-")) {
                    String[] partValue = value.split("-");
                    if (partValue != null && partValue.length == 2) {
                        if (partValue[0].equals(partValue[1])) {
                            value = partValue[0];
                        }
                    }
                }
                displayValue = value + unit;
            }
        }
        return displayValue;
    }

    /**
     * These titles set the order of filter entries in buildKVTEntries. A title not listed here
     * never produces an entry, even when it is present in the result map.
     */
    private static String[] FILTER_TITLES = new String[] { "特色选项", "级别", "价格",
                "车龄", "里程", "变速箱", "车辆来源", "排量",
                "排放标准", "驱动", "属性", "车身颜色", "结构",
                "座位数", "燃料类型", "发动机类型", "国别", "质保",
                "配置", "只看维保可查车源" };

    public static List<KVTEntry> buildKVTEntries(FilterBuilder builder, boolean includeCar) {
        // Car entries come first (brand, series, then each spec in list order), each only when it
        // has both a name and a valid id. Filter entries follow in FILTER_TITLES order.
        List<KVTEntry> entries = new LinkedList<>();
        if (builder != null) {
            final Map<String, FilterResult> filterMap = builder.getSelResultMap();

            if (includeCar) {
                FilterMBrands brands = builder.getBrand();
                FilterMSeries series = builder.getSeries();
                List<FilterMSpec> specs = builder.getSpecs();

                if (brands != null && !TextUtils.isEmpty(brands.getBrandName()) && CommonUtils.isValidId(brands.getBrandId())) {
                    entries.add(new KVTEntry(brands.getBrandName(), "brandid", String.valueOf(brands.getBrandId())));
                }
                if (series != null && !TextUtils.isEmpty(series.getSeriesName()) && CommonUtils.isValidId(series.getSeriesId())) {
                    entries.add(new KVTEntry(series.getSeriesName(), "seriesid", String.valueOf(series.getSeriesId())));
                }
                if (specs != null && !specs.isEmpty()) {
                    for (FilterMSpec spec : specs) {
                        if (spec != null && !TextUtils.isEmpty(spec.getSpecName()) && CommonUtils.isValidId(spec.getSpecId())) {
                            entries.add(new KVTEntry(spec.getSpecName(), "specid", String.valueOf(spec.getSpecId())));
                        }
                    }
                }
            }

            if (filterMap != null && filterMap.size() > 0) {
                final String[] filterTitles = FILTER_TITLES;
                for (String title : filterTitles) {
                    if (filterMap.containsKey(title)&&filterMap.get(title) != null) {
                        addFilterEntries(title, filterMap.get(title), entries);
                    }
                }
            }
        }
        // A null builder or no selections yields null, not an empty list.
        return entries.isEmpty() ? null : entries;
    }

    private static void addFilterEntries(final String title, final FilterResult filterResult, final List<KVTEntry> entries) {
        if (filterResult == null || entries == null || TextUtils.isEmpty(title)) {
            return;
        }
        // Each selected display value is converted on its own, and values that cannot be mapped
        // back to a parameter are skipped without notice.
        final List<String> values = filterResult.titleValue;
        if (values != null && !values.isEmpty()) {
            for (String v : values) {
                KVTEntry e = buildKVTEntry(title, v);
                if (e == null) {
                    continue;
                }
                entries.add(e);
            }
        }
    }

    /**
     * Reverses the display text made by formatRange into a parameter value. The returned entry
     * keeps the display text as its title.
     */
    private static KVTEntry buildKVTEntry(String title, String value) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(value)) {
            return null;
        }

        String key = null;
        String v = null;
        switch (title) {
            case "价格":
                key = "priceregion";
                // For example, "10万以内" becomes "10以内" and then "0-10", "20万以上" becomes "20-65535",
                // and "5-10万" becomes "5-10".
                v = value.replace("万", "");
                if (v.endsWith("以内")) {
                    v = "0-" + v.replace("以内", "");
                } else if (v.endsWith("以上")) {
                    v = v.replace("以上", "") + "-65535";
                }
                break;
            case "车龄":
                key = "registeageregion";
                // Same rule with the unit 年, so "3年以内" becomes "0-3".
                v = value.replace("年", "");
                if (v.endsWith("以内")) {
                    v = "0-" + v.replace("以内", "");
                } else if (v.endsWith("以上")) {
                    v = v.replace("以上", "") + "-65535";
                }
                break;
            case "里程":
                key = "mileageregion";
                // Same rule with the unit 万公里, so "6万公里以上" becomes "6-65535".
                v = value.replace("万公里", "");
                if (v.endsWith("以内")) {
                    v = "0-" + v.replace("以内", "");
                } else if (v.endsWith("以上")) {
                    v = v.replace("以上", "") + "-65535";
                }
                break;
            case "排量":
                key = "displacement";
                v = value.replace("L", "");
                // For example, "1.0L及以下" becomes "0-1.0" and then "0-1" once the trailing ".0" is
                // trimmed, and "3.0L以上" becomes "3-65535". Ranges such as "1.6-2.0" keep their
                // decimals.
                if (v.endsWith("及以下")) {
                    v = "0-" + v.replace("及以下", "");
                    if (v.endsWith(".0")) {
                        v = v.substring(0, v.length() - 2);
                    }
                } else if (v.endsWith("以上")) {
                    v = v.replace("以上", "");
                    if (v.endsWith(".0")) {
                        v = v.substring(0, v.length() - 2);
                    }
                    v = v + "-65535";
                }
                break;
            case "只看维保可查车源":
                FilterItem item = FilterConfig.createFilterItem(title);
                // This switch-type item maps only when the value equals the item's own title; the
                // parameter value is then item.open.
                if (item != null
                        && item.title.equals(value) && !TextUtils.isEmpty(item.key)
                        && !TextUtils.isEmpty(item.open)) {
                    key = item.key;
                    v = item.open;
                }
                break;
            default:
                FilterItem itemAll = FilterConfig.createFilterItem(title);
                if (itemAll != null && itemAll.items != null && !itemAll.items.isEmpty()) {
                    // The key starts as the item's key and is replaced by each non-empty bean key
                    // met during the scan. A match therefore uses the most recent non-empty key
                    // seen, which may come from an earlier bean.
                    key = itemAll.key;
                    // 找到匹配项后结束所有层级的查找
                    beanLoop:
                    for (FilterBean bean : itemAll.items) {
                        if (bean == null) {
                            continue;
                        }
                        if (!TextUtils.isEmpty(bean.key)) {
                            key = bean.key;
                        }

                        if (!TextUtils.isEmpty(bean.title) && !TextUtils.isEmpty(bean.value)
                                && bean.title.equals(value)) {
                            // A first-level match prefers multipleValue over value. This break
                            // exits the outer scan, while a second-level match leaves both loops
                            // through the beanLoop label.
                            v = !TextUtils.isEmpty(bean.multipleValue) ? bean.multipleValue : bean.value;
                            break;
                        }
                        if(bean.items != null && !bean.items.isEmpty()){
                            for (FilterBean bean_l2 : bean.items) {
                                if (bean_l2 == null) {
                                    continue;
                                }
                                if (!TextUtils.isEmpty(bean_l2.key)) {
                                    key = bean_l2.key;
                                }
                                if (!TextUtils.isEmpty(bean_l2.title) && !TextUtils.isEmpty(bean_l2.value)) {
                                    if (bean_l2.title.equals(value)) {
                                        v =  bean_l2.value;
                                        break beanLoop;
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }

        // When no bean title matches, v stays null and no entry is made, even though a key was
        // found.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(v)) {
            return null;
        }

        // The argument order is display title, parameter key and parameter value, the same order
        // as the car entries.
        return new KVTEntry(value, key, v);
    }
}
