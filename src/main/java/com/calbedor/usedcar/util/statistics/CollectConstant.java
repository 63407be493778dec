/*
 * Holds a flat list of String constants whose values are spelled exactly like their field names,
 * so every value here is distinct, since Java forbids two fields with one name in an interface.
 * Callers name a key instead of retyping its literal, which keeps each spelling in one place.
 * Nothing here logs, holds state or needs calls in any order. Names fall into prefix families such
 * as pv_, c_, s_, stay_, o_, u_ and l_, and the Chinese Javadoc labels mark which screen or
 * feature the following keys belong to.
 */
package com.calbedor.usedcar.util.statistics;

/**
 * Interface fields are implicitly public, static and final, so the modifiers on each line add
 * nothing. Code reads them as CollectConstant.name, or unqualified from a class that implements
 * the interface. Each initializer is a literal, so every field is a compile-time constant that the
 * compiler copies into calling classes. A changed value reaches other modules only after they are
 * recompiled.
 */
public interface CollectConstant {
	/**
	 * 注册页
	 */
	public static final String pv_app_2sc__login_personregistration = "pv_app_2sc__login_personregistration";
	/**
	 * 注册-点击注册
	 */
	public static final String c_app_2sc__login_personregistration = "c_app_2sc__login_personregistration";
	/**
	 * Differs from the two registration keys above only by the _successful suffix. All three have
	 * a double underscore after 2sc, which pv_app_2sc_login_person_registration further down
	 * lacks, so those spellings are separate keys and matching must use the exact value.
	 */
	public static final String pv_app_2sc__login_personregistration_successful = "pv_app_2sc__login_personregistration_successful";
	
	
	/**
	 * 首页
	 */
	public static final String pv_app_2sc_homepage = "pv_app_2sc_homepage";
	/**
	 * 首页-我要买车
	 */
	public static final String c_app_2sc_buycar_list_quickbrand = "c_app_2sc_buycar_list_quickbrand";
	/**
	 * 首页-我要买车-最热品牌
	 */
	public static final String c_app_2sc_buycar_list_location_hot = "c_app_2sc_buycar_list_location_hot";
	/**
	 * 首页-我要买车-车龄
	 */
	public static final String c_app_2sc_buycar_list_quickcarage = "c_app_2sc_buycar_list_quickcarage";
	/**
	 * 首页-我要买车-价格
	 */
	public static final String c_app_2sc_buycar_list_quickprice = "c_app_2sc_buycar_list_quickprice";
	
	/**
	 * 品牌认证
	 */
	public static final String pv_app_2sc_homepage_brandcertification = "pv_app_2sc_homepage_brandcertification";
	/**
	 * 品牌认证-更多
	 */
	public static final String c_app_2sc_homepage_brandcertification_more = "c_app_2sc_homepage_brandcertification_more";
	/**
	 * 品牌认证-合作机构
	 */
	public static final String c_app_2sc_homepage_brandcertification = "c_app_2sc_homepage_brandcertification";
	/**
	 * 认证诚信车美观度系列
	 */
	public static final String c_app_2sc_homepage_gxjb = "c_app_2sc_homepage_gxjb";
	
	/**
	 * 首页-授权4S店-放心车源
	 */
	public static final String c_app_2sc_homepage_mustsee_focusno = "c_app_2sc_homepage_mustsee_focusno";
	
	
	
	/**
	 * 分享
	 */
	public static final String c_app_2sc_hot_apps = "c_app_2sc_hot_apps";
	/**
	 * Javadoc attaches a doc comment only to the declaration right after it, so the 分享 label
	 * belongs to c_app_2sc_hot_apps and this share key carries no doc text of its own.
	 */
	public static final String c_app_2sc_car_share = "c_app_2sc_car_share";
	
	/**
	 * This key and the next share the c_app_2sc_main_carclick stem and differ only in the last
	 * segment, so code that tells them apart must compare the whole value, not a prefix.
	 */
	public static final String c_app_2sc_main_carclick_recent = "c_app_2sc_main_carclick_recent";
	public static final String c_app_2sc_main_carclick_morecar = "c_app_2sc_main_carclick_morecar";
	
	/**
	 * Click key paired with the s_ show key two lines down. Their tails differ (sameseriesclick vs
	 * sameseriesshow), so one cannot be built from the other by swapping the prefix.
	 */
	public static final String c_app_2sc_marketlist_sameseriesclick = "c_app_2sc_marketlist_sameseriesclick";
	
	public static final String s_app_2sc_marketlist_sameseriesshow = "s_app_2sc_marketlist_sameseriesshow";
	public static final String pv_app_2sc_ranking = "pv_app_2sc_ranking";
	/**
	 * The missing space before the literal is formatting only; the value is compared as written.
	 */
	public static final String pv_app_2sc_sameprice ="pv_app_2sc_sameprice";
	/**
	 * 快报
	 */ 
	public static final String c_app_2sc_main_kuaibao = "c_app_2sc_main_kuaibao";
	/**
	 * 个人中心
	 */
	public static final String c_app_2sc_personclick = "c_app_2sc_personclick";
	/**
	 * The c_ form runs personfileupdate together, but the pv_ form on the next line splits it as
	 * personfile_update, so the two keys are not a prefix swap of each other.
	 */
	public static final String c_app_2sc_personfileupdate = "c_app_2sc_personfileupdate";
	public static final String pv_app_2sc_personfile_update = "pv_app_2sc_personfile_update";
	public static final String c_app_2sc_personalcenter_feedback = "c_app_2sc_personalcenter_feedback";
	public static final String c_app_2sc_personcenter_browserecord = "c_app_2sc_personcenter_browserecord";
	public static final String c_app_2sc_personcenter_messagecenter = "c_app_2sc_personcenter_messagecenter";
	public static final String c_app_2sc_personcenter_mydiscount = "c_app_2sc_personcenter_mydiscount";
	public static final String c_app_2sc_personcenter_orderrecord = "c_app_2sc_personcenter_orderrecord";
	public static final String c_app_2sc_personcenter_servicecall = "c_app_2sc_personcenter_servicecall";
	public static final String c_app_2sc_my_mycollection = "c_app_2sc_my_mycollection";
	public static final String c_app_2sc_set = "c_app_2sc_set";
	public static final String c_app_2sc_set_out = "c_app_2sc_set_out";
	
