/*
 * Holds one search filter group and its options, maps request parameters onto the options'
 * selected flags, and turns the current selection back into a FilterResult. applyParams picks a
 * strategy from the title: comma lists for range groups, the "orderby" parameter for sorting,
 * several parameter keys for "质保" and "服务", nested lists for the rest, and a stored raw value for
 * the text and switch entries. buildResult reads the same selected flags and deafultValue, so
 * applyParams or the view code must update them first. Step, precision and unit are also chosen by
 * title and feed the range widgets.
 */
package com.calbedor.usedcar.ucfilter.bean;

import android.text.TextUtils;

import com.calbedor.usedcar.ucfilter.FilterSource;
import com.calbedor.usedcar.ucfilter.FilterUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索项
 */
public class FilterItem implements FilterSource, Serializable {
    public String title;
    public String key;
    public List<FilterBean> items;
    /**
     * Compared with deafultValue in buildResult: a switch entry shows its title only when its
     * value equals open.
     */
    public String open;
    public String close;
    /**
     * Raw parameter value last applied or picked: the on/off value for switch entries, or a string
     * such as "3-5" for range groups.
     */
    public String deafultValue;

    public FilterItem(String title) {
        this(title,null);
    }

    public FilterItem(String title,String key) {
        this.title = title;
        this.key = key;
    }

