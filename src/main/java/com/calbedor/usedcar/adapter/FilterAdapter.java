package com.calbedor.usedcar.adapter;

import android.content.Context;

import com.calbedor.usedcar.bean.FilterBean;
import com.calbedor.usedcar.bean.FilterItemOneBean;
import com.calbedor.usedcar.bean.FilterPackBean;

/**
 * The older filter screen's section list (activitynew.FilterActivity): the current
 * funcmodule.filter.FilterAdapter, with the location row kept only where the screen lets the user
 * pick a city (the subscription sources; the others count cars in the app's own city). Like the
 * parent, it changes the passed bean in place, since the screen reads its rows back from the bean.
 */
public class FilterAdapter extends com.calbedor.usedcar.funcmodule.filter.FilterAdapter {

    public enum Source {
        /** 地图找车：地图上按可见范围找车，不选城市 */
        MAP
    }

    /**
     * @param showLocation keeps the "location" (city) row
     * @param showSoldCar  keeps the "dealertype" (含已售车源) row
     */
    public FilterAdapter(Context context, FilterPackBean packBean, boolean showLocation, boolean showSoldCar) {
        super(context, packBean, null, showSoldCar);
        if (!showLocation) {
            removeRow(packBean, "location");
        }
    }

    public FilterAdapter(Context context, FilterPackBean packBean, boolean showLocation, boolean showSoldCar,
                         Source source) {
        this(context, packBean, showLocation && source != Source.MAP, showSoldCar);
    }

    /**
     * Keyword search: the brand row becomes the keyword row; the city is the app's own.
     */
    public FilterAdapter(Context context, FilterPackBean packBean, String keyWords) {
        super(context, packBean, keyWords, true);
        removeRow(packBean, "location");
    }

    private static void removeRow(FilterPackBean packBean, String key) {
        if (packBean == null || packBean.getFilter() == null) {
            return;
        }
        for (FilterBean section : packBean.getFilter()) {
            if (section == null || section.getItems() == null) {
                continue;
            }
            for (FilterItemOneBean item : section.getItems()) {
                if (key.equals(item.getKey())) {
                    section.getItems().remove(item);
                    return;
                }
            }
        }
    }
}
