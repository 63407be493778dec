/*
 * Gives the app's screens web addresses, phone numbers and other settings from the htmlconfig.cnf
 * asset config through static getters over one lazily built instance. Each getter checks its own
 * field and, if the instance is missing or that field is empty, calls parseJson, which reads the
 * file through AssetsConfig and replaces the whole instance with JsonUtil's result; the getter
 * then returns the field from whatever instance now exists, or null. webuse comes from webuse.cnf
 * as raw text and is cached on its own, and getHtmlConfig returns the file as a fresh JSONObject
 * on each call without touching the instance.
 */
package com.calbedor.usedcar.bean;

import android.text.TextUtils;

import com.calbedor.ahkit.util.JsonUtil;
import com.calbedor.usedcar.IKeepBean;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.api.AssetsConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance is built only by JsonUtil.fromJson from the config text; no constructor or setter
 * in this class sets the private fields.
 */
public class DynamicDomainBean implements IKeepBean {
    /**
     * Shared by every getter and stays null until the first getter call that needs it. parseJson
     * overwrites it wholesale, so a re-parse triggered for one empty field also replaces what
     * every other getter returns, and it becomes null again if fromJson yields null.
     */
    private static DynamicDomainBean instance;

    private String pingGuUrl;
    private String addcomment;
    private String commentsUrl;
    public static String filterPlatformVisiblity;
    private String inquirysuccess;
    private String carManager;
    private String myticketlist;
    private String orderPageUrl;
    private String carOwnerServiceUrl;
    private String homeActivityCenterUrl;
    private String youxuanUrl;
    //复杂卖车页面
    private String complexSellCar;
    private String contrastCarUrl;
    private String phoneMyService;
    private String phoneMyLogin;
    private String limitmove;
    private String dealerPageUrl;
    private String goldDealerShopUrl;
    /**
     * Cached apart from instance and set only by getWebuse; parseJson never touches it.
     */
    private static String webuse;
    private String haocarcityids;
    private String phoneMyRegister;
    private String phoneSaleEvaluteHomeCar;
    private String phoneMyFindCar;
    private String phoneCarDetailsReport;
    private String homeauthcityids;
    private String homepullrefreshtext;
    private java.util.ArrayList<String> financecityId;
    private String carDetailPageUrl;
    private String haoCarDetailPageUrl;
    private String authCarDetailPageUrl;
    private String carDetailPageUrlFor1111;
    private String haoCarDetailPageUrlFor1111;
    private String authCarDetailPageUrlFor1111;
    private String serviceCenterUrl;
    private String myCouponUrl;
    private String saleEvaresultUrl;
    private String inviteFriendUrl;
    private String inviteFriendPwdUrl;
    private String saleCarUrl;
    private ByStagesBuyCar byStagesBuyCar;

    public static String bottom_saleurl;
    public static String center_saleurl;
    public static String moneyAddUrlHome;
    public static String moneyAddUrlSearch;
    public static String moneyAddUrlBuyCar;
    public static String moneyAddUrlScheme;
    public static String moneyAddImageUrl;
    public static String videotopic;

    public static String getYouxuanUrl() {
        // An empty string counts the same as a missing value, so a key absent from the file makes
        // every call, not only the first, re-read and re-parse the whole config.
        if (instance == null || TextUtils.isEmpty(instance.youxuanUrl)) {
            parseJson();
        }
        // Checked again because parseJson may have left instance null; the field may still be null
        // or empty and is then returned as it is.
        if (instance != null) {
            return instance.youxuanUrl;
        }
        return null;
    }

    public static String getPingGuUrl() {
        if (instance == null || TextUtils.isEmpty(instance.pingGuUrl)) {
            parseJson();
        }
        if (instance != null) {
            return instance.pingGuUrl;
        }
        return null;
    }

    public static String getCommentsUrl(){
        if(instance == null || TextUtils.isEmpty(instance.commentsUrl)){
            parseJson();
        }
        if(instance!=null){
            return instance.commentsUrl;
        }
        return null;
    }
    public static String getAddcomment(){
        if(instance == null || TextUtils.isEmpty(instance.addcomment)){
            parseJson();
        }
        if(instance!=null){
            return instance.addcomment;
        }
        return null;
    }
    public static String getInquirysuccessUrl(){
        if(instance == null || TextUtils.isEmpty(instance.inquirysuccess)){
            parseJson();
        }
        if(instance!=null){
            return instance.inquirysuccess;
        }
        return null;
    }

