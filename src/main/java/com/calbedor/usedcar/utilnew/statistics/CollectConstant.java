/*
 * Defines the app's analytics event IDs as compile-time String constants whose values repeat their
 * own field names character for character. UMengAgent.onEvent takes such an ID as its event
 * argument and hands it unchanged to MobclickAgent, so the string value, not the Java name, is
 * what ends up in the reports. The prefix before _app_ sorts the events into the kinds listed in
 * the Javadoc. A c_ and a pv_ constant with the same tail are still two independent events. The
 * banner comments only group the source, and no code depends on the order or grouping of the
 * fields.
 */
package com.calbedor.usedcar.utilnew.statistics;

/**
 * 统计放在一个单独的文件，方便管理
 * 
 * affairtype : c/pv/l/s (点击 pageview 定位 展示)
 * */

public interface CollectConstant {

	//**********************************主导航  
	//底导航click
	public static final String c_app_2sc_homeclick = "c_app_2sc_homeclick"; // 首页实体按钮点击(收车)
	/**
	 * Fields of an interface are implicitly public, static and final, so the modifiers written
	 * here add nothing. Code can read them as CollectConstant.c_app_2sc_mustseeclick, or by bare
	 * name from a class that implements the interface.
	 */
	public static final String c_app_2sc_mustseeclick = "c_app_2sc_mustseeclick";  // 必看实体按钮点击(必看)
	public static final String c_app_2sc_salecarclick = "c_app_2sc_salecarclick";  // 买车实体按钮点击(买车)
	public static final String c_app_2sc_personclick = "c_app_2sc_personclick"; //我的实体按钮点击(我的)
	public static final String c_app_2sc_searchclick = "c_app_2sc_searchclick"; // 点击进入搜索页
	
	//必看主页
	public static final String pv_app_2sc_mustsee_list = "pv_app_2sc_mustsee_list";
	/**
	 * Each initializer is a string literal, so these are compile-time constants that javac copies
	 * into every class that uses them. After a value is changed, every caller must be recompiled,
	 * or it keeps sending the old ID.
	 */
	public static final String pv_app_2sc_mustsee_article_all = "pv_app_2sc_mustsee_article_all";
	public static final String pv_app_2sc_mustsee_finalpage = "pv_app_2sc_mustsee_finalpage";
	
	//必看分类
	public static final String c_app_2sc_mustsee_category_all = "c_app_2sc_mustsee_category_all"; // 全部分类
	
	/**
	 * Changing a value does not move existing counts. Events already reported stay under the old
	 * string, and new ones start from zero under the new one, so edit a value only when a fresh
	 * series is intended.
	 */
	public static final String c_app_2sc_mustsee_focus_no1 = "c_app_2sc_mustsee_focus_no1"; // 汽车狙击手点赞
	public static final String c_app_2sc_mustsee_focus_finalpage_share = "c_app_2sc_mustsee_focus_finalpage_share"; // 汽车狙击手分享
	public static final String c_app_2sc_mustsee_industry_finalpage_share = "c_app_2sc_mustsee_industry_finalpage_share"; // 行业说分享
	public static final String c_app_2sc_mustsee_tips_finalpage_share = "c_app_2sc_mustsee_tips_finalpage_share"; // 购车小技巧分享
	public static final String c_app_2sc_mustsee_policy_finalpage_share = "c_app_2sc_mustsee_policy_finalpage_share"; // 政策分享
	
	
	//**********************************首页  
	public static final String pv_app_2sc_saleCar_Person_POI = "pv_app_2sc_saleCar_Person_POI";
	/**
	 * Every value equals its field name, and an interface cannot declare two fields with the same
	 * name, so no two constants here can share an ID.
	 */
	public static final String pv_app_2sc_saleCar_Person_POI_Search = "pv_app_2sc_saleCar_Person_POI_Search";
	/**
	 * The mixed upper and lower case in this group is part of each value, copied from the name. It
	 * has to stay exactly as written for the ID to keep matching the string already in use.
	 */
	public static final String pv_app_2sc_saleCar_Person_POI_Search_result = "pv_app_2sc_saleCar_Person_POI_Search_result";
	public static final String pv_app_2sc_saleCar_Person_POI_Search_noResult = "pv_app_2sc_saleCar_Person_POI_Search_noResult";
	public static final String c_app_2sc_saleCar_Person_POI_Search = "c_app_2sc_saleCar_Person_POI_Search";  //车辆信息完整点击查询地址
	public static final String c_app_2sc_saleCar_Person_POI_No = "c_app_2sc_saleCar_Person_POI_No";  // 车辆信息完整点击输入地址并提交
	public static final String c_app_2sc_saleCar_Person_POI_Yes = "c_app_2sc_saleCar_Person_POI_Yes";  // 车辆信息完整点击直接提交 
	

