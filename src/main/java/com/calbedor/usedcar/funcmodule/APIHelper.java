/*
 * Prepares request parameters for the app's HTTP API. It adds shared fields (app id, channel, app
 * version name), optionally the user key and a fresh device token, and then a _sign field computed
 * from all entries. The caller's TreeMap is filled in place and returned. Its sorted key order
 * fixes the order in which entries enter the signature. It also holds the host and versioned path
 * constants that request URLs are built from.
 */
package com.calbedor.usedcar.funcmodule;

import android.content.Context;
import android.text.TextUtils;

import com.calbedor.ahkit.utils.AppInfo;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.SecurityUtil;

import java.util.Map;
import java.util.TreeMap;

public class APIHelper {
	
    /** 应用 */
    private static final String PARAM_APPID = "_appid";
    private static final String PARAM_CHANNELID = "channelid";
    private static final String PARAM_APPVERSION = "appversion";
    private static final String PARAM_UDID = "udid";
    private static final String PARAM_SIGN = "_sign";
    private static final String PARAM_USERKEY = "userkey";
    /**
     * Request URLs are a host, plus one of the versioned paths below, plus an endpoint, as
     * BaseModel.GET_SEARCH shows.
     */
    public static final String SERVER_ADDRESS_APP = "https://appapi.carsite.example";
    public static final String SERVER_ADDRESS_APPS = "https://appsapi.carsite.example";
    public static final String SERVER_ADDRESS_PUBLIC_V34 = "/phone/v34";
    public static final String SERVER_ADDRESS_PUBLIC_V40 = "/phone/v40";
    public static final String SERVER_ADDRESS_PUBLIC_V41 = "/phone/v41";
    public static final String SERVER_ADDRESS_PUBLIC_V44 = "/phone/v44";
    public static final String SERVER_ADDRESS_PUBLIC_V46 = "/phone/v46";
    public static final String SERVER_ADDRESS_PUBLIC_V48 = "/phone/v48";
    public static final String SERVER_ADDRESS_PUBLIC_V49 = "/phone/v49";
    public static final String SERVER_ADDRESS_PUBLIC_V50 = "/phone/v50";
    public static final String SERVER_ADDRESS_PUBLIC_V53 = "/phone/v53";
    public static final String SERVER_ADDRESS_PUBLIC_V54 = "/phone/v54";
    public static final String SERVER_ADDRESS_PUBLIC_V57 = "/phone/v57";
    
    public static final String SERVER_ADDRESS_PUBLIC_V56 = "/phone/v56";
    
    public static final String SERVER_ADDRESS_PUBLIC_V55 = "/phone/v55";
    
	private static final String PARAM_PAGEINDEX = "pageindex";                // 第几页
	private static final String PARAM_PAGESIZE = "pagesize";                                  // 每页返回多少条数据

    /**
     * Mutates and returns the given map, or returns null for a null map. It adds the public
     * fields, the user key when one is set, and a new udid, then signs. _sign is put after
     * signing, so it is not part of its own input.
     */
    public static TreeMap<String, String> toSigndMap( Context context, TreeMap<String, String> map ) {
    	TreeMap<String, String> newMap = null;
    	if(map== null){
    		return newMap;
    	}
		appendPublicParam(UsedCarApplication.getContext(), map);
		
		appendUserKey(map);
		
		appendUdid(map);

		String sign = APIHelper.toSign(map);
		map.put( PARAM_SIGN, sign );
		
		return map;
	}
    /**
     * Works like toSigndMap but never adds the user key, and adds the udid only when udid is true.
     */
    public static TreeMap<String, String> toSignedMap(boolean udid, TreeMap<String, String> map ) {
    	TreeMap<String, String> newMap = null;
    	if(map== null){
    		return newMap;
    	}
		appendPublicParam(UsedCarApplication.getContext(), map);
		
		if(udid)
		appendUdid(map);

		String sign = APIHelper.toSign(map);
		map.put( PARAM_SIGN, sign );
		
		return map;
	}
	
    /**
     * 添加公众参数
     * @param hash
     */
    private static void appendPublicParam( Context context, Map<String, String> hash ) {
		hash.put( PARAM_APPID, "APP_ID_PLACEHOLDER" );
		hash.put(PARAM_CHANNELID, AppInfo.getUMSChannelId(context));
		hash.put( PARAM_APPVERSION, AppInfo.getAppVersionName(context) );
	}
    
    /**
     * Adds paging values as decimal strings; for example, 2 and 20 give pageindex=2 and
     * pagesize=20. Call this before signing so these entries are covered by _sign.
     */
    public static void appendPageNumData( Map<String, String> hash, int pageIndex, int pageSize ) {
    	hash.put(  PARAM_PAGEINDEX, String.valueOf( pageIndex ) );
    	hash.put(  PARAM_PAGESIZE, String.valueOf( pageSize ) );
    }
    
    /**
     * 添加udid
     * @param hash
     */
    private static void appendUdid( Map<String, String> hash ) {
		hash.put(PARAM_UDID, getUDID());
	}
    
    private static void appendUserKey( Map<String, String> hash ) {
    	
		// A null or empty user key adds nothing, so requests without a user carry no userkey
		// field.
		String name = PersonCenterUtil.getUserKey();
		if(!TextUtils.isEmpty(name)){
			hash.put(PARAM_USERKEY, name);
		}
	}
    
    /**
     * Joins CommonUtil's device id, System.nanoTime and the stored device id with "|", then passes
     * the result to SecurityUtil.encode3Des. The nanoTime part makes the input text differ on
     * every call.
     */
    private static synchronized String getUDID() {
    	long deviceId = SharedPreferencesData.getDeviceId();

		return SecurityUtil.encode3Des(CommonUtil.getDeviceId(UsedCarApplication.getContext())+"|"+System.nanoTime()+"|"+deviceId);
	}
    
	
	/**
     * 签名
     * @param paramMap
     * @return
     */
    private static String toSign( Map<String, String> paramMap ) {
    	// A null map signs as an empty string.
    	if(paramMap== null){
    		return "";
    	}
        StringBuilder sb = new StringBuilder();
        sb.append( "SIGN_SALT_PLACEHOLDER" );
        // Appends each key directly followed by its value, with no separator, in the map's
        // iteration order. For the TreeMaps passed here that is ascending String order, so
        // "_appid" comes before "appversion" because underscore sorts before lowercase letters.
        // Example: entries a=1 and b=2 give the salt constant, then "a1b2", then the salt again,
        // and the MD5 of that is uppercased.
        for ( Map.Entry<String, String> me : paramMap.entrySet() ) {
            sb.append( me.getKey() + me.getValue() );
        }
        sb.append( "SIGN_SALT_PLACEHOLDER" );
        return SecurityUtil.encodeMD5( sb.toString() ).toUpperCase( );
    }
}
