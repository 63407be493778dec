/*
 * Runs the app's startup work. initialize registers an AHkit image loader listener that reports
 * failed image loads as analytics events and rewrites an image URL's scheme and host using a JSON
 * config saved in SharedPreferencesData. It then sends separate requests for new car counts of
 * saved searches, the unread message count, a pending invite record, and a fresh copy of that URL
 * config, and finally clears old files. initHttpsConfig only saves the config, and https2HttpUrl
 * reads the saved copy on each call, so a new config takes effect once that request has succeeded.
 */
package com.calbedor.usedcar.funcmodule.service;

import android.text.TextUtils;
import android.util.Log;

import com.calbedor.ahkit.AHkit;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.analytics.CollectAgent;
import com.calbedor.analytics.utils.JsonParser;
import com.calbedor.analytics.utils.NetworkUtil;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.messagecenter.MessageCenterModel;
import com.calbedor.usedcar.funcmodule.my.MyModel;
import com.calbedor.usedcar.funcmodule.user.UserModel;
import com.calbedor.usedcar.util.CompatibleUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动时的初始化处理
 * 
 */
public class LaunchHandler {

	/**
	 * 主要是初始化图片的url https转换http的配置
	 */
	public static void initialize() {
		/**
		 * 图片加载失败统计及https转http的处理
		 */
		AHkit.setImageLoaderRequestListener(new AHkit.ImageLoaderRequestListener() {

			// Sends a "dev_img_loading_fail_state" event with the network carrier ("wifi" or the
			// SIM operator), the selected city name, the failed URL and the device id.
			@Override
			public void errorAnalytics(String url) {
				// The city name stays empty when no location has been saved.
				String mCityName = "";
				SelectCityBean mSelectCityBean = SharedPreferencesData.getLocationInfo();
				if (mSelectCityBean != null) {
					mCityName = mSelectCityBean.getCN();
				}

				Map<String, String> params = new HashMap<String, String>();
				if (NetworkUtil.isWifi(UsedCarApplication.getContext())) {
					params.put("carrier", "wifi");
				} else {
					params.put("carrier", NetworkUtil.getSIMOperator(UsedCarApplication.getContext()));
				}
				
				params.put("cityname", mCityName);// 选择城市
				params.put("url", url);
				params.put("deviceid", String.valueOf(DeviceIdNew.getInstance().getDeviceId()));
				
				CollectAgent.onEvent(AHkit.getApplicationContext(), "dev_img_loading_fail_state",
						0, LaunchHandler.class.getSimpleName(), params);
			}

			@Override
			public String https2HttpUrl(String url) {
				// Returns the rewritten URL, or null when the config or url is empty, when no
				// mapping matches, or when parsing throws.
				String newUrl = null;
				// With no saved location the city id stays 0, so the lookup below uses the key
				// "0".
				long mCityId = 0L;
				SelectCityBean mSelectCityBean = SharedPreferencesData.getLocationInfo();
				if (mSelectCityBean != null) {
					mCityId = mSelectCityBean.getCI();
				}
				String mHttpsConfig = SharedPreferencesData.getHttpsconfig();
				if (TextUtils.isEmpty(mHttpsConfig) ) {
					return  null;
				}
				if (TextUtils.isEmpty(url)) {
					return  null;
				}
				try {
					URI mUri = new URI(url);
					String strUrlHost = mUri.getScheme() + "://" + mUri.getHost();
					String strHttpsHost = strUrlHost.toLowerCase();
					JSONObject rootObj = new JSONObject(mHttpsConfig);
					JSONObject cityObj = null;
					String strHttp = null;
					if (rootObj != null) {

						cityObj = rootObj.optJSONObject(String.valueOf(mCityId));// 城市级别的配置
						if (cityObj != null) {
							strHttp = cityObj.optString(strHttpsHost);
							if (!TextUtils.isEmpty(strHttp)) {
								newUrl = url.replace(strUrlHost, strHttp);
							}
						}

						// The "default" entry is tried only when the city entry produced no
						// replacement.
						if(TextUtils.isEmpty(newUrl)){
							cityObj = rootObj.optJSONObject("default");// 默认级别的配置
							if (cityObj != null) {
								strHttp = cityObj.optString(strHttpsHost);
								if (!TextUtils.isEmpty(strHttp)) {
									newUrl = url.replace(strUrlHost, strHttp);
								}
							}
						}
					}
				} catch (JSONException e) {
				} catch (Exception e) {
				}
				// Any parse error above is swallowed and leaves newUrl null, so every failure path
				// ends up returning null here.
				if(TextUtils.isEmpty(newUrl)){
					newUrl = null;
				}

				return newUrl;
			}
		});
		
		
		initGetCarCount();
		initHasNewMessage();
		
		/**
		 * 验证推荐和被验证的信息补录
		 */
		initInviteFriendAdd();
		
		//http协议处理优化
		initHttpsConfig();

		/**
		 * 清除旧文件
		 */
		CompatibleUtil.compat558_clearFile();
	}
	
