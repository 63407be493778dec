/*
 * Collects the string keys under which the app's stored preferences are read and written, with
 * PREFER_NAME alongside them. Nothing here stores or reads values; it only keeps key spellings in
 * one place. The viewed-car, viewed-article and search-history keys used by UsedCarConstants are
 * written there as literals and are not listed here.
 */
package com.calbedor.usedcar.data;

public class PreferenceData {
	public static final String PREFER_NAME = "usedcar_pre";
	public static final String pre_type = "type";
	public static final String pre_username = "username";
	public static final String pre_deviceid = "DEVICEID";
	
	public static final String pre_userkey = "userkey";
	public static final String pre_cardetailid = "CARDETAILID";
	/**
	 * The stored keys differ from the field names (synCarFail, synConcernFail), so look up saved
	 * data by the value, not the field name.
	 */
	public static final String syn_car_state = "synCarFail";
	public static final String syn_concern_state = "synConcernFail";
	public static final String syn_collect_state = "synCollect";
	
	public static final String pre_salecarisshowpic = "SALECARISSHOWPIC";
	public static final String pre_isfirstusepk = "ISFIRSTUSEPK";
	public static final String pre_lastbrowse = "LASTBROWSE";
	public static final String pre_clubUserShow = "clubUserShow";
	public static final String pre_contactnum = "contactnum";
	public static final String is_feedback_receivedevreply = "is_feedback_receivedevreply";
	public static final String int_feedback_receivedevreply_count = "int_feedback_receivedevreply_count";
	public static final String firstlunch = "firstlunch";
	public static final String app_opened_first= "app_opened_first";
	/**
	 * The value spells message in full, though the field name does not.
	 */
	public static final String push_opened_mesage = "push_opened_message";
	
	public static final String pre_showActvities = "showActvities";
	public static final String pre_pcpopclub = "pcpopclub";
	public static final String is_push_open = "isPushOpen";
	public static final String is_push_open_article = "isPushOpen_article";
	
	public static final String pre_version_for_car_db = "versioncardb";
    public static final String pre_version_for_regpush = "versionregpush";
    
    public static final String pre_apptool = "apptool";
    public static final String pre_apptool_network_status = "apptool_network_status";
  //是否需要拉取数据
  	public static final String pre_isneed_data = "isNeedData";
  	//是否有新的车辆数据更新
  	public static final String pre_hasUpdate = "hasUpdate";
  	/**
  	 * Key case varies across the file (orderby, userId, DEVICEID), and preference keys are
  	 * case-sensitive, so copy the exact value.
  	 */
  	public static final String pre_orderBy = "orderby";
  	public static final String pre_userId = "userId";
  	public static final String pre_mobile = "mobile";

	public static final String pre_udid = "udid";
}
