/*
 * Broadcast receiver for push SDK intents, dispatched on the action extra. A payload message is
 * compared with the previous one, parsed from an array of name/value objects into a Push, counted
 * as arrived, and turned into a notification whose target screen depends on the push type and on
 * whether the menu fragment instance exists. A client-id message stores the id and, when push
 * registration has never succeeded or the app version has grown, fetches the device id through
 * DeviceIdNew and registers it with the server, recording success in preferences.
 */
package com.calbedor.usedcar.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.LaunchActivity;
import com.calbedor.usedcar.activity.MenuFragement;
import com.calbedor.usedcar.activity.personcenter.ConcernCarListNewActivity;
import com.calbedor.usedcar.beannew.BaseBean;
import com.calbedor.usedcar.funcmodule.push.PushMessageHandler;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.utilnew.statistics.AnalyticAgent;
import com.igexin.sdk.PushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UsedCarPushReceiver extends BroadcastReceiver {
	/**
	 * Text of the last handled payload; static, so it lasts across receiver instances for the life
	 * of the process, and used only to drop back-to-back duplicates.
	 */
	private static String lastJson;

	@Override
	public void onReceive(final Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		
		switch (bundle.getInt("action")) {
		// 透传数据消息
		case 10001:
			// 获取透传内容
			byte[] payload = bundle.getByteArray("payload");
			// The task and message ids are needed only for the delivery acknowledgement sent right
			// after.
			String taskid = bundle.getString("taskid");  
			String messageid = bundle.getString("messageid");
	
			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001); 
			// The acknowledgement outcome is only printed; a failure does not stop the payload
			// from being handled.
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
			if (payload != null) {
				// Bytes are decoded with the platform default charset.
				String parseStr = new String(payload);
				
				 /** touChuanStr 格式
			      * [{"n":"...","v":"..."}, ...]
			      */

				// 与上一条相同的透传内容不再处理
				if(TextUtils.isEmpty(lastJson)||!parseStr.equals(lastJson)){
					// Only a payload equal to the immediately preceding one is skipped: for
					// payloads A, B, A all three are handled, since each new payload replaces
					// lastJson.
					lastJson = parseStr;
				}else{
					// Leaving the switch here also skips showTips, so a duplicate changes nothing
					// at all.
					break;
				}
				
				handleJson(context,parseStr);
				
				// MenuFragement.instance is a static reference that is null when no menu fragment
				// exists; the tip update is skipped then.
				if(MenuFragement.instance != null){
					MenuFragement.instance.showTips(false);
				}

			}
			break;

		case 10002:
			// 获取ClientID(CID)
			// 第三方应该保存该CID，在需要的时候上传到服务端
			String cid = bundle.getString("clientid");
			// Stored in the same usedcar_pre preferences that registerPush later writes its flags
			// to.
			SharedPreferences sharedPreferences = context.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
			sharedPreferences.edit().putString("getuiCid",cid).commit();
			// 未注册过推送或版本更新后,获取设备ID并注册推送
			String CurrversionCode = String.valueOf(CommonUtil.getAppVersionCode(context));
			// Turned into a float because the last registered version is stored as a float; a
			// non-numeric version string would throw NumberFormatException here.
			float fVersion = Float.valueOf(CurrversionCode);

			// 10000 is only the default returned while isPushOpen is unset, and registerPush
			// writes 1, so registration runs until it first succeeds and again whenever the stored
			// version is lower, e.g. stored 41.0 against current 42.
			if(sharedPreferences.getInt("isPushOpen", 10000)==10000 
					|| sharedPreferences.getFloat("versionregpush", 0f)<fVersion){
				
				getDeviceId(context);
				
			}
			
			break;

		default:
			break;
		}
	}

	/**
	 * Unknown names are ignored and a repeated name overwrites the earlier value. The type picks
	 * the notification; a JSONException anywhere drops the whole payload with neither arrival
	 * statistics nor notification.
	 */
	private void handleJson(Context context, String touChuanStr) {
		String title = "";
		String body = "";
		String type = "";
		Push push = new Push();
		try {
			JSONArray touChuanArr = new JSONArray(touChuanStr);
			for (int i = 0; i < touChuanArr.length(); i++) {
				JSONObject object = touChuanArr.optJSONObject(i);
				String fildName = object.optString("n");
				if(fildName.equals("1")){ //1为标题(title)的Code
					title = object.optString("v");
					push.setTitle(title);
				}else if(fildName.equals("content")){
					body = object.optString("v");
					push.setContent(body);
				}else if(fildName.equals("t")){
					type = object.optString("v");
					push.setType(type);
				}else if(fildName.equals("role")){
					String role = object.optString("v");
					push.setRole(role);
				}else if(fildName.equals("badge")){
					String badge = object.optString("v");
					push.setBadge(badge);	
				}else if(fildName.equals("url")){
					String url = object.optString("v");
					push.setUrl(url);
				}else if(fildName.equals("shorturl")){
					String shorturl = object.optString("v");
						push.setShorturl(shorturl);
				}else if(fildName.equals("img")){
					String img = object.optString("v");
					push.setImg(img);
				}else if(fildName.equals("articleids")){
					String articleids = object.optString("v");
					push.setArticleids(articleids);
				}else if(fildName.equals("subtype")){
					String subType = object.optString("v");
					push.setSubtype(subType);
				}
			}
			// Arrival is counted before the notification is chosen, so it is recorded for every
			// parsed payload.
			uMengCPushArrive(context,push);
			// Without a menu fragment instance every type falls back to the launch-screen
			// notification.
			if(MenuFragement.instance!=null){
				if(type.equals("1") ||push.getType().equals("12")||push.getType().equals("13")){ //1、12、13: 打开我关注车列表
					showNotification(context,title,body,push);
				}else if(type.equals("4")){ //	4 聊天
					showChatRecordNotification(context, title, body, push);
				}else if(type.equals("6")){ //	6 文章
					showStrategyNotification(context, title, body, push);
				}else if(type.equals("7")){ //7 首页广告
					showHomeADNotification(context, title, body, push);
				}else{
					showLaunchNotification(context, title, body,push); 
				}
			}else{
				showLaunchNotification(context, title, body,push);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A device id of 0, which DeviceIdNew reports on a request error, skips registration and
	 * leaves the preferences unchanged, so the next client-id message tries again.
	 */
	private void getDeviceId(final Context context) {
		DeviceIdNew.getInstance().checkDeviceId(new DeviceIdNew.Listener() {
			
			@Override
			public void onSuccess(int deviceId) {
				if(deviceId != 0) {
					registerPush(context,deviceId);
					}
				}
		});
	}
	/**
	 * Only a reply with returncode 0 counts as success; errors and other codes change nothing, so
	 * the check in onReceive keeps retrying on later client-id messages.
	 */
	private void registerPush(final Context context, int mDeviceId) {
		HttpRequest request= APIHelper.getInstance().registerPushService(context,mDeviceId);
		request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
			
			@Override
			public void onSuccess(String response) {
				BaseBean baseBean = JsonParser.fromJson(response, BaseBean.class);
				
				if (baseBean!=null&&baseBean.returncode == 0) {
					SharedPreferences sp = context.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
					sp.edit().putInt("isPushOpen", 1).commit();
					sp.edit().putInt("isPushOpen_article", 1).commit();
					
					String CurrversionCode = String.valueOf(CommonUtil.getAppVersionCode(context));
					float fVersion = Float.valueOf(CurrversionCode);
					
					// Recording the current version stops re-registration until the version code
					// increases.
					sp.edit().putFloat("versionregpush", fVersion).commit();
				}
			}
			
			@Override
			public void onError(HttpRequest.HttpError error) {
				
			}
		});
		request.start();
	}
	
	
	/**我关注车推送*/
	private void showNotification(final Context context,String title, String body,Push push) {
		// Notification id 0 is used only here, so a newer followed-car push replaces the one
		// shown; the other kinds use ids 4 to 7.
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher, body, System.currentTimeMillis()); // 通知内容
		Intent intentT = new Intent(context, ConcernCarListNewActivity.class);
		// SINGLE_TOP reuses the list activity when it is already on top instead of stacking
		// another copy.
		intentT.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
		intentT.putExtra("from", "nofication_concerncarlist"); // 标识通知打开的是 我关注车列表
		intentT.putExtra("push", push);
		intentT.putExtra("source_push", true); 
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent with the
		// same request code, so tapping an older notification opens with the newest Push.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,intentT, PendingIntent.FLAG_UPDATE_CURRENT);// 点击通知后所运行的程序
		notification.setLatestEventInfo(context, "二手车之家", body, contentIntent);
		notification.ledARGB = Color.GREEN;
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= 0x10;

		// 震动时长
		long[] pattern = { 200, 500, 200, 500 };
		// The pattern waits 200 ms, vibrates 500 ms, waits 200 ms and vibrates 500 ms.
		notification.vibrate = pattern;

		mNotificationManager.notify(0,notification);
	}
	
	/**首页广告推送*/
	private void showHomeADNotification(final Context context,String title, String body,Push push) {
		// Needs both a non-empty subtype and a URL; otherwise a launch-screen notification is
		// shown without the Push extra.
		if(push.getSubtype() != null && !(push.getSubtype().equals("")) && 
				push.getUrl() != null && !(push.getUrl().equals(""))){
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.ic_launcher, body, System.currentTimeMillis()); // 通知内容
			Intent intentT = new Intent(context, FragmentRootActivity.class);
			intentT.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
			intentT.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
			intentT.putExtra("from", "nofication_concerncarlist");
			intentT.putExtra("push", push);
			intentT.putExtra("source_push", true); 
			// The web page target travels as a ZoneEntity built from the push's URL, title,
			// content, image and short URL.
			ZoneEntity zone = new ZoneEntity();
			zone.setUrl(push.getUrl());
			zone.setTitle(push.getTitle());
			zone.setContent(push.getContent());
			zone.setIcon(push.getImg());
			zone.setShortUrl(push.getShorturl());
			intentT.putExtra("model", zone);
			// A distinct action and request code 7 keep this PendingIntent apart from the other
			// kinds that also open FragmentRootActivity.
			intentT.setAction("home_ad_push");
			PendingIntent contentIntent = PendingIntent.getActivity(context, 7,intentT, PendingIntent.FLAG_UPDATE_CURRENT);// 点击通知后所运行的程序
			notification.setLatestEventInfo(context, "二手车之家", body, contentIntent);
			notification.ledARGB = Color.GREEN;
			notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.flags |= 0x10;

			// 震动时长
			long[] pattern = { 200, 500, 200, 500 };
			notification.vibrate = pattern;

			mNotificationManager.notify(7,notification);
		}else{
			showLaunchNotification(context, title, body,null);
		}
	}
	
	/**聊天推送*/
	private void showChatRecordNotification(final Context context,String title, String body,Push push) {
		// Reads MenuFragement.instance without a null check; handleJson reaches this only after
		// confirming it is non-null.
		if(push != null && push.getBadge() != null &&
				TextUtils.isDigitsOnly(push.getBadge()) && !MenuFragement.instance.isMenuShow){
			NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.ic_launcher, body, System.currentTimeMillis()); // 通知内容
			}
		}

	
	/**文章推送*/
	public static void showStrategyNotification(final Context context,String title, String body,Push push) {
		// Static and public, so callable from outside the receiver; both articleids and the URL
		// must be non-empty, otherwise the launch-screen notification is used without the Push
		// extra.
		if(push.getArticleids()!=null&&!(push.getArticleids()).equals("") 
				&&push.getUrl() != null && !(push.getUrl().equals(""))){
			// A dash marks several article ids, which open the list fragment with the raw id
			// string under request code and notification id 4; otherwise a single article opens in
			// the web fragment through its URL, using 5.
			if(push.getArticleids().contains("-")){// 多条文章的推送
				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(R.drawable.ic_launcher, body, System.currentTimeMillis()); // 通知内容
				Intent intent = new Intent(context, FragmentRootActivity.class);
				intent.putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY_PUSH);
				intent.putExtra("from", "nofication_concerncarlist");
				intent.putExtra("articleids", push.getArticleids()); // 文章的ID
				intent.putExtra("push", push);
				intent.putExtra("source_push", true); 
				PendingIntent contentIntent = PendingIntent.getActivity(context, 4,intent, PendingIntent.FLAG_UPDATE_CURRENT);// 点击通知后所运行的程序
				notification.setLatestEventInfo(context, "二手车之家", body, contentIntent);
				notification.ledARGB = Color.GREEN;
				notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				notification.flags |= 0x10;

				// 震动时长
				long[] pattern = { 200, 500, 200, 500 };
				notification.vibrate = pattern;

				mNotificationManager.notify(4,notification);
			}else{ // 单条文章推送
				NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				Notification notification = new Notification(R.drawable.ic_launcher, body, System.currentTimeMillis()); // 通知内容
				Intent intent = new Intent(context, FragmentRootActivity.class);
				intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ZONE_WEB);
				intent.putExtra("from", "nofication_concerncarlist");
				ZoneEntity zone = new ZoneEntity();
				zone.setUrl(push.getUrl());
				intent.putExtra("model", zone); // url
				intent.putExtra("articleid", push.getArticleids());
				intent.putExtra("push", push);
				intent.putExtra("source_push", true); 
				// Its own action keeps this PendingIntent apart from the home-ad one that also
				// opens the web fragment.
				intent.setAction("strategy_push");
				PendingIntent contentIntent = PendingIntent.getActivity(context, 5,intent, PendingIntent.FLAG_UPDATE_CURRENT);// 点击通知后所运行的程序
				notification.setLatestEventInfo(context, "二手车之家", body, contentIntent);
				notification.ledARGB = Color.GREEN;
				notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				notification.flags |= 0x10;

				// 震动时长
				long[] pattern = { 200, 500, 200, 500 };
				notification.vibrate = pattern;

				mNotificationManager.notify(5,notification);
			}
		}else{
			showLaunchNotification(context, title, body,null);
		}

	}
	
	/**打开启动页的推送*/
	private static void showLaunchNotification(final Context context,String title, String body,Push push) {
		// Fallback for every unrecognised or incomplete push; it uses request code and
		// notification id 6, so successive fallbacks replace one another.
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher, body, System.currentTimeMillis()); // 通知内容
		Intent intentT = new Intent(Intent.ACTION_MAIN);
		intentT.setClass(context, LaunchActivity.class);
		// Callers pass null when the push lacked the fields its own kind needed, so LaunchActivity
		// then sees only source_push.
		if(push != null){
			intentT.putExtra("push", push);
		}
		intentT.putExtra("source_push", true); 
		PendingIntent contentIntent = PendingIntent.getActivity(context, 6,intentT, PendingIntent.FLAG_UPDATE_CURRENT);// 点击通知后所运行的程序
		notification.setLatestEventInfo(context, "二手车之家", body, contentIntent);
		notification.ledARGB = Color.GREEN;
		notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.flags |= 0x10;

		// 震动时长
		long[] pattern = { 200, 500, 200, 500 };
		notification.vibrate = pattern;

		mNotificationManager.notify(6,notification);
	}
	
	/**
	 * Reports a push being opened, naming the page after the context's class, e.g. an Activity
	 * subclass named X gives X; a null context keeps the receiver's name.
	 */
	public static void uMengC(Context context,Push push){
		String page_name = "UsedCarPushReceiver";
		if (context != null) {
			page_name = context.getClass().getSimpleName();
		}
		AnalyticAgent.cPushOpenWorld(context,page_name,push);
	}
	
	/**统计推送到达*/
	public static void uMengCPushArrive(Context context,Push push){
		if(push != null){
			HashMap<String, String> mClickLable = new HashMap<String, String>();
			//type  pushtype-pstype pstype非必选
				if(push.getSubtype()!=null){
					// The label is Push-type-subtype, e.g. type 6 with subtype 2 gives Push-6-2,
					// and without a subtype it is Push-6; nothing is recorded for a null push.
					mClickLable.put("type", "Push-"+push.getType()+"-"+push.getSubtype());
				} else {
					mClickLable.put("type", "Push-"+push.getType());
	            }
			MobclickAgent.onEvent(context, "c_push_arrive",mClickLable);
			}
	
	}
	
	/**
	 * The scheme page's params (a JSON object string) with frompush=1 added, URL-encoded for the
	 * scheme URL's "param" query value. No params, or params that are no JSON object, give just
	 * frompush=1.
	 */
	public static String addPushTagToUrl(String param) {
		HashMap<String, String> paramMap = new HashMap<String, String>();
		if (!TextUtils.isEmpty(param)) {
			try {
				JSONObject object = new JSONObject(param);
				Iterator<String> keys = object.keys();
				while (keys.hasNext()) {
					String key = keys.next();
					// optString turns every value, including numbers and nested objects, into text
					// before encoding.
					paramMap.put(key, object.optString(key));
				}
			} catch (JSONException e) {
				Log.w("UsedCarPushReceiver", "push param is no JSON object: " + param, e);
			}
		}
		return PushMessageHandler.buildEncodedParams(paramMap);
	}

}