	/**
	 * Posts a signed request with exception=1 and saves the returned config string for
	 * https2HttpUrl.
	 */
	private static void initHttpsConfig(){
		final String URL_GET_HTTPSCONFIG = "https://appsapi.usedcar.example/phone/v57/app/httpsconfig.ashx";
		// A TreeMap keeps the parameters sorted by key when they are passed to
		// APIHelper.toSigndMap.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("exception", "1");
		Map<String, String> mapPost = APIHelper.toSigndMap(UsedCarApplication.getContext(), params);
		HttpRequest request = new HttpRequest(0, URL_GET_HTTPSCONFIG, mapPost, null);
		request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				Type type = new TypeToken<ResponseBean<String>>() {
				}.getType();
				ResponseBean<String> responseBean = (ResponseBean<String>) JsonParser.fromJson(response, type);
				// Only a successful response with a non-empty result overwrites the saved config;
				// errors and empty results keep the previous one.
				if (responseBean != null && responseBean.isSuccess() && !TextUtils.isEmpty(responseBean.result)) {
					SharedPreferencesData.saveHttpsconfig(responseBean.result);
				}

			}

			@Override
			public void onError(HttpRequest.HttpError error) {
			}
		});
		request.start();
	}
	
	/**
	 *  获取搜索的车源总数
	 */
	private static void initGetCarCount(){
		Log.e("LaunchHandler:", "initGetCarCount.....");
		// Runs only when a search history has been loaded into UsedCarConstants.SEARCHHISTORYSET.
		if(UsedCarConstants.SEARCHHISTORYSET != null){
			
			long cid = 0L;
			// The city comes from the application geo info, not the selected location used by the
			// image listener, and falls back to 0.
			SelectCityBean mSelectCityBean = SharedPreferencesData.getApplicationGeoInfo();
			if (mSelectCityBean != null) {
				cid = mSelectCityBean.getCI();
			}
			ArrayList<Map<String, String>> keyMaps = new ArrayList<Map<String, String>>();
			int sets = UsedCarConstants.SEARCHHISTORYSET.size();
			for (int i = 0; i < sets; i++) {
				Map<String, String> map = new HashMap<String, String>();
				// Each history entry's "keywork" value is sent under the name "key".
				map.put("key", UsedCarConstants.SEARCHHISTORYSET.get(i).get("keywork"));
				String lastDate = UsedCarConstants.SEARCHHISTORYSET.get(i).get("lastdate");
				if(TextUtils.isEmpty(lastDate)){
					// A missing lastdate is replaced with the current time in "yyyy-MM-dd
					// HH:mm:ss" form.
					lastDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				}
				map.put("lastdate", lastDate);
				keyMaps.add(map);
			}
			Gson gson = new Gson();
			String keys = gson.toJson(keyMaps);
			// Gson writes an empty history as "[]", so an empty list is still posted.
			if (!TextUtils.isEmpty(keys)) {
				UserModel.postGetNewCarCount(keys,cid,new BaseModel.OnModelRequestCallback<HashMap<String,Integer>>(){

					@Override
					public void onSuccess(HttpRequest request,
										  ResponseBean<HashMap<String, Integer>> responseBean) {
						if (responseBean != null && responseBean.isSuccess()) {
							if(responseBean.result != null){
								HashMap<String, Integer> result = responseBean.result;
								AnalyticAgent.pvSearchCount(UsedCarApplication.getContext(), getClass().getSimpleName(),result);
								String jsonMap = new Gson().toJson(responseBean.result);
								// The count map is logged and saved as JSON under
								// "GetNewCarCount_response".
								SharedPreferencesData.saveString("GetNewCarCount_response", jsonMap);
							}
						}
					}

					@Override
					public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
						
					}

				});
			}
		}
	}
	
	/**
	 * 初始化是否有新消息
	 */
	private static void initHasNewMessage(){
		Log.e("LaunchHandler:", "initHasNewMessage.....");
			MessageCenterModel.getHasNewMessage(new BaseModel.OnModelRequestCallback<Integer>() {

				@Override
				public void onSuccess(
						HttpRequest request,
						com.calbedor.usedcar.bean.ResponseBean<Integer> responseBean) {

					// A successful response with a result updates the global unread count; an
					// unsuccessful response leaves it unchanged, while a request failure resets it
					// to 0.
					if (responseBean != null && responseBean.isSuccess()) {
						if(responseBean.result != null){
							UsedCarApplication.mUnReadMessageCount = responseBean.result;
						}
					}
				}

				@Override
				public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
					UsedCarApplication.mUnReadMessageCount = 0;
					Log.e("LaunchHandler:", "initHasNewMessage.....Error");
				}

			});
	}
	
	/**
	 * 验证推荐和被验证的数据
	 */
	private static void initInviteFriendAdd(){
		Log.e("LaunchHandler:", "initInviteFriendAdd.....");
		// The pending invite parameters are stored as a JSON string and cleared to "" only after
		// the server reports success, so a failed upload is tried again at the next launch.
		String param = SharedPreferencesData.getString("my_invitefriends_add_param");
		if(!TextUtils.isEmpty(param)){
			HashMap<String, String> map = new Gson().fromJson(param, HashMap.class);
			// An empty map is not sent.
			if(map != null && map.size()>0){
				MyModel.postInvitefriendAdd(map, new BaseModel.OnModelRequestCallback<Integer>() {

					@Override
					public void onSuccess(
							HttpRequest request,
							com.calbedor.usedcar.bean.ResponseBean<Integer> responseBean) {
						if(responseBean != null && responseBean.isSuccess()){
							SharedPreferencesData.saveString("my_invitefriends_add_param", "");
						}
					}

					@Override
					public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
						Log.e("LaunchHandler:", "initInviteFriendAdd.....Error");
					}
				});
			}
		}
	}
	
}
