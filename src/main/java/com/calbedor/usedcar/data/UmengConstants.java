/*
 * Holds a flat set of public static String keys and no methods, so the strings take effect only
 * where other code reads these fields. Every field except c_detail_click holds a value spelled
 * exactly like its own name. Prefixes sort the keys: going by the existing comments, c_ keys mark
 * a tap on a control and pv_ keys mark a page being shown, and a few dev_ and event_ keys near the
 * end mark timings. Fields in the earlier blocks are mostly plain static and can be reassigned at
 * runtime. Every field from the map-screening block onward is final.
 */
package com.calbedor.usedcar.data;

/**
 * Every member is static and the class declares no constructor, so Java supplies a public
 * no-argument one. An instance would carry no state, and callers reach the keys through the class
 * name.
 */
public class UmengConstants {

	// 首页
	public static String c_3_1_favoritesguessList = "c_3_1_favoritesguessList";// 猜你喜欢收藏
	public static String c_3_1_homeclick = "c_3_1_homeclick";// 逛逛页面的点击
	public static String c_3_1_mustseeclick = "c_3_1_mustseeclick";// 必看
	/**
	 * Its value is its own name, as with its neighbours. Renaming the field in an IDE leaves the
	 * string unchanged, so callers keep sending the old key unless the literal is edited too.
	 */
	public static String c_3_1_personclick = "c_3_1_personclick";// 滑动统计
																// 个人车源
																// click
	public static String c_3_1_personsourcedetailcall = "c_3_1_personsourcedetailcall";// 个人车源详情打电话
	public static String c_3_1_personsourcedetailfavorites = "c_3_1_personsourcedetailfavorites";// 个人车源详情点赞
	public static String c_3_1_personsourcedetailnofavorites = "c_3_1_personsourcedetailnofavorites";// 个人车源详情取消点赞
	public static String c_3_1_personsourcedetailphoto = "c_3_1_personsourcedetailphoto";// 个人车源详情图片
	public static String c_3_1_personsuccessfulpreview = "c_3_1_personsuccessfulpreview";// 个人车源预览
	public static String c_3_1_personsuccessfultosend = "c_3_1_personsuccessfultosend";// 个人车源成功发布
	public static String c_3_1_salecarclick = "c_3_1_salecarclick";// 卖车点发布 click
	/**
	 * Has no description, unlike the keys around it. Only its string identifies it, so check every
	 * place that reads it before giving it a new meaning.
	 */
	public static String c_3_1_salecarrelease = "c_3_1_salecarrelease";

	/**
	 * Like the rest of this block, the name and value carry the 3_1 segment. That segment is part
	 * of the string itself, so moving the field to another block never changes what is sent.
	 */
	public static String c_3_1_startevaluation = "c_3_1_startevaluation";// 开始评估
	public static String c_3_1_buinesssuccessfulclose = "c_3_1_buinesssuccessfulclose";// 首发成功关闭弹窗

	public static String c_3_2_hot_apps = "c_3_2_hot_apps";// 发现进入App统计

	public static String c_3_5_attentioncar = "c_3_5_attentioncar";// app端-关注的车点击关注车
	public static String c_3_5_attentioncarlistclick = "c_3_5_attentioncarlistclick";// 关注车商家头像
	public static String c_3_5_appointment = "c_3_5_appointment";// 关注的车预约看车
	public static String c_3_5_appointmentsubmit = "c_3_5_appointmentsubmit";// 关注的车预约看车提交
	public static String c_3_5_appointmentback = "c_3_5_appointmentback";// 预约看车返回

	/**
	 * Starts an eight-key family that shares one prefix. The first key has no suffix, and the
	 * other seven add sold, lowprice, deposit, untransfer, error, nocontact or other. A new report
	 * reason needs a new field with the same prefix, because any other spelling yields an
	 * unrelated key.
	 */
	public static String c_3_7_buycar_buinesssourcedetail_report = "c_3_7_buycar_buinesssourcedetail_report";// 商家车源详情车源举报
	public static String c_3_7_buycar_buinesssourcedetail_report_sold = "c_3_7_buycar_buinesssourcedetail_report_sold";// 商家车源详情车源举报已出售
	public static String c_3_7_buycar_buinesssourcedetail_report_lowprice = "c_3_7_buycar_buinesssourcedetail_report_lowprice";// 商家车源详情车源举报报价较低
	public static String c_3_7_buycar_buinesssourcedetail_report_deposit = "c_3_7_buycar_buinesssourcedetail_report_deposit";// 商家车源详情车源举报需要交定金
	public static String c_3_7_buycar_buinesssourcedetail_report_untransfer = "c_3_7_buycar_buinesssourcedetail_report_untransfer";// 商家车源详情车源举报不能过户
	public static String c_3_7_buycar_buinesssourcedetail_report_error = "c_3_7_buycar_buinesssourcedetail_report_error";// 商家车源详情车源举报车源信息有误
	public static String c_3_7_buycar_buinesssourcedetail_report_nocontact = "c_3_7_buycar_buinesssourcedetail_report_nocontact";// 商家车源详情车源举报无法联系车主
	public static String c_3_7_buycar_buinesssourcedetail_report_other = "c_3_7_buycar_buinesssourcedetail_report_other";// 商家车源详情车源举报其他

	/**
	 * Tap keys for the two favourites lists. Their page-view counterparts further down end in
	 * favoriteslists rather than favoritesclick, so the two halves of each pair differ after the
	 * prefix as well.
	 */
	public static String c_3_1_personfavoritesclick = "c_3_1_personfavoritesclick";// 个人车源我的收藏
	public static String c_3_1_buinessfavoritesclick = "c_3_1_buinessfavoritesclick";// 商家车源我的收藏

