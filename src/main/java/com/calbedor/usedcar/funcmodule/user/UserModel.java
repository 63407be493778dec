/*
 * Static wrappers for four account-related HTTP calls. Each puts its parameters in a TreeMap,
 * signs them with APIHelper.toSigndMap, builds an HttpRequest and starts it at once. On success
 * the response string is parsed with BaseModel's fromJson into a ResponseBean, using a TypeToken
 * when the payload is generic, and handed to the listener along with the request. Errors are
 * forwarded unchanged. A null listener means the result is dropped without parsing.
 */
package com.calbedor.usedcar.funcmodule.user;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.network.HttpContextWrapper;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.TreeMap;

public class UserModel extends BaseModel {

	// 同步用户信息URL
	private static final String URL_GET_SYNCINFOTOACCOUNT = "https://appapi.melrilio.com/phone/v50/ucenter/SyncInfoToAccount.ashx";
	
	// 校验验证码URL
	private static final String URL_POST_CHECKCODE =  "https://appapi.melrilio.com/phone/v40/mobilecar/checkcode.ashx";
	
	// 登录URL
	private static final String URL_POST_LOGIN =  "https://appapi.melrilio.com/phone/v40/ucenter/login.ashx";
	
	// 获取新车源个数URL
	private static final String URL_POST_GETNEWCARCOUNT = "https://appapi.melrilio.com/n/Phone/V52/Car/GetNewCarCount.ashx";
	
	/**
	 * 同步最新的用户信息
	 */
	public static void syncInfoToAccount(final Context context,
			final OnModelRequestCallback<ResponseBean> listener) {
		// Wraps the caller's context for HttpRequest; postGetNewCarCount is the one method built
		// without such a wrapper.
		final HttpContextWrapper context_ = new HttpContextWrapper(context);
		// The empty map still goes through signing, so the request carries only the signing
		// parameters.
		final HttpRequest request = new HttpRequest(0, URL_GET_SYNCINFOTOACCOUNT, APIHelper.toSigndMap(
				context, new TreeMap<String, String>()), null, context_);
		
		request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
			@Override
			public void onSuccess(String response) {
				if (listener != null) {
					// Parsed as a raw ResponseBean, with no typed payload.
					ResponseBean data = fromJson(response, ResponseBean.class);
					listener.onSuccess(request, data);
				}
			}

			@Override
			public void onError(HttpRequest.HttpError error) {
				if (listener != null) {
					listener.onFailure(request, error);
				}
			}
		});
		request.start();

	}
	
	
	/**
	 * 登录统一接口
	 */
	public static void postLogin(final Context context,String userName, String psw, String validecode,
			final OnModelRequestCallback<User> listener) {
		// TreeMap keeps the parameters ordered by key when they are handed to the signer.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("name", userName);
		params.put("pwd", psw);
		// validecode is optional and is left out when null or empty, while name and pwd are always
		// sent, even as null.
		if (!TextUtils.isEmpty(validecode)) {
			params.put("validecode", validecode);
		}
		final HttpContextWrapper context_ = new HttpContextWrapper(context);
		final HttpRequest request = new HttpRequest(1, URL_POST_LOGIN, APIHelper.toSigndMap(
				context, params), null, context_);
		
		request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
			@Override
			public void onSuccess(String response) {
				if (listener != null) {
					// The anonymous TypeToken subclass captures ResponseBean<User>, so the nested
					// data is read as a User object.
					Type type = new TypeToken<ResponseBean<User>>() {
					}.getType();
					// Unchecked cast from the raw ResponseBean returned for a Type argument.
					ResponseBean<User> data = (ResponseBean) fromJson(response, type);
					listener.onSuccess(request, data);
				}
			}

			@Override
			public void onError(HttpRequest.HttpError error) {
				if (listener != null) {
					listener.onFailure(request, error);
				}
			}
		});
		request.start();
		
	}
	
	
	/**
	 * 校验验证码
	 * @param verifyCode 验证码
	 */
	public static void postCheckCode(final Context context, String phoneNum, String verifyCode,
			final OnModelRequestCallback<User> listener) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("mobile", phoneNum);
		// The phone number goes under "mobile" and the code under "mcode"; neither is checked for
		// null or empty.
		params.put("mcode", verifyCode);
		final HttpContextWrapper context_ = new HttpContextWrapper(context);
		final HttpRequest request = new HttpRequest(1, URL_POST_CHECKCODE, APIHelper.toSigndMap(
				context, params), null, context_);
		
		request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
			@Override
			public void onSuccess(String response) {
				if (listener != null) {
					Type type = new TypeToken<ResponseBean<User>>() {
					}.getType();
					// Same parsing as postLogin: a successful check returns a ResponseBean whose
					// data is a User.
					ResponseBean<User> data = (ResponseBean) fromJson(response, type);
					listener.onSuccess(request, data);
				}
			}

			@Override
			public void onError(HttpRequest.HttpError error) {
				if (listener != null) {
					listener.onFailure(request, error);
				}
			}
		});
		request.start();
		
	}
	
	// 获取新车源个数
	public static void postGetNewCarCount(String cids,long userID,
			final OnModelRequestCallback<HashMap<String, Integer>> listener) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("keys",cids);
		// The user id is sent as its decimal string under "cid", while the cids string goes under
		// "keys".
		params.put("cid", String.valueOf(userID));
		// Signs with the application context and passes no context wrapper, so no Activity is
		// needed to call this.
		final HttpRequest request = new HttpRequest(1, URL_POST_GETNEWCARCOUNT, APIHelper.toSigndMap(
				UsedCarApplication.getContext(), params), null);
		request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
			@Override
			public void onSuccess(String response) {
				if (listener != null) {
					// The payload is read as a String to Integer map, one count per returned key.
					Type type = new TypeToken<ResponseBean<HashMap<String, Integer>>>() {
					}.getType();
					ResponseBean<HashMap<String, Integer>> data = (ResponseBean) fromJson(response, type);
					listener.onSuccess(request, data);
				}
			}

			@Override
			public void onError(HttpRequest.HttpError error) {
				if (listener != null) {
					listener.onFailure(request, error);
				}
			}
		});
		// Starts immediately; the result arrives later through the listener registered above.
		request.start();
	}
}
