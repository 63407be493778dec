/*
 * Holds the event key strings the app's analytics calls can report, as constants in an interface
 * with no methods. Most keys follow a prefix_app_2sc_name shape, where the prefix is c_, pv_ or
 * s_. A few keys use o_, l_, u_, i_ or stay_ instead. Several features have one key per prefix,
 * and those keys share the same tail. Umeng identifies events by their string value, not by the
 * Java name. So a value must stay exactly as it is when a constant is renamed, and a new key
 * should copy its siblings' prefix and stem.
 */
package com.calbedor.usedcar.analytics;

/**
 * Interface fields are implicitly public static final, so a class implementing this interface can
 * use the keys without qualifying them.
 */
public interface AnalyticsEvents {
    /**
     * This value uses the stem buycar_creening, and so do the four BUYCAR_SCREENING_* keys near
     * the end. The seriesidshow and midbrandshow keys use buycar_screening instead, so search by
     * exact value when tracing any of them.
     */
    String BUYCAR_SCREENING_CLICK = "c_app_2sc_buycar_creening_click";
    String BUYCAR_LOCATION_CLICK = "c_app_2sc_buycarlocation";
    String LENOVO_CLICK = "c_app_2sc_lenovo_click";
    String BUYCAR_LIST_CLICK = "c_app_2sc_buycarlistclick";
    String SELLCAR_AD_CLOSE = "c_app_2sc_sellcar_adclose";
    String SELLCAR_CLICK = "c_app_2sc_sellcar_click";
    String BUYCAR_SOURCE_DETAIL_APPOINTMENT = "c_app_2sc_buycar_sourcedetail_appointment";
    /**
     * The values read buinesscall and buinessnavigation while the constant names say BUSINESS, so
     * search by value, not by name.
     */
    String BUYCAR_SHOP_BUSINESS_CALL = "c_app_2sc_buycar_shop_buinesscall";
    String BUYCAR_SHOP_BUSINESS_NAVIGATION = "c_app_2sc_buycar_shop_buinessnavigation";
    String BUYCAR_SHOP_CARLIST_CLICK = "c_app_2sc_buycar_shop_carlist_click";
    String MUSTSEE_FOCUS_NO1 = "c_app_2sc_mustsee_focus_no1";

