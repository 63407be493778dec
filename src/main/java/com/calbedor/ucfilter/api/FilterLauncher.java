/*
 * Declares the navigation and tracking calls: opening brand, series, result and filter screens,
 * refreshing a filter, applying one item, and sending expose, click and filter events. Results
 * come back through ResultCallback as a FilterResultBean, and series changes come back through
 * ChangeCallback as the old and new ids.
 */
package com.calbedor.ucfilter.api;

import android.content.Context;

import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.ucfilter.bean.FilterItem;
import com.calbedor.ucfilter.bean.FilterResultBean;

import java.util.Map;

public interface FilterLauncher {
    void openBrandSelector(Context context, int selectType, ResultCallback resultCallback);
    void openSeriesSelector(Context context, Map<String,String> params,ChangeCallback changeCallback);

    void openResultPage(Context context, Map<String,String> params, int requestCode, ResultCallback resultCallback);

    void openFilterSelector(Context context,FilterBuilder builder, ResultCallback resultCallback);
    void refreshFilter(Context context,FilterBuilder builder, ResultCallback resultCallback);
    void applyFilterItem(Context context,FilterItem item,int requestCode);
    void trackExposeEvent(Context context, String title, int eventID, String eventName, Map param);

    void trackClickEvent(Context context, String title, int eventID, String eventName, Map<String, Object> param);

    interface ResultCallback {
        void onResult(FilterResultBean result);
    }

    interface ChangeCallback {
        void onChanged(int oldId, int newId);
    }

    /**
     * Interface methods are implicitly abstract, so the explicit modifier makes this the same kind
     * of method as the others.
     */
    abstract void trackFilterEvent(Context mContext, String title, int position, String eventName, Map<String,Object> param);
}
