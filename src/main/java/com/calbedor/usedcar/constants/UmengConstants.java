/*
 * Holds the string keys that label tracked user events. Going by the existing comments, keys
 * starting with c_ name clicks, keys starting with pv_ name page views, and keys starting with
 * dev_ name client-side performance probes such as load times and DNS results. The class has no
 * methods and no instance state, so callers only read its static fields. Any static fields of the
 * parent class in the data package can also be reached through this class name. Some fields are
 * final compile-time constants and others are plain mutable statics, which changes how an edited
 * value reaches code that is already compiled.
 */
package com.calbedor.usedcar.constants;

/**
 * Shares its simple name with its parent in the data package. Inside this package an unqualified
 * UmengConstants means this subclass, unless a file imports the parent by a single-type import. A
 * static field declared here with the same name as one in the parent hides it when read through
 * this class.
 */
public class UmengConstants extends com.calbedor.usedcar.data.UmengConstants {

    /**
     * A non-final static like this one is not a compile-time constant. Any code can reassign it at
     * run time, readers fetch the current value at each use, and it cannot be a case label in a
     * switch over strings.
     */
    public static String c_3_1_homeclick = "c_3_1_homeclick";//首页点击
    public static String c_3_1_salecarclick = "c_3_1_salecarclick";//卖车点击
    public static String c_3_1_personclick = "c_3_1_personclick";//个人库点击
    /**
     * A final field with a literal initializer is a compile-time constant, so javac copies the
     * text into every class that reads it. Changing the literal here only reaches callers that are
     * recompiled too, and the field can be used as a switch case label.
     */
    public static final String c_3_1_buycarlistclick = "c_3_1_buycarlistclick";
    /**
     * In this group the c_ key counts taps on the collected-car list, while the three pv_ keys
     * below count views of its picture page and of its personal and business variants.
     */
    public static String c_3_1_favoritesguessList = "c_3_1_favoritesguessList";//特意为你搜集的车源列表
    public static String pv_3_1_favoritesguessList = "pv_3_1_favoritesguessList";//特意为你搜集的大图List页PV量
    public static String pv_3_1_personfavoriteslists = "pv_3_1_personfavoriteslists";//特意为你搜集的个人好车列表
    public static String pv_3_1_buinessfavoriteslists = "pv_3_1_buinessfavoriteslists";//特意为你搜集的商家好车列表
    /**
     * These two final keys share the c_allsalesleads prefix. The first marks opening a dealer's
     * detail and the second marks confirming the enquiry there.
     */
    public static final String c_allsalesleads_click = "c_allsalesleads_click";//今日成交商家详情
    public static final String c_allsalesleads_enquiry_confirm = "c_allsalesleads_enquiry_confirm";//今日成交商家交易查询

    public static String c_3_2_hot_apps = "c_3_2_hot_apps";//成交价首页-点击热门软件进入详情的数量

    public static String pv_3_5_appointment = "pv_3_5_appointment";//看车页面pv量
    public static String c_3_5_appointment = "c_3_5_appointment";//点击提交
    /**
     * Its string differs from c_3_5_appointment above even though both carry the same label, so
     * they are two separate event names.
     */
    public static String c_3_5_appointmentsubmit = "c_3_5_appointmentsubmit";//点击提交

    public static String c_3_7_sellcar_click = "c_3_7_sellcar_click";//卖车a位(浮窗跳卖车)
    public static String c_3_7_sellcar_adclose = "c_3_7_sellcar_adclose";//卖车a位(卖车浮窗去除)
    /**
     * The seven report_ keys from here through the _other key share one prefix and differ only in
     * the last segment, one per report reason. All of them are non-final.
     */
    public static String c_3_7_buycar_buinesssourcedetail_report_sold = "c_3_7_buycar_buinesssourcedetail_report_sold";//商家发布车已售
    public static String c_3_7_buycar_buinesssourcedetail_report_lowprice = "c_3_7_buycar_buinesssourcedetail_report_lowprice";//买家论坛代询价
    public static String c_3_7_buycar_buinesssourcedetail_report_deposit = "c_3_7_buycar_buinesssourcedetail_report_deposit";//商家已交定金
    public static String c_3_7_buycar_buinesssourcedetail_report_untransfer = "c_3_7_buycar_buinesssourcedetail_report_untransfer";//已过户
    public static String c_3_7_buycar_buinesssourcedetail_report_error = "c_3_7_buycar_buinesssourcedetail_report_error";//车源信息虚假
    public static String c_3_7_buycar_buinesssourcedetail_report_nocontact = "c_3_7_buycar_buinesssourcedetail_report_nocontact";//无人接听
    public static String c_3_7_buycar_buinesssourcedetail_report_other = "c_3_7_buycar_buinesssourcedetail_report_other";//其他

    public static String c_3_9_2_tool = "c_3_9_2_tool";//工具集点击的模块名

