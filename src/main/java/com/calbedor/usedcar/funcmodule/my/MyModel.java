package com.calbedor.usedcar.funcmodule.my;

import android.content.Context;

import com.calbedor.ahkit.bean.ShareData;
import com.calbedor.ahkit.network.HttpContextWrapper;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.MyMarkerBean;
import com.calbedor.usedcar.bean.PersonCenterConfigBean;
import com.calbedor.usedcar.bean.RecommendAppBean;
import com.calbedor.usedcar.bean.RecommendControlBean;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.conn.ConnPackParam;
import com.calbedor.usedcar.constants.Constant;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.messagecenter.MessageCenterModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MyModel extends BaseModel{
	/**number of pending marker requests: message center and invitefriend*/
	private static int requestCount_MyMarker = 2;
	/**recommend control URL*/
	private static final String URL_GET_RECOMMEND_CONTROL = "https://appsapi.carmarket.example/phone/v57/app/RecommendControl.ashx";
	/**my in invitefriend URL */
	private static final String URL_GET_HASNEWACTIVITY = "https://appsapi.carmarket.example/phone/v53/invitefriend/hasnewactivity.ashx";
	/** 邀请好友添加URL */
	private static final String URL_POST_INVITEFRIEND_ADD = "https://appapi.carmarket.example/phone/v53/invitefriend/Add.ashx";
	
	/**
	 * get My Center remind new point
	 * for message center and invitefriend
	 */
	public static void getMyMarker(final Context context, final OnMyMarkerCallback listener){
		// With no listener nothing is requested, since there would be nobody to notify.
		if(listener != null){
			// Reset before either request starts, because each result path calls checkMyMarker
			// once to count down to zero.
			requestCount_MyMarker = 2;
			final MyMarkerBean markerBean = new MyMarkerBean();
			MessageCenterModel.getHasNewMessage(new BaseModel.OnModelRequestCallback<Integer>() {
				public void onSuccess(HttpRequest request, ResponseBean<Integer> responseBean) {
					if (responseBean !=null && responseBean.isSuccess() && responseBean.result != null) {
						UsedCarApplication.mUnReadMessageCount = responseBean.result;
					}
					// If the response is unsuccessful or has a null result, the previously stored
					// unread count is reported unchanged.
					markerBean.messageCenterCount = UsedCarApplication.mUnReadMessageCount;
					checkMyMarker(markerBean, listener);
				}
				
				public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
					// A failed request clears the app-wide unread count as well as this marker.
					UsedCarApplication.mUnReadMessageCount = 0;
					markerBean.messageCenterCount = 0;
					checkMyMarker(markerBean, listener);
				}
			});
			getHasNewActivity(context, new BaseModel.OnModelRequestCallback<Integer>() {
				public void onSuccess(HttpRequest request, ResponseBean<Integer> responseBean) {
					if(responseBean != null){
						// A null result counts as no new activity (0).
						markerBean.inviteFriendsId = (responseBean.result == null)?0:responseBean.result;
						checkMyMarker(markerBean, listener);
					}
				}
				
				public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
					markerBean.inviteFriendsId = 0;
					checkMyMarker(markerBean, listener);
				}
			});
		}
	}
	
	/**
	 * Counts one finished marker request and hands the combined bean to the listener when none are
	 * pending.
	 */
	private static void checkMyMarker(MyMarkerBean markerBean, OnMyMarkerCallback listener){
		if(listener != null){
			requestCount_MyMarker--;
			// Fires only after both the message and invite callbacks have decremented, whichever
			// finishes first.
			if(requestCount_MyMarker == 0){
				listener.onDataPackageFinish(markerBean);
			}
		}
	}
	
	/**
	 * 请求邀请活动publish相关
	 * @param listener request result callback
	 */
	public static void getHasNewActivity(final Context context, final BaseModel.OnModelRequestCallback<Integer> listener){
		// No request is sent without a listener, since the result could not be delivered.
		if(listener != null){
			// 0: GET
			final HttpRequest request = new HttpRequest(0, URL_GET_HASNEWACTIVITY, 
					APIHelper.toSignedMap(false, new TreeMap<String, String>()), null,  new HttpContextWrapper(context));
			request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
				@Override
				public void onSuccess(String response) {
					// The anonymous TypeToken subclass keeps the generic type, so Gson builds
					// ResponseBean<Integer> rather than a raw map.
					Type type = new TypeToken<ResponseBean<Integer>>() {}.getType();
					ResponseBean<Integer> responseBean = (ResponseBean<Integer>) fromJson(response, type);
					listener.onSuccess(request, responseBean);
				}
				@Override
				public void onError(HttpRequest.HttpError error) {
					listener.onFailure(request, error);
				}
			});
			request.start();
		}
	}
	
	/** 邀请朋友--添加邀请
	 * @param paramsMap
	 * @param listener
	 */
	public static void postInvitefriendAdd(Map<String, String> paramsMap, 
			final BaseModel.OnModelRequestCallback<Integer> listener) {
		// Copying into a TreeMap passes the parameters to signing in sorted key order. A null
		// paramsMap throws NullPointerException here.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.putAll(paramsMap);
		// 1: POST
		final HttpRequest request = new HttpRequest(1, URL_POST_INVITEFRIEND_ADD, APIHelper.toSigndMap(UsedCarApplication.getContext(), params), null);
	
		request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

			@Override
			public void onSuccess(String response) {
				Type type = new TypeToken<ResponseBean<Integer>>() {}.getType();
				ResponseBean<Integer> responseBean = (ResponseBean<Integer>) fromJson(response, type);
				listener.onSuccess(request, responseBean);

			}

			@Override
			public void onError(HttpRequest.HttpError error) {
				listener.onFailure(request, error);

			}
		});

		request.start();
	}
	
	public static List<PersonCenterConfigBean> getDynamicConfig(){
		String libSrc = Constant.getAssetsManager(UsedCarApplication.getContext()).getConfig("mydynamicmenu.cnf");
		Type type = new TypeToken<List<PersonCenterConfigBean>>() {}.getType();
		List<PersonCenterConfigBean> responseBean = (List<PersonCenterConfigBean>) fromJson(libSrc, type);
		return responseBean;
	}
	
	public static ShareData getNativeInviteFriendShareData(){
		ShareData shareData = null;
		String libSrc = Constant.getAssetsManager(UsedCarApplication.getContext()).getConfig("invitefriendshare.cnf");
		// Malformed config JSON is swallowed and the method returns null, so callers must handle
		// null.
		try {
			shareData = new ShareData(new JSONObject(libSrc));
		} catch (JSONException e) {}
		return shareData;
	}
	
	/**my marker callback*/
	public interface OnMyMarkerCallback{
		/**called once all marker requests are finished*/
		public void onDataPackageFinish(MyMarkerBean markerBean);
	}
	
	/**
	 * 推荐控制请求
	 */
	public static void requestRecommendControl(final Context context, OnModelRequestCallback<RecommendControlBean> callback){
		request(context, 0, URL_GET_RECOMMEND_CONTROL, 
				ConnPackParam.getPublicParam1(context, null), 
				new TypeToken<ResponseBean<RecommendControlBean>>() {}, 
				callback);
	}
	
	/**
	 * 推荐应用数据请求
	 */
	public static void requestRecommendData(final Context context, OnModelRequestCallback<RecommendAppBean> callback){
		request(context, 0, "https://appsapi.carmarket.example/Phone/V53/RemApps/GetAppsUrl.ashx", 
				ConnPackParam.getPublicParam1(context, null), 
				new TypeToken<ResponseBean<RecommendAppBean>>() {},
				callback);
	}
	
}