	/**
	 * pv_ keys begin here. Several of them have a trailing comment that wraps onto extra lines.
	 * Those lines belong to the field above them and should move with it.
	 */
	public static String pv_3_1_buinesssourcemanage = "pv_3_1_buinesssourcemanage";// 商家转为车源管理
	public static String pv_3_1_buycarpersonsourcedetail = "pv_3_1_buycarpersonsourcedetail";// 个人车源详情
	public static String pv_3_1_personInformationselect = "pv_3_1_personInformationselect";// 车源发布页选车
																							// pv
	public static String pv_4_4_similarcar_from = "pv_4_4_similarcar_from";// 相似车源
																			// pv
	public static String pv_4_4_releasecar_from = "pv_4_4_releasecar_from";// 发布选车
																			// pv
	public static String pv_3_1_personalsellingcar = "pv_3_1_personalsellingcar";// 个人转为车源发布
																					// pv
	public static String pv_3_1_personpreview = "pv_3_1_personpreview";// 个人车源预览页pv
	public static String pv_3_1_personsuccessful = "pv_3_1_personsuccessful";// 个人车源发布成功页pv
	public static String pv_3_1_personviewlarge = "pv_3_1_personviewlarge";// 个人车源查看大图

	public static String pv_3_1_buinessfavoriteslists = "pv_3_1_buinessfavoriteslists";// 商家车源我的收藏
	public static String pv_3_1_personfavoriteslists = "pv_3_1_personfavoriteslists";// 个人车源我的收藏

	/**
	 * Shares everything after the prefix with c_3_5_appointment above. The leading pv_ or c_ is
	 * the only thing that tells the view from the tap, so rename both together or neither.
	 */
	public static String pv_3_5_appointment = "pv_3_5_appointment";// 预约看车
	public static String pv_3_7_buycar_buinesssourcedetail_report = "pv_3_7_buycar_buinesssourcedetail_report";// 商家车源详情车源举报

	/**
	 * c_3_3_pk is the base name, and the two pkadd variants below extend it. Their wrapped
	 * trailing comments span extra lines that belong to each field.
	 */
	public static String c_3_3_pk = "c_3_3_pk";// 车源对比
	public static String c_3_3_pkaddclick = "c_3_3_pkaddclick";// app车源对比添加
																// click
	public static String c_3_3_pknoaddclick = "c_3_3_pknoaddclick";// app车源对比新添加
																	// click

	public static String c_3_9_2_tool = "c_3_9_2_tool";// 工具click
	/**
	 * Also starts with c_3_9_2_tool, so a prefix match on that string covers both the general tool
	 * tap and this evaluation tap. An exact match is needed to tell them apart.
	 */
	public static String c_3_9_2_tool_evaluation = "c_3_9_2_tool_evaluation";// 估价
																				// click
	public static String pv_3_9_2_tool = "pv_3_9_2_tool";// 工具pv

	/**
	 * Keys in this block carry the 4_0 segment. The existing comments put them on sale-car entry,
	 * the my pages for users who are signed out, signed in, or signed in by phone, and the login
	 * and registration screens.
	 */
	public static String c_4_0_salecar_businessse = "c_4_0_salecar_businessse";// "商家车源"开启线索（实名认证）
	public static String c_4_0_salecar_peronal = "c_4_0_salecar_peronal";// "个人车源"立即开启
	public static String pv_4_0_salecar = "pv_4_0_salecar";// "立即开启"页面
	public static String c_4_0_salecar_peronal_quick = "c_4_0_salecar_peronal_quick";// "个人车源"快速发布
	public static String c_4_0_my_peronal = "c_4_0_my_peronal";// 设置
	public static String c_4_0_my_nouser_favorites = "c_4_0_my_nouser_favorites";// 我的-未登录用户-车源收藏
	public static String c_4_0_my_nouser_subscribe = "c_4_0_my_nouser_subscribe";// 我的-未登录用户-车源订阅
	public static String pv_4_0_my_nouser = "pv_4_0_my_nouser";// 我的-未登录用户
	public static String c_4_0_login_personlogin = "c_4_0_login_personlogin";// 账号保险登陆
	/**
	 * The double underscore after 4_0 is part of the value. pv_4_0__login_personregistration and
	 * its _successful variant carry it too. Collapsing it to one underscore would produce a
	 * different key from the one already in use.
	 */
	public static String c_4_0__login_personregistration = "c_4_0__login_personregistration";// 账号登陆保险注册
	public static String c_4_4_login_code = "c_4_4_login_code";// 验证码登录
	public static String pv_4_0_login_personlogin = "pv_4_0_login_personlogin";// 账号登陆页pv

	public static String c_4_0_my_person_favorites = "c_4_0_my_person_favorites";// 我的-普通用户-车源收藏
	public static String c_4_0_my_person_subscribe = "c_4_0_my_person_subscribe";// 我的-普通用户-车源订阅
	public static String pv_4_0_my_person = "pv_4_0_my_person";// 我的-普通用户
	public static String c_4_0_login_personregistration_submit = "c_4_0_login_personregistration_submit";// 注册提交
	public static String pv_4_0__login_personregistration = "pv_4_0__login_personregistration";// 注册页面
																								// pv
	public static String pv_4_0__login_personregistration_successful = "pv_4_0__login_personregistration_successful";// 注册成功页
																														// pv
	public static String c_4_0_set_out = "c_4_0_set_out";// 退出
	/**
	 * The phone-binding keys come in the usual pairs of a c_ tap and a pv_ view. The three
	 * my_person_phone keys that follow repeat the favourites, subscribe and page-view trio of the
	 * plain my_person keys above them.
	 */
	public static String c_4_0_my_person_phone_submit = "c_4_0_my_person_phone_submit";// 绑定手机-提交
	public static String pv_4_0_my_person_phone = "pv_4_0_my_person_phone";// -绑定手机-pv
	public static String c_4_0_my_person_phone_favorites = "c_4_0_my_person_phone_favorites";// 我的-手机登录用户-车源收藏
	public static String c_4_0_my_person_phone_subscribe = "c_4_0_my_person_phone_subscribe";// 我的-手机登录用户-车源订阅
	public static String pv_4_0_my_person_phone_login = "pv_4_0_my_person_phone_login";// 我的-手机登录用户

	/**
	 * The only key in its block and the only one built on all_. It stands alone as a tap key for
	 * the guide page.
	 */
	public static String c_4_0_all_bootmode = "c_4_0_all_bootmode";// 引导页面

