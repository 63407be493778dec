/*
 * JSON model for personal center entries, with the parsed entry list kept in a static cache.
 * setResult parses a JSON string into this class with JsonUtil and stores its result list.
 * getPersonCenterData returns that cached list, so it is null until a parse has produced a
 * non-null model. Each entry's getUrl adds the currently selected city's parameters to the stored
 * URL.
 */
package com.calbedor.usedcar.uccontent;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.util.JsonUtil;
import com.calbedor.usedcar.IKeepBean;
import com.calbedor.usedcar.analytics.bean.StatisticsInfo;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.calbedor.usedcar.util.UrlUtil;

import java.util.List;

/**
 * 个人中心入口
 */
public class PersonCenterListModel implements IKeepBean {

	/**
	 * Filled by JSON parsing; within this class it is read only in setResult, to move it into the
	 * cache.
	 */
	private List<PersonCenterBean> result;

	/**
	 * 个人中心功能静态缓存
	 */
	private static List<PersonCenterBean> cacheList;

	public static void setResult(String strResult) {
		// Empty input, or a null parse result, leaves the previous cache untouched.
		if (TextUtils.isEmpty(strResult))
			return;
		PersonCenterListModel result = JsonUtil.fromJson(strResult, PersonCenterListModel.class);
		if (result != null) {
			cacheList = result.result;
		}
	}

	public static List<PersonCenterBean> getPersonCenterData() {
		return cacheList;
	}

	public class PersonCenterBean implements IKeepBean {
		private String imgurl;
		private String name;
		private String url;
		private StatisticsInfo statistics;
		private int type = 0;

		public String getImgurl() {
			return imgurl;
		}

		public void setImgurl(String imgurl) {
			this.imgurl = imgurl;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * The city is looked up on every call, so the returned URL follows the current selection;
		 * with no selected city the stored url is returned as is.
		 */
		public String getUrl(Context context) {
			SelectCityBean city = SelectedCityHelper.getSelectedCity(context);
			if (city == null) {
				return url;
			}
			return UrlUtil.addCityParams(url, city);
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public StatisticsInfo getStatistics() {
			return statistics;
		}

		public void setStatistics(StatisticsInfo statistics) {
			this.statistics = statistics;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}
	}
}
