/*
 * Collects device, app, user and session attributes once at construction, then lets subclasses
 * turn them into a JSON record and either upload it or cache it. A subclass is expected to call
 * composeBaseObject to fill mObjectJSON with the shared fields and composeUploadObject to wrap
 * that record in an upload envelope. post sends that envelope, so it returns false until
 * composeUploadObject has run. Every attribute is read during construction, so a cached message
 * still carries the device state from when it was created.
 */
package com.calbedor.ums.objects;

import android.content.Context;

import com.calbedor.ums.common.CacheUtil;
import com.calbedor.ums.common.CommonUtil;
import com.calbedor.ums.common.NetworkUitlity;
import com.calbedor.ums.common.StorageUtil;
import com.calbedor.ums.common.ImeiUtil;
import com.calbedor.ums.common.TimeUtil;
import com.calbedor.ums.common.UmsConstants;

import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseInfo {
	
	/**
	 * Used after construction to look up the app key, sdk version and auto id for the upload, and
	 * to reach the cache.
	 */
	protected final Context mContext ;
	
	/**
	 * Flat key/value record. composeBaseObject replaces it on each call, and composeUploadObject
	 * wraps it in a one-element array.
	 */
	protected JSONObject mObjectJSON;
	
	/**
	 * Envelope sent by post. It stays null until composeUploadObject runs.
	 */
	protected JSONObject mUploadJSON;
	    
	// Container object base info
    protected String mUserId; 
    protected String mUserVar; // 用户变量
    protected String mDeviceID; // 设备唯一id
    protected String mPlatform; // 设备系统 android
    protected String mOsVersion; // 系统版本
    protected String mLanguage; // 语言
    protected String mResolution; // 设备分辨率
    protected String mDeviceName; // 设备，比如 meizu note2
    protected String mNetwork; // 网络，wifi/2g/3g
    protected String mIsJailBroken; // 是否越狱 0 否；1 是
    protected String mThirdDeviceId; // 第三方设备标识
    protected String mMacAddress; // Mac IP 地址 android 需要加入Wifi权限
    protected String mLatitude; // 纬度 ，android 需要加入定位权限
    protected String mLongitude; // 经度 ，android 需要加入定位权限
    protected String mOperator; // 运营商
    protected String mIdfv; // 设备IDFV， 设备的IMEI
    protected String mImsi ; // 设备IMSI
    protected String mLocalZone; // 当前时区
    protected String mBluetooth ; // 获取设备蓝牙状态
    protected String mChargeStatus ; // 获取设备充电状态
    protected String mElectricity ; // 获取设备电池余量
    protected String mLandscape; // 获取设备横竖屏状态
    protected String mHeadset ; // 获取耳机矿麦插入状态
    protected String mWifissid; // 当前wifi的 ssid
    protected String mWifibssid; // 当前wifi的 bssid
    protected String mAppKey ; // appkey
    protected String mVersion; // 应用版本
    protected String mChannelId; // 渠道id
    protected String mNotificationType ; // 设备推送消息开关 默认是空
    protected String mSdkVersion; // sdk 版本
    protected String mMessNo; //  消息序号，是项目中上传消息序号递增（无断点续传）
    protected String mStartTime ; // 首次接收消息时间
    protected String mInfoId ; // 消息唯一id
    protected String mSessionId; // session id
    protected String mBaseExpanded ; // 扩展字段

	/**
	 * Snapshot of every base field. infoId becomes the message id in the record.
	 */
	protected BaseInfo(Context context,String infoId) {
		mContext = context;
		
		mUserId = CommonUtil.getStoredCode(context);
		mUserVar = CommonUtil.getStoredToken(context);
		mDeviceID =  CommonUtil.getDeviceId(context);
		mPlatform =  "android";
		mOsVersion =  ImeiUtil.getOsVersion(context);
		mLanguage =  Locale.getDefault().getLanguage();
		mResolution =  ImeiUtil.getScreenResolution(context);
		mDeviceName =  ImeiUtil.getDeviceModel();
		mNetwork =  ImeiUtil.getNetworkTypeCode(context);
		mIsJailBroken =  ImeiUtil.isRooted() ? "1" : "0" ;
		mThirdDeviceId =  CommonUtil.getSubDeviceId(context);
		mMacAddress =  ImeiUtil.getMacAddress(context);
		// Index 0 is taken as latitude and index 1 as longitude, so the helper must return at
		// least two elements.
		String[] latAndLong  = ImeiUtil.getFormattedLocation();
		mLatitude =  latAndLong[0];
		mLongitude =  latAndLong[1];
		mOperator =  ImeiUtil.getSimOperator2(context);
		mIdfv =  ImeiUtil.getImei(context);
		mImsi =  ImeiUtil.getSubscriberId2(context);
		mLocalZone =  TimeZone.getDefault().getDisplayName();
		mBluetooth =  ImeiUtil.getBluetoothStatus(context);
		mChargeStatus =  ImeiUtil.getBatteryStatus();
		mElectricity =  ImeiUtil.getElecityPercent();
		mLandscape =  ImeiUtil.getOrientation(context);
		mHeadset =  ImeiUtil.isWiredHeadsetOn2(context);
		// Index 0 is the SSID and index 1 the BSSID.
		String[] wifis  = ImeiUtil.getWifiID(context);
		mWifissid =  wifis[0];
		mWifibssid = wifis[1];// 当前wifi的 bssid
		
		mAppKey =  CommonUtil.getAppKey(context);
		mVersion =  StorageUtil.getVersionName(context);
		mChannelId =  CommonUtil.getChannelId(context);
		mNotificationType =  ""; // 设备推送消息开关 默认是空
		mSdkVersion =   "3.11.10";
		// Post-increment: each instance takes the counter's current value and advances it. With
		// the counter at 5, this message gets "5" and the next one built gets "6".
		mMessNo =   String.valueOf(UmsConstants.umsIncreNo++); 
		mStartTime =  "0";
		mInfoId = infoId;  
		mSessionId =    CommonUtil.getSessionId(context); 
		// Stores the auto id as a small JSON string such as {"autoid":...}. On any exception, "{}"
		// is stored instead.
		try {
			JSONObject obj = new JSONObject() ;
			obj.putOpt("autoid", CommonUtil.getAutoId(context)) ;
			mBaseExpanded =  obj.toString();
		} catch (Exception e) {
			mBaseExpanded = "{}"; // 扩展字段
		}
	}
	
	 /**
     * 装配消息体
     */
    protected abstract void containerJSONObject() ;
	
	
	/**
	 * Uses the plain base URL in debug mode and the https one otherwise, then appends uploadUrl.
	 * Returns true only for a non-null reply whose flag is set. Any exception yields false,
	 * including a null mUploadJSON.
	 */
	public boolean post(){
		boolean isSuccess = false ;
		try {
			String preUrl = UmsConstants.debugMode ? UmsConstants.preUrl : UmsConstants.preUrlHttps;
			String clientDataUrl = preUrl + UmsConstants.uploadUrl;
			HashMap<String, String> headers = new HashMap<String, String>();
			headers.put("appkey", CommonUtil.getAppKey(mContext));
		    // This header value comes from CommonUtil, while the body carries the fixed
		    // mSdkVersion string.
		    headers.put("sdk_version", CommonUtil.getSdkVersion(mContext));
		    headers.put("autoid", CommonUtil.getAutoId(mContext));
		    MyMessage info = NetworkUitlity.post( clientDataUrl, mUploadJSON.toString(), headers);
		    if(null != info && info.isFlag()){
		    	isSuccess = true ;
		    }
		} catch (Exception e) {
			isSuccess = false ;
		}
		return isSuccess;
	}
	
	/**
	 * Returns true whatever the cache call does, as long as it does not throw.
	 */
	public boolean save(){
		CacheUtil.saveInfoToCache(mContext, this);
		return true ;
	}
	
	public abstract boolean isValid() ;
	
	public abstract String getInfoType() ;
	
	/**
	 * 添加上传信息头
	 * @param preType
	 * @throws JSONException 
	 */
	protected void composeUploadObject(String preType) throws JSONException{
		// Call after composeBaseObject so the array holds the finished record. With preType "x"
		// the envelope has the app key, the upload time, and "x" mapped to [record].
		mUploadJSON = new JSONObject();
		mUploadJSON.put(UmsConstants.appkey, CommonUtil.getAppKey(mContext));
		mUploadJSON.put(UmsConstants.uploadtime, TimeUtil.getPostFormatTime());
		JSONArray objectArray = new JSONArray();
		objectArray.put(0, mObjectJSON);
		mUploadJSON.put(preType, objectArray );
	}
	
	 /**
     * 装配基本消息体
     * 
     * @throws JSONException 
     */
    protected void composeBaseObject() throws JSONException{
    	// Starts a fresh object, so any subclass-specific keys must be added after this call. With
    	// org.json, a field whose value is null is left out of the record.
    	mObjectJSON = new JSONObject() ;
    	mObjectJSON.put(UmsConstants.userid, mUserId);
        mObjectJSON.put(UmsConstants.uvar, mUserVar);
        mObjectJSON.put(UmsConstants.deviceid, mDeviceID);
        mObjectJSON.put(UmsConstants.platform, mPlatform);
        mObjectJSON.put(UmsConstants.os_version, mOsVersion);
        mObjectJSON.put(UmsConstants.language, mLanguage);
        mObjectJSON.put(UmsConstants.resolution, mResolution);
        mObjectJSON.put(UmsConstants.devicename, mDeviceName);
        mObjectJSON.put(UmsConstants.network, mNetwork);
        mObjectJSON.put(UmsConstants.isJailBroken, mIsJailBroken);
        mObjectJSON.put(UmsConstants.thirddeviceid, mThirdDeviceId);
        mObjectJSON.put(UmsConstants.mac_address, mMacAddress);
        mObjectJSON.put(UmsConstants.latitude, mLatitude);
        mObjectJSON.put(UmsConstants.longitude, mLongitude);
        mObjectJSON.put(UmsConstants.operator, mOperator);
        mObjectJSON.put(UmsConstants.idfv, mIdfv);
        mObjectJSON.put(UmsConstants.imsi, mImsi);
        mObjectJSON.put(UmsConstants.local, mLocalZone);
        mObjectJSON.put(UmsConstants.bluetooth, mBluetooth);
        mObjectJSON.put(UmsConstants.chargestatus, mChargeStatus);
        mObjectJSON.put(UmsConstants.electricity, mElectricity);
        mObjectJSON.put(UmsConstants.landscape, mLandscape);
        mObjectJSON.put(UmsConstants.headset, mHeadset);
        mObjectJSON.put(UmsConstants.wifissid, mWifissid);
        mObjectJSON.put(UmsConstants.wifibssid, mWifibssid);
        mObjectJSON.put(UmsConstants.appkey, mAppKey);
        mObjectJSON.put(UmsConstants.version, mVersion);
        mObjectJSON.put(UmsConstants.channelid, mChannelId);
        mObjectJSON.put(UmsConstants.notificationtype, mNotificationType);
        mObjectJSON.put(UmsConstants.sdk_version, mSdkVersion);
        mObjectJSON.put(UmsConstants.no, mMessNo);
        mObjectJSON.put(UmsConstants.starttime, mStartTime);
        mObjectJSON.put(UmsConstants.messageid, mInfoId);
        mObjectJSON.put(UmsConstants.sessionid, mSessionId);
        mObjectJSON.put(UmsConstants.baseexpand, mBaseExpanded);
    }

	/**
	 * @return the mObjectJSON
	 */
	public JSONObject getObjectJSON() {
		// Returns the same object this instance uploads, not a copy.
		return mObjectJSON;
	}
    
}