	/**
	 * These keys follow the self-evaluation flow described by the existing comments. A page view
	 * comes first, then a tap on either the sellcar or buycar branch. After that comes that
	 * branch's result page view and the taps made on the result.
	 */
	public static String pv_4_1_tool_evaluation = "pv_4_1_tool_evaluation";// 自助评估
	public static String c_4_1_tool_evaluation_sellcar = "c_4_1_tool_evaluation_sellcar";// 自助评估卖车参考
	public static String c_4_1_tool_evaluation_buycar = "c_4_1_tool_evaluation_buycar";// 自助评估买车参考
	public static String pv_4_1_tool_evaluation_sellcar_result = "pv_4_1_tool_evaluation_sellcar_result";// 卖车参考结果
	public static String c_4_1_tool_evaluation_sellcar_result_sent = "c_4_1_tool_evaluation_sellcar_result_sent";// 卖车参考专用发布
	public static String c_4_1_tool_evaluation_sellcar_result_buiness = "c_4_1_tool_evaluation_sellcar_result_buiness";// 卖车参考商家车源对比
	public static String pv_4_1_tool_evaluation_buycar_result_likelist = "pv_4_1_tool_evaluation_buycar_result_likelist";// 买车参考喜欢
	public static String pv_4_1_tool_evaluation_buycar_result = "pv_4_1_tool_evaluation_buycar_result";// 买车参考结果
	public static String c_4_1_tool_evaluation_buycar_result_like = "c_4_1_tool_evaluation_buycar_result_like";// 买车参考结果像大于符号
	public static String c_4_1_tool_evaluation_buycar_result_buiness = "c_4_1_tool_evaluation_buycar_result_buiness";// 买车参考商家车源
	/**
	 * The field after this one is declared final, the only final field before the map-screening
	 * block. As a compile-time constant, its value is copied into any class that reads it, so
	 * changing the literal reaches those classes only after they are recompiled. The non-final
	 * fields around it are read at runtime instead.
	 */
	public static String pv_4_1_tool_evaluation_sellcar_result_sent = "pv_4_1_tool_evaluation_sellcar_result_sent";// 卖车参考
																													// 专用发布
	public static final String c_4_1_tool_evaluation_buycar_result_likelist_click = "c_4_1_tool_evaluation_buycar_result_likelist_click";

	/**
	 * Purchase-cost tool keys: a top-level tap, taps for the area and standard branches, and page
	 * views and taps inside each branch. They share the c_4_1_tool_displacement or
	 * pv_4_1_tool_displacement prefix.
	 */
	public static String c_4_1_tool_displacement = "c_4_1_tool_displacement";// 工具-车辆购置费用

	public static String c_4_1_tool_displacement_area = "c_4_1_tool_displacement_area";// 工具-车辆购置费用-地区费用计算
	public static String c_4_1_tool_displacement_standard = "c_4_1_tool_displacement_standard";// 工具-车辆购置费用-标准参考

	public static String pv_4_1_tool_displacement_area = "pv_4_1_tool_displacement_area";// 工具-车辆购置费用-地区费用计算
	public static String c_4_1_tool_displacement_area_query = "c_4_1_tool_displacement_area_query";// 工具-车辆购置费用-地区费用计算

	/**
	 * The two pv_ keys here are spelled displacementright_ while the matching c_ key below uses
	 * displacement_. A prefix filter on pv_4_1_tool_displacement_ therefore misses them, so match
	 * these strings in full.
	 */
	public static String pv_4_1_tool_displacementright_rightarea = "pv_4_1_tool_displacementright_rightarea";// 工具-车辆购置费用-当前地区所有区计算-右侧
	public static String c_4_1_tool_displacement_rightarea_share = "c_4_1_tool_displacement_rightarea_share";// 工具-车辆购置费用-当前地区所有区计算-右侧分享

	public static String pv_4_1_tool_displacementright_errorarea = "pv_4_1_tool_displacementright_errorarea";// 工具-车辆购置费用-不正确区计算
	public static String c_4_1_tool_displacement_standardresult = "c_4_1_tool_displacement_standardresult";// 工具-车辆购置费用-标准参考结果

	/**
	 * Two sell-car ad keys with the 3_7 segment, one for closing the ad and one for tapping it.
	 * They sit apart from the other 3_7 report keys, which share a different prefix.
	 */
	public static String c_3_7_sellcar_adclose = "c_3_7_sellcar_adclose";// 车源广告关闭
	public static String c_3_7_sellcar_click = "c_3_7_sellcar_click";// 车源广告点击

	public static String c_4_0_my_person_confirmupload = "c_4_0_my_person_confirmupload";// 上传联系头像后完成
	public static String c_4_0_my_person_noupload = "c_4_0_my_person_noupload";// 暂不上传个人头像点击

	public static String c_4_1_sellcar_ad_share = "c_4_1_sellcar_ad_share";// 卖车点发布广告分享优惠活动分享
	public static String pv_4_1_sellcar_ad = "pv_4_1_sellcar_ad";// 卖车点发布广告页面pv

	/**
	 * These values keep upper-case letters such as saleCar, Person and Photo. String comparison in
	 * Java is case-sensitive, so a lower-cased copy of one of these keys would not match it.
	 */
	public static String c_4_1_saleCar_Person_Photo_Edit_Modify = "c_4_1_saleCar_Person_Photo_Edit_Modify";// 个人发布提交编辑页“编辑”
	public static String c_4_1_saleCar_Person_Photo_Edit_FullScreen = "c_4_1_saleCar_Person_Photo_Edit_FullScreen";// 个人发布提交编辑页“全屏”
	public static String pv_4_1_saleCar_Person_Photo_Edit = "pv_4_1_saleCar_Person_Photo_Edit";// 个人发布提交编辑页PV
	public static String c_4_1_saleCar_Person_Photo_Edit_Modify_Done = "c_4_1_saleCar_Person_Photo_Edit_Modify_Done";// 个人发布编辑页“完成”
	public static String pv_4_1_saleCar_Person_Photo_Edit_Modify = "pv_4_1_saleCar_Person_Photo_Edit_Modify";// 个人发布编辑页PV