	public static final String pv_app_2sc_person_browserecord = "pv_app_2sc_person_browserecord";
	/**
	 * Sits between two pv_ keys built as person_carcollect and person_shopcollect. This key uses
	 * collect_operation instead, so it is not a click twin of either page key.
	 */
	public static final String c_app_2sc_person_collect_operation = "c_app_2sc_person_collect_operation";
	public static final String pv_app_2sc_person_carcollect = "pv_app_2sc_person_carcollect";
	/**
	 * 车源收藏入口
	 */
	public static final String c_app_2sc_personcenter_mycar ="c_app_2sc_personcenter_mycar";
	public static final String pv_app_2sc_person_shopcollect = "pv_app_2sc_person_shopcollect";
	public static final String c_app_2sc_shop_click = "c_app_2sc_shop_click";
	
	/**
	 * 推送
	 */
	/**
	 * 推送开关设置
	 */
	public static final String c_app_2sc_setup_carpush = "c_app_2sc_setup_carpush";
	/**
	 * Only the carpush key above gets the 推送开关设置 label. This pagepush setting key has no doc text,
	 * and the 推送 heading before it attaches to nothing because a second doc comment follows it.
	 */
	public static final String c_app_2sc_setup_pagepush = "c_app_2sc_setup_pagepush";
	/**
	 * 接收推送到达
	 */
	public static final String c_app_2sc_push_arrive = "c_app_2sc_push_arrive";
	/**
	 * 点击推送，唤醒新用户://用户在看到此推送时未安装第三方大应用
	 */
	public static final String c_app_2sc_push_wake = "c_app_2sc_push_wake";
	/**
	 * Together with the next two lines, push_newuser and push_wake each exist in a c_ and a pv_
	 * form. c_app_2sc_push_wake is declared above, apart from its pv_ twin.
	 */
	public static final String c_app_2sc_push_newuser = "c_app_2sc_push_newuser";
	public static final String pv_app_2sc_push_newuser = "pv_app_2sc_push_newuser";
	public static final String pv_app_2sc_push_wake = "pv_app_2sc_push_wake";
	/**
	 * 推送用户接收情况
	 */
	public static final String o_app_2sc_push_state = "o_app_2sc_push_state";
	
	
	/**
	 * 首页
	 */
	/**
	 * 首页曝光
	 */
	public static final String c_app_2sc_homepage = "c_app_2sc_homepage";
	/**
	 * c_app_2sc_homeclick and c_app_2sc_homepage above are two separate values despite the shared
	 * home stem, so neither can stand in for the other.
	 */
	public static final String c_app_2sc_homeclick = "c_app_2sc_homeclick";
	public static final String c_app_2sc_homepage_buycarbutton = "c_app_2sc_homepage_buycarbutton";
	public static final String c_app_2sc_homepage_quickguide = "c_app_2sc_homepage_quickguide";
	public static final String c_app_2sc_homepage_quickfilter_more = "c_app_2sc_homepage_quickfilter_more";
	public static final String c_app_2sc_homepage_loan_more = "c_app_2sc_homepage_loan_more";
	public static final String c_app_2sc_homepage_loan_0payment = "c_app_2sc_homepage_loan_0payment";
	/**
	 * The s_ loan key has no suffix, while the two c_ loan keys above end in _more and _0payment,
	 * so a show event is not tied by name to any single click key.
	 */
	public static final String s_app_2sc_homepage_loan = "s_app_2sc_homepage_loan";
	public static final String c_app_2sc_homepage_smallactivity = "c_app_2sc_homepage_smallactivity";
	public static final String c_app_2sc_homepage_banner = "c_app_2sc_homepage_banner";
	public static final String c_app_2sc_homepage_search = "c_app_2sc_homepage_search";
	public static final String c_app_2sc_homepage_salebutton = "c_app_2sc_homepage_salebutton";
	public static final String c_app_2sc_homepage_location = "c_app_2sc_homepage_location";
	/**
	 * Exact c_ and s_ twins: the next line repeats this tail with only the prefix changed.
	 */
	public static final String c_app_2sc_homepage_shops = "c_app_2sc_homepage_shops";
	public static final String s_app_2sc_homepage_shops = "s_app_2sc_homepage_shops";
	
	/**
	 * Belongs to the map_city keys declared further down. pv_app_2sc_buycar_list_map_city_more
	 * keeps the list segment, but pv_app_2sc_buycar_map_city_resultlist drops it, so the three
	 * cannot be matched by one stem.
	 */
	public static final String pv_app_2sc_buycar_list_map_city_single = "pv_app_2sc_buycar_list_map_city_single";
	/**
	 * 命题焦点图
	 */
	public static final String c_app_2sc_homepage_topic = "c_app_2sc_homepage_topic";
	/**
	 * Separate from c_app_2sc_homepage_mustsee_focusno declared earlier. The two differ in the
	 * homepage segment, the underscore and the trailing 1.
	 */
	public static final String c_app_2sc_mustsee_focus_no1 = "c_app_2sc_mustsee_focus_no1";
	public static final String c_app_2sc_homepage_myattention_subscriptionlist = "c_app_2sc_homepage_myattention_subscriptionlist";
	/**
	 * This myattention key and the subscriptionlist key above share a stem with
	 * c_app_2sc_homepage_myattention_carclick further down. All three are independent literals.
	 */
	public static final String c_app_2sc_homepage_myattention = "c_app_2sc_homepage_myattention";
	
	/**
	 * No space before the equals sign; layout only, the value is unaffected.
	 */
	public static final String c_app_2sc_filter_brand_type_click= "c_app_2sc_filter_brand_type_click";
	
	
	public static final String c_app_2sc_favoriteslist_click = "c_app_2sc_favoriteslist_click";
	
	/**
	 * 手机时间
	 */
	public static final String o_app_2sc_phone_time = "o_app_2sc_phone_time";
	
	/**
	 * Uses the carmain stem, whereas the click key c_app_2sc_main_carclick_recent uses main, so
	 * show and click for recent cars do not share a tail.
	 */
	public static final String s_app_2sc_carmain_carshow_recent = "s_app_2sc_carmain_carshow_recent";
	
