/*
 * Holds shared static state for the home screen: fragments, a router reference, the search-box
 * text, the buy-car model and the statistics sink. The model and statistics getters build a
 * default on first use, and the setters replace whatever is stored. So a setter called before the
 * first get means the default is never built.
 */
package com.calbedor.plugin.usedcarhome.api;

import com.calbedor.plugin.merge.api.IPluginStatisticsInterface;

import android.text.TextUtils;

import com.calbedor.mainlib.common.view.BaseFragment;
import com.calbedor.plugin.usedcarhome.api.impl.UCStatistics;
import com.calbedor.plugin.usedcarhome.model.APluginHomeModel;
import com.calbedor.plugin.usedcarhome.model.PluginHomeModel;

/**
 * 首页相关工具类
 *
 */

public class HomeUtils {

	public static boolean isUsedCarApp = false;

	public static IRouterInterface mIRouterInterface;
	/**
	 * 约看车
	 */
	public static BaseFragment subscribeFragment;

	/**
	 * 卖车中心
	 */
	public static BaseFragment sellFragment;

	/**
	 * 转让车
	 */
	public static BaseFragment transferCarWebFragment;

	/**
	 * 默认搜索框文字
	 */
	private static String mSearchText = null;
	
	/**
	 * 默认显示的搜索框文字
	 */
	public final static String SEARCH_TEXT_HINT = "输入品牌/车系/店铺试试吧";

	private static APluginHomeModel mBuyCarModel = null;

	/**
	 * Setting null through setBuyCarModel makes the next call build a fresh PluginHomeModel.
	 */
	public static APluginHomeModel getBuyCarModel(){
		if(mBuyCarModel == null){
			mBuyCarModel = new PluginHomeModel();
		}
		
		return mBuyCarModel;
	}

	public static void setBuyCarModel(APluginHomeModel model){
		mBuyCarModel = model;
	}
	
	/**
	 * 统计
	 */
	private static IPluginStatisticsInterface mIStatistics;
	
	
	/**
	 * Defaults to UCStatistics, not AHStatistics; setStatistics installs another implementation,
	 * and null brings the default back on the next call.
	 */
	public static IPluginStatisticsInterface getStatistics(){
		if (mIStatistics == null){
			mIStatistics = new UCStatistics();
		}
		return mIStatistics;
		
	}
	
	public static void setStatistics(IPluginStatisticsInterface is){
		mIStatistics = is;
	}

	/**
	 * 设置默认搜索框文字
	 * 
	 * @param searchText
	 */
	public static void setSearchText(String searchText) {
		mSearchText = searchText;
	}

	/**
	 * 获取默认搜索框文字
	 * 
	 * @return
	 */
	public static String getSearchText() {
		// Null or empty text is replaced by SEARCH_TEXT_HINT and stored, so setSearchText(null) or
		// an empty string shows the hint.
		if (TextUtils.isEmpty(mSearchText)) {
			mSearchText = SEARCH_TEXT_HINT;
		}
		return mSearchText;
	}

}