    public static String getMyTicketList() {
        if(instance == null || TextUtils.isEmpty(instance.myticketlist)){
            parseJson();
        }
        if(instance!=null){
            return instance.myticketlist;
        }
        return null;
    }
    //获取复杂卖车页面
    public static String getComplexSellCar() {
        if(instance == null || TextUtils.isEmpty(instance.complexSellCar)){
            parseJson();
        }
        if(instance!=null){
            return instance.complexSellCar;
        }
        return null;
    }

    public static String getHomeActivityCenterUrl() {
        if(instance == null || TextUtils.isEmpty(instance.homeActivityCenterUrl)){
            parseJson();
        }
        if(instance!=null){
            return instance.homeActivityCenterUrl;
        }
        return null;
    }

    public static String getCarManagerUrl() {
        if(instance == null || TextUtils.isEmpty(instance.carManager)){
            parseJson();
        }
        if(instance!=null){
            return instance.carManager;
        }
        return null;
    }

    /**
     * 车型对比链接
     */
    public static String getContrastCarUrl() {
        if(instance == null || TextUtils.isEmpty(instance.contrastCarUrl)){
            parseJson();
        }
        if(instance!=null){
            return instance.contrastCarUrl;
        }
        return null;
    }

    //获取人工客服电话
    public static String getPhoneMyService() {
        if(instance == null || TextUtils.isEmpty(instance.phoneMyService)){
            parseJson();
        }
        // Unlike the URL getters, the phone getters test the field again after parsing, so a
        // missing or empty number yields a fixed fallback instead of null or an empty string.
        if(instance!=null&&!TextUtils.isEmpty(instance.phoneMyService)){
            return instance.phoneMyService;
        }
        // getPhoneMyLogin returns the same literal, and the four getters that fall back to
        // getPhoneMyService reach it through this method.
        return "400-000-0000";
    }

    //个人中心头部客服电话
    public static String getPhoneMyLogin() {
        if(instance == null || TextUtils.isEmpty(instance.phoneMyLogin)){
            parseJson();
        }
        if(instance!=null&&!TextUtils.isEmpty(instance.phoneMyLogin)){
            return instance.phoneMyLogin;
        }
        return "400-000-0000";
    }

    //获取限牌配置
    public static String getLimitmove() {
        if(instance == null || TextUtils.isEmpty(instance.limitmove)){
            parseJson();
        }
        if(instance!=null){
            return instance.limitmove;
        }
        return null;
    }

    public static String getDealerPageUrl() {
        if(instance == null || TextUtils.isEmpty(instance.dealerPageUrl)){
            parseJson();
        }
        if(instance!=null){
            return instance.dealerPageUrl;
        }
        return null;
    }


    //获取金牌商家页面
    public static String getGoldShopUrl(){
        if(instance == null || TextUtils.isEmpty(instance.goldDealerShopUrl)){
            parseJson();
        }
        if(instance!=null){
            return instance.goldDealerShopUrl;
        }
        return null;
    }

    //获取车源有号城市
    public static String getHaocarcityid(){
        if(instance == null || TextUtils.isEmpty(instance.haocarcityids)){
            parseJson();
        }
        if(instance!=null){
            return instance.haocarcityids;
        }
        return null;
    }

    //获取求购单列表页地址
    public static  String getOrderPageUrl(){
        if(instance == null || TextUtils.isEmpty(instance.orderPageUrl)){
            parseJson();
        }
        if(instance!=null){
            return instance.orderPageUrl;
        }
        return null;
    }

    //获取车主服务页面配置链接
    public static  String getcarOwnerServiceUrl(){
        if(instance == null || TextUtils.isEmpty(instance.carOwnerServiceUrl)){
            parseJson();
        }
        if(instance!=null){
            return instance.carOwnerServiceUrl;
        }
        return null;
    }

    public static String getWebuse() {
        // Only a null or empty cached value triggers a read, so once a non-empty string is loaded
        // it is never re-read; the text is kept raw, not parsed.
        if (TextUtils.isEmpty(webuse)) {
            webuse = AssetsConfig.getAssetsManager(UsedCarApplication.getContext()).getConfig("webuse.cnf");
        }
        return webuse;
    }