	public static final String c_app_2sc_sourcedetailcall = "c_app_2sc_sourcedetailcall";
	public static final String c_app_2sc_sellcar_click = "c_app_2sc_sellcar_click";
	/**
	 * Distinct from sellcar_click on the line above: sell versus sale and the missing underscore
	 * make two different keys.
	 */
	public static final String c_app_2sc_salecarclick = "c_app_2sc_salecarclick";
	/**
	 * The jiajia segment also appears in the next key's tail, but the pv_ and c_ stems differ
	 * (sellcar_jiajia_info vs evaluation_sellcar_result_jiajia), so they are not prefix twins.
	 */
	public static final String pv_app_2sc_sellcar_jiajia_info = "pv_app_2sc_sellcar_jiajia_info";
	public static final String c_app_2sc_evaluation_sellcar_result_jiajia = "c_app_2sc_evaluation_sellcar_result_jiajia";
	
	
	/**
	 * 买车
	 */
	public static final String c_app_2sc_buycarlocation = "c_app_2sc_buycarlocation";
	public static final String c_app_2sc_buycarlocation_my = "c_app_2sc_buycarlocation_my";
	/**
	 * The bmwad suffix appears here in c_ form and on the next line in pv_ form, an exact
	 * prefix-swap pair under the buycarlocation stem.
	 */
	public static final String c_app_2sc_buycarlocation_bmwad = "c_app_2sc_buycarlocation_bmwad";
	public static final String pv_app_2sc_buycarlocation_bmwad = "pv_app_2sc_buycarlocation_bmwad";
	/**
	 * 买车首页曝光
	 */
	public static final String c_app_2sc_buycarlistclick = "c_app_2sc_buycarlistclick";
	/**
	 * 搜索
	 */
	public static final String c_app_2sc_buycar_searchbutton = "c_app_2sc_buycar_searchbutton";
	/**
	 * A separate search key from c_app_2sc_buycar_searchbutton, which the 搜索 label documents. This
	 * one has no doc text and no buycar segment.
	 */
	public static final String c_app_2sc_searchclick = "c_app_2sc_searchclick";
	/**
	 * 筛选
	 */
	public static final String c_app_2sc_buycar_creening_click = "c_app_2sc_buycar_creening_click";
	/**
	 * Page key for the buycar_creening stem. The same stem also appears in the c_ click key above
	 * and in the stay_ key further down, and every filter sub-key below keeps the creening
	 * spelling as written.
	 */
	public static final String pv_app_2sc_buycar_creening = "pv_app_2sc_buycar_creening";
	/**
	 * 品牌车系
	 */
	public static final String c_app_2sc_buycar_creening_brand_click = "c_app_2sc_buycar_creening_brand_click";
	/**
	 * 面包屑
	 */
	public static final String c_app_2sc_buycar_creening_itemclick = "c_app_2sc_buycar_creening_itemclick";
	/**
	 * 排序
	 */
	public static final String c_app_2sc_buycar_sorttype = "c_app_2sc_buycar_sorttype";//点击
	public static final String c_app_2sc_buycar_sort = "c_app_2sc_buycar_sort";//排序
	/**
	 * 看车
	 */
	public static final String c_app_2sc_buycar_creening_viewcar = "c_app_2sc_buycar_creening_viewcar";
	/**
	 * 重置
	 */
	public static final String c_app_2sc_buycar_creening_reset = "c_app_2sc_buycar_creening_reset";
	public static final String stay_app_2sc_buycar_creening = "stay_app_2sc_buycar_creening";//筛选页停留时长
	/**
	 * The trailing slash is part of the existing remark, not the value. The key itself is a pv_
	 * key under buycar_filter, a different stem from buycar_creening.
	 */
	public static final String pv_app_2sc_buycar_filter_resultlist ="pv_app_2sc_buycar_filter_resultlist";//流入车源数量/
	
	
	public static final String pv_app_2sc_buycardetail_browserecord="pv_app_2sc_buycardetail_browserecord";//比价-车详情曝光
	public static final String pv_app_2sc_buycarcarsourcelist="pv_app_2sc_buycarcarsourcelist";//比价-车源列表曝光
	public static final String pv_app_2sc_buycar_cardetail="pv_app_2sc_buycar_cardetail";//比价-卖车详情页曝光
	/**
	 * The c_ keys with the same recording stem are declared much later with the other
	 * buycar_creening filter keys; this line is the only pv_ form.
	 */
	public static final String pv_app_2sc_buycar_creening_recording="pv_app_2sc_buycar_creening_recording";//比价-筛选条件记录曝光
	
	/**
	 * The value keeps lbuycar and pirce exactly as spelled, so a lookup written as
	 * buycar_list_price would not match it.
	 */
	public static final String pv_app_2sc_lbuycar_list_pirce="pv_app_2sc_lbuycar_list_pirce";//比价-车源价格筛选曝光
	public static final String c_app_2sc_sourcedetailfavorites="c_app_2sc_sourcedetailfavorites";//（新）车源收藏
	/**
	 * Has the pv_ counterparts pv_app_2sc_buycar_search_lenovo further down, which carry the
	 * buycar_search segment that this click key lacks.
	 */
	public static final String c_app_2sc_lenovo_click = "c_app_2sc_lenovo_click";
	
	
	
	/**
	 * 比价
	 */
	/**
	 * 车源收藏入口建
	 */
	public static final String c_app_2sc_detail_clicknew = "c_app_2sc_detail_clicknew";
	/**
	 * Paired with the pv_ key on the next line. c_app_2sc_end_picture_dialnumber and _contrast
	 * further down put end and picture in the opposite order, so they form a different family.
	 */
	public static final String c_app_2sc_picture_end_addenquiry = "c_app_2sc_picture_end_addenquiry";
	public static final String pv_app_2sc_picture_end_addenquiry = "pv_app_2sc_picture_end_addenquiry";
	
	public static final String c_app_2sc_reservationrecord_callnew = "c_app_2sc_reservationrecord_callnew";
	/**
	 * This reservationrecord key and callnew above belong with appointmentnew and car declared
	 * much later; the four share one stem but are not grouped together in the file.
	 */
	public static final String c_app_2sc_reservationrecord_contrast = "c_app_2sc_reservationrecord_contrast";
	
	/**
	 * 我的
	 */
	public static final String pv_app_2sc_my_person_phone = "pv_app_2sc_my_person_phone";
	public static final String pv_app_2sc_mycar_manage_forsale = "pv_app_2sc_mycar_manage_forsale";
	public static final String c_app_2sc_personcenter_mycar_salecar = "c_app_2sc_personcenter_mycar_salecar";
	