    public static String c_4_0_my_peronal = "c_4_0_my_peronal";//我个人库点击
    public static String c_4_0_all_bootmode = "c_4_0_all_bootmode";//启动方式区分
    public static String c_4_0_login_personlogin = "c_4_0_login_personlogin";//个人库登录
    public static String c_4_0__login_personregistration = "c_4_0__login_personregistration";//个人库注册
    public static String pv_4_0_login_personlogin = "pv_4_0_login_personlogin";//个人库登录pv
    public static String c_4_0_set_out = "c_4_0_set_out";//个人退出登录
    public static String pv_4_0_my_person_phone_login = "pv_4_0_my_person_phone_login";//个人库个人信息页面
    public static String pv_4_0__login_personregistration = "pv_4_0__login_personregistration";//个人库注册页面pv
    public static String pv_4_0__login_personregistration_successful = "pv_4_0__login_personregistration_successful";//个人库注册成功页面pv
    public static String c_4_0_login_personregistration_submit = "c_4_0_login_personregistration_submit";//个人库注册提交
    public static String c_4_1_tool_evaluation_sellcar = "c_4_1_tool_evaluation_sellcar";//卖车区估值点击
    /**
     * Page-view key for the sell-car valuation result page. The click key above counts entry to
     * valuation, and the two unlabelled keys below count actions on this result page.
     */
    public static String pv_4_1_tool_evaluation_sellcar_result = "pv_4_1_tool_evaluation_sellcar_result";//结果页面

    public static String c_4_1_tool_evaluation_sellcar_result_sent = "c_4_1_tool_evaluation_sellcar_result_sent";
    public static String c_4_1_tool_evaluation_sellcar_result_buiness = "c_4_1_tool_evaluation_sellcar_result_buiness";
    public static String pv_4_1_tool_evaluation_buycar_result_likelist = "pv_4_1_tool_evaluation_buycar_result_likelist";//浏览大图过程中猜你喜欢车源的曝光量
    public static String pv_4_1_tool_evaluation_buycar_result = "pv_4_1_tool_evaluation_buycar_result";//结果页pv量
    /**
     * The only final field among its non-final neighbours, so it alone in this group is inlined
     * into callers at compile time.
     */
    public static final String c_4_1_tool_evaluation_buycar_result_like = "c_4_1_tool_evaluation_buycar_result_like";//D-我的-猜你喜欢点击
    public static String c_4_1_tool_evaluation_sellcar_result_likelist_click = "c_4_1_tool_evaluation_sellcar_result_likelist_click";////浏览大图过程中猜你喜欢车源的点击量
    public static String c_4_1_tool_evaluation_buycar_result_buiness = "c_4_1_tool_evaluation_buycar_result_buiness";//点击依家二手车

    public static String c_4_1_sellcar_ad_share = "c_4_1_sellcar_ad_share";//点击广告分享
    public static String pv_4_1_sellcar_ad = "pv_4_1_sellcar_ad";//进入广告页面
    /**
     * Page-view pair for a business-management help list and its detail page. Neither key has a
     * click counterpart in this class.
     */
    public static String pv_4_1_Business_Manage_Help_List = "pv_4_1_Business_Manage_Help_List";
    public static String pv_4_1_Business_Manage_Help_Detail = "pv_4_1_Business_Manage_Help_Detail";

    /**
     * The seven 4_4 keys cover not-interested, three article categories, sharing from an article
     * page, and two push settings. They are distinct strings from the c_um_mustsee keys further
     * down.
     */
    public static String c_4_4_mustsee_focus_no = "c_4_4_mustsee_focus_no";
    public static String c_4_4_mustsee_category_industry = "c_4_4_mustsee_category_industry";
    public static String c_4_4_mustsee_category_policy = "c_4_4_mustsee_category_policy";
    public static String c_4_4_mustsee_category_buycar = "c_4_4_mustsee_category_buycar";
    public static String c_4_4_mustsee_all_finalpage_share = "c_4_4_mustsee_all_finalpage_share";
    public static String c_4_4_setup_pagepush = "c_4_4_setup_pagepush";
    public static String c_4_4_setup_carpush = "c_4_4_setup_carpush";