	/**
	 * Page views for the help and feedback list and detail screens. The mixed case in
	 * Business_Manage_Help is part of each value.
	 */
	public static String pv_4_1_Business_Manage_Help_List = "pv_4_1_Business_Manage_Help_List";// 帮助与反馈列表页面PV
	public static String pv_4_1_Business_Manage_Help_Detail = "pv_4_1_Business_Manage_Help_Detail";// 帮助与反馈详情页面PV

	/**
	 * The must-see section uses four categories: all, industry, policy and buycar. Each has one
	 * category tap, one article-list view, one article-detail view and one detail share tap, for
	 * sixteen keys. Adding a category means adding all four of its keys.
	 */
	public static String c_4_4_mustsee_focus_no = "c_4_4_mustsee_focus_no";// 推送关注取消
	public static String c_4_4_mustsee_category_all = "c_4_4_mustsee_category_all";// 全部冷热点击
	public static String c_4_4_mustsee_category_industry = "c_4_4_mustsee_category_industry";// 行业热点击
	public static String c_4_4_mustsee_category_policy = "c_4_4_mustsee_category_policy";// 政策法规点击
	public static String c_4_4_mustsee_category_buycar = "c_4_4_mustsee_category_buycar";// 买卖用车点击
	public static String pv_4_4_mustsee_article_all = "pv_4_4_mustsee_article_all";// 全部冷热pv
	public static String pv_4_4_mustsee_article_buycar = "pv_4_4_mustsee_article_buycar";// 买卖用车pv
	public static String pv_4_4_mustsee_article_industry = "pv_4_4_mustsee_article_industry";// 行业热点pv
	public static String pv_4_4_mustsee_article_policy = "pv_4_4_mustsee_article_policy";// 政策法规pv
	public static String c_4_4_mustsee_buycar_finalpage_share = "c_4_4_mustsee_buycar_finalpage_share";// 买卖用车文章详情分享
	public static String c_4_4_mustsee_industry_finalpage_share = "c_4_4_mustsee_industry_finalpage_share";// 行业热点车源详情分享
	public static String c_4_4_mustsee_policy_finalpage_share = "c_4_4_mustsee_policy_finalpage_share";// 政策法规车源详情分享
	public static String c_4_4_mustsee_all_finalpage_share = "c_4_4_mustsee_all_finalpage_share";// 全部车源详情分享
	public static String pv_4_4_mustsee_buycar_finalpage = "pv_4_4_mustsee_buycar_finalpage";//买卖用车文章详情pv
	public static String pv_4_4_mustsee_industry_finalpage = "pv_4_4_mustsee_industry_finalpage";//行业热点文章详情pv
	public static String pv_4_4_mustsee_policy_finalpage = "pv_4_4_mustsee_policy_finalpage";//政策法规文章详情pv
	public static String pv_4_4_mustsee_all_finalpage = "pv_4_4_mustsee_all_finalpage";//全部文章详情pv
	/**
	 * Activities are a fifth article type, but they have only a detail share tap and a detail
	 * view. They have no category tap and no list view, unlike the four categories above.
	 */
	public static String c_4_4_mustsee_activities_finalpage_share = "c_4_4_mustsee_activities_finalpage_share";// 优惠活动详情分析点击
	public static String pv_4_4_mustsee_activities_finalpage = "pv_4_4_mustsee_activities_finalpage";// 优惠活动详情页pv
	public static String pv_4_4_mustsee_push_list = "pv_4_4_mustsee_push_list";// 推送文章列表
	public static String c_4_4_mustsee_push_list_click = "c_4_4_mustsee_push_list_click";// 推送文章
	/**
	 * Settings taps for two push switches. They carry the 4_4 segment but sit under setup rather
	 * than mustsee.
	 */
	public static String c_4_4_setup_pagepush = "c_4_4_setup_pagepush";// 我的-设置-页面推送
	public static String c_4_4_setup_carpush = "c_4_4_setup_carpush";// 我的-设置-车源推送
	public static String c_4_4_buycar_personsourcedetail_share = "c_4_4_buycar_personsourcedetail_share";//个人车源详情分享点击
	
	/**
	 * The saleCar_Person_POI keys form one flow: a page view, a yes tap or a no tap, a search tap,
	 * then a view for each search outcome. Those outcomes are the search page, a result list, and
	 * the case with no result.
	 */
	public static String c_4_4_saleCar_Person_POI_Yes = "c_4_4_saleCar_Person_POI_Yes"; //完美图号，存在则发布
	public static String c_4_4_saleCar_Person_POI_No = "c_4_4_saleCar_Person_POI_No";//完美图号，无法确认则发布
	public static String pv_4_4_saleCar_Person_POI = "pv_4_4_saleCar_Person_POI";//完美图号PV
	public static String c_4_4_saleCar_Person_POI_Search = "c_4_4_saleCar_Person_POI_Search";//搜索“搜索”按钮
	public static String pv_4_4_saleCar_Person_POI_Search = "pv_4_4_saleCar_Person_POI_Search";//完美图号搜索页PV
	public static String pv_4_4_saleCar_Person_POI_Search_result = "pv_4_4_saleCar_Person_POI_Search_result";//完美图号搜索结果页PV
	public static String pv_4_4_saleCar_Person_POI_Search_noResult = "pv_4_4_saleCar_Person_POI_Search_noResult";//搜索结果无结果PV
	
	/**
	 * A single page view for one popup. Its existing comment says two screens can open it, yet
	 * both screens share this one key, so nothing in the key tells which screen showed it.
	 */
	public static String pv_4_3_buyCar_Detail_IM_Chat_More_Others_Limit = "pv_4_3_buyCar_Detail_IM_Chat_More_Others_Limit";//“买车订阅列表页”“车源详情页”浏览他人车源Limit不足弹窗
	
	public static String c_4_1_tool_evaluation_sellcar_result_jiajiacall = "c_4_1_tool_evaluation_sellcar_result_jiajiacall";//卖车参考 致电商家
	
