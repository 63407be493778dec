/*
 * No-op FilterLauncher: every method returns at once. It opens no screen, sends no event and never
 * invokes ResultCallback or ChangeCallback, so a flow that waits on a result does not go on.
 */
package com.calbedor.ucfilter.api.impl;

import android.content.Context;

import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.ucfilter.api.FilterLauncher;
import com.calbedor.ucfilter.bean.FilterItem;

import java.util.Map;

public class EmptyFilterLauncher implements FilterLauncher {

    @Override
    public void openBrandSelector(Context context, int selectType, ResultCallback resultCallback) {

    }

    @Override
    public void openSeriesSelector(Context context, Map<String, String> horizontalConditions, ChangeCallback changeCallback) {

    }

    @Override
    public void openResultPage(Context context, Map<String, String> conditions, int requestCode, ResultCallback resultCallback) {

    }

    @Override
    public void openFilterSelector(Context context, FilterBuilder builder, ResultCallback resultCallback) {

    }

    @Override
    public void refreshFilter(Context context, FilterBuilder builder, ResultCallback resultCallback) {

    }

    /**
     * The third parameter is named eventID here but receives what the interface calls requestCode,
     * because Java matches overrides by position and type, not by name.
     */
    @Override
    public void applyFilterItem(Context context, FilterItem item, int eventID) {

    }

    /**
     * In the same way, position here receives the interface's eventID argument.
     */
    @Override
    public void trackExposeEvent(Context context, String title, int position, String eventName, Map param) {

    }

    @Override
    public void trackClickEvent(Context context, String title, int eventID, String eventName, Map<String, Object> param) {

    }

    @Override
    public void trackFilterEvent(Context mContext, String title, int position, String eventName, Map<String, Object> param) {

    }
}