    /**
     * Every key from here through c_um_caraddnew is final and belongs to the sell-car photo
     * editing and description steps.
     */
    public static final String pv_um_sellcar_photo_edit = "pv_um_sellcar_photo_edit";//编辑图片PV量
    public static final String pv_um_sellcar_photo_edit_warn = "pv_um_sellcar_photo_edit_warn";//友盟编辑图片弹窗PV量
    public static final String c_um_sellcar_editphoto_warn = "c_um_sellcar_editphoto_warn";//友盟编辑图片弹窗点击量
    public static final String c_um_sellcar_description_clean = "c_um_sellcar_description_clean";//友盟描述,清空按钮点击
    public static final String pv_um_sellcar_description = "pv_um_sellcar_description";//友盟描述页pv
    public static final String c_um_sellcar_description_tip = "c_um_sellcar_description_tip";//友盟描述,温馨提示点击
    public static final String c_um_sellcar_privacy_mask = "c_um_sellcar_privacy_mask";
    public static final String c_um_caraddnew = "c_um_caraddnew";
    public static final String pv_um_buycar_map_city_resultlist = "pv_um_buycar_map_city_resultlist";//地图级别页PV量   汽车报价的发送出去按钮就是  成交价的发送uv
    public static final String c_um_buycar_list_location = "c_um_buycar_list_location";//友盟地图级别页点击
    public static final String c_um_homepage_search = "c_um_homepage_search";//友盟首页找车搜索按钮
    /**
     * Non-final, unlike the final keys around it, so it can be reassigned at run time and is not
     * inlined.
     */
    public static String c_um_allcall = "c_um_allcall";//商家下所有电话的点击量 汽车报价的电话号码同友盟的

    public static final String c_um_homepage = "c_um_homepage";//友盟首页 左下角 首页
    public static final String c_um_homepage_location = "c_um_homepage_location";//友盟首页 左上角 定位
    public static final String pv_um_homepage = "pv_um_homepage";//友盟首页PV量
    public static final String c_um_homepage_banner = "c_um_homepage_banner";//友盟魔方（banner)点击量
    public static final String c_um_market_tool = "c_um_market_tool";//友盟首页右下角 工具集
    public static final String c_um_market_allcar = "c_um_market_allcar";//市场右下角 找车 全部车源
    public static final String c_um_market_backtohomepage = "c_um_market_backtohomepage";//市场右下角 找车 返回首页
    public static final String pv_um_market = "pv_um_market";
    /**
     * The start-page ad has two click keys, for jump and share, plus two pv_4_5 page-view keys,
     * one for the ad and one with a _success suffix.
     */
    public static final String c_um_startpage_ad = "c_um_startpage_ad";//友盟启动页广告跳转量
    public static final String c_um_startpage_ad_share = "c_um_startpage_ad_share";///友盟启动页广告分享点击量
    public static final String pv_4_5_startpage_ad = "pv_4_5_startpage_ad";
    public static final String pv_4_5_startpage_ad_success = "pv_4_5_startpage_ad_success";
    /**
     * pv_um_push_newuser and c_um_push_newuser form a view/click pair for the new-user push.
     * c_push_arrive lacks the um segment that both of them use.
     */
    public static final String pv_um_push_newuser = "pv_um_push_newuser";//友盟新用户Push打开app pv
    public static final String c_um_push_newuser = "c_um_push_newuser";
    public static final String c_push_arrive = "c_push_arrive";
    public static final String c_um_homepage_mustsee_focusno = "c_um_homepage_mustsee_focusno";//首页-依家必看不再推荐
    public static final String c_um_mustsee_list_click = "c_um_mustsee_list_click";//依家必看列表点击量
    public static final String pv_um_mustsee_list = "pv_um_mustsee_list";//依家必看列表页
    public static final String pv_um_mustsee_finalpage = "pv_um_mustsee_finalpage";//依家必看详情页
    public static final String c_um_mustsee_finalpage_share = "c_um_mustsee_finalpage_share";//依家必看分享
    public static final String c_um_mustsee_finalpage_comment = "c_um_mustsee_finalpage_comment";//依家必看详情页评论
    public static final String c_um_mustsee_finalpage_inputcomment = "c_um_mustsee_finalpage_inputcomment";//依家必看详情页我来说两句
    public static final String pv_um_mustsee_finalpage_comment = "pv_um_mustsee_finalpage_comment";//依家必看详情页评论列表PV
    public static final String c_um_mustsee_finalpage_comment_reply = "c_um_mustsee_finalpage_comment_reply";//依家必看详情页评论列表回复
    /**
     * The cancel/send pair here and the pair further down differ only by the _comment_ segment, so
     * the key to use depends on which page opened the comment input.
     */
    public static final String c_um_mustsee_finalpage_inputcomment_cancel = "c_um_mustsee_finalpage_inputcomment_cancel";//评论列表页我来说两句弹窗点击 取消
    public static final String c_um_mustsee_finalpage_inputcomment_send = "c_um_mustsee_finalpage_inputcomment_send";//评论列表页我来说两句弹窗点击 发送
    public static final String c_um_mustsee_finalpage_comment_inputcomment = "c_um_mustsee_finalpage_comment_inputcomment";//评论列表页我来说两句
    public static final String c_um_mustsee_finalpage_comment_inputcomment_cancel = "c_um_mustsee_finalpage_comment_inputcomment_cancel";//评论列表页我来说两句弹窗点击 取消
    public static final String c_um_mustsee_finalpage_comment_inputcomment_send = "c_um_mustsee_finalpage_comment_inputcomment_send";//评论列表页我来说两句弹窗点击 发送
    /**
     * Two separate back keys on the comment list: one for a plain back action, the other for
     * returning to the article.
     */
    public static final String c_um_mustsee_finalpage_comment_back = "c_um_mustsee_finalpage_comment_back";//评论列表页返回
    public static final String c_um_mustsee_finalpage_comment_backtoarticle = "c_um_mustsee_finalpage_comment_backtoarticle";//评论列表页返回文章
    public static final String c_um_tool_evaluation_sellcar_result_jiajia = "c_um_tool_evaluation_sellcar_result_jiajia";//卖车-估值联合发车-依家二手车商家detail页的咨询按钮点击量