	/**
	 * A separate key from c_app_2sc_my_login_servicecall in the login block below; the
	 * forgetpassword and servicecall tails distinguish them.
	 */
	public static final String c_app_2sc_my_login_forgetpassword = "c_app_2sc_my_login_forgetpassword";

	/// 咨询记录入口
	public static final String pv_app_2sc_personcenter_xunjiajilu = "pv_app_2sc_personcenter_xunjiajilu";
	/**
	 * Exact pv_ and c_ pair for the xunjiajilu tail, the only two keys that use that segment.
	 */
	public static final String c_app_2sc_personcenter_xunjiajilu = "c_app_2sc_personcenter_xunjiajilu";
	
	/**
	 * The extra space before the field name is layout only. Related experience keys use different
	 * stems (buycarlist_experience below and buycar_sourcedetail_experience later), so none is a
	 * prefix twin of this one.
	 */
	public static final String  pv_app_2sc_buycardetail_experience_detail= "pv_app_2sc_buycardetail_experience_detail";
	public static final String pv_app_2sc_buycarlist_experience = "pv_app_2sc_buycarlist_experience";
	public static final String pv_app_2sc_buycar_list_map_city_more = "pv_app_2sc_buycar_list_map_city_more";
	public static final String pv_app_2sc_buycar_map_city_resultlist= "pv_app_2sc_buycar_map_city_resultlist";
	
	/**
	 * These three stay_ keys reuse the quickbrand, quickcarage and quickprice tails of the
	 * c_app_2sc_buycar_list_quick keys near the top, but drop the list segment, so they do not
	 * match those keys by stem.
	 */
	public static final String stay_app_2sc_buycar_quickbrand ="stay_app_2sc_buycar_quickbrand";
	public static final String stay_app_2sc_buycar_quickcarage ="stay_app_2sc_buycar_quickcarage";
	public static final String stay_app_2sc_buycar_quickprice ="stay_app_2sc_buycar_quickprice";
	/**
	 * The capital L is part of the value. String comparison is case-sensitive, so
	 * favoritesguesslist would not match this key or its pv_ form further down.
	 */
	public static final String c_app_2sc_favoritesguessList ="c_app_2sc_favoritesguessList";


	 
	
	public static final String c_app_2sc_carlist_contrast_button = "c_app_2sc_carlist_contrast_button";
	public static final String c_app_2sc_carlist_contrast_history = "c_app_2sc_carlist_contrast_history";
	public static final String pv_app_2sc_carlist_contrast = "pv_app_2sc_carlist_contrast";
	public static final String pv_app_2sc_carlist_quick_buy = "pv_app_2sc_carlist_quick_buy";
	/**
	 * Not the same as pv_app_2sc_attentioncarlist three lines down. The underscore and the
	 * repeated car split those into two keys.
	 */
	public static final String pv_app_2sc_attentioncar_carlist = "pv_app_2sc_attentioncar_carlist";
	/**
	 * buinessdetailbrowse is used as spelled; other keys below keep the same buiness segment, so a
	 * corrected spelling would not match any of them.
	 */
	public static final String pv_app_2sc_buinessdetailbrowse = "pv_app_2sc_buinessdetailbrowse";
	public static final String pv_app_2sc_admin_carlist = "pv_app_2sc_admin_carlist";
	public static final String pv_app_2sc_attentioncarlist = "pv_app_2sc_attentioncarlist";
	public static final String pv_app_2sc_favoritesguessList = "pv_app_2sc_favoritesguessList";
	public static final String c_app_2sc_attentioncar = "c_app_2sc_attentioncar";
	public static final String c_app_2sc_attentioncarlistclick = "c_app_2sc_attentioncarlistclick";
	public static final String c_app_2sc_my_attentioncar_carlist_click = "c_app_2sc_my_attentioncar_carlist_click";
	
	
	public static final String c_app_2sc_carlist_contrast_collect = "c_app_2sc_carlist_contrast_collect";
	public static final String pv_app_2sc_carlist_contrast_collect = "pv_app_2sc_carlist_contrast_collect";
	/**
	 * Shares the contrast_history tail with the c_ key declared above, making a prefix-swap pair.
	 * The contrast_collect pair sits on the two lines before.
	 */
	public static final String pv_app_2sc_carlist_contrast_history = "pv_app_2sc_carlist_contrast_history";
	
	
	public static final String pv_app_2sc_bindlogin_show = "pv_app_2sc_bindlogin_show";
	
	/**
	 * Click twin of the pv_ bindlogin_show key above, but its tail ends in _click, not _show. The
	 * accountlogin keys below are a separate bind family.
	 */
	public static final String c_app_2sc_bindlogin_click = "c_app_2sc_bindlogin_click";
	public static final String c_app_2sc_accountlogin_bindbutton = "c_app_2sc_accountlogin_bindbutton";
	public static final String c_app_2sc_accountlogin_accountbind = "c_app_2sc_accountlogin_accountbind";
	public static final String pv_app_2sc_accountlogin_bindlogin = "pv_app_2sc_accountlogin_bindlogin";
	public static final String pv_app_2sc_accountlogin_bindshow = "pv_app_2sc_accountlogin_bindshow";
	
	
	public static final String pv_app_2sc_buycar_search_lenovo = "pv_app_2sc_buycar_search_lenovo";
	public static final String pv_app_2sc_buycar_search = "pv_app_2sc_buycar_search";
	/**
	 * Uses the um segment in place of app_2sc, so it differs from pv_app_2sc_quickguide_screens
	 * declared later even though the tails match.
	 */
	public static final String pv_um_quickguide_screens = "pv_um_quickguide_screens";
	
	
	public static final String pv_app_2sc_personnewcar = "pv_app_2sc_personnewcar";
	
	/**
	 * 登陆
	 */
	public static final String u_app_2sc_userlogin = "u_app_2sc_userlogin";
	
