/*
 * Holds string identifiers, mostly ending in _pv, that name screens and actions; nothing here
 * sends or records them. The fields are public static but not final, so any code can reassign one
 * at runtime and every later reader sees the new value. Most values repeat their field name, but
 * several add a prefix or suffix the name lacks, so match recorded data against the value, not the
 * field.
 */
package com.calbedor.usedcar.data;

public class UmsagentConstants {

	/**
	 * In this first block every value is identical to its field name.
	 */
	public static String carlist_pv = "carlist_pv";
	public static String usercardetail_pv = "usercardetail_pv";
	public static String userbigpicture_pv = "userbigpicture_pv";
	public static String dealercardetail_pv = "dealercardetail_pv";
	public static String dealerbigpicture_pv = "dealerbigpicture_pv";
	public static String browsedealerdetail_pv = "browsedealerdetail_pv";
	public static String usersellcar_pv = "usersellcar_pv";
	public static String usersuccess_pv = "usersuccess_pv";
	public static String dealersuccess_pv = "dealersuccess_pv";

	public static String evaluation_pv = "evaluation_pv";

	/**
	 * Dealer car detail screens, one per listing state: selling, sold, review, not through, not
	 * finished and expired. The user detail block below repeats the same six states after
	 * userpreview_pv.
	 */
	public static String dealercarsellingdetail_pv = "dealercarsellingdetail_pv";
	public static String dealercarsolddetail_pv = "dealercarsolddetail_pv";
	public static String dealercarreviewdetail_pv = "dealercarreviewdetail_pv";
	public static String dealercarnotthroughdetail_pv = "dealercarnotthroughdetail_pv";
	public static String dealercarnotfinishdetail_pv  = "dealercarnotfinishdetail_pv";
	public static String dealercarexpireddetail_pv = "dealercarexpireddetail_pv";
	
	public static String userpreview_pv = "userpreview_pv";
	public static String usercarsellingdetail_pv = "usercarsellingdetail_pv";
	public static String usercarsolddetail_pv = "usercarsolddetail_pv";
	public static String usercarreviewdetail_pv = "usercarreviewdetail_pv";
	public static String usercarnotthroughdetail_pv = "usercarnotthroughdetail_pv";
	public static String usercarnotfinishdetail_pv = "usercarnotfinishdetail_pv";
	public static String usercarexpireddetail_pv = "usercarexpireddetail_pv";
	
	/**
	 * User list screens for the same six states, in a different order from the dealer lists below,
	 * which also start with dealercarmanage_pv.
	 */
	public static String usercarsellinglist_pv = "usercarsellinglist_pv";
	public static String usercarnotfinishlist_pv = "usercarnotfinishlist_pv";
	public static String usercarexpiredlist_pv = "usercarexpiredlist_pv";
	public static String usercarsoldlist_pv = "usercarsoldlist_pv";
	public static String usercarreviewlist_pv = "usercarreviewlist_pv";
	public static String usercarnotthroughlist_pv = "usercarnotthroughlist_pv";
	
	public static String dealercarmanage_pv = "dealercarmanage_pv";
	public static String dealercarsellinglist_pv = "dealercarsellinglist_pv";
	public static String dealercarsoldlist_pv = "dealercarsoldlist_pv";
	public static String dealercarreviewlist_pv = "dealercarreviewlist_pv";
	public static String dealercarnotthroughlist_pv = "dealercarnotthroughlist_pv";
	public static String dealercarnotfinishlist_pv = "dealercarnotfinishlist_pv";
	public static String dealercarexpiredlist_pv = "dealercarexpiredlist_pv";
	
	public static String appointment_pv = "appointment_pv";
	
	/**
	 * Field and value share the spelling buinesssource, so a rename must change both to keep a
	 * single identifier.
	 */
	public static String buycar_buinesssourcedetail_report_pv="buycar_buinesssourcedetail_report_pv";
	
	public static String tool_pv="tool_pv";
	public static String tool_evaluation_pv="tool_evaluation_pv";
	/**
	 * These two values add a person_ prefix that the field names lack, and
	 * salecar_person_photo_edit on the next lines adds a _pv suffix.
	 */
	public static String attentioncarlist_pv="person_attentioncarlist_pv";
	public static String attentioncaradd_pv="person_attentioncaradd_pv";
	public static String salecar_person_photo_edit="salecar_person_photo_edit_pv";
	