    String FAVORITES_LIST_CLICK = "c_app_2sc_favoriteslist_click";
    /**
     * These three attention-car keys differ only in their tails. PV_ATTENTION_CAR_LIST and
     * PV_ATTENTION_CAR_CARLIST further down are separate pv_ strings, not aliases of them.
     */
    String ATTENTION_CAR = "c_app_2sc_attentioncar";
    String ATTENTION_CAR_LIST_CLICK = "c_app_2sc_attentioncarlistclick";
    String MY_ATTENTION_CAR_LIST_CLICK = "c_app_2sc_my_attentioncar_carlist_click";
    String HOT_APPS = "c_app_2sc_hot_apps";
    String SET_OUT = "c_app_2sc_set_out";
    String SETUP_CAR_PUSH = "c_app_2sc_setup_carpush";
    String SETUP_PAGE_PUSH = "c_app_2sc_setup_pagepush";
    /**
     * This is the only l_ key. The o_ prefix appears only on LAUNCH_FREQUENCY and PUSH_STATE, and
     * u_ only on USER_LOGIN.
     */
    String LOCATION = "l_app_2sc_location";
    String LAUNCH_FREQUENCY = "o_app_2sc_launchfrequency";
    String FAVORITES_GUESS_CAR_CLICK = "c_app_2sc_my_favoritesguessList_carclick";
    String PERSONCENTER_BROWSE_RECORD = "c_app_2sc_personcenter_browserecord";
    String BROWSE_RECORD_LOOK = "c_app_2sc_browserecord_look";
    /**
     * RESERVATION_RECORD_CALL ends in callnew and DETAIL_CLICK in clicknew, so these values run
     * longer than their constant names suggest.
     */
    String RESERVATION_RECORD_CALL = "c_app_2sc_reservationrecord_callnew";
    String RESERVATION_RECORD_CAR = "c_app_2sc_reservationrecord_car";
    String ORDER_RECORD = "c_app_2sc_personcenter_orderrecord";
    String MY_DISCOUNT = "c_app_2sc_personcenter_mydiscount";
    /**
     * UsedCarEvents.reportInquiryRecord sends the literal c_personcenter_xunjiajilu, which lacks
     * the app_2sc segment. That makes it a different event from this constant.
     */
    String INQUIRY_RECORD = "c_app_2sc_personcenter_xunjiajilu";
    String MY_CAR = "c_app_2sc_personcenter_mycar";
    String MY_CAR_SALE = "c_app_2sc_personcenter_mycar_salecar";
    /**
     * UsedCarEvents.reportFeedback likewise sends c_personalcenter_feedback rather than this
     * value, and the two count as separate events.
     */
    String FEEDBACK = "c_app_2sc_personalcenter_feedback";
    String TOOLTIP_IGNORE = "c_app_2sc_tooltip_ignore";
    String SERVICE_CALL = "c_app_2sc_personcenter_servicecall";
    String PUSH_ARRIVE = "c_app_2sc_push_arrive";
    /**
     * UsedCarEvents.reportDetailClick posts c_detail_clicknew, not this app_2sc value.
     */
    String DETAIL_CLICK = "c_app_2sc_detail_clicknew";
    /**
     * UsedCarEvents.reportShopClick posts c_shop_click with a button parameter, which is a
     * different string from this one.
     */
    String SHOP_CLICK = "c_app_2sc_shop_click";
    String MY_COLLECTION = "c_app_2sc_my_mycollection";
    String MESSAGE_CENTER = "c_app_2sc_personcenter_messagecenter";
    String INVITE_FRIEND = "c_app_2sc_personcenter_invitefriend";
    /**
     * This pv_ key and the two c_ MESSAGE_LIST_* keys after it share the mycenter_messagelist
     * stem.
     */
    String PV_MESSAGE_LIST = "pv_app_2sc_mycenter_messagelist";
    String MESSAGE_LIST_CLICK = "c_app_2sc_mycenter_messagelist_click";
    String MESSAGE_LIST_MARK_READ = "c_app_2sc_mycenter_messagelist_markread";
    /**
     * PUSH_NEW_USER pairs with PV_PUSH_NEW_USER below, and PV_PUSH_WAKE pairs with PUSH_WAKE. Each
     * pair shares its tail and differs only in prefix.
     */
    String PUSH_NEW_USER = "c_app_2sc_push_newuser";
    String PV_PUSH_WAKE = "pv_app_2sc_push_wake";
    String CAR_LIST_CAR_CLICK = "c_app_2sc_carlist_carclick";
    String PV_ADMIN_CAR_LIST = "pv_app_2sc_admin_carlist";
    String PV_PERSON_BROWSE_RECORD = "pv_app_2sc_person_browserecord";
    String ALL_SALES_LEADS_CLICK = "c_app_2sc_allsalesleads_click";
    String ALL_BOOT_MODE = "c_app_2sc_all_bootmode";
    /**
     * STARTPAGE_AD, STARTPAGE_AD_SHARE, PV_STARTPAGE_AD and PV_STARTPAGE_AD_SUCCESS all share the
     * startpage_ad stem.
     */
    String STARTPAGE_AD = "c_app_2sc_startpage_ad";
    String SELLCAR_AD_SHARE = "c_app_2sc_sellcar_ad_share";
    String BUYCAR_LIST_LOCATION_HOT = "c_app_2sc_buycar_list_location_hot";
    String BUYCAR_LOCATION_MY = "c_app_2sc_buycarlocation_my";
    String BUYCAR_SEARCH_BUTTON = "c_app_2sc_buycar_searchbutton";
    String SEARCH_CLICK = "c_app_2sc_searchclick";
    String SEARCH_HOT_BRAND = "c_app_2sc_search_hotbrand";
    String SEARCH_RECORD = "c_app_2sc_search_record";
    String SEARCH_RECORD_DELETE = "c_app_2sc_search_record_delete";
    String MUSTSEE_CATEGORY_BUYCAR = "c_app_2sc_mustsee_category_buycar";
    String MUSTSEE_CATEGORY_INDUSTRY = "c_app_2sc_mustsee_category_industry";
    String MUSTSEE_LIST_CLICK = "c_app_2sc_mustsee_list_click";
    String MUSTSEE_FINALPAGE_SHARE = "c_app_2sc_mustsee_finalpage_share";
    String SET = "c_app_2sc_set";
    String LOGIN_PERSON = "c_app_2sc_login_person";
    String MY_LOGIN_FORGET_PASSWORD = "c_app_2sc_my_login_forgetpassword";
    String LOGIN_REGISTRATION_SERVICE_CALL = "c_app_2sc_login_personregistration_servicecall";
    String USER_LOGIN = "u_app_2sc_userlogin";
    /**
     * This pv_ key and the c_ key two lines below share the same location-ad tail and differ only
     * in prefix.
     */
    String PV_BUYCAR_LOCATION_BMW_AD = "pv_app_2sc_buycarlocation_bmwad";
    /**
     * Shares the carlist_car stem with CAR_LIST_CAR_CLICK; the two differ in prefix and in the
     * final carshow or carclick word.
     */
    String CAR_LIST_CAR_SHOW = "s_app_2sc_carlist_carshow";
    String BUYCAR_LOCATION_BMW_AD = "c_app_2sc_buycarlocation_bmwad";
    String PV_MUSTSEE_LIST = "pv_app_2sc_mustsee_list";
    /**
     * The seriesidshow tail appears again under pv_ as PV_BUYCAR_SCREENING_SERIES_SHOW. The pv_
     * twin of midbrandshow, PV_SCREENING_MIDBRAND_SHOW, drops the buycar segment.
     */
    String BUYCAR_SCREENING_SERIES_SHOW = "c_app_2sc_buycar_screening_seriesidshow";
    String STARTPAGE_AD_SHARE = "c_app_2sc_startpage_ad_share";
    String BUYCAR_SCREENING_MIDBRAND_SHOW = "c_app_2sc_buycar_screening_midbrandshow";
    String MUSTSEE_CATEGORY_POLICY = "c_app_2sc_mustsee_category_policy";
    String TOOLTIP_ENTER = "c_app_2sc_tooltip_enter";
    String PV_PUSH_NEW_USER = "pv_app_2sc_push_newuser";
    String PV_PICTURE_END_ADD_ENQUIRY = "pv_app_2sc_picture_end_addenquiry";
    String PV_HOMEPAGE_INTEREST = "pv_app_2sc_homepage_interest";
    String PICTURE_END_ADD_ENQUIRY = "c_app_2sc_picture_end_addenquiry";
    String PV_MUSTSEE_FINALPAGE_COMMENT = "pv_app_2sc_mustsee_finalpage_comment";
    /**
     * UsedCarEvents.reportCollectOperation posts c_person_collect_operation, which is a different
     * string from this value.
     */
    String PERSON_COLLECT_OPERATION = "c_app_2sc_person_collect_operation";
    String PV_HOMEPAGE = "pv_app_2sc_homepage";
    String END_PICTURE_CONTRAST = "c_app_2sc_end_picture_contrast";
    String PUSH_STATE = "o_app_2sc_push_state";
    String RESERVATION_RECORD_CONTRAST = "c_app_2sc_reservationrecord_contrast";
    String PV_SELLCAR_PHOTO_EDIT = "pv_app_2sc_sellcar_photo_edit";
    String PV_SELLCAR_PHOTO_EDIT_WARN = "pv_app_2sc_sellcar_photo_edit_warn";
    String PV_SELLCAR_DESCRIPTION = "pv_app_2sc_sellcar_description";
    String PV_SCREENING_MIDBRAND_SHOW = "pv_app_2sc_screening_midbrandshow";
    /**
     * The carlist_contrast keys come as c_/pv_ pairs for history and for collect, plus a pv_ key
     * for the contrast page and a c_ key for the button. CONTRAST_BEGIN_BUTTON has no carlist
     * segment.
     */
    String CARLIST_CONTRAST_HISTORY = "c_app_2sc_carlist_contrast_history";
    String PV_BUYCAR_SCREENING_SERIES_SHOW = "pv_app_2sc_buycar_screening_seriesidshow";
    String CARLIST_CONTRAST_COLLECT = "c_app_2sc_carlist_contrast_collect";
    String PV_CARLIST_CONTRAST = "pv_app_2sc_carlist_contrast";
    String ALL_SALES_LEADS_ENQUIRY_CONFIRM = "c_app_2sc_allsalesleads_enquiry_confirm";
    String PV_CARLIST_CONTRAST_HISTORY = "pv_app_2sc_carlist_contrast_history";
    String CARLIST_CONTRAST_BUTTON = "c_app_2sc_carlist_contrast_button";
    String PV_CARLIST_CONTRAST_COLLECT = "pv_app_2sc_carlist_contrast_collect";
    String CONTRAST_BEGIN_BUTTON = "c_app_2sc_contrast_begin_button";
    /**
     * PV_HOMEPAGE_WARN_UPDATE, HOMEPAGE_WARN_CLOSE and HOMEPAGE_WARN_UPDATE share the
     * homepage_warn stem, and the last is the c_ twin of the first.
     */
    String PV_HOMEPAGE_WARN_UPDATE = "pv_app_2sc_homepage_warn_update";
    String HOMEPAGE_WARN_CLOSE = "c_app_2sc_homepage_warn_close";
    String PV_ACCOUNT_LOGIN_BIND_LOGIN = "pv_app_2sc_accountlogin_bindlogin";
    String PV_BIND_LOGIN_SHOW = "pv_app_2sc_bindlogin_show";
    String HOMEPAGE_WARN_UPDATE = "c_app_2sc_homepage_warn_update";
    String CAR_ADD_NEW = "c_app_2sc_caraddnew";
    String BUYCAR_WISHLIST = "c_app_2sc_buycar_wishlist";
    String BUYCAR_SUBSCRIPTION = "c_app_2sc_buycar_subscription";
    String PUSH_WAKE = "c_app_2sc_push_wake";
    String HOMEPAGE_MY_ATTENTION_CAR_CLICK = "c_app_2sc_homepage_myattention_carclick";
    /**
     * Two families share the same _cancel and _send tails: finalpage_inputcomment and
     * finalpage_comment_inputcomment. Check the full value before reusing either one.
     */
    String MUSTSEE_FINALPAGE_INPUT_COMMENT = "c_app_2sc_mustsee_finalpage_inputcomment";
    String MUSTSEE_FINALPAGE_INPUT_COMMENT_CANCEL = "c_app_2sc_mustsee_finalpage_inputcomment_cancel";
    String MUSTSEE_FINALPAGE_INPUT_COMMENT_SEND = "c_app_2sc_mustsee_finalpage_inputcomment_send";
    String MUSTSEE_FINALPAGE_COMMENT = "c_app_2sc_mustsee_finalpage_comment";
    String PV_BUYCAR_CAR_SOURCE_LIST = "pv_app_2sc_buycarcarsourcelist";
    String MUSTSEE_FINALPAGE_COMMENT_BACK = "c_app_2sc_mustsee_finalpage_comment_back";
    String PV_SELLCAR_AD = "pv_app_2sc_sellcar_ad";
    String MUSTSEE_FINALPAGE_COMMENT_BACK_TO_ARTICLE = "c_app_2sc_mustsee_finalpage_comment_backtoarticle";
    String PV_BUYCAR_CAR_DETAIL = "pv_app_2sc_buycar_cardetail";
    String MUSTSEE_FINALPAGE_COMMENT_REPLY = "c_app_2sc_mustsee_finalpage_comment_reply";
    String PV_LOCATION_CHOICE_CONTROL = "pv_app_2sc_locationchoicecontrol";
    String MUSTSEE_FINALPAGE_COMMENT_INPUT_COMMENT = "c_app_2sc_mustsee_finalpage_comment_inputcomment";
    String PV_BUYCAR_SEARCH = "pv_app_2sc_buycar_search";
    String MUSTSEE_FINALPAGE_COMMENT_INPUT_COMMENT_CANCEL = "c_app_2sc_mustsee_finalpage_comment_inputcomment_cancel";
    String PV_BUYCAR_SEARCH_LENOVO = "pv_app_2sc_buycar_search_lenovo";
    String MUSTSEE_FINALPAGE_COMMENT_INPUT_COMMENT_SEND = "c_app_2sc_mustsee_finalpage_comment_inputcomment_send";
    String PV_BUYCAR_DETAIL_EXPERIENCE_DETAIL = "pv_app_2sc_buycardetail_experience_detail";
    String PV_BUSINESS_DETAIL_BROWSE = "pv_app_2sc_buinessdetailbrowse";
    String MUSTSEE_CATEGORY_GUIDE = "c_app_2sc_mustsee_category_guide";
    String PV_MUSTSEE_ARTICLE_ALL = "pv_app_2sc_mustsee_article_all";
    /**
     * ALL_SUBSCRIPTION_SUCCESSFUL, _LIMIT and _REPEAT are separate c_ keys set among pv_ keys. The
     * s_ keys ALL_SUBSCRIPTION_MANAGER_SHOW and ALL_SUBSCRIPTION_ALL_SHOW appear further down.
     */
    String ALL_SUBSCRIPTION_SUCCESSFUL = "c_app_2sc_allsubscription_successful";
    String PV_MUSTSEE_FINALPAGE = "pv_app_2sc_mustsee_finalpage";
    String ALL_SUBSCRIPTION_LIMIT = "c_app_2sc_allsubscription_limit";
    String PV_ATTENTION_CAR_LIST = "pv_app_2sc_attentioncarlist";
    String ALL_SUBSCRIPTION_REPEAT = "c_app_2sc_allsubscription_repeat";
    String PV_LOGIN_PERSON_LOGIN = "pv_app_2sc_login_personlogin";
    String PV_STARTPAGE_AD = "pv_app_2sc_startpage_ad";
    String SELLCAR_EDIT_PHOTO_WARN = "c_app_2sc_sellcar_editphoto_warn";
    String PV_STARTPAGE_AD_SUCCESS = "pv_app_2sc_startpage_ad_success";
    String SELLCAR_DESCRIPTION_TIP = "c_app_2sc_sellcar_description_tip";
    String PV_SELLCAR_JIAJIA_INFO = "pv_app_2sc_sellcar_jiajia_info";
    String SELLCAR_DESCRIPTION_CLEAN = "c_app_2sc_sellcar_description_clean";
    String PV_MY_CENTER = "pv_app_2sc_mycenter";
    String PV_MY_CAR_MANAGE_FOR_SALE = "pv_app_2sc_mycar_manage_forsale";
    /**
     * These two keys differ from the pv_person_carcollect and pv_person_shopcollect literals that
     * UsedCarEvents posts, because those literals lack app_2sc.
     */
    String PV_PERSON_CAR_COLLECT = "pv_app_2sc_person_carcollect";