	public static final String pv_app_2sc_homepage_warn_update = "pv_app_2sc_homepage_warn_update";
	public static final String c_app_2sc_homepage_warn_update = "c_app_2sc_homepage_warn_update";
	/**
	 * The close click has no pv_ twin. The update tail appears in both pv_ and c_ forms on the two
	 * lines above.
	 */
	public static final String c_app_2sc_homepage_warn_close = "c_app_2sc_homepage_warn_close";

	
	public static final String pv_app_2sc_homepage_interest = "pv_app_2sc_homepage_interest";
	/**
	 * Has no buycar segment, while its click twin c_app_2sc_buycar_screening_midbrandshow further
	 * down does. The seriesidshow pair just below keeps buycar in both forms.
	 */
	public static final String pv_app_2sc_screening_midbrandshow = "pv_app_2sc_screening_midbrandshow";
	public static final String pv_app_2sc_buycar_screening_seriesidshow = "pv_app_2sc_buycar_screening_seriesidshow";
	/**
	 * This key and the pv_ line above use the screening spelling, while the filter keys above and
	 * below use creening, so the two spellings name different keys.
	 */
	public static final String c_app_2sc_buycar_screening_seriesidshow = "c_app_2sc_buycar_screening_seriesidshow";
	
	public static final String c_app_2sc_interestcar = "c_app_2sc_interestcar";
	public static final String c_app_2sc_interestcar_amount = "c_app_2sc_interestcar_amount";
	public static final String c_app_2sc_interestbutton ="c_app_2sc_interestbutton";
	
	/**
	 * Mirrors the three c_ interest keys above with an s_ prefix and the same tails, giving exact
	 * pairs for interestbutton, interestcar and interestcar_amount.
	 */
	public static final String s_app_2sc_interestbutton ="s_app_2sc_interestbutton";
	public static final String s_app_2sc_interestcar =  "s_app_2sc_interestcar";
	public static final String s_app_2sc_interestcar_amount = "s_app_2sc_interestcar_amount";

	
	
	/**
	 * 新增车源
	 */
	public static final String c_app_2sc_caraddnew = "c_app_2sc_caraddnew";

	
	/**
	 * 积分
	 */
	public static final String c_app_2sc_confirmappend = "c_app_2sc_confirmappend";

	
	/**
	 * 二手车（机构）新增补贴车型
	 */
	public static final String s_app_2sc_supplementcarlist_carshow = "s_app_2sc_supplementcarlist_carshow";
	/**
	 * Click key matching the s_ carshow key under the 二手车（机构）新增补贴车型 label. The order keys that
	 * follow continue the same supplementcarlist stem.
	 */
	public static final String c_app_2sc_supplementcarlist_carclick = "c_app_2sc_supplementcarlist_carclick";
	public static final String c_app_2sc_supplementcarlist_cityorder = "c_app_2sc_supplementcarlist_cityorder";
	public static final String c_app_2sc_supplementcarlist_order_content = "c_app_2sc_supplementcarlist_order_content";
	public static final String c_app_2sc_supplementcarlist_orderbutton = "c_app_2sc_supplementcarlist_orderbutton";

	public static final String s_app_2sc_carlist_carshow = "s_app_2sc_carlist_carshow";
	public static final String c_app_2sc_carlist_carclick = "c_app_2sc_carlist_carclick";
	
	/**
	 * Uses the tuijian segment in place of 2sc. It forms a show and click pair with the next line,
	 * separate from the 2sc carlist pair above.
	 */
	public static final String s_app_tuijian_carlist_carshow = "s_app_tuijian_carlist_carshow";
	public static final String c_app_tuijian_carlist_carclick = "c_app_tuijian_carlist_carclick";
	
	public static final String pv_app_2sc_market= "pv_app_2sc_market";
	/**
	 * Separate from c_app_2sc_buycar_list_quickbrand at the top of the file, which carries the
	 * list segment. Callers that mean one must not use the other.
	 */
	public static final String c_app_2sc_buycar_quickbrand = "c_app_2sc_buycar_quickbrand";
	
	public static final String c_app_2sc_buycar_quickbrand_hot = "c_app_2sc_buycar_quickbrand_hot";
	public static final String c_app_2sc_buycar_newcar = "c_app_2sc_buycar_newcar";
	/**
	 * The carage tail here lacks quick, unlike the quickcarage keys elsewhere, while quickprice on
	 * the next line keeps it. Each tail must be copied exactly.
	 */
	public static final String c_app_2sc_buycar_carage = "c_app_2sc_buycar_carage";
	public static final String c_app_2sc_buycar_quickprice = "c_app_2sc_buycar_quickprice";
	
	
	//marketList state
	public static final String c_app_2sc_market_allcar = "c_app_2sc_market_allcar";
	public static final String c_app_2sc_market_back = "c_app_2sc_market_back";
	public static final String c_app_2sc_market_backtohomepage = "c_app_2sc_market_backtohomepage";
	public static final String c_app_2sc_market_search = "c_app_2sc_market_search";
	public static final String c_app_2sc_market_tool = "c_app_2sc_market_tool";
	public static final String c_app_2sc_marketlist_carclick = "c_app_2sc_marketlist_carclick";
	public static final String c_app_2sc_marketlist_search = "c_app_2sc_marketlist_search";
	public static final String s_app_2sc_marketlist_carshow = "s_app_2sc_marketlist_carshow";
	/**
	 * Same tail as pv_um_quickguide_screens above, but the app_2sc segment makes it a different
	 * key.
	 */
	public static final String pv_app_2sc_quickguide_screens = "pv_app_2sc_quickguide_screens";
	public static final String pv_app_2sc_startpage_ad = "pv_app_2sc_startpage_ad";
	public static final String c_app_2sc_startpage_ad = "c_app_2sc_startpage_ad";
	public static final String c_app_2sc_startpage_ad_share = "c_app_2sc_startpage_ad_share";
	/**
	 * Ends the startpage_ad family. Show, click, share and success each get their own key, with
	 * pv_ used for both the plain and the _success form.
	 */
	public static final String pv_app_2sc_startpage_ad_success = "pv_app_2sc_startpage_ad_success";
	
	/**
	 * The only key with the l_ prefix in the file.
	 */
	public static final String l_app_2sc_location = "l_app_2sc_location";
	
	public static final String c_app_2sc_screening_back = "c_app_2sc_screening_back";
	public static final String c_app_2sc_cardetail_complain_submit = "c_app_2sc_cardetail_complain_submit";
	public static final String pv_app_2sc_cardetail_complain = "pv_app_2sc_cardetail_complain";
	
	/**
	 * Lacks both the app and 2sc segments that nearly every other key here carries, so code that
	 * checks for that stem would skip it.
	 */
	public static final String c_search_panel ="c_search_panel";
	public static final String c_app_2sc_car_recommend = "c_app_2sc_car_recommend";
	
