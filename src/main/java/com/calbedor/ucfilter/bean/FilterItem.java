/*
 * Represents one filter category and converts between a key/value request map and the selected
 * flags of its FilterBean tree. restoreFromMap picks a selection strategy by the Chinese title and
 * marks items from the map; buildResult walks the same items and collects the selected values and
 * display titles into a FilterResult. deafultValue is shared between the two: restore stores the
 * raw map value there, and buildResult sends it for search and toggle items and falls back to it
 * for range titles.
 */
package com.calbedor.ucfilter.bean;

import android.text.TextUtils;

import com.calbedor.ucfilter.FilterParamUtils;
import com.calbedor.ucfilter.api.FilterKeys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterItem implements Serializable, FilterKeys {
    /**
     * key
     */
    public String key;
    /**
     * title
     */
    public String title;
    /**
     * 默认数据
     */
    public List<FilterBean> items;
    /**
     * Raw map value read by restoreFromMap; buildResult uses it for search and toggle items and as
     * the range fallback.
     */
    public String deafultValue;

    /**
     * Toggle value that makes buildResult show this item's title; close is not read in this class.
     */
    public String open;
    public String close;

    public FilterItem(String title) {
        this(title, null);
    }

    public FilterItem(String title, String key) {
        this.title = title;
        this.key = key;
    }

    /**
     * Fixed level per title: 价格 gives 50, 里程 and 车龄 give 10, all others give 0. Switching on a
     * null title throws NullPointerException.
     */
    public int getPriority() {
        int level = 0;
        switch (title) {
            case "排量":
                level = 0;
                break;
            case "价格":
                level = 50;
                break;
            case "里程":
            case "车龄":
                level = 10;
                break;
            default:
                level = 0;
                break;
        }
        return level;
    }

    /**
     * Same title table as getPriority: 价格 gives 10, 里程 and 车龄 give 2, all others give 0.
     */
    public int getWeight() {
        int level = 0;
        switch (title) {
            case "排量":
                level = 0;
                break;
            case "价格":
                level = 10;
                break;
            case "里程":
            case "车龄":
                level = 2;
                break;
            default:
                level = 0;
                break;
        }
        return level;
    }

    /**
     * Suffix handed to FilterParamUtils.formatRange in buildResult; any other title, or null,
     * gives an empty string.
     */
    public String getUnit() {
        String unit = "";
        if ("排量".equals(title)) {
            unit = "L";
        } else if ("价格".equals(title)) {
            unit = "万";
        } else if ("车龄".equals(title)) {
            unit = "年";
        } else if ("里程".equals(title)) {
            unit = "万公里";
        }

        return unit;
    }

    /**
     * True only for these five titles; null or any other title gives false.
     */
    public boolean isRangeType() {
        return "质保".equals(title) || "变速箱".equals(title) || "排序".equals(title)
                || "价格".equals(title) || "车龄".equals(title);
    }

    /**
     * Copies the raw map entry into deafultValue, then selects the items whose value appears in
     * that comma-separated entry and clears the rest. For example, "3,5" selects the items valued
     * 3 and 5. A missing or empty entry selects 不限 instead.
     */
    private void selectByValues(Map<String, String> data) {
        String str = data.get(key);
        deafultValue = str;
        if (!TextUtils.isEmpty(str)) {
            String[] values = deafultValue.split(",");
            if (items != null && values != null) {
                for (FilterBean filterBean : items) {
                    if (Arrays.asList(values).contains(filterBean.value)) {
                        filterBean.selected = true;
                    } else {
                        filterBean.selected = false;
                    }
                }
            }
        } else {
            selectUnlimited();
        }
    }

    /**
     * Selects the item whose value equals orderby. If the item list is non-null and the map has no
     * orderby key, "0" is first written into the caller's map, so that map is changed and the item
     * valued 0 gets selected.
     */
    private void selectByOrder(Map<String, String> data) {
        String orderStr = "0";
        if (items != null) {
            if (!data.containsKey("orderby")) {
                data.put("orderby", "0");
            }
            orderStr = data.get("orderby");
            for (FilterBean filterBean : items) {
                if (!TextUtils.isEmpty(orderStr) && orderStr.equals(filterBean.value)) {
                    filterBean.selected = true;
                } else {
                    filterBean.selected = false;
                }
            }
        }
    }

    /**
     * Used where each FilterBean carries its own request key. If none of the listed keys is in the
     * map, or if keys, items or data is null, 不限 is selected. Otherwise matching items are set to
     * selected, and flags that are already set are left as they are.
     */
    private void selectByKeys(Map<String, String> data, String... keys) {
        boolean emptyData = true;
        if (keys != null && items != null && data != null) {
            for (String key : keys) {
                if (data.containsKey(key)) {
                    emptyData = false;
                    break;
                }
            }
        }
        if (!emptyData) {
            for (FilterBean filterBean : items) {
                if (filterBean != null && !TextUtils.isEmpty(filterBean.value) && !TextUtils.isEmpty(filterBean.key) && filterBean.value.equals(data.get(filterBean.key))) {
                    filterBean.selected = true;
                }
                // multipleValue lists alternative values. When the map holds one of them, the item
                // is selected and takes that value, and its first original value is kept in
                // tempValue so buildResult can restore it. For example, with multipleValue "1,2",
                // value "1" and map entry "2", tempValue becomes "1" and value becomes "2".
                if (filterBean != null && !TextUtils.isEmpty(filterBean.multipleValue) && !TextUtils.isEmpty(filterBean.key)) {
                    String[] multiple = filterBean.multipleValue.split(",");
                    if (multiple != null && multiple.length > 0) {
                        String tempStr = data.get(filterBean.key);
                        for (String str : multiple) {
                            if (!TextUtils.isEmpty(str) && str.equals(tempStr)) {
                                filterBean.selected = true;
                                if (TextUtils.isEmpty(filterBean.tempValue)) {
                                    filterBean.tempValue = filterBean.value;
                                }
                                filterBean.value = tempStr;
                            }
                        }
                    }
                }
            }
        } else {
            selectUnlimited();
        }
    }

    /**
     * Each comma-separated part selects a matching child and also its parent; a parent without
     * children matches on its own value. Flags are only set here, never cleared. A missing key, an
     * empty value or null items selects 不限.
     */
    private void selectNested(Map<String, String> data) {
        if (!TextUtils.isEmpty(key) && data.containsKey(key) && !TextUtils.isEmpty(data.get(key)) && data.get(key).split(",") != null && items != null) {
            String arrayStr = data.get(key);
            String[] values = arrayStr.split(",");
            if (values != null && items != null) {
                for (String str : values) {
                    if (!TextUtils.isEmpty(str)) {
                        for (FilterBean filterBean : items) {
                            if (filterBean != null && filterBean.items != null) {
                                for (FilterBean filterChild : filterBean.items) {
                                    if (filterChild != null && !TextUtils.isEmpty(filterChild.value) && filterChild.value.equals(str)) {
                                        filterChild.selected = true;
                                        filterBean.selected = true;
                                    }
                                }
                            } else {
                                if (filterBean != null && !TextUtils.isEmpty(filterBean.value) && filterBean.value.equals(str)) {
                                    filterBean.selected = true;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            selectUnlimited();
        }
    }

    /**
     * Selects only the entry titled 不限 and clears all others; if there is no such entry, nothing
     * stays selected.
     */
    private void selectUnlimited() {
        if (items != null) {
            for (FilterBean filterBean : items) {
                if ("不限".equals(filterBean.title)) {
                    filterBean.selected = true;
                } else {
                    filterBean.selected = false;
                }
            }
        }
    }

    /**
     * A null or empty map clears deafultValue and selects 不限. Otherwise the title picks the
     * strategy, and every title not listed goes to selectNested.
     */
    public void restoreFromMap(Map<String, String> data) {
        if (data != null && !data.isEmpty()) {
            switch (title) {
                case "当前搜索":
                    deafultValue = data.get(key);
                    break;
                case "排量":
                case "价格":
                case "车龄":
                case "里程":
                    selectByValues(data);
                    break;
                case "只看维保可查车源":
                    deafultValue = data.get(key);
                    break;
                case "排序":
                    selectByOrder(data);
                    break;
                case "质保":
                    selectByKeys(data, "haswarranty", "extrepair");
                    break;
                case "特色选项":
                    selectByKeys(data, "fromtype", "isloan", "isactivity", "iszerotransfer", "isvideo", "isoutsite");
                    break;
                default:
                    selectNested(data);
                    break;
            }
        } else {
            deafultValue = null;
            selectUnlimited();
        }

    }

    public FilterResult buildResult() {
        Map<String, String> data = new HashMap<>();
        List<String> titles = new ArrayList<>();
        if ("当前搜索".equals(title)) {
            if (!TextUtils.isEmpty(deafultValue)) {
                data.put(key, deafultValue);
                titles.add(deafultValue);
            }
        } else if ("查看无图车源".equals(title) || "只看维保可查车源".equals(title)) {
            if (!TextUtils.isEmpty(deafultValue) && deafultValue.equals(open)) {
                titles.add(title);
            } else {
                titles.clear();
            }
            if (!TextUtils.isEmpty(deafultValue)) {
                data.put(key, deafultValue);
            }
        } else if ("质保".equals(title) || "特色选项".equals(title)) {
            for (FilterBean filterBean : items) {
                if (filterBean != null && filterBean.selected && !TextUtils.isEmpty(filterBean.value)) {
                    titles.add(filterBean.title);
                    FilterParamUtils.appendParam(data, filterBean.key, filterBean.value);
                } else if (filterBean != null && !filterBean.selected && !TextUtils.isEmpty(filterBean.multipleValue) && !TextUtils.isEmpty(filterBean.tempValue)) {
                    filterBean.value = filterBean.tempValue;
                    filterBean.tempValue = "";
                }
            }
        } else {
            if (items != null) {
                for (FilterBean filterBean : items) {
                    if (filterBean != null && filterBean.selected && !TextUtils.isEmpty(filterBean.value)) {
                        titles.add(filterBean.title);
                        FilterParamUtils.appendParam(data, key, filterBean.value);
                    }
                    if (filterBean != null && filterBean.items != null) {
                        for (FilterBean filterItemChild : filterBean.items) {
                            if (filterItemChild.selected && !TextUtils.isEmpty(filterItemChild.value)) {
                                titles.add(filterItemChild.title);
                                FilterParamUtils.appendParam(data, key, filterItemChild.value);
                            }
                        }
                    }
                }
            }
        }
        // Nothing was collected but a raw value was kept. For the four range titles, the raw value
        // becomes the parameter and its title is formatted with getUnit, for example 万 for 价格.
        // Other titles return empty data and no titles.
        if (data.isEmpty() && !TextUtils.isEmpty(deafultValue)) {
            titles.clear();
            switch (title) {
                case "价格":
                case "车龄":
                case "里程":
                case "排量":
                    String name = FilterParamUtils.formatRange(deafultValue, getUnit());
                    titles.add(name);
                    data.put(key, deafultValue);
                    break;
                default:
                    break;
            }
        }
        FilterResult result = new FilterResult();
        result.title = title;
        result.titleValue = titles;
        result.keyValue = data;

        return result;
    }

}