    String PV_PERSON_SHOP_COLLECT = "pv_app_2sc_person_shopcollect";
    String PV_ATTENTION_CAR_CARLIST = "pv_app_2sc_attentioncar_carlist";
    String SEARCH_SHOPS = "c_app_2sc_search_shops";
    /**
     * This key has no app_2sc segment at all. TUIJIAN_CAR_LIST_* and CARDETAIL_DEALER_BARGAIN_*
     * are also without the 2sc part.
     */
    String SEARCH_PANEL = "c_search_panel";
    String HOMEPAGE_GXJB = "c_app_2sc_homepage_gxjb";
    String END_PICTURE_DIAL_NUMBER = "c_app_2sc_end_picture_dialnumber";
    /**
     * This is the only stay_ key, and it shares the buycar_cardetail tail with
     * PV_BUYCAR_CAR_DETAIL.
     */
    String STAY_BUYCAR_CAR_DETAIL = "stay_app_2sc_buycar_cardetail";
    /**
     * PV_CHANGE_CITY and CHANGE_CITY differ only in prefix.
     */
    String PV_CHANGE_CITY = "pv_app_2sc_changecity";
    String CHANGE_CITY = "c_app_2sc_changecity";
    /**
     * The s_ and c_ cardetail_collect keys pair by tail. COLLECT_RECOMMEND_CAR_SHOW is an s_ key
     * with no c_ twin here.
     */
    String CARDETAIL_COLLECT_CAR_SHOW = "s_app_2sc_cardetail_collect_carshow";
    String CARDETAIL_COLLECT_CAR_CLICK = "c_app_2sc_cardetail_collect_carclick";
    String COLLECT_RECOMMEND_CAR_SHOW = "s_app_2sc_collect_recommend_carshow";
    String MY_WALLET = "c_app_2sc_personcenter_mywallet";
    String LIST_FOOTPRINT = "c_app_2sc_list_footprint";
    String BUYCAR_SELLCAR = "c_app_2sc_buycar_sellcar";
    /**
     * The topiclist_dapai keys form a c_/s_ pair.
     */
    String TOPICLIST_DAPAI_CAR_CLICK = "c_app_2sc_topiclist_dapai_carclick";
    String TOPICLIST_DAPAI_CAR_SHOW = "s_app_2sc_topiclist_dapai_carshow";
    String CARLIST_QIANGXIANKAI = "c_app_2sc_carlist_qiangxiankai";
    //车详图片下quanjingtu
    String DETAIL_IMAGE_QUANJING = "c_app_2sc_detail_image_quanjing";
    // 首页必看tab
    String MUSTSEE_ALL_TAB = "c_app_2sc_mustsee_alltab";
    /**
     * Together with MUSTSEE_ALL_TAB above, these keys cover the all and vip variants, each with
     * tab, article and video tails.
     */
    String MUSTSEE_VIP_TAB = "c_app_2sc_mustsee_viptab";
    String MUSTSEE_ALL_ARTICLE = "c_app_2sc_mustsee_all_article";
    String MUSTSEE_ALL_VIDEO = "c_app_2sc_mustsee_all_video";
    String MUSTSEE_VIP_ARTICLE = "c_app_2sc_mustsee_vip_article";
    String MUSTSEE_VIP_VIDEO = "c_app_2sc_mustsee_vip_video";
    String MY_REMARK="c_app_2sc_my_remark";
    /**
     * DEALER_LIST_LINK_SHOW and DEALER_LIST_LINK share the dealerlist_link tail; only the s_ and
     * c_ prefixes differ.
     */
    String DEALER_LIST_LINK_SHOW="s_app_2sc_dealerlist_link";
    String DEALER_LIST_LINK="c_app_2sc_dealerlist_link";
    String BUYCAR_MODIFY_CONDITION="c_app_2sc_buycar_modifycondition";
    String SUPPLEMENT_CAR_LIST_CITY_ORDER = "c_app_2sc_supplementcarlist_cityorder";
    String SELLCAR_PRIVACY_MASK = "c_app_2sc_sellcar_privacy_mask";