    private static void parseJson(){
        // The file is read on each call and the text is not cached, so getters whose field stays
        // empty repeat this read every time.
        String content = AssetsConfig.getAssetsManager(UsedCarApplication.getContext()).getConfig("htmlconfig.cnf");
        // The whole shared instance is replaced instead of only the field the caller wanted, so
        // values other getters returned earlier can change after this runs.
        instance = JsonUtil.fromJson(content,DynamicDomainBean.class);
    }

    //注册页客服电话
    public static String getPhoneMyRegister() {
        if(instance == null || TextUtils.isEmpty(instance.phoneMyRegister)){
            parseJson();
        }
        // Without a number of its own in the config, the customer-service line is dialled.
        if(instance!=null&&!TextUtils.isEmpty(instance.phoneMyRegister)){
            return instance.phoneMyRegister;
        }
        // For example, with phoneMyRegister absent and phoneMyService set, this returns the
        // service number; with both absent it returns getPhoneMyService's fixed fallback after
        // parseJson has run twice, once here and once there.
        return getPhoneMyService();
    }

    //估价页到家收车电话
    public static String getPhoneSaleEvaluteHomeCar() {
        if(instance == null || TextUtils.isEmpty(instance.phoneSaleEvaluteHomeCar)){
            parseJson();
        }
        // Without a number of its own in the config, the customer-service line is dialled.
        if(instance!=null&&!TextUtils.isEmpty(instance.phoneSaleEvaluteHomeCar)){
            return instance.phoneSaleEvaluteHomeCar;
        }
        return getPhoneMyService();
    }

    //找回已售车辆客服电话
    public static String getPhoneMyFindCar() {
        if(instance == null || TextUtils.isEmpty(instance.phoneMyFindCar)){
            parseJson();
        }
        // Without a number of its own in the config, the customer-service line is dialled.
        if(instance!=null&&!TextUtils.isEmpty(instance.phoneMyFindCar)){
            return instance.phoneMyFindCar;
        }
        return getPhoneMyService();
    }

    //检测报告页客服电话
    public static String getPhoneCarDetailsReport() {
        if(instance == null || TextUtils.isEmpty(instance.phoneCarDetailsReport)){
            parseJson();
        }
        // Without a number of its own in the config, the customer-service line is dialled.
        if(instance!=null&&!TextUtils.isEmpty(instance.phoneCarDetailsReport)){
            return instance.phoneCarDetailsReport;
        }
        return getPhoneMyService();
    }

    /** City ids (comma list) where the home page shows certified cars. */
    public static String getHomeauthcityids() {
        if(instance == null || TextUtils.isEmpty(instance.homeauthcityids)){
            parseJson();
        }
        if(instance!=null){
            return instance.homeauthcityids;
        }
        return null;
    }

    /** The text drawn under the home list's pull-to-refresh. */
    public static String getHomepullrefreshtext() {
        if(instance == null || TextUtils.isEmpty(instance.homepullrefreshtext)){
            parseJson();
        }
        if(instance!=null){
            return instance.homepullrefreshtext;
        }
        return null;
    }

    /** City ids where financing is offered. */
    public static java.util.ArrayList<String> getFinancecityId() {
        // The list counts as missing when it is null or has no elements, matching the empty-string
        // test of the string getters, so a config listing no cities re-parses on every call.
        if(instance == null || instance.financecityId == null || instance.financecityId.isEmpty()){
            parseJson();
        }
        if(instance!=null){
            // The caller gets the instance's own list object, so any change it makes is what later
            // calls return until the next parseJson replaces the instance.
            return instance.financecityId;
        }
        return null;
    }

    /** The car detail page (the car id and ".html" are appended). */
    public static String getCarDetailPageUrl() {
        if (instance == null || TextUtils.isEmpty(instance.carDetailPageUrl)) {
            parseJson();
        }
        if (instance != null) {
            return instance.carDetailPageUrl;
        }
        return null;
    }