    /**
     * View/click pair for the recall push. Its comment says the click is logged when a call is
     * placed from that page.
     */
    public static final String pv_um_push_wake = "pv_um_push_wake";//友盟招回第一个人(打开来源) PV量
    public static final String c_um_push_wake = "c_um_push_wake";//友盟招回第一个人页 打电话PV量 赠送一个点击量

    public static final String c_um_bindlogin_click = "c_um_bindlogin_click";//友盟绑定页面点击
    public static final String pv_um_bindlogin_show = "pv_um_bindlogin_show";//友盟绑定页面PV
    public static final String c_um_login_accountbind_click = "c_um_login_accountbind_click";//友盟跳转绑定页面入口
    public static final String pv_um_login_accountbind_show = "pv_um_login_accountbind_show";//友盟跳转落地页面
    public static final String pv_um_accountlogin_bindshow = "pv_um_accountlogin_bindshow";//友盟绑定选择页面
    public static final String c_um_accountlogin_accountbind = "c_um_accountlogin_accountbind";//友盟绑定选择页面落地
    public static final String c_um_accountlogin_bindbutton = "c_um_accountlogin_bindbutton";//友盟绑定选择页面点击绑定登陆
    public static final String pv_um_accountlogin_bindlogin = "pv_um_accountlogin_bindlogin";//友盟绑定登陆页面
    public static final String c_um_market_search = "c_um_market_search";//友盟二级页找车点击
    public static final String c_um_carlist_contrast_button = "c_um_carlist_contrast_button";//友盟二级页对比按钮点击次数
    public static final String pv_um_carlist_contrast = "pv_um_carlist_contrast";//友盟二级页对比车源选择的pv
    public static final String c_um_carlist_contrast_collect = "c_um_carlist_contrast_collect";//友盟二级页收藏车源点击量
    public static final String c_um_carlist_contrast_history = "c_um_carlist_contrast_history";//友盟二级页历史记录点击次数
    public static final String c_um_contrast_begin_button = "c_um_contrast_begin_button";//友盟二级页开始对比按钮点击次数
    public static final String pv_um_carlist_contrast_history = "pv_um_carlist_contrast_history";//友盟二级页浏览历史页面曝光的次数
    public static final String c_um_reservationrecord_contrast = "c_um_reservationrecord_contrast";
    public static final String c_um_end_picture_contrast = "c_um_end_picture_contrast";//友盟大图-对比之后点击次数
    /**
     * c_ and pv_ pair with the same suffix, counting the add-enquiry action and its page from the
     * large-picture end view. Neither has a label comment.
     */
    public static final String c_um_picture_end_addenquiry = "c_um_picture_end_addenquiry";
    public static final String pv_um_picture_end_addenquiry = "pv_um_picture_end_addenquiry";
    public static final String pv_um_carlist_contrast_collect = "pv_um_carlist_contrast_collect";//友盟二级页收藏车源的pv

    public static final String c_um_my_favoritesguessList_carclick = "c_um_my_favoritesguessList_carclick";//友盟车源列表点击
    public static final String pv_um_attentioncar_carlist = "pv_um_attentioncar_carlist";//友盟我的关注车源列表
    public static final String c_um_favoriteslist_click = "c_um_favoriteslist_click";//友盟特意为你搜集的车源列表
    public static final String pv_um_attentioncarlist = "pv_um_attentioncarlist";//友盟特意为你搜集的个人/商家车源列表 pv
    public static final String c_um_my_mycollection = "c_um_my_mycollection";//友盟我的-我的收藏点击量
    public static final String pv_um_mycar_manage_forsale = "pv_um_mycar_manage_forsale";//友盟卖车-卖车首页pv
    public static final String c_um_my_login_servicecall = "c_um_my_login_servicecall";//友盟登录服务专线
    public static final String c_um_set = "c_um_set";//友盟我的-设置
    public static final String c_um_my_subscribe = "c_um_my_subscribe";//友盟我的我的定阅
    public static final String c_um_car_share = "c_um_car_share";//微信
    public static final String pv_um_buycar_filter_resultlist = "pv_um_buycar_filter_resultlist";//筛选结果列表页PV量
    public static final String c_um_homepage_myattention = "c_um_homepage_myattention";//友盟 首页-我的关注
    public static final String c_um_homepage_myattention_carclick = "c_um_homepage_myattention_carclick";//首页关注车管理
    public static final String c_um_homepage_myattention_subscriptionlist = "c_um_homepage_myattention_subscriptionlist";//友盟 首页-关注车管理-改为订阅