	/**
	 * Keys for the start-page ad, its detail page and its share-success popup. A 4_5_1 shop-share
	 * preview view and its share tap sit among them.
	 */
	public static String pv_4_5_startpage_ad = "pv_4_5_startpage_ad";//启动页广告
	public static String pv_4_5_startpage_ad_finalpage = "pv_4_5_startpage_ad_finalpage";//启动页广告详情
	public static String pv_4_5_1_buiness_share_shopshare_preview = "pv_4_5_1_buiness_share_shopshare_preview";//商家店铺分享预览
	public static String c_4_5_1_buiness_share_shopshare_preview_share = "c_4_5_1_buiness_share_shopshare_preview_share";//预览分享
	public static String pv_4_5_startpage_ad_success = "pv_4_5_startpage_ad_success";//启动页分享成功弹窗
	/**
	 * The map keys step down by level: country view, then province view, then city views. A city
	 * tap is split into single and more. Locate and back taps also exist, and the navi and
	 * callexhale keys for person source details close the block.
	 */
	public static String c_4_6_buycar_list_map_loc = "c_4_6_buycar_list_map_loc";//定位
	public static String c_4_6_buycar_list_map_back = "c_4_6_buycar_list_map_back";//不切换
	public static String c_4_6_buycar_list_map_country_provincecar = "c_4_6_buycar_list_map_country_provincecar";//省车源
	public static String pv_4_6_buycar_list_map_country = "pv_4_6_buycar_list_map_country";//国家地图的PV
	public static String c_4_6_buycar_list_map_province_citycar = "c_4_6_buycar_list_map_province_citycar";//市车源
	public static String pv_4_6_buycar_list_map_province = "pv_4_6_buycar_list_map_province";//省份的PV
	public static String c_4_6_buycar_list_map_city_single = "c_4_6_buycar_list_map_city_single";//点击城市的Click相对于详情的
	public static String c_4_6_buycar_list_map_city_more = "c_4_6_buycar_list_map_city_more";//点击城市的Click相对于列表的
	/**
	 * The only city-level map key without a description. The single and more page views below
	 * extend its name, so a prefix filter on this value also matches them.
	 */
	public static String pv_4_6_buycar_list_map_city = "pv_4_6_buycar_list_map_city";
	public static String pv_4_6_buycar_list_map_city_single = "pv_4_6_buycar_list_map_city_single";//点击城市的PV
	public static String pv_4_6_buycar_list_map_city_more = "pv_4_6_buycar_list_map_city_more";//点击城市的PV
	public static String c_4_6_buycar_list_personsourcedetail_navi = "c_4_6_buycar_list_personsourcedetail_navi";//导航
	public static String c_4_6_buycar_personsourcedetail_callexhale = "c_4_6_buycar_personsourcedetail_callexhale";//个人车源详情 电话呼出
	
	/**
	 * Every field from here to the end of the class is final. These are compile-time constants
	 * that the Java compiler inlines into referencing code, so an edited value reaches that code
	 * only when it is recompiled.
	 */
	public static final String pv_4_6_buycar_list_map_screening = "pv_4_6_buycar_list_map_screening";
	public static final String pv_4_6_buycar_list_map_city_carlist_sourcedetail = "pv_4_6_buycar_list_map_city_carlist_sourcedetail";
	public static final String c_4_6_buycar_list_map_city_carlist_sourcedetail_call = "c_4_6_buycar_list_map_city_carlist_sourcedetail_call";
	public static final String c_4_6_buycar_list_map_city_carlist_sourcedetail_call_callexhale = "c_4_6_buycar_list_map_city_carlist_sourcedetail_call_callexhale";
	public static final String c_4_6_buycar_list_map_city_carlist_sourcedetail_favorites = "c_4_6_buycar_list_map_city_carlist_sourcedetail_favorites";
	public static final String c_4_6_buycar_list_map_city_carlist_sourcedetail_look = "c_4_6_buycar_list_map_city_carlist_sourcedetail_look";
	
	/**
	 * Keys with the 4_7 segment: a detail view with close and share taps, then the
	 * my-attention-car flow. That flow's car-list detail view carries call, call_exhale, favorites
	 * and look taps, the same set as the map city detail keys above.
	 */
	public static final String pv_4_7_buycar_jiajia_details_car = "pv_4_7_buycar_jiajia_details_car";
	public static final String c_4_7_buycar_jiajia_details_close = "c_4_7_buycar_jiajia_details_close";
	public static final String c_4_7_buycar_jiajia_details_share = "c_4_7_buycar_jiajia_details_share";
	public static final String pv_4_7_my_attentioncar = "pv_4_7_my_attentioncar";
	public static final String c_4_7_my_attentioncar_click = "c_4_7_my_attentioncar_click";
	public static final String pv_4_7_my_attentioncar_carlist = "pv_4_7_my_attentioncar_carlist";
	public static final String pv_4_7_my_attentioncar_carlist_sourcedetail = "pv_4_7_my_attentioncar_carlist_sourcedetail";
	public static final String c_4_7_my_attentioncar_carlist_sourcedetail_call = "c_4_7_my_attentioncar_carlist_sourcedetail_call";
	public static final String c_4_7_my_attentioncar_carlist_sourcedetail_call_exhale = "c_4_7_my_attentioncar_carlist_sourcedetail_call_exhale";
	public static final String c_4_7_my_attentioncar_carlist_sourcedetail_favorites = "c_4_7_my_attentioncar_carlist_sourcedetail_favorites";
	public static final String c_4_7_my_attentioncar_carlist_sourcedetail_look = "c_4_7_my_attentioncar_carlist_sourcedetail_look";
	/**
	 * Two keys here are named c_4_7_sellcar_jiajia and pv_4_7_sellcar_jiajia, and they differ only
	 * by prefix, as do the my_jiajia pair. Keep prefix and body together when renaming.
	 */
	public static final String pv_4_7_my_jiajia = "pv_4_7_my_jiajia";
	public static final String c_4_7_my_jiajia_service = "c_4_7_my_jiajia_service";
	public static final String pv_4_7_push_attentioncar = "pv_4_7_push_attentioncar";
	public static final String pv_4_7_push_attentioncar_carlist = "pv_4_7_push_attentioncar_carlist";
	public static final String c_4_7_push_attentioncar_click = "c_4_7_push_attentioncar_click";
	public static final String pv_4_7_sellcar_jiajia = "pv_4_7_sellcar_jiajia";
	public static final String c_4_7_sellcar_jiajia = "c_4_7_sellcar_jiajia";
	