    /** The detail page of a "good car" (jiajia haoche) listing. */
    public static String getHaoCarDetailPageUrl() {
        if (instance == null || TextUtils.isEmpty(instance.haoCarDetailPageUrl)) {
            parseJson();
        }
        if (instance != null) {
            return instance.haoCarDetailPageUrl;
        }
        return null;
    }

    /** The detail page of a certified car. */
    public static String getAuthCarDetailPageUrl() {
        if (instance == null || TextUtils.isEmpty(instance.authCarDetailPageUrl)) {
            parseJson();
        }
        if (instance != null) {
            return instance.authCarDetailPageUrl;
        }
        return null;
    }

    /** The car detail page of the 11.11 sale. */
    public static String getCarDetailPageUrlFor1111() {
        if (instance == null || TextUtils.isEmpty(instance.carDetailPageUrlFor1111)) {
            parseJson();
        }
        if (instance != null) {
            return instance.carDetailPageUrlFor1111;
        }
        return null;
    }

    /** The "good car" detail page of the 11.11 sale. */
    public static String getHaoCarDetailPageUrlFor1111() {
        if (instance == null || TextUtils.isEmpty(instance.haoCarDetailPageUrlFor1111)) {
            parseJson();
        }
        if (instance != null) {
            return instance.haoCarDetailPageUrlFor1111;
        }
        return null;
    }

    /** The certified-car detail page of the 11.11 sale. */
    public static String getAuthCarDetailPageUrlFor1111() {
        if (instance == null || TextUtils.isEmpty(instance.authCarDetailPageUrlFor1111)) {
            parseJson();
        }
        if (instance != null) {
            return instance.authCarDetailPageUrlFor1111;
        }
        return null;
    }

    /** The service centre page of the tools tab. */
    public static String getServiceCenterUrl() {
        if (instance == null || TextUtils.isEmpty(instance.serviceCenterUrl)) {
            parseJson();
        }
        if (instance != null) {
            return instance.serviceCenterUrl;
        }
        return null;
    }

    /** The user's coupons page. */
    public static String getMyCouponUrl() {
        if (instance == null || TextUtils.isEmpty(instance.myCouponUrl)) {
            parseJson();
        }
        if (instance != null) {
            return instance.myCouponUrl;
        }
        return null;
    }

    /** The valuation result page of a car to sell. */
    public static String getSaleEvaresultUrl() {
        if (instance == null || TextUtils.isEmpty(instance.saleEvaresultUrl)) {
            parseJson();
        }
        if (instance != null) {
            return instance.saleEvaresultUrl;
        }
        return null;
    }

    /** The invite-a-friend page. */
    public static String getInviteFriendUrl() {
        if (instance == null || TextUtils.isEmpty(instance.inviteFriendUrl)) {
            parseJson();
        }
        if (instance != null) {
            return instance.inviteFriendUrl;
        }
        return null;
    }

    /** The invite-a-friend page reached with an invitation code. */
    public static String getInviteFriendPwdUrl() {
        if (instance == null || TextUtils.isEmpty(instance.inviteFriendPwdUrl)) {
            parseJson();
        }
        if (instance != null) {
            return instance.inviteFriendPwdUrl;
        }
        return null;
    }

    /** The sell-a-car page. */
    public static String getSaleCarUrl() {
        if (instance == null || TextUtils.isEmpty(instance.saleCarUrl)) {
            parseJson();
        }
        if (instance != null) {
            return instance.saleCarUrl;
        }
        return null;
    }

    /** The loan offer of the home page (picture and the two loan links). */
    public static ByStagesBuyCar getByStagesBuyCar() {
        // Only a null object forces a re-parse here; a ByStagesBuyCar that exists is returned as
        // it is, without another read.
        if (instance == null || instance.byStagesBuyCar == null) {
            parseJson();
        }
        if (instance != null) {
            return instance.byStagesBuyCar;
        }
        return null;
    }

    //获取html配置
    public static JSONObject getHtmlConfig(){
        // The file is re-read and re-parsed on each call, and instance is neither used nor
        // updated, so the result can reflect the file's current content while instance still holds
        // values parsed earlier.
        try {
            String content = AssetsConfig.getAssetsManager(UsedCarApplication.getContext()).getConfig("htmlconfig.cnf");
            return new JSONObject(content);
        } catch (JSONException e) {
            e.printStackTrace();
            return  new JSONObject();
        }
    }

}