    public static final String c_um_login_personregistration_servicecall = "c_um_login_personregistration_servicecall";//友盟我的注册服务专线
    public static final String c_um_my_login_forgetpassword = "c_um_my_login_forgetpassword";//登陆页面忘记密码点击
    public static final String pv_um_personfile_update = "pv_um_personfile_update";//友盟编辑个人资料PV
    public static final String c_um_personfileupdate = "c_um_personfileupdate";//友盟编辑个人资料
    public static final String c_um_personcenter_messagecenter = "c_um_personcenter_messagecenter";//友盟消息中心
    public static final String c_um_personcenter_invitefriend = "c_um_personcenter_invitefriend";
    /**
     * Personal-centre page view plus the message list's view, item-click and mark-read keys. The
     * message-centre entry click is the key two lines above.
     */
    public static final String pv_um_mycenter = "pv_um_mycenter";
    public static final String pv_um_mycenter_messagelist = "pv_um_mycenter_messagelist";
    public static final String c_um_mycenter_messagelist_click = "c_um_mycenter_messagelist_click";
    public static final String c_um_mycenter_messagelist_markread = "c_um_mycenter_messagelist_markread";
    /**
     * The quick-login page uses this pv key. Its three login choices below, quick, other and
     * third-party, each have their own c_ key.
     */
    public static final String pv_um_login_person_registration = "pv_um_login_person_registration";//快速登录页
    public static final String c_um_login_quicklogin = "c_um_login_quicklogin";//快速登录点击
    public static final String c_um_login_otherlogin = "c_um_login_otherlogin";//其他登录点击量
    public static final String c_um_login_thirdlogin = "c_um_login_thirdlogin";//第三方登陆页点击米
    /**
     * Does not start with c_, pv_ or dev_ like the other keys.
     */
    public static final String event_phone_time = "event_phone_time";//电话倒计时
    public static String c_app_2sc_mustsee_category_photo = "c_app_2sc_mustsee_category_photo";///二手车必看的点击量
    public static final String c_app_auth_cardetail_paydeposit = "c_app_auth_cardetail_paydeposit";///认证车详情缴纳保证金
    /**
     * The three autolocation keys share one label. They differ by suffix: the prompt click,
     * agreeing, and declining.
     */
    public static final String c_carlist_autolocation_click = "c_carlist_autolocation_click";///车源列表接口自动定位
    public static final String c_carlist_autolocation_yes = "c_carlist_autolocation_yes";///车源列表接口自动定位
    public static final String c_carlist_autolocation_no = "c_carlist_autolocation_no";///车源列表接口自动定位


    public static final String c_um_market_back = "c_um_market_back";
    public static final String pv_um_buycar_search_lenovo = "pv_um_buycar_search_lenovo";//搜索页pv量
    public static final String c_um_marketlist_search = "c_um_marketlist_search";

    public static final String pv_um_tool = "pv_um_tool";
    /**
     * Non-final key for tapping the map on the detail page.
     */
    public static String c_4_6_buycar_list_personsourcedetail_navi = "c_4_6_buycar_list_personsourcedetail_navi";///商家详情页点击地图
    //导航显示
    public static final String pv_location = "pv_location";//导航
    public static final String c_appointmentrecord_call = "c_appointmentrecord_call";//预约记录我要买车_电话咨询

    //九宫格首页
    public static final String pv_search = "pv_search";//找二手车_搜索
    public static final String pv_shop = "pv_shop";//附近商家
    public static final String pv_allcarlist = "pv_allcarlist";//按品牌找车

    public static final String c_shop_click = "c_shop_click";//附近商家点击确认+
    public static final String pv_search_new_number = "pv_search_new_number";//找二手车页pv量