	/**
	 * These 3_1 and 3_8 keys are final while the 3_x keys near the top are not. Whether a field is
	 * final follows its position in the class, not its numeric segment.
	 */
	public static final String c_3_1_buycarlistclick = "c_3_1_buycarlistclick";
	public static final String c_3_8_buycar_creening_click = "c_3_8_buycar_creening_click";
	/**
	 * The only field whose value differs from its name: it holds c_detail_clicknew. Code that
	 * builds the key from the field name rather than reading the field would produce a different
	 * string.
	 */
	public static final String c_detail_click = "c_detail_clicknew";
	
	
	/**
	 * The default car-source keys are the first of several families with the same set of suffixes.
	 * The set is a list view, a detail view, a shop detail view, call and call_exhale, shop_call
	 * and shop_call_exhale, im, message, appoitment and appoitment_submit. The spelling appoitment
	 * is in each value.
	 */
	public static final String pv_default_carlist = "pv_default_carlist";//默认车源列表
	public static final String pv_default_cardetails = "pv_default_cardetails";//默认车源详情
	public static final String pv_default_cardetails_shop ="pv_default_cardetails_shop";//车源中心  商家详情
	public static final String c_default_cardetails_call ="c_default_cardetails_call";//默认车源详情 电话
	public static final String c_default_cardetails_shop_call = "c_default_cardetails_shop_call";//默认车源 车源中心商家电话呼出
	public static final String c_default_cardetails_shop_call_exhale ="c_default_cardetails_shop_call_exhale";//车源中心车源详情 电话呼出
	public static final String c_default_cardetails_call_exhale ="c_default_cardetails_call_exhale";//默认车源商家电话呼出
	public static final String c_default_cardetails_im ="c_default_cardetails_im";//默认车源详情 私聊
	public static final String c_default_cardetails_message = "c_default_cardetails_message";//默认车源详情 留言
	public static final String c_default_cardetails_appoitment ="c_default_cardetails_appoitment";//默认车源详情 预约看车
	public static final String c_default_cardetails_appoitment_submit = "c_default_cardetails_appoitment_submit";//默认车源详情 预约看车提交
	
	/**
	 * The collection family repeats the default family's suffixes under the collection prefix.
	 * Only the prefix says which list the user came from, so a new suffix added to one family
	 * needs a new field in each of the others.
	 */
	public static final String pv_collection_carlist ="pv_collection_carlist";//收藏车源列表
	public static final String pv_collection_cardetails = "pv_collection_cardetails";//收藏车源详情页
	public static final String pv_collection_cardetails_shop = "pv_collection_cardetails_shop";//收藏车源  车源中心商家详情
	public static final String c_collection_cardetails_shop_call = "c_collection_cardetails_shop_call";//收藏车源 车源中心商家电话呼出
	public static final String c_collection_cardetails_shop_call_exhale = "c_collection_cardetails_shop_call_exhale";//收藏车源 车源中心车源详情电话呼出
	public static final String c_collection_cardetails_call = "c_collection_cardetails_call";//收藏车源详情电话
	public static final String c_collection_cardetails_call_exhale = "c_collection_cardetails_call_exhale";//收藏车源详情电话呼出
	public static final String c_collection_cardetails_im ="c_collection_cardetails_im";//收藏车源详情 私聊
	public static final String c_collection_cardetails_message = "c_collection_cardetails_message";//收藏车源详情 留言
	public static final String c_collection_cardetails_appoitment ="c_collection_cardetails_appoitment";//收藏车源详情 预约看车
	public static final String c_collection_cardetails_appoitment_submit = "c_collection_cardetails_appoitment_submit";//收藏车源详情 预约看车提交
	
	
	/**
	 * Two standalone page views. They share the carlist_lesscar ending and differ in their filter
	 * or search lead.
	 */
	public static final String pv_filter_carlist_lesscar ="pv_filter_carlist_lesscar";//满足车源界面
	public static final String pv_search_carlist_lesscar ="pv_search_carlist_lesscar";//搜索车源界面
	
	/**
	 * Person-centre collection list views: one for collected cars and one for collected shops.
	 * Changes to either list are tapped with c_person_collect_operation further down.
	 */
	public static final String pv_person_carcollect ="pv_person_carcollect";//车源收藏列表pv
	public static final String pv_person_shopcollect = "pv_person_shopcollect";//商家收藏列表pv
	
	/**
	 * The all-car-source views, plus record and browse-record keys. c_cardetails_record and
	 * pv_cardetails_record differ only by prefix.
	 */
	public static final String pv_allcarlist ="pv_allcarlist";//全部车源列表
	public static final String pv_allcardetails = "pv_allcardetails";//全部车源详情页
	public static final String c_cardetails_record = "c_cardetails_record";//车源详情 加入谈单本
	public static final String pv_cardetails_record = "pv_cardetails_record";
	public static final String c_browserecord_click = "c_browserecord_click";// 浏览记录点击
	public static final String c_browserecord_look = "c_browserecord_look";
	
	
	/**
	 * A mixed group: the subscribe action on the full subscription list, the collection-list
	 * action, the shop tap and shop view, and two clue-centre taps. The second of those is for
	 * confirming a code.
	 */
	public static final String c_allsubscription  = "c_allsubscription";//全部订阅列表订阅操作
	public static final String c_person_collect_operation = "c_person_collect_operation";//收藏列表的操作
	public static final String c_shop_click = "c_shop_click";//车源中心商家 
	public static final String pv_shop = "pv_shop"; //车源中心
	public static final String c_allsalesleads_click  = "c_allsalesleads_click";//线索中心点击
	public static final String c_allsalesleads_confirm  = "c_allsalesleads_confirm";//线索中心验证码确认点击
	
	
	
	//筛选车源
	public static final String pv_screening = "pv_screening";
	/**
	 * The screening flow repeats the list, detail and shop-detail page views under the screening
	 * prefix. The taps right below cover clearing, recording, subscribing, unsubscribing and
	 * submitting a screening.
	 */
	public static final String pv_screening_carlist = "pv_screening_carlist";
	public static final String pv_screening_cardetails = "pv_screening_cardetails";
	public static final String pv_screening_cardetails_shop = "pv_screening_cardetails_shop";
	