	//启动页广告
	public static final String pv_app_2sc_startpage_ad = "pv_app_2sc_startpage_ad";
	/**
	 * The _success and _finalpage tails extend the startpage_ad stem. Each of the three is
	 * therefore counted as its own page-view event, rather than as a parameter value of one event.
	 */
	public static final String pv_app_2sc_startpage_ad_success = "pv_app_2sc_startpage_ad_success";
	public static final String pv_app_2sc_startpage_ad_finalpage = "pv_app_2sc_startpage_ad_finalpage";
	
	//********************************* 买车搜索页面pv
	public static final String pv_app_2sc_buycar_search = "pv_app_2sc_buycar_search"; // 我要买车搜索页pv
	public static final String pv_app_2sc_buycar_search_lenovo = "pv_app_2sc_buycar_search_lenovo"; // 搜索联想页pv
	/**
	 * Result and no-result views are separate IDs, so the two outcomes are counted apart without
	 * any parameter.
	 */
	public static final String pv_app_2sc_buycar_search_resultlist = "pv_app_2sc_buycar_search_resultlist"; // 搜索结果页
	public static final String pv_app_2sc_buycar_search_noresult = "pv_app_2sc_buycar_search_noresult"; // 搜索无结果
	
    
    
    public static final String pv_app_2sc_ranking = "pv_app_2sc_ranking";// 排行榜主页
	public static final String pv_app_2sc_admin_carlist = "pv_app_2sc_admin_carlist";// 爱车主页
	
	public static final String pv_app_2sc_admin_cardetail = "pv_app_2sc_admin_cardetail";// 车型详细
	
	
	public static final String pv_app_2sc_appointment = "pv_app_2sc_appointment";	//商家预约
	
	
	
	public static final String c_app_2sc_set_out = "c_app_2sc_set_out";//设置退出登陆
	
	
	///收车
	public static final String c_app_2sc_lenovo_click = "c_app_2sc_lenovo_click"; // 关键词联想点击次数(二手和配件，增加一个label区分)
	/**
	 * One ID covers a whole screen. Any detail that varies per call has to go either into a
	 * separate constant, as with the three filter screens here, or into the Map argument of the
	 * three-argument UMengAgent.onEvent.
	 */
	public static final String pv_app_2sc_lbuycar_list_mileage = "pv_app_2sc_lbuycar_list_mileage"; // 我要买车筛选项-里程(二手)
	public static final String pv_app_2sc_lbuycar_list_pirce = "pv_app_2sc_lbuycar_list_pirce"; // 我要买车筛选项-价格(二手)
	public static final String pv_app_2sc_lbuycar_list_brand = "pv_app_2sc_lbuycar_list_brand"; // 我要买车筛选项-品牌车系(二手)
	
	public static final String c_app_2sc_buycarlistclick = "c_app_2sc_buycarlistclick"; // 买车列表页车源点击
	public static final String pv_app_2sc_buycarcarsourcelist = "pv_app_2sc_buycarcarsourcelist"; // 车源列表页
	public static final String pv_app_2sc_buycar_creening = "pv_app_2sc_buycar_creening"; // 筛选（二手）
	/**
	 * The pv_ and c_ constants with the tail buycar_creening_recording, here and in the sort group
	 * below, count the record screen being shown and taps on it as two separate events.
	 */
	public static final String pv_app_2sc_buycar_creening_recording = "pv_app_2sc_buycar_creening_recording"; // 筛选记录（二手）
	
