/*
 * Supplies base URLs for several mobile web pages, preferring values read from a JSON config held
 * in shared preferences and otherwise using built-in constants. Every getter follows the same
 * path: if its cached static field is null or empty it calls parseJson, then returns the cached
 * field when non-empty and its constant otherwise. parseJson fills each field that is still null,
 * so one parse can populate all of them, and a later parse never overwrites a field it already
 * set.
 */
package com.calbedor.usedcar.beannew;

import android.text.TextUtils;

import com.calbedor.usedcar.data.SharedPreferencesData;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDomainBean {
    /**
     * Fallback URLs, returned whenever the matching cached value is null or empty.
     */
    private static final String MCHE168 = "http://m.usedcars.example/";
    private static final String MAPPCHE168 = "http://m.app.usedcars.example/";
    private static final String CARDETAILPAGEURL = "http://m.app.usedcars.example/Pages/Phone/v486/CarDetail.aspx";
    private static final String HAOCARDETAILPAGEURL = "http://m.hao.carportal.example";
    private static final String AUTHCARDETAILPAGEURL = "http://m.usedcars.example/authentication/";
    private static final String ORDERPAGEURL = "http://m.usedcars.example/user/authentication/orderlist.aspx";
    private static final String SHOP_URL = "http://m.app.usedcars.example/pages/phone/v483/dealershop.aspx";
    
    /**
     * Cached config values: null until parseJson runs on a non-empty config; a key missing from
     * the config yields an empty string from optString, so its getter falls back to the constant.
     */
    private static String mChe168Value;
    private static String mAppChe168Value;
    private static String carDetailPageUrlValue;
    private static String haoCarDetailPageUrlValue;
    private static String authCarDetailPageUrlValue;
    private static String orderPageUrlValue;
    private static String dealerPageUrl;
    
    
    /**
     * Returns the dealer shop page URL from the config, or SHOP_URL when the config has no usable
     * value.
     */
    public static String getDealerPageUrl() {
        // Triggers a parse each time the field is still empty, so a value stored later can still
        // be picked up while the field is null.
        if(TextUtils.isEmpty(dealerPageUrl)){
            parseJson();
        }
        if(!TextUtils.isEmpty(dealerPageUrl)){
            return dealerPageUrl;
        }
        return SHOP_URL;
    }
    /**
     * 获取二手车主域
     */
    public static String getChe168() {
        if(TextUtils.isEmpty(mChe168Value)){
            parseJson();
        }
        if(!TextUtils.isEmpty(mChe168Value)){
            return mChe168Value;
        }
        return MCHE168;
    }

    /**
     * 获取应用主域
     */
    public static String getAppche168() {
        if(TextUtils.isEmpty(mAppChe168Value)){
            parseJson();
        }
        if(!TextUtils.isEmpty(mAppChe168Value)){
            return mAppChe168Value;
        }
        return MAPPCHE168;
    }

    /**
     * 获取二手车车型详情页域名
     */
    public static String getCarDetailPageUrl() {
        if(TextUtils.isEmpty(carDetailPageUrlValue)){
            parseJson();
        }
        if(!TextUtils.isEmpty(carDetailPageUrlValue)){
            return carDetailPageUrlValue;
        }
        return CARDETAILPAGEURL;
    }

    /**
     * 获取好车详情页域名
     */
    public static String getHaoCarDetailPageUrl() {
        if(TextUtils.isEmpty(haoCarDetailPageUrlValue)){
            parseJson();
        }
        if(!TextUtils.isEmpty(haoCarDetailPageUrlValue)){
            return haoCarDetailPageUrlValue;
        }
        return HAOCARDETAILPAGEURL;
    }

    /**
     * 获取认证好车车型详情页域名
     */
    public static String getAuthCarDetailPageUrl() {
        if(TextUtils.isEmpty(authCarDetailPageUrlValue)){
            parseJson();
        }
        if(!TextUtils.isEmpty(authCarDetailPageUrlValue)){
            return authCarDetailPageUrlValue;
        }
        return AUTHCARDETAILPAGEURL;
    }

    /**
     * 获取认证好车订单页域名
     */
    public static String getOrderPageUrl() {
        if(TextUtils.isEmpty(orderPageUrlValue)){
            parseJson();
        }
        if(!TextUtils.isEmpty(orderPageUrlValue)){
            return orderPageUrlValue;
        }
        return ORDERPAGEURL;
    }

    /**
     * Reads the stored config and copies each known key into its field, touching only fields that
     * are still null.
     */
    private static void parseJson(){
        String json = SharedPreferencesData.getHtmlConfig();
        // An empty config skips parsing entirely and leaves every field null, so each getter
        // retries on its next call.
        if (!"".equals(json)) {
            JSONObject json_Info = null;
            try {
                json_Info = new JSONObject(json);
                // The null check keeps a value from an earlier parse; since optString returns an
                // empty string for a missing key, that field is non-null afterwards and later
                // parses will not replace it.
                if(mChe168Value == null){
                    mChe168Value = json_Info.optString("mche168");
                }
                if(mAppChe168Value == null){
                    mAppChe168Value = json_Info.optString("mappche168");
                }
                if(carDetailPageUrlValue == null){
                    carDetailPageUrlValue = json_Info.optString("carDetailPageUrlFor486");
                }
                if(haoCarDetailPageUrlValue == null){
                    haoCarDetailPageUrlValue = json_Info.optString("haoCarDetailPageUrl");
                }
                if(authCarDetailPageUrlValue == null){
                    authCarDetailPageUrlValue = json_Info.optString("authCarDetailPageUrl");
                }
                if(orderPageUrlValue == null){
                    orderPageUrlValue = json_Info.optString("orderPageUrl");
                }
                if(dealerPageUrl == null){
                    dealerPageUrl = json_Info.optString("dealerPageUrl");
                }
            } catch (JSONException e) {
                // On malformed JSON the constructor throws before any field is assigned, so all
                // still-null fields stay null and the getters return their constants.
                e.printStackTrace();
            }
        }
    }
}