	/**
	 * Values in this block carry a 4_0_ prefix that the field names omit; the later blocks use
	 * 4_1_ and 4_4_ in the same way.
	 */
	public static String salecar_pv = "4_0_salecar_pv";//车主版登录页面
	public static String my_nouser_pv = "4_0_my_nouser_pv";//游客主页
	public static String login_personlogin_pv = "4_0_login_personlogin_pv";//车主登录页面
	public static String my_person_pv = "4_0_my_person_pv";//车主我的个人认证
	public static String login_personregistration_pv = "4_0_login_personregistration_pv";//车主去注册页面
	public static String login_personregistration_successful_pv = "4_0_login_personregistration_successful_pv";//车主注册后登录页面
	public static String my_person_phone_pv = "4_0_my_person_phone_pv";//车主未认证手机的显示的页面
	
	public static String tool_evaluation_buycar_result_pv="4_1_tool_evaluation_buycar_result_pv";//买车结果页
	public static String tool_evaluation_sellcar_result_pv="4_1_tool_evaluation_sellcar_result_pv";//卖车结果页
	public static String tool_evaluation_buycar_result_sent_pv="4_1_tool_evaluation_buycar_result_sent_pv";//买车结果页发送
	public static String tool_displacement_area_pv="4_1_tool_displacement_area_pv";//非本地区
	public static String tool_displacementright_rightarea_pv="4_1_tool_displacementright_rightarea_pv";//本地区匹配情况下
	public static String tool_displacementright_errorarea_pv="4_1_tool_displacementright_errorarea_pv";//本地区不匹配情况下
	
	//资讯列表页
	public static String mustsee_article_all_pv="4_4_mustsee_article_all_pv";//全部
	public static String mustsee_article_buycar_pv="4_4_mustsee_article_buycar_pv";//购车
	public static String mustsee_article_industry_pv="4_4_mustsee_article_industry_pv";//行业
	public static String mustsee_article_policy_pv="4_4_mustsee_article_policy_pv";//政策
	
	//资讯细节
	public static String mustsee_all_finalpage_pv="4_4_mustsee_all_finalpage_pv";//全部列表资讯详情
	/**
	 * Each detail value pairs with a list tab above by its middle word (all, policy, industry,
	 * buycar), while the share entry has no matching list tab.
	 */
	public static String mustsee_policy_finalpage_pv="4_4_mustsee_policy_finalpage_pv";//政策列表资讯详情
	public static String mustsee_industry_finalpage_pv="4_4_mustsee_industry_finalpage_pv";//行业列表资讯详情
	public static String mustsee_buycar_finalpage_pv="4_4_mustsee_buycar_finalpage_pv";//购车列表资讯详情
	public static String mustsee_share_finalpage_pv="4_4_mustsee_share_finalpage_pv";//分享列表资讯详情
	
	/**
	 * Both values append _pv to the field name.
	 */
	public static String business_center_help_detail ="business_center_help_detail_pv";//客户中心帮助详情页
	public static String business_center_help = "business_center_help_pv";//客户中心帮助列表页
	
	//只有买车可以聊天 
	public static String buycar_chat_verify_user = "buycar_chat_verify_user";
	//只有卖车可聊天
	public static String buycar_chat_verify_shop_pv = "buycar_chat_verify_shop_pv";
	//聊天详情页
	public static String buycar_chat_pv = "buycar_chat_pv";
	//经销商聊天历史列表
	public static String buycar_chat_history_shop_pv = "buycar_chat_history_shop_pv";
	//买车用户聊天历史列表
	public static String buycar_chat_history_user_pv = "buycar_chat_history_user_pv";
	//消息推送列表点击
	public static String mustsee_push_list_pv = "4_4_mustsee_push_list_pv";
	
	//车主版定位页面
	public static String salecar_person_position_pv = "salecar_person_position_pv";
	
	//聊天推荐页
	public static String buycar_chat_recommend_pv = "buycar_chat_recommend_pv";
	
	/**车源ID*/
	public static String objectid_1 = "objectid#1";
	/**经销商ID*/
	public static String dealerid_5 = "dealerid#5";
	/**车系ID*/
	public static String seriesid_2 = "seriesid#2";
	/**车型ID*/
	public static String specid_3 = "specid#3";
	/**用户ID*/
	public static String userid_4 = "userid#4";
	/**首页启动广告页面的ad id*/
	public static String startpage_ad = "startpage_ad";
}
