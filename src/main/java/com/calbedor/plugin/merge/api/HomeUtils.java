/*
 * Holds shared static state for the plugin home screen. The home model and the statistics sink are
 * created with default implementations on the first get, unless a setter has already installed
 * one. The router, fragment and flag fields are set directly by other code. The search text falls
 * back to a fixed hint. Nothing is synchronized, so concurrent first calls could each create a
 * default.
 */
package com.calbedor.plugin.merge.api;

import android.text.TextUtils;

import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.merge.api.impl.UCStatistics;
import com.calbedor.plugin.merge.model.APluginHomeModel;
import com.calbedor.plugin.merge.model.PluginHomeModel;

public class HomeUtils {

    private static APluginHomeModel mBuyCarModel;
    private static IPluginStatisticsInterface mIStatistics;
    public static BaseFragment subscribeFragment;
    public static IRouterInterface mIRouterInterface;
    public static  boolean isUsedCarApp = false;

    public static APluginHomeModel getBuyCarModel() {
        if (mBuyCarModel == null) {
            mBuyCarModel = new PluginHomeModel();
        }
        return mBuyCarModel;
    }

    public static void setBuyCarModel(APluginHomeModel pluginHomeModel) {
        mBuyCarModel = pluginHomeModel;
    }

    public static IPluginStatisticsInterface getStatistics() {
        if (mIStatistics == null) {
            mIStatistics = new UCStatistics();
        }
        return mIStatistics;
    }

    public static void setStatistics(IPluginStatisticsInterface statisticsInterface) {
        mIStatistics =  statisticsInterface;
    }

    private static String mSearchText;
    public static final String SEARCH_TEXT_HINT = "输入品牌/车系/店铺试试吧";
    public static void setSearchText(String searchText){
        mSearchText = searchText;
    }
    public static String getSearchText(){
        // An empty or null value is replaced by the hint and stored, so calling
        // setSearchText(null) and then a get returns the hint.
        if(TextUtils.isEmpty(mSearchText)){
            mSearchText = SEARCH_TEXT_HINT;
        }
        return mSearchText;
    }
}