	/**
	 * These four shop constants carry no trailing comment. Their values are the only description,
	 * and the tail after _shop_ is what distinguishes them.
	 */
	public static final String c_app_2sc_buycar_shop_appointmentsubmit= "c_app_2sc_buycar_shop_appointmentsubmit";
	public static final String c_app_2sc_buycar_shop_carlist_click=	"c_app_2sc_buycar_shop_carlist_click";
	public static final String c_app_2sc_buycar_shop_buinesscall=	"c_app_2sc_buycar_shop_buinesscall";
	public static final String c_app_2sc_buycar_shop_buinessnavigation=	"c_app_2sc_buycar_shop_buinessnavigation";
	public static final String pv_app_2sc_buycar_cardetail = "pv_app_2sc_buycar_cardetail";
	public static final String pv_app_2sc_buinessdetailbrowse = "pv_app_2sc_buinessdetailbrowse";
	public static final String pv_app_2sc_buycardetail_browserecord = "pv_app_2sc_buycardetail_browserecord";
	public static final String c_app_2sc_buycar_sourcedetail_experience = "c_app_2sc_buycar_sourcedetail_experience"; // 车况体验按钮点击
	public static final String pv_app_2sc_buycardetail_experience = "pv_app_2sc_buycardetail_experience"; // 车况体验引导页
	public static final String pv_app_2sc_buycardetail_experience_detail = "pv_app_2sc_buycardetail_experience_detail";// 车况体验图文详情页
	public static final String c_app_2sc_buycar_sourcedetail_share = "c_app_2sc_buycar_sourcedetail_share";//车源详情分享
	public static final String pv_app_2sc_buycardetail_report = "pv_app_2sc_buycardetail_report";// 投诉举报页(二手)
	public static final String c_app_2sc_buycar_sourcedetail_report = "c_app_2sc_buycar_sourcedetail_report";// 投诉举报点击(二手)
	/**
	 * Each report reason has its own constant rather than one report ID with a reason parameter.
	 * The counts for sold, untransfer, deposit, error, nocontact, lowprice and other can therefore
	 * be compared without reading event parameters, and a new reason needs a new constant here.
	 */
	public static final String c_app_2sc_buycar_sourcedetail_report_sold = "c_app_2sc_buycar_sourcedetail_report_sold";// 车子已售(二手)
	public static final String c_app_2sc_buycar_sourcedetail_report_untransfer = "c_app_2sc_buycar_sourcedetail_report_untransfer";// 不可过户(二手)
	public static final String c_app_2sc_buycar_sourcedetail_report_deposit = "c_app_2sc_buycar_sourcedetail_report_deposit";// 收取定金(二手)
	public static final String c_app_2sc_buycar_sourcedetail_report_error = "c_app_2sc_buycar_sourcedetail_report_error";// 车辆信息有误(二手)
	public static final String c_app_2sc_buycar_sourcedetail_report_nocontact = "c_app_2sc_buycar_sourcedetail_report_nocontact";// 电话终无人接(二手)
	public static final String c_app_2sc_buycar_sourcedetail_report_lowprice = "c_app_2sc_buycar_sourcedetail_report_lowprice";// 竞拍底价进行中(二手)
	public static final String c_app_2sc_buycar_sourcedetail_report_other = "c_app_2sc_buycar_sourcedetail_report_other";// 其他(二手)
	public static final String c_app_2sc_buycar_sourcedetail_appointment = "c_app_2sc_buycar_sourcedetail_appointment";
	public static final String c_app_2sc_buycar_sourcedetail_appointmentback = "c_app_2sc_buycar_sourcedetail_appointmentback";
	
