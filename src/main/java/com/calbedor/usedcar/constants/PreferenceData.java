/*
 * Names the shared preference file and the keys stored in it, covering device identity, login
 * state, browsing and push settings.
 */
package com.calbedor.usedcar.constants;

public class PreferenceData {
    /**
     * Every key below lives in this one file, so readers and writers must open it by this exact
     * name to see each other's values.
     */
    public static  final String PREFER_NAME = "usedcar_pre";

    public static final String  pre_deviceid = "DEVICEID";
    public static final String  pre_lastbrowse = "LASTBROWSE";
    public static final String  pre_mobile = "mobile";
    public static final String  pre_type = "type";
    public static final String  pre_username = "username";
    public static final String  pre_userkey = "userkey";
    public static final String  pre_userId = "userId";
    public static final String  pre_cardetailid = "CARDETAILID";   //车辆详情需要用的车源编号
    public static final String  pre_showActvities= "showActvities";
    public static final String  pre_clubUserShow = "clubUserShow";
    public static final String  pre_hasUpdate = "hasUpdate";
    public static final String  pre_pcpopclub = "pcpopclub"; //pc端的弹窗
    public static final String pre_udid = "udid";
    public static final String app_opened_first = "app_opened_first";//应用是否首次打开

    public static final String push_opened_mesage = "push_opened_message"; //推送的私有消息
    public static final String subscription_push_remind_time = "subscription_push_remind_time";   //车辆关注提示弹框时间
    /**
     * Article pushes and general pushes each have their own on/off key, so each can be switched
     * separately.
     */
    public static final String is_push_open_article = "isPushOpen_article";
    public static final String is_push_open = "isPushOpen";
}