	public static final String c_app_2sc_all_bootmode = "c_app_2sc_all_bootmode";
	/**
	 * One of the o_ keys, alongside o_app_2sc_push_state and o_app_2sc_phone_time above. Its
	 * neighbour c_app_2sc_all_bootmode is a c_ key despite the shared startup context.
	 */
	public static final String o_app_2sc_launchfrequency = "o_app_2sc_launchfrequency";
	
	public static final String pv_app_2sc_locationchoicecontrol = "pv_app_2sc_locationchoicecontrol";
	
	/**
	 * Starts one click key per filter dimension. Each keeps the buycar_creening stem and ends in
	 * _click, so adding a dimension means a new constant in the same shape.
	 */
	public static final String c_app_2sc_buycar_creening_color_click = "c_app_2sc_buycar_creening_color_click";
	public static final String c_app_2sc_buycar_creening_level_click = "c_app_2sc_buycar_creening_level_click";
	public static final String c_app_2sc_buycar_creening_engine_click = "c_app_2sc_buycar_creening_engine_click";
	public static final String c_app_2sc_buycar_creening_standard_click = "c_app_2sc_buycar_creening_standard_click";
	public static final String c_app_2sc_buycar_creening_evaluation_click = "c_app_2sc_buycar_creening_evaluation_click";
	public static final String c_app_2sc_buycar_creening_price_click = "c_app_2sc_buycar_creening_price_click";
	public static final String c_app_2sc_buycar_creening_carage_click = "c_app_2sc_buycar_creening_carage_click";
	public static final String c_app_2sc_buycar_creening_fuel_click = "c_app_2sc_buycar_creening_fuel_click";
	public static final String c_app_2sc_buycar_creening_country_click = "c_app_2sc_buycar_creening_country_click";
	public static final String c_app_2sc_buycar_creening_displacement_click = "c_app_2sc_buycar_creening_displacement_click";
	public static final String c_app_2sc_buycar_creening_drive_click = "c_app_2sc_buycar_creening_drive_click";
	public static final String c_app_2sc_buycar_creening_structure_click = "c_app_2sc_buycar_creening_structure_click";
	public static final String c_app_2sc_buycar_creening_transmission_click = "c_app_2sc_buycar_creening_transmission_click";
	public static final String c_app_2sc_buycar_creening_configure_click = "c_app_2sc_buycar_creening_configure_click";
	public static final String c_app_2sc_buycar_creening_security_click = "c_app_2sc_buycar_creening_security_click";
	public static final String c_app_2sc_buycar_creening_seat_click = "c_app_2sc_buycar_creening_seat_click";
	public static final String c_app_2sc_buycar_creening_source_click = "c_app_2sc_buycar_creening_source_click";
	public static final String c_app_2sc_buycar_creening_attribute_click = "c_app_2sc_buycar_creening_attribute_click";
	/**
	 * The recording keys below have no _click suffix on this first one. The click, delete and
	 * alldelete keys that follow are separate values under the same stem.
	 */
	public static final String c_app_2sc_buycar_creening_recording = "c_app_2sc_buycar_creening_recording";
	public static final String c_app_2sc_buycar_creening_recording_click = "c_app_2sc_buycar_creening_recording_click";
	public static final String c_app_2sc_buycar_creening_recording_delete = "c_app_2sc_buycar_creening_recording_delete";
	public static final String c_app_2sc_buycar_creening_recording_alldelete = "c_app_2sc_buycar_creening_recording_alldelete";
	
	public static final String c_app_2sc_search_hotbrand = "c_app_2sc_search_hotbrand";
	public static final String c_app_2sc_search_shops = "c_app_2sc_search_shops";
	/**
	 * s_ twin of the c_ search_shops key above. The hotbrand and record keys around it have no s_
	 * form.
	 */
	public static final String s_app_2sc_search_shops = "s_app_2sc_search_shops";
	public static final String c_app_2sc_search_record = "c_app_2sc_search_record";
	public static final String c_app_2sc_search_record_delete = "c_app_2sc_search_record_delete";
	
	public static final String pv_app_2sc_mustsee_list = "pv_app_2sc_mustsee_list";
	public static final String c_app_2sc_mustsee_list_click = "c_app_2sc_mustsee_list_click";
	public static final String pv_app_2sc_mustsee_finalpage = "pv_app_2sc_mustsee_finalpage";
	public static final String pv_app_2sc_mustsee_article_all = "pv_app_2sc_mustsee_article_all";
	public static final String c_app_2sc_mustsee_finalpage_comment = "c_app_2sc_mustsee_finalpage_comment";
	public static final String c_app_2sc_mustsee_finalpage_comment_back = "c_app_2sc_mustsee_finalpage_comment_back";
	public static final String c_app_2sc_mustsee_finalpage_comment_reply = "c_app_2sc_mustsee_finalpage_comment_reply";
	public static final String c_app_2sc_mustsee_finalpage_share = "c_app_2sc_mustsee_finalpage_share";
	public static final String pv_app_2sc_mustsee_finalpage_comment = "pv_app_2sc_mustsee_finalpage_comment";
	/**
	 * Comment-page input keys keep the finalpage_comment_ stem, while the article-page set further
	 * down drops the comment segment. Each cancel and send key exists once in both sets.
	 */
	public static final String c_app_2sc_mustsee_finalpage_comment_inputcomment = "c_app_2sc_mustsee_finalpage_comment_inputcomment";
	public static final String c_app_2sc_mustsee_finalpage_comment_inputcomment_cancel = "c_app_2sc_mustsee_finalpage_comment_inputcomment_cancel";
	public static final String c_app_2sc_mustsee_finalpage_comment_inputcomment_send = "c_app_2sc_mustsee_finalpage_comment_inputcomment_send";
	public static final String c_app_2sc_mustsee_finalpage_comment_backtoarticle = "c_app_2sc_mustsee_finalpage_comment_backtoarticle";
	public static final String c_app_2sc_mustsee_finalpage_inputcomment = "c_app_2sc_mustsee_finalpage_inputcomment";
	public static final String c_app_2sc_mustsee_finalpage_inputcomment_cancel = "c_app_2sc_mustsee_finalpage_inputcomment_cancel";
	public static final String c_app_2sc_mustsee_finalpage_inputcomment_send = "c_app_2sc_mustsee_finalpage_inputcomment_send";
	public static final String c_app_2sc_mustsee_category_buycar = "c_app_2sc_mustsee_category_buycar";
	public static final String c_app_2sc_mustsee_category_industry = "c_app_2sc_mustsee_category_industry";
	public static final String c_app_2sc_mustsee_category_policy = "c_app_2sc_mustsee_category_policy";
	/**
	 * Last of four category keys that differ only in the final word, so a category is told apart
	 * by comparing the full value.
	 */
	public static final String c_app_2sc_mustsee_category_guide = "c_app_2sc_mustsee_category_guide";
	