	public static final String c_app_2sc_buycar_newcar = "c_app_2sc_buycar_newcar";//展开询底价
	public static final String c_app_2sc_buycar_personsourcedetail_callexhale = "c_app_2sc_buycar_personsourcedetail_callexhale";
	public static final String c_app_2sc_buycar_list_personsourcedetail_navi = "c_app_2sc_buycar_list_personsourcedetail_navi";
	public static final String c_app_2sc_supplementcarlist_carclick = "c_app_2sc_supplementcarlist_carclick";
	public static final String c_app_2sc_favoritesguessList = "c_app_2sc_favoritesguessList";
	
	public static final String c_app_2sc_buycar_sort = "c_app_2sc_buycar_sort";	//切换车源排序（二手）
	public static final String c_app_2sc_buycar_creening_click = "c_app_2sc_buycar_creening_click";	//筛选-收车-更多筛选（二手）
	public static final String c_app_2sc_buycar_creening_reset = "c_app_2sc_buycar_creening_reset";	//重置（二手）
	public static final String c_app_2sc_buycar_creening_recording = "c_app_2sc_buycar_creening_recording";	//筛选记录
	public static final String c_app_2sc_buycar_creening_recording_click = "c_app_2sc_buycar_creening_recording_click";	//筛选记录查收
	/**
	 * The tail words attention, delete and alldelete are separate events, so deleting one record
	 * and deleting all of them are never merged into one count.
	 */
	public static final String c_app_2sc_buycar_creening_recording_attention = "c_app_2sc_buycar_creening_recording_attention";	//关注
	public static final String c_app_2sc_buycar_creening_recording_delete = "c_app_2sc_buycar_creening_recording_delete";	//删除
	public static final String c_app_2sc_buycar_creening_recording_alldelete = "c_app_2sc_buycar_creening_recording_alldelete";	//全部删除
	public static final String c_app_2sc_buycar_creening_subscribe = "c_app_2sc_buycar_creening_subscribe";	//取消订阅
	public static final String c_app_2sc_buycar_creening_unsubscribe = "c_app_2sc_buycar_creening_unsubscribe";	//订阅
	public static final String c_app_2sc_buycar_creening_viewcar= "c_app_2sc_buycar_creening_viewcar";//点击查看符合条件的车源
	
	/**
	 * This constant and s_app_2sc_carlist_carshow further down share the carlist_car stem. One
	 * counts taps on a car in the result list and the other counts it being shown, so their ratio
	 * gives a tap rate: for example, 30 taps over 600 shows is 5 percent.
	 */
	public static final String c_app_2sc_carlist_carclick = "c_app_2sc_carlist_carclick";	//点击车源（二手搜索结果页）
	
	//卖车
	public static final String c_app_2sc_sellcar_adclose = "c_app_2sc_sellcar_adclose";	//卖车页免费估价关闭
	public static final String c_app_2sc_salecar_jiajia = "c_app_2sc_salecar_jiajia";	//卖车页-加价海报-联系人电话收集
	public static final String pv_app_2sc_salecar_jiajia = "pv_app_2sc_salecar_jiajia";	//卖车页-加价海报（页面）
	
