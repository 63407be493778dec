/*
 * Downloads key/value configuration entries and caches them in a private SharedPreferences file,
 * which later reads are served from. getInstance creates one shared instance lazily under the
 * class lock. getOnlineConfig runs only in the process named after the app and only when a network
 * is available. It stores each returned entry and then notifies the listener, while
 * getConfigParams reads stored values back by key.
 */
package com.calbedor.usedcar.funcmodule.appglobal;

import android.content.Context;
import android.content.SharedPreferences;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.analytics.utils.Utils;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.appglobal.bean.OnlineConfigBean;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.ConnUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 类说明： 在线配置管理类
 * </p>
 */
public class OnlineConfigManage {

	private static final String SP_NAME = "sp_online_config";
	private static OnlineConfigManage mConfig;

	private OnlineConfigManage() {

	}

	public static synchronized OnlineConfigManage getInstance(){
		if(mConfig == null){
			mConfig = new OnlineConfigManage();
		}
		return mConfig;
	}

	/**
	 * 更新在线配置文件
	 */
	public void getOnlineConfig(final Context context,final ConfigUpdateCompleteListener listener){
		String processName = CommonUtil.getProcessName(context);
		// Any process whose name differs from the app name returns at once, so helper processes
		// never fetch or write the config.
		if(!Utils.getAppName(context).equals(processName)){
			return;
		}
		if(ConnUtil.isNetworkAvailable(context)){
			Map<String, String> param = new HashMap<>();
			param.put("plaform", "2scapp.android");
			AppGlobalModel.requestOnlineConfig(context, param, new BaseModel.OnModelRequestCallback<List<OnlineConfigBean>>() {
				@Override
				public void onSuccess(HttpRequest request, ResponseBean<List<OnlineConfigBean>> responseBean) {
					// A null response or result saves nothing and skips the listener. Failures are
					// ignored too, so completeListener runs only after a successful save.
					if(responseBean != null && responseBean.result != null){
						for(OnlineConfigBean configBean : responseBean.result){
							// Entries are written in response order, so a duplicate key keeps its
							// last value. Keys missing from the response keep their old stored
							// values.
							saveConfigParams(context,configBean.Key, configBean.Value);
						}

						if(listener != null){
							listener.completeListener();
						}
					}
				}

				@Override
				public void onFailure(HttpRequest request, HttpRequest.HttpError error) {

				}
			});
		}
	}

	/**
	 * 保存在线配置文件
	 *
	 * @param key
	 *            配置文件key
	 * @param value
	 *            配置文件value
	 */
	private void saveConfigParams(Context context,String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
		// commit() writes to disk synchronously, once for each entry.
		sp.edit().putString(key, value).commit();
	}

	/**
	 * 根据key获取在线配置文件值
	 *
	 * @param key
	 *            配置文件key
	 * @return value 配置文件value
	 */
	public String getConfigParams(Context context,String key) {
		SharedPreferences sp = context.getSharedPreferences(SP_NAME, context.MODE_PRIVATE);
		// An unknown key returns "" rather than null.
		String value = sp.getString(key, "");
		return value;
	}
	
	public interface ConfigUpdateCompleteListener{
		/**
		 * 配置文件读取完成
		 */
		void completeListener();
	}
}