    /**
     * Quick-buy and full-payment dealer detail page views, followed by a certified-ad page view
     * with its click key and a c_ key for the user's own location.
     */
    public static final String pv_carlist_quick_buy = "pv_carlist_quick_buy";//快速买车
    public static final String pv_allcardetails = "pv_allcardetails";//全款车商详情页pv量
    public static final String pv_um_buycarlocation_bmwad = "pv_um_buycarlocation_bmwad";//宝马认证pv量
    public static final String c_um_buycarlocation_bmwad = "c_um_buycarlocation_bmwad";
    public static final String c_um_buycarlocation_my = "c_um_buycarlocation_my";
    /**
     * The update dialog has one view key and two click keys, one for accepting the update and one
     * for closing.
     */
    public static final String pv_um_homepage_warn_update = "pv_um_homepage_warn_update";//弹窗pv量
    public static final String c_um_homepage_warn_update = "c_um_homepage_warn_update";//弹窗点击
    public static final String c_um_homepage_warn_close = "c_um_homepage_warn_close";//弹窗关闭
    public static final String c_um_homepage_quickfilter_more = "c_um_homepage_quickfilter_more";//友盟首页快速找车更多点击量
    /**
     * The three supplement-list keys count the appointment click, the order content, and the order
     * button.
     */
    public static final String c_um_supplementcarlist_cityorder = "c_um_supplementcarlist_cityorder";//约看点击
    public static final String c_um_supplementcarlist_order_content = "c_um_supplementcarlist_order_content";
    public static final String c_um_supplementcarlist_orderbutton = "c_um_supplementcarlist_orderbutton";
    public static final String c_browserecord_look = "c_browserecord_look";
    public static final String pv_um_homepage_interest = "pv_um_homepage_interest";//市场推荐pv量
    /**
     * Quick-filter clicks. Brand and price keys exist both with the list_ segment and without it,
     * while car age has only the list_ form.
     */
    public static final String c_um_buycar_list_quickbrand = "c_um_buycar_list_quickbrand";//快速找车品牌点击
    public static final String c_um_buycar_list_quickcarage = "c_um_buycar_list_quickcarage";
    public static final String c_um_buycar_list_quickprice = "c_um_buycar_list_quickprice";
    public static final String c_um_buycar_quickbrand = "c_um_buycar_quickbrand";
    public static final String c_um_buycar_quickprice = "c_um_buycar_quickprice";
    public static final String c_um_homepage_quickguide = "c_um_homepage_quickguide";//好车指南
    public static final String c_um_homepage_topic = "c_um_homepage_topic";//话题
    public static final String c_um_homepage_smallactivity = "c_um_homepage_smallactivity";////小活动
    /**
     * These three keys end in new. The comments on the last two mark them for the log system.
     */
    public static final String c_detail_clicknew = "c_detail_clicknew"; ////报价口径点击量
    public static final String c_reservationrecord_callnew = "c_reservationrecord_callnew";//House_预约记录详情页Agent打电话(日志系统)
    public static final String c_reservationrecord_appointmentnew = "c_reservationrecord_appointmentnew";// 详情页我要买车(日志系统)

    /**
     * Counted only when a search returns zero results and the user asks for similar cars.
     */
    public static final String c_search_similar_click = "c_search_similar_click";//找车—搜索结果页，筛选结果为0时，点击【搜相似车】
    public static final String c_personcenter_browserecord = "c_personcenter_browserecord";//浏览记录

    //筛选首页
    public static final String c_filter_brand_type_click = "c_filter_brand_type_click";//条件区域点击

    //今日成交，查看商家详情
    public static final String c_reservationrecord_car = "c_reservationrecord_car";//查看商家详情
    public static final String c_personalcenter_feedback = "c_personalcenter_feedback";//个人中心意见反馈
    public static final String c_personcenter_servicecall = "c_personcenter_servicecall";//服务专线

    //      我的收藏
    public static final String c_person_collect_operation = "c_person_collect_operation";//我的收藏

    //取消关注车、降价提醒、取消关注商家
    public static final String c_personcenter_mycar = "c_personcenter_mycar";//我的关注
    /**
     * Page-view counterpart of c_personcenter_mycar.
     */
    public static final String pv_personcenter_mycar = "pv_personcenter_mycar";

    //      我的关注，降价排序
    public static final String c_personcenter_mycar_salecar = "c_personcenter_mycar_salecar";//我的车源-买车、取消、车详情、在售车/检测车

    //      我的关注，卖车
    public static final String c_personcenter_xunjiajilu = "c_personcenter_xunjiajilu";//询价记录-买家对比列表、商家详情页、降价提醒、地图
    /**
     * View counterpart of the enquiry-record click, followed by a click key for order records.
     */
    public static final String pv_personcenter_xunjiajilu = "pv_personcenter_xunjiajilu";
    public static final String c_personcenter_orderrecord = "c_personcenter_orderrecord";

    //筛选记录
    public static final String c_screening_record = "c_screening_record";//筛选记录
    public static final String pv_screening_record = "pv_screening_record";//筛选记录
    public static final String pv_screening = "pv_screening";
    public static final String c_screening_delete = "c_screening_delete";
    public static final String c_screening_eliminate = "c_screening_eliminate";
    public static final String c_screening_submit = "c_screening_submit";
    public static final String c_um_screening_back = "c_um_screening_back";

    //新车详情页上一款下一款
    public static final String c_tooltip_ignore = "c_tooltip_ignore";//忽略
    public static final String c_tooltip_enter = "c_tooltip_enter";//进入

    /**
     * Three page-view keys with no labels: the empty appointment record, browse records, and
     * car-detail records.
     */
    public static final String pv_appointment_norecord = "pv_appointment_norecord";
    public static final String pv_browserecord = "pv_browserecord";
    public static final String pv_cardetails_record = "pv_cardetails_record";