	public static final String c_app_2sc_salecar_peronal = "c_app_2sc_salecar_peronal";	//卖车页-个人sublime
	public static final String c_app_2sc_salecar_peronal_login = "c_app_2sc_salecar_peronal_login";	//卖车页-个人-登陆按钮
	public static final String c_app_2sc_salecar_peronal_quick = "c_app_2sc_salecar_peronal_quick";	//卖车页-个人-快速卖车
	public static final String c_app_2sc_my_nouser_subscribe = "c_app_2sc_my_nouser_subscribe";	//无登陆-我的-订阅
	public static final String pv_app_2sc_my_nouser = "pv_app_2sc_my_nouser";	//无登陆-我的
	public static final String c_app_2sc_my_person_subscribe = "c_app_2sc_my_person_subscribe";	//二手车-我的-个人中心-订阅-取消订阅
	public static final String pv_app_2sc_my_person = "pv_app_2sc_my_person";	//二手车-我的-个人中心
	public static final String c_app_2sc_my_nouser_favorites = "c_app_2sc_my_nouser_favorites";	//二手车-我的-无登陆-收藏按钮点击
	public static final String pv_app_2sc_my_person_phone = "pv_app_2sc_my_person_phone";	//二手车-我的-个人中心-无电话-输入电话
	public static final String c_app_2sc_my_person_phone_submit = "c_app_2sc_my_person_phone_submit";	//二手车-我的-个人中心-无电话- 提交按钮
	public static final String c_app_2sc_my_attentioncar_carlist_click = "c_app_2sc_my_attentioncar_carlist_click";	//二手车-我的-我的关注-车源点击
	
	
	/**
	 * This is the only constant with the l_ prefix; every other ID here starts with c_, pv_ or s_.
	 */
	public static final String l_app_2sc_location = "l_app_2sc_location";//（二手定位）
	public static final String c_app_2sc_buycarlocation = "c_app_2sc_buycarlocation";//买车页点击位置
	public static final String pv_app_2sc_locationchoicecontrol = "pv_app_2sc_locationchoicecontrol";//（二手定位列表）
	public static final String c_app_2sc_buycar_list_map = "c_app_2sc_buycar_list_map";// 地图
	public static final String c_app_2sc_buycar_list_map_province = "c_app_2sc_buycar_list_map_province";// 地图点击省
	public static final String c_app_2sc_buycar_list_map_city = "c_app_2sc_buycar_list_map_city";// 地图点击市
	public static final String c_app_2sc_buycar_list_map_location = "c_app_2sc_buycar_list_map_location";// 地图页定位按钮
	public static final String c_app_2sc_buycar_list_map_back = "c_app_2sc_buycar_list_map_back";// 地图页返回按钮
	public static final String c_app_2sc_buycar_list_map_loc = "c_app_2sc_buycar_list_map_loc";// 地图页清除默认城市按钮
	public static final String c_app_2sc_buycar_list_map_screening = "c_app_2sc_buycar_list_map_screening";// 地图页二手车筛选项
	/**
	 * The map page view is split by region level into country, province, city, city_single,
	 * city_more and screening IDs, so the ID alone tells which level was shown.
	 */
	public static final String pv_app_2sc_buycar_list_map_country = "pv_app_2sc_buycar_list_map_country";// 地图页(全国)
	public static final String pv_app_2sc_buycar_list_map_province = "pv_app_2sc_buycar_list_map_province";// 地图页(省)
	public static final String pv_app_2sc_buycar_list_map_city = "pv_app_2sc_buycar_list_map_city";// 地图页(市)
	public static final String pv_app_2sc_buycar_list_map_city_single = "pv_app_2sc_buycar_list_map_city_single";// 地图页(没有区县的市)
	public static final String pv_app_2sc_buycar_list_map_city_more = "pv_app_2sc_buycar_list_map_city_more";// 地图页(带区县的市)
	public static final String pv_app_2sc_buycar_list_map_screening = "pv_app_2sc_buycar_list_map_screening";// 地图页(筛选项)
	
	
	public static final String pv_app_2sc_attentioncarlist = "pv_app_2sc_attentioncarlist";//二手车-我的-我关注的车
	public static final String c_app_2sc_attentioncarlistclick = "c_app_2sc_attentioncarlistclick";//二手车-我的-我关注的车列表点击
	/**
	 * This constant and c_app_2sc_attentioncaradd further down share a tail: the first counts the
	 * add screen and the second counts taps on it.
	 */
	public static final String pv_app_2sc_attentioncaradd = "pv_app_2sc_attentioncaradd";//二手车-我的-我关注的车添加
	
