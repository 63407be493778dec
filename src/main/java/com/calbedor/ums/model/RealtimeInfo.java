/*
 * A payload carrying one realtime topic message, sent directly over the network instead of being
 * cached. The constructor copies the topic data, stores startUpTime in faketimeFlag and calls the
 * inherited assemble. fillJson builds infoJson from the inherited fields through buildInfo and
 * then adds the topic map converted by JsonUtil. saveLocal posts wrapperJson with the topic id
 * through NetworkUtils.sendClientData and returns its result, or false on an exception.
 */
package com.calbedor.ums.model;

import android.content.Context;

import com.calbedor.ums.common.JsonUtil;
import com.calbedor.ums.common.LogUtil;
import com.calbedor.ums.common.http.NetworkUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RealtimeInfo extends BasePayload{
	private String topicId;
	private HashMap<String, String> topicData;
	
	public RealtimeInfo(Context context, String sessionToken, String topicId, HashMap<String, String> topicData, String startUpTime) {
		super(context, sessionToken);
		this.topicId=topicId;
		// A copy, so later changes to the caller's map do not reach this payload. A null map makes
		// putAll throw.
		this.topicData=new HashMap<String, String>();
		this.topicData.putAll(topicData);
		// Written to the "starttime" key by buildInfo.
		this.faketimeFlag=startUpTime;
		assemble("realtime","");
	}

	@Override
	protected void fillJson() {
		try {
			// buildInfo replaces infoJson with a new object, so topicdata must be added after it.
			buildInfo(true);
			this.infoJson.put("topicdata", JsonUtil.mapToJson(this.topicData));
		} catch (JSONException e) {
			LogUtil.e("UMS_AssembJSONObj_getEventJSONObj", "JSONException: "+ e.getMessage(), e);
		}
		
	}

	@Override
	public boolean isValid() {
		// No checks: every instance counts as valid.
		return true;
	}
	
	@Override
	protected void buildInfo(boolean paramBoolean) throws JSONException {
		// Go by this list, not the key names: for example "userid" carries deviceId and "appkey"
		// carries userId.
		this.infoJson=new JSONObject();
		this.infoJson.put("userid", this.deviceId);
		this.infoJson.put("uvar", this.deviceBrand);
		this.infoJson.put("deviceid", this.installChannel);
		this.infoJson.put("platform", this.appKey);
		this.infoJson.put("os_version", this.appSecret);
		this.infoJson.put("language", this.channelId);
		this.infoJson.put("resolution", this.brandName);
		this.infoJson.put("devicename", this.modelName);
		this.infoJson.put("network", this.networkType);
		this.infoJson.put("isjailbroken", this.cfgSegment);
		this.infoJson.put("thirddeviceid", this.cfgSource);
		this.infoJson.put("macaddress", this.cfgSlot);
		this.infoJson.put("latitude", this.osName);
		this.infoJson.put("longitude", this.osVersion);
		this.infoJson.put("operator", this.carrierName);
		this.infoJson.put("idfv", this.cfgTimeZone);
		this.infoJson.put("imsi", this.cfgLocale);
		this.infoJson.put("local", this.cfgRegion);
		this.infoJson.put("bluetooth", this.cfgCountry);
		this.infoJson.put("chargestatus", this.ipAddress);
		this.infoJson.put("electricity", this.macAddress);
		this.infoJson.put("landscape", this.cfgScreen);
		this.infoJson.put("headset", this.cfgDensity);
		this.infoJson.put("wifissid", this.emptyStrA);
		this.infoJson.put("wifibssid", this.emptyStrB);
		this.infoJson.put("appkey", this.userId);
		this.infoJson.put("version", this.sessionToken);
		this.infoJson.put("channelid", this.cityId);
		this.infoJson.put("notificationtype", this.emptyStrC);
		this.infoJson.put("sdk_version", this.sdkVersion);
		this.infoJson.put("no", this.increNo);
		this.infoJson.put("starttime", this.faketimeFlag);
		this.infoJson.put("messageid", this.contentRef);
		this.infoJson.put("sessionid", this.packageName);
		this.infoJson.put("baseexpanded", baseExpandedJson);
	}

	@Override
	public String getTypeName() {
		// CacheUtil2.readCache keeps only clientData, activityInfo and eventInfo lines, so this
		// type is skipped there.
		return "nowInfo";
	}

	@Override
	public boolean saveLocal() {
        try {
        	// Despite the name, this sends over the network and returns sendClientData's success
        	// flag.
        	return NetworkUtils.sendClientData(this.context, this.wrapperJson.toString(), this.topicId);
		} catch (Exception e) {
			LogUtil.log("UMS_Agent", "RealtimeInfo saveLocal error: " + e.toString());
			return false;
		}
	}

	public String getTopicId() {
		return topicId;
	}
}
