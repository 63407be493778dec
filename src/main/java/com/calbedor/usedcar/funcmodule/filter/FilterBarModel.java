/*
 * Builds the labels for the filter bar, either as fixed default names or as ItemBeans read from an
 * AFilterActivity.Builder's current selections. Both paths use the same order: sort, then brand
 * (only when shown), then price, then car age. FilterBarView relies on this order because it
 * compares each item with the default name at the same index.
 */
package com.calbedor.usedcar.funcmodule.filter;

import android.text.TextUtils;

import com.calbedor.usedcar.funcmodule.filter.FilterBarView.ItemBean;
import com.calbedor.usedcar.funcmodule.filtermodule.AFilterActivity.Builder;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterUtils;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;

import java.util.ArrayList;
import java.util.List;

public class FilterBarModel {
    public static List<String> getSearchCarItemNames() {
        return getDefaultItemNames(false);
    }

    public static List<String> getDefaultCarItemNames() {
        return getDefaultItemNames(true);
    }

    /**
     * Brand is inserted second only when isShowBrand is true, so the search bar has three entries
     * and the default bar has four.
     */
    public static List<String> getDefaultItemNames(boolean isShowBrand) {
        List<String> items = new ArrayList<>();
        items.add("默认排序");
        if (isShowBrand) {
            items.add("品牌");
        }
        items.add("价格");
        items.add("车龄");
        return items;
    }

    public static List<ItemBean> getSearchCarItems(Builder builder) {
        return getItems(builder, false);
    }

    public static List<ItemBean> getDefaultCarItems(Builder builder) {
        return getItems(builder, true);
    }

    /**
     * Returns null when builder is null. The brand item carries the number of selected titles as
     * its count, which FilterBarView shows as a badge only when it is above one.
     */
    private static List<ItemBean> getItems(Builder builder, boolean isShowBrand) {
        List<ItemBean> list = null;
        if (builder != null) {
            list = new ArrayList<>();
            Filter filterOrder = builder.getOrderBy();
            if (filterOrder != null) {
                String title = filterOrder.getSelTitlesStr();
                // An empty sort selection falls back to the fixed "默认排序" text, while the other
                // items fall back to the filter's own Title.
                if (TextUtils.isEmpty(title)) {
                    title = "默认排序";
                }
                list.add(new ItemBean(title));
            }
            if (isShowBrand) {
                Filter filterBrand = builder.getFilterBrand();
                if (filterBrand != null) {
                    String title = filterBrand.getSelTitlesStr();
                    if (TextUtils.isEmpty(title)) {
                        title = filterBrand.Title;
                    }
                    int i = 0;
                    if (filterBrand.getSelTitles() != null) {
                        i = filterBrand.getSelTitles().size();
                    }
                    list.add(new ItemBean(title, i));
                }
            }
            ItemBean itemBean = null;
            itemBean = getItemByFilter(builder.getFilterPriceregion());
            if (itemBean != null) {
                list.add(itemBean);
            }
            itemBean = getItemByFilter(builder.getFilterRegisteageregion());
            if (itemBean != null) {
                list.add(itemBean);
            }
        }
        return list;
    }

    /**
     * Returns null for a null filter. A non-empty selection is passed through
     * FilterUtils.formatCustom, while an empty one is replaced by filter.Title unformatted.
     */
    private static ItemBean getItemByFilter(Filter filter) {
        ItemBean item = null;
        if (filter == null) {
            item = null;
        } else {
            String title = filter.getSelTitlesStr();
            if (!TextUtils.isEmpty(title)) {
                title = FilterUtils.formatCustom(title);
            } else {
                title = filter.Title;
            }
            item = new ItemBean(title);
        }
        return item;
    }
}