    /**
     * These two c_ bind keys go with PV_ACCOUNT_LOGIN_BIND_LOGIN and PV_BIND_LOGIN_SHOW above. The
     * login_accountbind pair that follows comes as pv_ then c_.
     */
    String ACCOUNT_LOGIN_BIND_BUTTON = "c_app_2sc_accountlogin_bindbutton";
    String BIND_LOGIN_CLICK = "c_app_2sc_bindlogin_click";
    String PV_LOGIN_ACCOUNT_BIND_SHOW = "pv_app_2sc_login_accountbind_show";
    String LOGIN_ACCOUNT_BIND_CLICK = "c_app_2sc_login_accountbind_click";

    String PV_LOGIN_PERSON_REGISTRATION = "pv_app_2sc_login_person_registration";
    /**
     * PV_PERSON_FILE_UPDATE uses personfile_update while PERSON_FILE_UPDATE uses personfileupdate,
     * so the tails are not identical.
     */
    String PV_PERSON_FILE_UPDATE = "pv_app_2sc_personfile_update";
    String LOGIN_QUICK = "c_app_2sc_login_quicklogin";
    String LOGIN_OTHER = "c_app_2sc_login_otherlogin";
    String LOGIN_THIRD = "c_app_2sc_login_thirdlogin";
    String PERSON_FILE_UPDATE = "c_app_2sc_personfileupdate";