	// 注册登陆
	public static final String pv_app_2sc_login_personlogin = "pv_app_2sc_login_personlogin";//注册登陆主页面
	public static final String c_app_2sc_login_personlogin = "c_app_2sc_login_personlogin";	//注册登陆页面点击
	/**
	 * The double underscore after 2sc is part of this value and its name. It also appears in the
	 * c_ and _successful IDs of this group, while c_app_2sc_login_personregistration_submit uses a
	 * single one, so each must be typed as it stands.
	 */
	public static final String pv_app_2sc__login_personregistration = "pv_app_2sc__login_personregistration";//注册页面
	public static final String c_app_2sc__login_personregistration = "c_app_2sc__login_personregistration";// 注册页面点击
	public static final String c_app_2sc_login_personregistration_submit = "c_app_2sc_login_personregistration_submit";// 注册页面提交
	public static final String pv_app_2sc__login_personregistration_successful = "pv_app_2sc__login_personregistration_successful";//注册成功页面
	
	//卖车
	//卖车主页
	public static final String pv_app_2sc_salecar = "pv_app_2sc_salecar";//卖车
	
	public static final String pv_app_2sc_personalsellingcar = "pv_app_2sc_personalsellingcar";//个人发车
	public static final String c_app_2sc_personfavoritesclick = "c_app_2sc_personfavoritesclick";//跳转收藏页点击次数
	public static final String pv_app_2sc_personfavoriteslists = "pv_app_2sc_personfavoriteslists";//跳转收藏页
	public static final String pv_app_2sc_personnewcar = "pv_app_2sc_personnewcar";//新增车源
	/**
	 * The personsuccessful page view and its tosend, close and preview taps share one stem, so
	 * their counts can be set against each other. For example, 100 success views with 20 preview
	 * taps means one in five views led to a preview.
	 */
	public static final String c_app_2sc_personsuccessfultosend = "c_app_2sc_personsuccessfultosend";//发车成功页面-立即发车-点击次数
	public static final String pv_app_2sc_personsuccessful = "pv_app_2sc_personsuccessful";//发车成功页面
	public static final String c_app_2sc_personsuccessfulclose = "c_app_2sc_personsuccessfulclose";//发车成功-关闭
	public static final String c_app_2sc_personsuccessfulpreview = "c_app_2sc_personsuccessfulpreview";//发车成功-预览
	public static final String pv_app_2sc_personpreview = "pv_app_2sc_personpreview";//预览
	public static final String pv_app_2sc_personviewlarge = "pv_app_2sc_personviewlarge";//好图放大
	public static final String pv_app_2sc_saleCar_Person_Photo_Edit_Modify = "pv_app_2sc_saleCar_Person_Photo_Edit_Modify";//图片编辑修改
	public static final String pv_app_2sc_personInformationselect = "pv_app_2sc_personInformationselect";//信息选择
	public static final String pv_app_2sc_sameprice = "pv_app_2sc_sameprice";//同价车源
	/**
	 * These two values lack the buycar_ segment used by c_app_2sc_buycar_sourcedetailphoto and the
	 * other detail IDs. The segment is part of each value, so both forms must be used as they
	 * stand.
	 */
	public static final String c_app_2sc_sourcedetailfavorites = "c_app_2sc_sourcedetailfavorites";// 车源详情收藏
	public static final String c_app_2sc_sourcedetailcall = "c_app_2sc_sourcedetailcall";// 车源详情拨打电话
	public static final String c_app_2sc_buycar_sourcedetailphoto = "c_app_2sc_buycar_sourcedetailphoto" ;//车源详情-差别照查看点击
	public static final String c_app_2sc_buycar_sourcedetail_sameprice = "c_app_2sc_buycar_sourcedetail_sameprice";
	public static final String c_app_2sc_buycar_sourcedetail_sameprice_click = "c_app_2sc_buycar_sourcedetail_sameprice_click";
	/**
	 * A single ID covers both adding and removing a favourite, so its count mixes the two. Telling
	 * them apart would need a Map parameter or a second constant.
	 */
	public static final String c_app_2sc_buycar_sourcedetailnofavorites = "c_app_2sc_buycar_sourcedetailnofavorites";	//二手车车源详情-收藏车源-收藏/取消
	