	public static final String c_screening_eliminate = "c_screening_eliminate";
	public static final String c_screening_record = "c_screening_record";
	public static final String c_screening_subscribe = "c_screening_subscribe";
	public static final String c_screening_unsubscribe = "c_screening_unsubscribe";
	public static final String c_screening_submit = "c_screening_submit";
	
	/**
	 * Sixteen filter-dimension taps, from configure through security. Fuel, Mileage and
	 * Transmission keep an upper-case first letter in their values, so comparisons have to keep
	 * that case.
	 */
	public static final String c_screening_configure = "c_screening_configure"; //配置项
	public static final String c_screening_brand = "c_screening_brand"; //品牌
	public static final String c_screening_colour = "c_screening_colour"; //颜色
	public static final String c_screening_attribute = "c_screening_attribute"; //车源属性
	public static final String c_screening_age = "c_screening_age"; //年龄
	public static final String c_screening_Fuel = "c_screening_Fuel";//燃料
	public static final String c_screening_price = "c_screening_price"; //价格
	public static final String c_screening_Mileage = "c_screening_Mileage";	//里程
	public static final String c_screening_country  = "c_screening_country";  //国别
	public static final String c_screening_level = "c_screening_level"; //级别
	public static final String c_screening_Transmission = "c_screening_Transmission";//变速箱
	public static final String c_screening_displacement  = "c_screening_displacement";  //排量
	public static final String c_screening_structure  = "c_screening_structure";  //车身结构
	public static final String c_screening_seat = "c_screening_seat"; //座位数
	public static final String c_screening_source = "c_screening_source"; //车源来源
	public static final String c_screening_security = "c_screening_security"; //安全配置
	
	/**
	 * The detail taps for screening use the same suffixes as the default and collection families.
	 * An action added to the detail page therefore needs a field here as well.
	 */
	public static final String c_screening_cardetails_call = "c_screening_cardetails_call";
	public static final String c_screening_cardetails_call_exhale = "c_screening_cardetails_call_exhale";
	public static final String c_screening_cardetails_shop_call = "c_screening_cardetails_shop_call";
	public static final String c_screening_cardetails_shop_call_exhale = "c_screening_cardetails_shop_call_exhale";
	public static final String c_screening_cardetails_im = "c_screening_cardetails_im";
	public static final String c_screening_cardetails_message = "c_screening_cardetails_message";
	public static final String c_screening_cardetails_appoitment = "c_screening_cardetails_appoitment";
	public static final String c_screening_cardetails_appoitment_submit = "c_screening_cardetails_appoitment_submit";
	
	/**
	 * Per its comment, a key for subscription push arrival rather than for a tap. It still uses
	 * the c_ prefix like the tap keys.
	 */
	public static final String c_push_arrive = "c_push_arrive";//订阅到达率
	
	//app埋点
	public static final String pv_buywish = "pv_buywish";           //	买车器		买车意愿列表	pv
	/**
	 * Buy-wish taps continue under c_buywish_. submittingnew keeps new in its value. Area and skip
	 * also exist later as c_wish_area and c_wish_skip, which are separate strings.
	 */
	public static final String c_buywish_submittingnew = "c_buywish_submittingnew";
	public static final String c_buywish_area = "c_buywish_area";                //		买车意愿列表	列表地区按钮	click
	public static final String c_buywish_skip = "c_buywish_skip";               //		买车意愿列表	列表（跳过按钮）	click
	public static final String pv_search = "pv_search";                                //		搜索车源	搜索车源	pv
	public static final String c_search_similar_click = "c_search_similar_click";            //		搜索车源	搜索选择相似品牌	click
	public static final String c_search_screening_click = "c_search_screening_click";          //		搜索车源	搜索选择筛选	click
	/**
	 * The auto-location popup has one view and three taps: confirm, cancel, and switching city.
	 * Switching city leads to the pv_location city page.
	 */
	public static final String pv_carlist_autolocation = "pv_carlist_autolocation";     //			自动定位弹窗		pv
	public static final String c_carlist_autolocation_yes = "c_carlist_autolocation_yes"; //			自动定位弹窗	点击确认	click
	public static final String c_carlist_autolocation_no = "c_carlist_autolocation_no"; //			自动定位弹窗	点击取消	click
	public static final String c_carlist_autolocation_click = "c_carlist_autolocation_click"; //			切换城市		click
	public static final String pv_location = "pv_location";    //		切换城市	城市页	pv
	
	/**
	 * Another search tap alongside the search-page keys, but it is named with um_. It stays
	 * separate from pv_search and from the search_ detail keys below.
	 */
	public static final String c_um_searchclick = "c_um_searchclick";     //	搜索车源	搜索车源	click
	
	/**
	 * The search detail family once more has the shared view and tap suffixes, here under the
	 * search_ prefix.
	 */
	public static final String pv_search_cardetails = "pv_search_cardetails";
	public static final String pv_search_cardetails_shop = "pv_search_cardetails_shop";
	public static final String c_search_cardetails_call = "c_search_cardetails_call";
	public static final String c_search_cardetails_call_exhale = "c_search_cardetails_call_exhale";
	public static final String c_search_cardetails_shop_call = "c_search_cardetails_shop_call";
	public static final String c_search_cardetails_shop_call_exhale = "c_search_cardetails_shop_call_exhale";
	public static final String c_search_cardetails_im = "c_search_cardetails_im";
	public static final String c_search_cardetails_message = "c_search_cardetails_message";
	public static final String c_search_cardetails_appoitment = "c_search_cardetails_appoitment";
	public static final String c_search_cardetails_appoitment_submit = "c_search_cardetails_appoitment_submit";
	
	/**
	 * The three search views under pv_um_buycar_search_ are set apart by their last word. That
	 * last word is part of the string and is not read from any other constant.
	 */
	public static final String pv_um_buycar_search_lenovo = "pv_um_buycar_search_lenovo";
	public static final String pv_um_buycar_search_noresult = "pv_um_buycar_search_noresult";
	public static final String pv_um_buycar_search_resultlist = "pv_um_buycar_search_resultlist";
	