    String KANJIA="c_app_2sc_kanjia";

    //推荐车位统计
    String CAR_RECOMMEND="c_app_2sc_car_recommend";

    /**
     * These two keys read s_app_tuijian and c_app_tuijian with no 2sc segment, and they share the
     * carlist_car stem.
     */
    String TUIJIAN_CAR_LIST_CAR_SHOW = "s_app_tuijian_carlist_carshow";//推荐车源车辆曝光
    String TUIJIAN_CAR_LIST_CAR_CLICK = "c_app_tuijian_carlist_carclick";//推荐车源车辆点击
    String BUYCAR_MAIN_ACCOUNT_AC = "c_app_2sc_buycar_mainaccount_ac";//c 金融号图标点击
    String BUYCAR_MAIN_ACCOUNT_AC_CLOSE = "c_app_2sc_buycar_mainaccount_acclose";//c 金融号图标点击关闭

    //金融预约曝光
    String INTEREST_CAR_AMOUNT_SHOW = "s_app_2sc_interestcar_amount";
    /**
     * This is the c_ twin of the s_ interestcar_amount key above it.
     */
    String INTEREST_CAR_AMOUNT = "c_app_2sc_interestcar_amount";
    String MAIN_KUAIBAO = "c_app_2sc_main_kuaibao";