	/**
	 * Like the detail favourite ID above, this one counts both directions of the toggle.
	 */
	public static final String c_app_2sc_attentioncar = "c_app_2sc_attentioncar";	//二手车-我的-我的关注-取消/收藏
	
	public static final String c_app_2sc_buycar_mileage = "c_app_2sc_buycar_mileage";	//二手车-我要买车首页-切换至买新车
	public static final String c_app_2sc_buycar_quickprice = "c_app_2sc_buycar_quickprice";// 二手车-筛选项-价格快捷入口
	public static final String c_app_2sc_buycar_quickbrand = "c_app_2sc_buycar_quickbrand";// 二手车-筛选项-品牌快捷入口
	public static final String c_app_2sc_buycar_quickbrand_hot = "c_app_2sc_buycar_quickbrand_hot";// 二手车-筛选项-热门品牌点击
	public static final String pv_app_2sc_sellcar_ad = "pv_app_2sc_sellcar_ad";// 卖车页面
	public static final String c_app_2sc_sellcar_click = "c_app_2sc_sellcar_click";// 卖车页面点击
	public static final String c_app_2sc_attentioncaradd = "c_app_2sc_attentioncaradd";// 二手车-我的-我的关注-添加页面点击

	//卖车首页
	public static final String c_app_2sc_salecarrelease = "c_app_2sc_salecarrelease";	//首页发布信息点击'
	/**
	 * Only this constant and s_app_2sc_carlist_carshow use the s_ prefix. This one pairs with
	 * c_app_2sc_supplementcarlist_carclick higher up, which counts taps on the same similar-car
	 * list.
	 */
	public static final String s_app_2sc_supplementcarlist_carshow = "s_app_2sc_supplementcarlist_carshow"; //买车页相似车源列表显示
	
	// 推送
	public static final String c_app_2sc_push_attentioncar_click = "c_app_2sc_push_attentioncar_click"; // 关注车源点击
	public static final String c_app_2sc_push_attentioncar_carlist_click = "c_app_2sc_push_attentioncar_carlist_click"; // 关注车源中车源点
	
	public static final String c_app_2sc_favoriteslist_click = "c_app_2sc_favoriteslist_click"; // 我的收藏车源列表
	
	
	
	
	public static final String s_app_2sc_carlist_carshow = "s_app_2sc_carlist_carshow";// 二手车搜索结果页车源展示
	
	
	/**
	 * Each setting switch is one ID for both on and off, so the new state has no room in the ID
	 * itself. It would have to travel in the Map argument of UMengAgent.onEvent.
	 */
	public static final String c_app_2sc_setup_carpush = "c_app_2sc_setup_carpush"; // 设置-扫车是否打开
	public static final String c_app_2sc_setup_pagepush = "c_app_2sc_setup_pagepush"; // 设置-专题消息是否打开
	

	
	/**
	 * c_app_2sc_tool counts taps that open the tools and pv_app_2sc_tool counts the tools screen
	 * itself. The same c_/pv_ split is used for evaluation below.
	 */
	public static final String c_app_2sc_tool = "c_app_2sc_tool"; //工具进入点击
	public static final String pv_app_2sc_tool = "pv_app_2sc_tool"; //工具
	
	public static final String c_app_2sc_tool_displacement = "c_app_2sc_tool_displacement"; //区间
	public static final String c_app_2sc_tool_displacement_standard = "c_app_2sc_tool_displacement_standard"; //选择标清车款(添加车型页)
	public static final String c_app_2sc_tool_displacement_standardresult = "c_app_2sc_tool_displacement_standardresult"; //选择车型结果页
	/**
	 * This c_ ID shares its whole tail, tool_displacement_area, with
	 * pv_app_2sc_tool_displacement_area a few lines down, and only the prefix keeps the tap and
	 * the page view apart.
	 */
	public static final String c_app_2sc_tool_displacement_area = "c_app_2sc_tool_displacement_area"; //请选择当地区间有无标志页面
	public static final String c_app_2sc_tool_displacement_area_query = "c_app_2sc_tool_displacement_area_query"; //查看区间结果
	public static final String c_app_2sc_tool_displacement_rightarea_share = "c_app_2sc_tool_displacement_rightarea_share";
	