    /**
     * Range-bar step by title: 10 for "里程" and "车龄", 50 for "价格", 0 for any other title. title
     * must not be null, because a switch on a null String throws NullPointerException.
     */
    public int getStep() {
        int result = 0;
        switch (title) {
            case "里程":
            case "车龄":
                result = 10;
                break;
            case "价格":
                result = 50;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Precision handed to RangeBar.setScale with the step: 2 for "里程" and "车龄", 10 for "价格", 0
     * otherwise.
     */
    public int getPrecision() {
        int result = 0;
        switch (title) {
            case "里程":
            case "车龄":
                result = 2;
                break;
            case "价格":
                result = 10;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Unit used when formatting labels; any title not listed here gets an empty string.
     */
    public String getUnit() {
        String result = "";
        if ("排量".equals(title)) {
            result = "L";
        } else if ("价格".equals(title)) {
            result = "万";
        } else if ("车龄".equals(title)) {
            result = "年";
        } else if ("里程".equals(title)) {
            result = "万公里";
        }
        return result;
    }

    @Override
    public boolean isSortable() {
        // Groups treated as single choice: FastFilterOrderView clears the other options when one
        // of these is clicked.
        return "质保".equals(title) || "变速箱".equals(title) || "排序".equals(title)
                || "价格".equals(title) || "车龄".equals(title);
    }


    /**
     * Splits the parameter under key at commas and selects each option whose value is in that
     * list, clearing the rest. For example, "3-5,5-10" selects the options valued "3-5" and
     * "5-10". An absent or empty value falls back to "不限". The raw value is kept either way, so
     * buildResult can still report a custom range that matches no option.
     */
    private void selectByValues(Map<String, String> params) {
        String value = params.get(this.key);
        this.deafultValue=value;
        if (!TextUtils.isEmpty(value)) {
            String[] selectValues = value.split(",");
            if (this.items != null && selectValues != null) {
                for (FilterBean item : items) {
                    if (Arrays.asList(selectValues).contains(item.value)) {
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }
                }
            }
        } else {
            selectUnlimited();
        }
    }

    private void selectByOrderBy(Map<String, String> params) {
        if (this.items != null) {
            String value = "0";
            // The default "0" is written back into the caller's map, so later reads of the same
            // map see the sort order chosen here.
            if (!params.containsKey("orderby")) {
                params.put("orderby", "0");
            } else {
                value = params.get("orderby");
            }
            for (FilterBean item : this.items) {
                if (!TextUtils.isEmpty(value)) {
                    // Only the option whose value equals the sort value stays selected; every
                    // other option is cleared.
                    if (value.equals(item.value)) {
                        item.selected = true;
                        continue;
                    }
                }
                item.selected = false;
            }
        }
    }

    /**
     * For groups whose options each carry their own parameter key. If any listed key is present,
     * each option whose value equals the parameter under its own key is selected, and the other
     * flags are left as they were. If no key is present, or params or items is null, "不限" is
     * selected instead.
     */
    private void selectByKeys(Map<String, String> params, String... keys) {
        boolean selected = false;
        if (keys != null) {
            if (this.items != null && params != null) {
                for (String key : keys) {
                    if (params.containsKey(key)) {
                        selected = true;
                        break;
                    }
                }
            }
        }
        if (selected) {
            for (FilterBean item : this.items) {
                if (item != null && !TextUtils.isEmpty(item.value)
                        && !TextUtils.isEmpty(item.key)
                        && item.value.equals(params.get(item.key))) {
                    item.selected = true;
                }
            }
        } else {
            selectUnlimited();
        }

    }

    /**
     * Handles two-level option lists. Each comma-separated value selects a matching child together
     * with its parent, or a matching top-level option that has no children. Flags are only set to
     * true here, so earlier selections stay. Without a non-empty value under key, "不限" is chosen.
     */
    private void selectByNestedValues(Map<String, String> params) {
        if (!TextUtils.isEmpty(this.key)
                && params.containsKey(this.key) && !TextUtils.isEmpty(params.get(this.key))
                && params.get(this.key).split(",") != null && this.items != null) {
            for (String value : params.get(this.key).split(",")) {
                if (!TextUtils.isEmpty(value)) {
                    for (FilterBean item : this.items) {
                        if (item != null && item.items != null) {
                            for (FilterBean firstitem : item.items) {
                                if (firstitem != null && !TextUtils.isEmpty(firstitem.value) && firstitem.value.equals(value)) {
                                    firstitem.selected = true;
                                    item.selected = true;
                                }
                            }
                        } else {
                            if (item != null && !TextUtils.isEmpty(item.value)) {
                                if (item.value.equals(value)) {
                                    item.selected = true;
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

    private void selectUnlimited() {
        if (this.items != null) {
            for (FilterBean item : this.items) {
                // Selects only the option titled "不限"; a list without such an option ends up with
                // nothing selected.
                if ("不限".equals(item.title)) {
                    item.selected = true;
                } else {
                    item.selected = false;
                }
            }
        }
    }

    @Override
    public void applyParams(Map<String, String> params) {
        // A null or empty map resets the group: the stored value is dropped and "不限" is selected.
        if (params != null && !params.isEmpty()) {
            switch (this.title) {
                case "价格":
                case "里程":
                case "车龄":
                case "排量":
                    selectByValues(params);
                    break;
                case "排序":
                    selectByOrderBy(params);
                    break;
                case "质保":
                    selectByKeys(params, "haswarranty", "extrepair");
                    break;
                case "服务":
                    selectByKeys(params, "fromtype", "isloan");
                    break;
                // Text search and switch entries have no option list, so only the raw value is
                // kept for buildResult.
                case "当前搜索":
                    this.deafultValue= params.get(this.key);
                    break;
                case "查看无图车源":
                case "只看维保可查车源":
                    this.deafultValue= params.get(this.key);
                    break;
                default:
                    selectByNestedValues(params);
                    break;
            }
        } else {
            this.deafultValue = null;
            selectUnlimited();
        }
    }

    /**
     * Gathers the labels to show and the parameters to send. Text search reports its stored value
     * as both. Switch entries always send their value but show their title only when it equals
     * open. "质保" and "服务" send each selected option under the option's own key. Other groups send
     * selected options and selected children under this group's key through
     * FilterUtils.appendValue.
     */
    public FilterResult buildResult() {
        Map<String, String> keyValue = new HashMap<>();
        List<String> titleValue = new ArrayList<>();
        if ("当前搜索".equals(title)) {
            if (!TextUtils.isEmpty(deafultValue)) {
                keyValue.put(this.key, this.deafultValue);
                titleValue.add(this.deafultValue);
            }
        } else if ("查看无图车源".equals(title) || "只看维保可查车源".equals(title)) {
            if (!TextUtils.isEmpty(deafultValue)) {
                if (deafultValue.equals(open)) {
                    titleValue.add(title);
                } else {
                    titleValue.clear();
                }
                keyValue.put(this.key, this.deafultValue);
            } else {
                titleValue.clear();
            }

        } else if ("质保".equals(title) || "服务".equals(title)) {
            for (FilterBean item : items) {
                if (item != null && item.selected && !TextUtils.isEmpty(item.value)) {
                    titleValue.add(item.title);
                    FilterUtils.appendValue(keyValue, item.key, item.value);
                }
            }
        } else if (items != null) {
            for (FilterBean item : this.items) {
                if (item != null && item.selected &&
                        !TextUtils.isEmpty(item.value)) {
                    titleValue.add(item.title);
                    FilterUtils.appendValue(keyValue, this.key, item.value);
                }
                // Children are scanned even when their parent is not selected, so a selected child
                // still counts.
                if (item.items != null) {
                    for (FilterBean subitem : item.items) {
                        if (subitem.selected && !TextUtils.isEmpty(subitem.value)) {
                            titleValue.add(subitem.title);
                            FilterUtils.appendValue(keyValue, this.key, subitem.value);
                        }
                    }
                }
            }
        }
        //筛选项没有实际选中条目，但有默认值的情况
        if (keyValue.isEmpty() && !TextUtils.isEmpty(deafultValue)) {
            // For range groups, a typed range that matches no preset, such as "3-7", is still
            // sent, and its label is formatted with the unit. For other titles the labels stay
            // empty.
            titleValue.clear();
            switch (title) {
                case "排量":
                case "价格":
                case "里程":
                case "车龄":
                    titleValue.add(FilterUtils.formatValue(deafultValue, getUnit()));
                    keyValue.put(this.key, this.deafultValue);
                    break;
            }
        }
        FilterResult result = new FilterResult();
        result.title = this.title;
        result.titleValue = titleValue;
        result.keyValue = keyValue;
        return result;
    }

}