    String CONFIRM_APPEND = "c_app_2sc_confirmappend";//经纪人弹层确定
    /**
     * SEARCH_SHOPS_SHOW is the s_ twin of SEARCH_SHOPS.
     */
    String SEARCH_SHOPS_SHOW = "s_app_2sc_search_shops";//经纪人曝光
    /**
     * Both bangmai1_publish values keep the digit 1 inside the tail.
     */
    String BANGMAI_PUBLISH_SHOW = "s_app_2sc_bangmai1_publish";
    String BANGMAI_PUBLISH = "c_app_2sc_bangmai1_publish";

    //弱提示曝光
    String CARDETAIL_DEALER_BARGAIN_WINDOWS_SHOW = "s_app_cardetail_dealer_bargain_windows2";//弱提示曝光
    /**
     * The s_ key above ends in bargain_windows2, while this c_ key and the i_ key below share the
     * bargain2 tail.
     */
    String CARDETAIL_DEALER_BARGAIN = "c_app_cardetail_dealer_bargain2";//弱提示点击
    String CARDETAIL_DEALER_BARGAIN_INTENT = "i_app_cardetail_dealer_bargain2";//弱提示意向

    //订阅
    String ALL_SUBSCRIPTION_MANAGER_SHOW = "s_app_2sc_allsubscription_manager";
    /**
     * These are the s_ partners of the c_ ALL_SUBSCRIPTION_* keys earlier in the interface.
     */
    String ALL_SUBSCRIPTION_ALL_SHOW = "s_app_2sc_allsubscription_all";