	public static final String pv_app_2sc_tool_displacement_area = "pv_app_2sc_tool_displacement_area"; //查看区间结果
	public static final String pv_app_2sc_tool_displacementright_standard = "pv_app_2sc_tool_displacementright_standard"; //查看区间标准结果
	/**
	 * The rightarea and errorarea page views split the result screen by outcome, so each outcome
	 * has its own count. The only share ID in this tool group,
	 * c_app_2sc_tool_displacement_rightarea_share, carries the rightarea tail.
	 */
	public static final String pv_app_2sc_tool_displacementright_rightarea = "pv_app_2sc_tool_displacementright_rightarea"; //查看区间正确页面
	public static final String pv_app_2sc_tool_displacementright_errorarea = "pv_app_2sc_tool_displacementright_errorarea"; //查看区间错误页面
	
	
	public static final String c_app_2sc_tool_evaluation = "c_app_2sc_tool_evaluation"; //评估
	public static final String pv_app_2sc_tool_evaluation = "pv_app_2sc_tool_evaluation"; //评估
	public static final String c_app_2sc_tool_evaluation_sellcar = "c_app_2sc_tool_evaluation_sellcar"; //卖车评估按钮
	public static final String c_app_2sc_tool_evaluation_sellcar_result_sent = "c_app_2sc_tool_evaluation_sellcar_result_sent"; //提交成功点击放弃提交 
	public static final String c_app_2sc_tool_evaluation_buycar = "c_app_2sc_tool_evaluation_buycar"; //买车评估按钮
	public static final String c_app_2sc_tool_evaluation_sellcar_result_likelist_click = "c_app_2sc_tool_evaluation_sellcar_result_likelist_click"; //对比新车款点击
	public static final String pv_app_2sc_tool_evaluation_sellcar_result_sent = "pv_app_2sc_tool_evaluation_sellcar_result_sent"; //点击卖车评估提交成功页面
	public static final String pv_app_2sc_tool_evaluation_sellcar_result = "pv_app_2sc_tool_evaluation_sellcar_result"; //卖车评估输入页
	public static final String c_app_2sc_tool_evaluation_buycar_result_like = "c_app_2sc_tool_evaluation_buycar_result_like"; //相似车源点击
	public static final String pv_app_2sc_tool_evaluation_buycar_result = "pv_app_2sc_tool_evaluation_buycar_result"; //买车评估输入页
	public static final String c_app_2sc_tool_evaluation_buycar_result_buiness = "c_app_2sc_tool_evaluation_buycar_result_buiness"; //商家点击输入页-->查看同城商家点击
	public static final String c_app_2sc_tool_evaluation_sellcar_result_buiness = "c_app_2sc_tool_evaluation_sellcar_result_buiness"; //卖车评估商家点击
	
	/**
	 * The payment and maintenance tools have tap IDs but no pv_ counterpart here, so only entry
	 * taps have an ID for them.
	 */
	public static final String c_app_2sc_tool_payment = "c_app_2sc_tool_payment"; //车贷计算器
	public static final String c_app_2sc_tool_maintenance = "c_app_2sc_tool_maintenance"; //保养工具
	
	
	public static final String c_app_2sc_hot_apps= "c_app_2sc_hot_apps";//（二手首页热卖车系引导位）
	
	/**
	 * New IDs can go anywhere in the interface. Keeping each value equal to its field name, as
	 * every entry does, preserves the rule that no two events share an ID.
	 */
	public static final String c_app_2sc_mustsee_push_list_click = "c_app_2sc_mustsee_push_list_click";//必看消息列表点击
	
}