    /**
     * The wish list has a page view plus click keys for choosing an area, skipping, and
     * subscribing.
     */
    public static final String pv_buywish = "pv_buywish";//新车心愿列表页pv量
    public static final String c_wish_area = "c_wish_area";//选择区域
    public static final String c_wish_skip = "c_wish_skip";//跳过
    public static final String c_wish_subscribe = "c_wish_subscribe";//订阅

    public static final String c_personcenter_xunjiajilu_guangguang = "c_personcenter_xunjiajilu_guangguang";//逛逛

    //      我的关注，车收藏
    public static final String pv_person_carcollect = "pv_person_carcollect";//车收藏员工寻价

    //      我的关注，商家收藏
    public static final String pv_person_shopcollect = "pv_person_shopcollect";

    /**
     * The creening spelling is part of both the field names and the string values in this group
     * and in the recording family below.
     */
    public static final String c_um_buycar_creening_click = "c_um_buycar_creening_click";//友盟找车点击量
    public static final String c_um_buycar_creening_itemclick = "c_um_buycar_creening_itemclick";//友盟找车点击量
    public static final String c_um_buycar_carage = "c_um_buycar_carage ";
    public static final String c_um_buycar_searchbutton = "c_um_buycar_searchbutton";
    public static final String c_um_buycar_sort = "c_um_buycar_sort";
    public static final String c_um_buycar_sorttype = "c_um_buycar_sorttype";
    public static final String c_um_searchclick = "c_um_searchclick";

    public static final String c_um_buycar_creening_recording_click = "c_um_buycar_creening_recording_click";//友盟筛选条件页跳转量
    public static final String c_um_buycar_creening_recording_price_click = "c_um_buycar_creening_recording_price_click";//友盟筛选条件点击量-价格
    public static final String c_um_buycar_creening_recording_displacement_click = "c_um_buycar_creening_recording_displacement_click";//友盟筛选条件点击量-排量
    public static final String c_um_buycar_creening_recording_evaluation_click = "c_um_buycar_creening_recording_evaluation_click";//友盟筛选条件点击量-评估价
    public static final String c_um_buycar_creening_recording_source_click = "c_um_buycar_creening_recording_source_click";//友盟筛选条件点击量-车源
    public static final String c_um_buycar_creening_recording_drive_click = "c_um_buycar_creening_recording_drive_click";//友盟筛选条件点击量-驱动方式
    public static final String c_um_buycar_creening_recording_structure_click = "c_um_buycar_creening_recording_structure_click";//友盟筛选条件点击量-车身结构
    public static final String c_um_buycar_creening_recording_carage_click = "c_um_buycar_creening_recording_carage_click";//友盟筛选条件点击量-车龄
    public static final String c_um_buycar_creening_recording_country_click = "c_um_buycar_creening_recording_country_click";//友盟筛选条件点击量-国别
    public static final String c_um_buycar_creening_recording_transmission_click = "c_um_buycar_creening_recording_transmission_click";//友盟筛选条件点击量-变速箱
    public static final String c_um_buycar_creening_recording_standard_click = "c_um_buycar_creening_recording_standard_click";//友盟筛选条件点击量-排放标准
    public static final String c_um_buycar_creening_recording_level_click = "c_um_buycar_creening_recording_level_click";//友盟筛选条件点击量-车辆级别
    public static final String c_um_buycar_creening_recording_engine_click = "c_um_buycar_creening_recording_engine_click";//友盟筛选条件点击量-进气方式
    public static final String c_um_buycar_creening_recording_seat_click = "c_um_buycar_creening_recording_seat_click";//友盟筛选条件点击量-座位
    public static final String c_um_buycar_creening_recording_color_click = "c_um_buycar_creening_recording_color_click";//友盟筛选条件点击量-车辆颜色
    public static final String c_um_buycar_creening_recording_fuel_click = "c_um_buycar_creening_recording_fuel_click";//友盟筛选条件点击量-燃料类型
    public static final String c_um_buycar_creening_recording_brand_click = "c_um_buycar_creening_recording_brand_click";//友盟筛选条件点击量-品牌
    public static final String c_um_buycar_creening_recording_configure_click = "c_um_buycar_creening_recording_configure_click";//友盟筛选条件点击量-配置
    public static final String c_um_buycar_creening_recording_attribute_click = "c_um_buycar_creening_recording_attribute_click";//友盟筛选条件点击量-车辆属性
    public static final String c_um_buycar_creening_recording_delete = "c_um_buycar_creening_recording_delete";//友盟筛选条件页删除量
    public static final String c_um_buycar_creening_recording_security_click = "c_um_buycar_creening_recording_security_click";//友盟筛选条件点击量-安全配置