    String BUYCAR_SCREENING_UNION_CLICK = "c_app_2sc_buycar_creening_union_click";
    String BUYCAR_SCREENING_LOAN_CLICK = "c_app_2sc_buycar_creening_loan_click";
    String BUYCAR_SCREENING_SELECTED_DELETE = "c_app_2sc_buycar_creening_selected_delete";
    String BUYCAR_SCREENING_SELECTED_EMPTY = "c_app_2sc_buycar_creening_selected_empty";


    // 个人中心 新启动 弹窗 曝光 点击
    String PERSONAL_CENTER_POPUP_SHOW = "s_app_2sc_gerenzhongxin_tanchuang";
    /**
     * This is the c_ twin of PERSONAL_CENTER_POPUP_SHOW, and both values use the
     * gerenzhongxin_tanchuang tail.
     */
    String PERSONAL_CENTER_POPUP = "c_app_2sc_gerenzhongxin_tanchuang";

    /**
     * Both this pair and the partsrecom pair below write recom in the value where the constant
     * names say RECOMMEND.
     */
    String CARLIST_NONE_RECOMMEND_SHOW = "s_app_2sc_carlist_none_recom";
    String CARLIST_NONE_RECOMMEND = "c_app_2sc_carlist_none_recom";

    //--------------- carlist Recom 弱提示 start --------
    String CARLIST_PARTS_RECOMMEND = "c_app_2sc_carlist_partsrecom";
    String CARLIST_PARTS_RECOMMEND_SHOW = "s_app_2sc_carlist_partsrecom";
    //--------------- carlist Recom 弱提示 end --------

    // 库存车-曝光
    String INVENTORY_CAR_SHOW = "s_app_2sc_inventory_carshow";
}