	/**
	 * Separate from the c_buywish_ keys above, though two of these end the same way. A search on
	 * area or skip alone would return keys from both groups.
	 */
	public static final String c_wish_area = "c_wish_area";
	public static final String c_wish_skip = "c_wish_skip";
	public static final String c_wish_subscribe = "c_wish_subscribe";
	
	
	/**
	 * dev_ and event_ keys, described by their comments as timings. The class stores only the key
	 * names, so any measured time has to come from the code that sends them.
	 */
	public static final String  dev_carlist_load_analysis = "dev_carlist_load_analysis"; //	车源data回来的时间	车源列表界面数据返回时间	dev	无
	public static final String  dev_cardetail_load_analysis = "dev_cardetail_load_analysis"; //	车源详情data回来的时间	车源详情界面数据返回时间	dev	无
	public static final String  event_phone_time ="event_phone_time";	//	电话整体时间	电话整体时间消耗	event	device_id
	
	/**
	 * Tooltip keys: an ignore tap, an enter tap, and one page view for the tooltip itself.
	 */
	public static final String  c_tooltip_ignore = "c_tooltip_ignore";	//忽略点击
	public static final String  c_tooltip_enter = "c_tooltip_enter";	//进入点击
	public static final String  pv_tooltip = "pv_tooltip";
	
	/**
	 * Detail taps for paying a deposit and for favouriting, followed by appointment-record taps.
	 * c_appointmentrecord_call_confirm's trailing comment wraps onto the next line.
	 */
	public static final String c_app_auth_cardetail_paydeposit = "c_app_auth_cardetail_paydeposit"; // 车源详情付定金
	public static final String c_um_cardetail_favorite = "c_um_cardetail_favorite"; // 车源详情收藏
	public static final String c_appointmentrecord_look = "c_appointmentrecord_look"; // 预约记录 查看车源
	public static final String c_appointmentrecord_contact = "c_appointmentrecord_contact"; // 预约记录 联系车商
	public static final String c_appointmentrecord_call = "c_appointmentrecord_call"; // 预约记录 直接拨打电话
	public static final String c_appointmentrecord_message = "c_appointmentrecord_message"; // 预约记录 拨打电话留言
	public static final String c_appointmentrecord_car = "c_appointmentrecord_car"; // 预约记录 订阅车源
	public static final String c_appointmentrecord_call_confirm = "c_appointmentrecord_call_confirm"; // 预约记录
																								// 结束通话
	public static final String c_reservationrecord_callnew = "c_reservationrecord_callnew"; // 预约记录 点击拨打电话
	/**
	 * These two keys carry reservationrecord where their neighbours carry appointmentrecord, and
	 * both end in new. A prefix match on c_appointmentrecord_ misses them.
	 */
	public static final String c_reservationrecord_appointmentnew = "c_reservationrecord_appointmentnew"; // 预约记录 点击预约
	public static final String pv_appointment_norecord = "pv_appointment_norecord";
	public static final String pv_browserecord = "pv_browserecord"; // 浏览记录
	
	/**
	 * Person-centre keys. The first uses personalcenter and the rest use personcenter, and each
	 * spelling is part of its value. mycar has both a view and taps, as does xunjiajilu.
	 */
	public static final String c_personalcenter_feedback = "c_personalcenter_feedback";
	public static final String c_personcenter_browserecord = "c_personcenter_browserecord";
	public static final String pv_personcenter_mycar = "pv_personcenter_mycar";
	public static final String c_personcenter_mycar = "c_personcenter_mycar";
	public static final String c_personcenter_mycar_salecar = "c_personcenter_mycar_salecar";
	public static final String c_personcenter_orderrecord = "c_personcenter_orderrecord";
	public static final String c_personcenter_servicecall = "c_personcenter_servicecall";
	public static final String c_personcenter_servicecall_call = "c_personcenter_servicecall_call";
	public static final String pv_personcenter_xunjiajilu = "pv_personcenter_xunjiajilu";
	public static final String c_personcenter_xunjiajilu = "c_personcenter_xunjiajilu";
	public static final String c_personcenter_xunjiajilu_guangguang = "c_personcenter_xunjiajilu_guangguang";
	
	/**
	 * The value_buy family uses the same suffixes as the other detail families but is split into
	 * two runs. The call tap, the detail views and the no-result view sit below this run.
	 */
	public static final String pv_value_buy_carlist ="pv_value_buy_carlist";//售价偏高提示
	public static final String c_value_buy_cardetails_shop_call = "c_value_buy_cardetails_shop_call";//售价偏高提示 车源中心商家电话呼出
	public static final String c_value_buy_cardetails_shop_call_exhale = "c_value_buy_cardetails_shop_call_exhale";//售价偏高提示 车源中心车源详情 电话呼出
	public static final String c_value_buy_cardetails_call_exhale = "c_value_buy_cardetails_call_exhale";//商家电话呼出
	public static final String c_value_buy_cardetails_im = "c_value_buy_cardetails_im";//售价偏高提示 车源详情私聊商家
	public static final String c_value_buy_cardetails_message = "c_value_buy_cardetails_message";//售价偏高提示 车源详情留言
	public static final String c_value_buy_cardetails_appoitment = "c_value_buy_cardetails_appoitment";//售价偏高提示 预约看车
	public static final String c_value_buy_cardetails_appoitment_submit = "c_value_buy_cardetails_appoitment_submit";//售价偏高提示 提交预约看车

	/**
	 * The value_buy keys continue here. The detail views and the plain call tap that would lead
	 * the family in the default block come last.
	 */
	public static final String pv_value_buy_carlist_noresuit ="pv_value_buy_carlist_noresuit";//售价偏高提示 无结果
	public static final String pv_value_buy_cardetails = "pv_value_buy_cardetails";//售价偏高提示 车源详情页
	public static final String pv_value_buy_cardetails_shop = "pv_value_buy_cardetails_shop";//售价偏高提示 车源中心商家详情
	public static final String c_value_buy_cardetails_call = "c_value_buy_cardetails_call";//电话
	/**
	 * The last key, a filter tap with no page-view pair in this class.
	 */
	public static final String c_filter_brand_type_click = "c_filter_brand_type_click"; // 筛选品牌车型图标点击
}