	public static final String c_app_2sc_my_favoritesguessList_carclick = "c_app_2sc_my_favoritesguessList_carclick";
	/**
	 * The carclick tail also appears on the line above under the my_favoritesguessList stem, which
	 * keeps its capital L.
	 */
	public static final String c_app_2sc_homepage_myattention_carclick = "c_app_2sc_homepage_myattention_carclick";
	
	public static final String c_app_2sc_homepage_activity = "c_app_2sc_homepage_activity";//首页活动
	public static final String pv_app_2sc_homepage_activity = "pv_app_2sc_homepage_activity";//首页活动曝光
	
	public static final String c_app_2sc_login_person = "c_app_2sc_login_person";
	public static final String c_app_2sc_login_personregistration_servicecall = "c_app_2sc_login_personregistration_servicecall"; // 注册页-平台服务协议
	public static final String c_app_2sc_login_personlogin = "c_app_2sc_login_personlogin";//点击登陆
	//登陆状态-二手车登陆态:将来登陆入口	
	public static final String pv_app_2sc_login_personlogin = "pv_app_2sc_login_personlogin";
	public static final String c_app_2sc_login_quicklogin = "c_app_2sc_login_quicklogin";
	public static final String c_app_2sc_login_otherlogin = "c_app_2sc_login_otherlogin";
	public static final String c_app_2sc_login_thirdlogin = "c_app_2sc_login_thirdlogin";
	/**
	 * Uses person_registration with one underscore, unlike the double-underscore registration keys
	 * at the top of the file, so the two page keys are different values.
	 */
	public static final String pv_app_2sc_login_person_registration = "pv_app_2sc_login_person_registration";//点击注册
	public static final String c_app_2sc_login_personregistration_submit = "c_app_2sc_login_personregistration_submit";//点击提交
	public static final String c_app_2sc_my_login_servicecall = "c_app_2sc_my_login_servicecall";
	public static final String pv_app_2sc_login_accountbind_show = "pv_app_2sc_login_accountbind_show";
	/**
	 * Click twin of the pv_ key above, with _click and _show tails instead of one shared tail.
	 */
	public static final String c_app_2sc_login_accountbind_click = "c_app_2sc_login_accountbind_click";
	
	public static final String c_app_2sc_kanjia = "c_app_2sc_kanjia";
	/**
	 * Exact pv_ and c_ pair for kanjia, the only two keys with that segment.
	 */
	public static final String pv_app_2sc_kanjia = "pv_app_2sc_kanjia";
	
	public static final String c_app_2sc_allsalesleads_click = "c_app_2sc_allsalesleads_click";//同价车资源按钮点击
	public static final String c_app_2sc_allsubscription_cancel = "c_app_2sc_allsubscription_cancel";//同价车订阅页卡片取消点击
	public static final String c_app_2sc_allsubscription_successful = "c_app_2sc_allsubscription_successful";//同价车订阅页订阅成功
	public static final String c_app_2sc_allsubscription_limit = "c_app_2sc_allsubscription_limit";//同价车订阅页日限量点击
	public static final String c_app_2sc_allsubscription_repeat = "c_app_2sc_allsubscription_repeat";//同价车订阅页重复订阅点击
	/**
	 * Shares the allsalesleads stem with the first key in this block but adds enquiry_confirm. The
	 * allsubscription keys between them form their own set.
	 */
	public static final String c_app_2sc_allsalesleads_enquiry_confirm = "c_app_2sc_allsalesleads_enquiry_confirm";//同价车老版订阅页发送咨询点击
	
	
	public static final String pv_app_2sc_sellcar_description = "pv_app_2sc_sellcar_description";
	public static final String pv_app_2sc_sellcar_photo_edit = "pv_app_2sc_sellcar_photo_edit";
	public static final String pv_app_2sc_sellcar_photo_edit_warn = "pv_app_2sc_sellcar_photo_edit_warn";
	/**
	 * The sellcar_ad page key pairs with c_app_2sc_sellcar_adclose and c_app_2sc_sellcar_ad_share
	 * further down. The close key runs ad and close together, so only share keeps the underscore.
	 */
	public static final String pv_app_2sc_sellcar_ad= "pv_app_2sc_sellcar_ad";
	public static final String pv_app_2sc_mycenter = "pv_app_2sc_mycenter";
	public static final String pv_app_2sc_mycenter_messagelist = "pv_app_2sc_mycenter_messagelist";
	public static final String c_app_2sc_mycenter_messagelist_click = "c_app_2sc_mycenter_messagelist_click";
	/**
	 * Marks read in the message list. Together with the click key above it, it forms the c_ half
	 * of the messagelist stem, whose pv_ key comes just before.
	 */
	public static final String c_app_2sc_mycenter_messagelist_markread = "c_app_2sc_mycenter_messagelist_markread";
	
	public static final String c_app_2sc_tool = "c_app_2sc_tool";
	public static final String c_app_2sc_tool_evaluation_sellcar = "c_app_2sc_tool_evaluation_sellcar";
	public static final String pv_app_2sc_tool = "pv_app_2sc_tool";
	/**
	 * Sellcar and buycar evaluation results each have a pv_ page key and c_ result keys. The
	 * buiness tail exists on both sides, but the likelist keys differ in prefix and suffix between
	 * them.
	 */
	public static final String pv_app_2sc_tool_evaluation_sellcar_result = "pv_app_2sc_tool_evaluation_sellcar_result";
	public static final String c_app_2sc_tool_evaluation_sellcar_result_buiness = "c_app_2sc_tool_evaluation_sellcar_result_buiness";
	public static final String c_app_2sc_tool_evaluation_sellcar_result_sent = "c_app_2sc_tool_evaluation_sellcar_result_sent";
	public static final String c_app_2sc_tool_evaluation_sellcar_result_likelist_click = "c_app_2sc_tool_evaluation_sellcar_result_likelist_click";
	public static final String pv_app_2sc_tool_evaluation_buycar_result_likelist = "pv_app_2sc_tool_evaluation_buycar_result_likelist";
	public static final String c_app_2sc_tool_evaluation_buycar_result_like = "c_app_2sc_tool_evaluation_buycar_result_like";
	public static final String pv_app_2sc_tool_evaluation_buycar_result = "pv_app_2sc_tool_evaluation_buycar_result";
	public static final String c_app_2sc_tool_evaluation_buycar_result_buiness = "c_app_2sc_tool_evaluation_buycar_result_buiness";
	