    /**
     * Both mustsee category keys here are non-final, unlike most keys in this part of the class.
     */
    public static String c_um_mustsee_category_photo = "c_um_mustsee_category_photo";///二手车必看的点击量
    public static String c_um_mustsee_category_guide = "c_um_mustsee_category_guide";///二手车必看的二手车好车指南

    //    探针
    public static final String dev_assetsmanager_getconfig = "dev_assetsmanager_getconfig";//AB分流数据获取统计（用于统一后分别对比原车商和个人库数据）
    /**
     * Probe for resource requests that fail while the offline detail page loads.
     */
    public static final String dev_cardetail_offline_load_state = "dev_cardetail_offline_load_state";//车源详情页，html fail资源请求次数
    /**
     * Load-time probes, one for the detail page and one for the list page.
     */
    public static final String dev_cardetail_load_analysis = "dev_cardetail_load_analysis";//详情页——资源加载时间
    public static final String dev_carlist_load_analysis = "dev_carlist_load_analysis";//列表页——资源加载时间
    /**
     * Both DNS probe keys end in _new. One records the success time and the other the request
     * success rate.
     */
    public static final String dev_dns_result_state_success_time_new = "dev_dns_result_state_success_time_new";//httpdns 成功时间
    public static final String dev_dns_result_state_new = "dev_dns_result_state_new";//httpdns 请求成功率

    /**
     * Page view for the sell-car phone page.
     */
    public static final String pv_4_7_sellcar_jiajia_info = "pv_4_7_sellcar_jiajia_info";//我要卖车电话PV量

    /**
     * The two 4_7 click keys count the attention list and the collected-for-you list under the My
     * tab.
     */
    public static final String c_4_7_my_attentioncar_click = "c_4_7_my_attentioncar_click";//D-我的-我的关注列表点击量
    public static final String c_4_7_my_attentioncar_carlist_click = "c_4_7_my_attentioncar_carlist_click";//D-我的-特意为你收集点击量

    /**
     * Counts switching to hot items on the map-level page. The key below has no label.
     */
    public static final String c_4_7_buycar_list_location_hot = "c_4_7_buycar_list_location_hot";//D-找车页-地图级别页热门切换统计
    public static final String c_4_7_buycar_jiajia_details_call = "c_4_7_buycar_jiajia_details_call";


    /**
     * Click/view pairs for brand and series exposure in the new filter interaction. Each c_ key
     * has a matching pv_ key with the same suffix.
     */
    public static final String c_um_buycar_screening_midbrandshow = "c_um_buycar_screening_midbrandshow";//品牌点击-找车-筛选交互(new)
    public static final String pv_um_buycar_screening_midbrandshow = "pv_um_buycar_screening_midbrandshow";//品牌展示曝光量-找车-筛选交互(new)
    public static final String c_um_buycar_screening_seriesidshow = "c_um_buycar_screening_seriesidshow";//车系点击-找车-筛选交互(new)
    public static final String pv_um_buycar_screening_seriesidshow = "pv_um_buycar_screening_seriesidshow";//车系展示曝光量-找车-筛选交互(new)

    /**
     * The four subscription keys cover success, an already-existing subscription, hitting the
     * subscription limit, and cancelling. One of them fits each subscribe or cancel outcome.
     */
    public static final String c_um_allsubscription_successful = "c_um_allsubscription_successful";//订阅成功
    public static final String c_um_allsubscription_repeat = "c_um_allsubscription_repeat";//重复订阅
    public static final String c_um_allsubscription_limit = "c_um_allsubscription_limit";//订阅超过上限数
    public static final String c_um_allsubscription_cancel = "c_um_allsubscription_cancel";//取消订阅
    public static final String c_um_bargain = "c_um_bargain";//询底价点击量
    public static final String c_um_homepage_brandcertification = "c_um_homepage_brandcertification";//platformcarlist点击量
    /**
     * Page-view counterpart of the brandcertification click above. The more click follows a few
     * lines below.
     */
    public static final String pv_um_homepage_brandcertification = "pv_um_homepage_brandcertification";//platformcarlist_pv

    /**
     * Click and page-view pair for the large activity at the top of the home page.
     */
    public static final String c_um_homepage_activity = "c_um_homepage_activity";//首页顶部大活动
    public static final String pv_um_homepage_activity = "pv_um_homepage_activity";
    public static final String c_um_homepage_brandcertification_more = "c_um_homepage_brandcertification_more";//首页brandcertification更多
    /**
     * Detail-page keys: adding a favourite, the complaint dialog's submit click, and that dialog's
     * page view.
     */
    public static final String c_um_cardetail_favorite = "c_um_cardetail_favorite";//详情页+收藏点击次数
    public static final String c_um_cardetail_complain_submit = "c_um_cardetail_complain_submit";//详情页弹窗提交点击量
    public static final String pv_um_cardetail_complain = "pv_um_cardetail_complain";//详情页弹窗pv
}