	public static final String c_app_2sc_tooltip_enter = "c_app_2sc_tooltip_enter";
	/**
	 * Enter and ignore are the only tooltip keys, and they differ only in the last word.
	 */
	public static final String c_app_2sc_tooltip_ignore = "c_app_2sc_tooltip_ignore";
	
	public static final String c_app_2sc_end_picture_dialnumber = "c_app_2sc_end_picture_dialnumber";
	public static final String c_app_2sc_end_picture_contrast = "c_app_2sc_end_picture_contrast";

	
	/**
	 * The only contrast key with the begin segment, separate from the carlist_contrast keys above.
	 */
	public static final String c_app_2sc_contrast_begin_button = "c_app_2sc_contrast_begin_button";
	
	public static final String c_app_2sc_sellcar_adclose = "c_app_2sc_sellcar_adclose";
	public static final String c_app_2sc_sellcar_ad_share = "c_app_2sc_sellcar_ad_share";

	public static final String c_app_2sc_reservationrecord_appointmentnew = "c_app_2sc_reservationrecord_appointmentnew";
	/**
	 * Joins the reservationrecord family begun earlier with callnew and contrast. appointmentnew
	 * and car complete the four keys under that stem.
	 */
	public static final String c_app_2sc_reservationrecord_car = "c_app_2sc_reservationrecord_car";
	
	public static final String c_app_2sc_buycar_sourcedetailphoto = "c_app_2sc_buycar_sourcedetailphoto";
	public static final String c_app_2sc_sellcar_privacy_mask = "c_app_2sc_sellcar_privacy_mask";
	public static final String c_app_2sc_sellcar_description_tip = "c_app_2sc_sellcar_description_tip";
	public static final String c_app_2sc_sellcar_description_clean = "c_app_2sc_sellcar_description_clean";
	/**
	 * The warn tail matches pv_app_2sc_sellcar_photo_edit_warn above in meaning of place only. Its
	 * stem is editphoto, not photo_edit, so the two are not a prefix-swap pair.
	 */
	public static final String c_app_2sc_sellcar_editphoto_warn = "c_app_2sc_sellcar_editphoto_warn";
	public static final String c_app_2sc_browserecord_look = "c_app_2sc_browserecord_look";
	public static final String c_app_2sc_buycar_screening_midbrandshow = "c_app_2sc_buycar_screening_midbrandshow";
	
	/**
	 * recommedtab is used as spelled; the value must be copied exactly by any code that compares
	 * it.
	 */
	public static final String c_app_2sc_homepage_recommedtab = "c_app_2sc_homepage_recommedtab";
	
	public static final String c_app_2sc_buycar_sourcedetail_experience = "c_app_2sc_buycar_sourcedetail_experience";
	public static final String c_app_2sc_buycar_sourcedetail_appointment = "c_app_2sc_buycar_sourcedetail_appointment";
	public static final String c_app_2sc_buycar_sourcedetail_sameprice = "c_app_2sc_buycar_sourcedetail_sameprice";
	/**
	 * Adds _click to the sameprice key above, and both are separate from pv_app_2sc_sameprice near
	 * the top, which has no buycar or sourcedetail segment.
	 */
	public static final String c_app_2sc_buycar_sourcedetail_sameprice_click = "c_app_2sc_buycar_sourcedetail_sameprice_click";
	public static final String c_app_2sc_buycar_shop_carlist_click = "c_app_2sc_buycar_shop_carlist_click";
	
	public static final String c_app_2sc_buycar_shop_buinesscall = "c_app_2sc_buycar_shop_buinesscall";
	public static final String c_app_2sc_buycar_sourcedetail_report = "c_app_2sc_buycar_sourcedetail_report";
	/**
	 * The report reasons from here to the last report key share one stem and differ only in the
	 * final word. An added reason follows the same pattern as a new constant.
	 */
	public static final String c_app_2sc_buycar_sourcedetail_report_sold = "c_app_2sc_buycar_sourcedetail_report_sold";
	public static final String c_app_2sc_buycar_sourcedetail_report_lowprice = "c_app_2sc_buycar_sourcedetail_report_lowprice";
	public static final String c_app_2sc_buycar_sourcedetail_report_deposit = "c_app_2sc_buycar_sourcedetail_report_deposit";
	public static final String c_app_2sc_buycar_sourcedetail_report_error = "c_app_2sc_buycar_sourcedetail_report_error";
	public static final String c_app_2sc_buycar_sourcedetail_report_nocontact = "c_app_2sc_buycar_sourcedetail_report_nocontact";
	public static final String c_app_2sc_buycar_sourcedetail_report_untransfer = "c_app_2sc_buycar_sourcedetail_report_untransfer";
	public static final String c_app_2sc_buycar_sourcedetail_report_other = "c_app_2sc_buycar_sourcedetail_report_other";
	
	public static final String c_app_2sc_buycar_sourcedetail_share = "c_app_2sc_buycar_sourcedetail_share";
	
	/**
	 * Under the buycar stem with nofavorites run together. It is separate from
	 * c_app_2sc_sourcedetailfavorites declared earlier, which has no buycar segment.
	 */
	public static final String c_app_2sc_buycar_sourcedetailnofavorites = "c_app_2sc_buycar_sourcedetailnofavorites";
	
	public static final String c_app_2sc_buycar_shop_buinessnavigation = "c_app_2sc_buycar_shop_buinessnavigation";
	/**
	 * Ends in navi, whereas the shop key above ends in buinessnavigation, so navigation events
	 * from the two screens use unrelated tails.
	 */
	public static final String c_app_2sc_buycar_list_personsourcedetail_navi = "c_app_2sc_buycar_list_personsourcedetail_navi";
	
	/**
	 * The last key here. Like every other field, its value repeats its name, and it is the only
	 * key with the invitefriend tail.
	 */
	public static final String c_app_2sc_personcenter_invitefriend = "c_app_2sc_personcenter_invitefriend";
}
