/*
 * Holds the fixed string keys that the app's analytics calls send, one public static String field
 * per tracked action or screen; other code reads the fields directly, and the class has no methods
 * or state beyond them. Every field whose name ends in Pv holds a value starting with "pv_" and
 * every one ending in Event a value starting with "c_", with the exception of the two "dev_"
 * entries. Most fields are final, but some are plain static and can be reassigned at run time.
 */
package com.calbedor.usedcar.analytics;

/**
 * Nothing here needs an instance: every member is static and is read through the class name, and
 * the class keeps the implicit public constructor.
 */
public class EventNames {
    /**
     * Static final fields set from string literals are compile-time constants, so javac copies
     * each value into the calling classes, and a changed value here only reaches callers that are
     * recompiled with it.
     */
    public final static String carAddNewEvent = "c_um_caraddnew";
    public final static String supplementCarListCityOrderEvent = "c_um_supplementcarlist_cityorder";
    public final static String homepageSearchEvent = "c_um_homepage_search";
    public final static String searchClickEvent = "c_um_searchclick";
    /**
     * Field names and values do not always use the same wording, as here, so an event string seen
     * in collected data is best found by searching for the value itself.
     */
    public final static String buyCarSearchSuggestPv = "pv_um_buycar_search_lenovo";
    public final static String homepageWarnCloseEvent = "c_um_homepage_warn_close";
    public final static String homepageWarnUpdateEvent = "c_um_homepage_warn_update";
    public final static String startPageAdEvent = "c_um_startpage_ad";
    public final static String startPageAdSuccessPv = "pv_4_5_startpage_ad_success";
    public final static String startPageAdShareEvent = "c_um_startpage_ad_share";
    public final static String startPageAdPv = "pv_4_5_startpage_ad";
    public final static String buyCarLocationBmwAdEvent = "c_um_buycarlocation_bmwad";
    /**
     * These three values have no um segment, which many c_ keys here carry, so a match on the
     * c_um_ prefix alone does not include them.
     */
    public final static String carListAutoLocationYesEvent = "c_carlist_autolocation_yes";
    public final static String carListAutoLocationNoEvent = "c_carlist_autolocation_no";
    public final static String carListAutoLocationClickEvent = "c_carlist_autolocation_click";
    public final static String buyCarListLocationEvent = "c_um_buycar_list_location";
    public final static String buyCarLocationMyEvent = "c_um_buycarlocation_my";
    public final static String buyCarListLocationHotEvent = "c_4_7_buycar_list_location_hot";
    public final static String buyCarScreeningClickEvent = "c_um_buycar_creening_click";
    public final static String buyCarScreeningMidBrandShowEvent = "c_um_buycar_screening_midbrandshow";
    public final static String buyCarSearchButtonEvent = "c_um_buycar_searchbutton";
    public final static String mustSeeListPv = "pv_um_mustsee_list";
    public final static String mustSeeFinalPagePv = "pv_um_mustsee_finalpage";
    public final static String mustSeeListClickEvent = "c_um_mustsee_list_click";
    public final static String mustSeeFinalPageShareEvent = "c_um_mustsee_finalpage_share";
    public final static String setEvent = "c_um_set";
    public final static String myLoginForgetPasswordEvent = "c_um_my_login_forgetpassword";
    public final static String favoritesListClickEvent = "c_um_favoriteslist_click";
    public final static String loginPersonRegistrationServiceCallEvent = "c_um_login_personregistration_servicecall";
    /**
     * The value names the personal-centre page while the field says login, so searching for this
     * field by its page name means searching the value.
     */
    public final static String myLoginPv = "pv_um_mycenter";
    public final static String attentionCarListPv = "pv_um_attentioncarlist";
    public final static String attentionCarCarListPv = "pv_um_attentioncar_carlist";
    public final static String myAttentionCarClickEvent = "c_4_7_my_attentioncar_click";
    public final static String myAttentionCarCarListClickEvent = "c_4_7_my_attentioncar_carlist_click";
    public final static String myFavoritesGuessCarClickEvent = "c_um_my_favoritesguessList_carclick";
    public final static String shopPv = "pv_shop";
    public final static String mySubscribeEvent = "c_um_my_subscribe";
    public final static String personCenterBrowseRecordEvent = "c_personcenter_browserecord";
    /**
     * Shares the c_um_allsubscription_ prefix with allSubscriptionRepeatEvent and
     * allSubscriptionLimitEvent; they are three separate strings, so each is counted apart.
     */
    public final static String allSubscriptionSuccessEvent = "c_um_allsubscription_successful";
    public final static String allSubscriptionRepeatEvent = "c_um_allsubscription_repeat";
    public final static String sellCarEditPhotoWarnEvent = "c_um_sellcar_editphoto_warn";
    public final static String sellCarPhotoEditPv = "pv_um_sellcar_photo_edit";
    public final static String sellCarPhotoEditWarnPv = "pv_um_sellcar_photo_edit_warn";
    public final static String sellCarDescriptionCleanEvent = "c_um_sellcar_description_clean";
    public final static String myCarManageForSalePv = "pv_um_mycar_manage_forsale";
    public final static String sellCarDescriptionPv = "pv_um_sellcar_description";
    public final static String buyCarLocationBmwAdPv = "pv_um_buycarlocation_bmwad";
    public final static String buyCarScreeningMidBrandShowPv = "pv_um_buycar_screening_midbrandshow";
    public final static String buyCarScreeningSeriesIdShowPv = "pv_um_buycar_screening_seriesidshow";
    /**
     * Unlike most of its neighbours this field is not final: any class can assign a new string to
     * it at run time, and because it is not a compile-time constant every read, even in callers
     * compiled earlier, sees the current value.
     */
    public static String mustSeeCategoryPhotoAppEvent = "c_app_2sc_mustsee_category_photo";
    public final static String sellCarJiajiaInfoPv = "pv_4_7_sellcar_jiajia_info";
    public final static String pictureEndAddEnquiryPv = "pv_um_picture_end_addenquiry";
    public final static String pictureEndAddEnquiryEvent = "c_um_picture_end_addenquiry";
    public final static String carListContrastPv = "pv_um_carlist_contrast";
    public final static String carListContrastHistoryPv = "pv_um_carlist_contrast_history";
    public final static String carListContrastCollectPv = "pv_um_carlist_contrast_collect";
    public final static String carListContrastHistoryEvent = "c_um_carlist_contrast_history";
    public final static String carListContrastCollectEvent = "c_um_carlist_contrast_collect";
    public final static String homepageWarnUpdatePv = "pv_um_homepage_warn_update";
    public final static String sellCarPrivacyMaskEvent = "c_um_sellcar_privacy_mask";
    public final static String accountLoginBindLoginPv = "pv_um_accountlogin_bindlogin";
    public final static String bindLoginClickEvent = "c_um_bindlogin_click";
    public final static String shopClickEvent = "c_shop_click";
    public final static String myMyCollectionEvent = "c_um_my_mycollection";
    /**
     * Ends in the same mustsee_category_photo as mustSeeCategoryPhotoAppEvent but has a different
     * prefix, so the two values are separate event strings; this one is also not final.
     */
    public static String mustSeeCategoryPhotoUmEvent = "c_um_mustsee_category_photo";
    public static String mustSeeCategoryGuideEvent = "c_um_mustsee_category_guide";
    public final static String personCenterMyCarEvent = "c_personcenter_mycar";
    public final static String personCenterMessageCenterEvent = "c_um_personcenter_messagecenter";
    public final static String personCenterInviteFriendEvent = "c_um_personcenter_invitefriend";
    public final static String myCenterMessageListPv = "pv_um_mycenter_messagelist";
    public final static String myCenterMessageListClickEvent = "c_um_mycenter_messagelist_click";
    public final static String myCenterMessageListMarkReadEvent = "c_um_mycenter_messagelist_markread";
    /**
     * Written as static final instead of final static; modifier order has no effect, and this is a
     * compile-time constant like the other final fields.
     */
    public static final String buyCarListClickEvent = "c_3_1_buycarlistclick";
    public final static String pushNewUserPv = "pv_um_push_newuser";
    public final static String pushNewUserEvent = "c_um_push_newuser";
    public final static String pushWakePv = "pv_um_push_wake";
    public final static String pushWakeEvent = "c_um_push_wake";
    public final static String homepageInterestPv = "pv_um_homepage_interest";
    public final static String homepageMyAttentionCarClickEvent = "c_um_homepage_myattention_carclick";
    public final static String mustSeeFinalPageCommentPv = "pv_um_mustsee_finalpage_comment";
    public final static String mustSeeFinalPageInputCommentEvent = "c_um_mustsee_finalpage_inputcomment";
    /**
     * Easy to confuse with mustSeeFinalPageCommentInputSendEvent further down: that value has an
     * extra comment_ segment before inputcomment, so the two names send different strings.
     */
    public final static String mustSeeFinalPageInputCommentSendEvent = "c_um_mustsee_finalpage_inputcomment_send";
    public final static String mustSeeFinalPageCommentBackEvent = "c_um_mustsee_finalpage_comment_back";
    public final static String mustSeeFinalPageCommentBackToArticleEvent = "c_um_mustsee_finalpage_comment_backtoarticle";
    public final static String mustSeeFinalPageCommentReplyEvent = "c_um_mustsee_finalpage_comment_reply";
    public final static String mustSeeFinalPageCommentInputCommentEvent = "c_um_mustsee_finalpage_comment_inputcomment";
    public final static String mustSeeFinalPageCommentInputCancelEvent = "c_um_mustsee_finalpage_comment_inputcomment_cancel";
    public final static String mustSeeFinalPageCommentInputSendEvent = "c_um_mustsee_finalpage_comment_inputcomment_send";
    public final static String homepagePv =  "pv_um_homepage";
    /**
     * This key and carDetailOfflineLoadStatePv use a dev_ prefix, and the second keeps a Pv suffix
     * all the same, so for these two the field suffix does not tell the value's prefix.
     */
    public final static String assetsManagerGetConfigEvent = "dev_assetsmanager_getconfig";
    public final static String carDetailOfflineLoadStatePv = "dev_cardetail_offline_load_state";
    public final static String endPictureContrastEvent="c_um_end_picture_contrast";
    public final static String reservationRecordContrastEvent="c_um_reservationrecord_contrast";
    public final static String salesLeadsEnquiryConfirmEvent="c_allsalesleads_enquiry_confirm";
    public final static String carListContrastButtonEvent="c_um_carlist_contrast_button";
    public final static String contrastBeginButtonEvent="c_um_contrast_begin_button";
    public final static String accountLoginBindButtonEvent="c_um_accountlogin_bindbutton";
    public final static String locationPv = "pv_location";
    public final static String bindLoginShowPv = "pv_um_bindlogin_show";
    /**
     * Pairs with mustSeeFinalPageCommentInputCancelEvent the way
     * mustSeeFinalPageInputCommentSendEvent pairs with its send key: only the comment_ segment
     * before inputcomment tells the two values apart.
     */
    public final static String mustSeeFinalPageInputCancelEvent = "c_um_mustsee_finalpage_inputcomment_cancel";
    public final static String loginAccountBindShowPv = "pv_um_login_accountbind_show";
    public final static String loginAccountBindClickEvent = "c_um_login_accountbind_click";
    public final static String mustSeeFinalPageCommentEvent = "c_um_mustsee_finalpage_comment";
    public final static String loginPersonRegistrationPv = "pv_um_login_person_registration";
    public final static String personFileUpdatePv = "pv_um_personfile_update";
    public final static String loginQuickLoginEvent = "c_um_login_quicklogin";
    public final static String loginThirdLoginEvent = "c_um_login_thirdlogin";
    public final static String allSubscriptionLimitEvent = "c_um_allsubscription_limit";
    public final static String sellCarDescriptionTipEvent = "c_um_sellcar_description_tip";
    public final static String buyCarScreeningSeriesIdShowEvent = "c_um_buycar_screening_seriesidshow";
    public final static String allCarListPv = "pv_allcarlist";
    public final static String loginOtherLoginEvent = "c_um_login_otherlogin";
    /**
     * Its page-view partner personFileUpdatePv writes personfile_update with an underscore while
     * this value runs the words together, so the pair cannot be matched by swapping the pv_ and c_
     * prefixes.
     */
    public final static String personFileUpdateEvent = "c_um_personfileupdate";

    public final static String wishSkipEvent = "c_wish_skip";
    public final static String wishSubscribeEvent = "c_wish_subscribe";
    public final static String wishAreaEvent = "c_wish_area";
    public final static String searchPv = "pv_search";
    public final static String searchSimilarClickEvent = "c_search_similar_click";

    public static final String pushArriveEvent = "c_push_arrive";
    public final static String detailClickNewEvent = "c_detail_clicknew";
    /**
     * Interleaved with the final fields from here to the end are plain static ones, starting with
     * this one; each has a number segment right after c_ or pv_, and lacking final they are read
     * from the field at every use instead of being copied into callers.
     */
    public static String hotAppsEvent = "c_3_2_hot_apps";
    public final static String tooltipEnterEvent = "c_tooltip_enter";
    public static String appointmentEvent = "c_3_5_appointment";
    public final static String tooltipIgnoreEvent = "c_tooltip_ignore";
    public static String myPersonalEvent = "c_4_0_my_peronal";
    public final static String personalCenterFeedbackEvent = "c_personalcenter_feedback";
    public static String setOutEvent = "c_4_0_set_out";
    public final static String browseRecordPv = "pv_browserecord";
    public static String allBootModeEvent = "c_4_0_all_bootmode";
    public final static String browseRecordLookEvent = "c_browserecord_look";
    public static String sellCarAdCloseEvent = "c_3_7_sellcar_adclose";
    public final static String personCenterServiceCallEvent = "c_personcenter_servicecall";
    public static String sellCarClickEvent = "c_3_7_sellcar_click";
    public final static String personCenterOrderRecordEvent = "c_personcenter_orderrecord";
    public static String sellCarAdShareEvent = "c_4_1_sellcar_ad_share";
    public final static String personCenterXunJiaJiLuEvent = "c_personcenter_xunjiajilu";
    public static String sellCarAdPv = "pv_4_1_sellcar_ad";
    public final static String appointmentNoRecordPv = "pv_appointment_norecord";
    public static String mustSeeFocusNoEvent = "c_4_4_mustsee_focus_no";
    public final static String personCarCollectPv = "pv_person_carcollect";
    public static String mustSeeCategoryIndustryEvent = "c_4_4_mustsee_category_industry";
    public final static String personCollectOperationEvent = "c_person_collect_operation";
    public static String mustSeeCategoryPolicyEvent = "c_4_4_mustsee_category_policy";
    public final static String personShopCollectPv = "pv_person_shopcollect";
    public static String mustSeeCategoryBuyCarEvent = "c_4_4_mustsee_category_buycar";
    public final static String personCenterMyCarPv = "pv_personcenter_mycar";
    public static String mustSeeAllFinalPageShareEvent = "c_4_4_mustsee_all_finalpage_share";
    public final static String personCenterMyCarSaleCarEvent = "c_personcenter_mycar_salecar";
    public static String setupPagePushEvent = "c_4_4_setup_pagepush";
    public static String setupCarPushEvent = "c_4_4_setup_carpush";
    public final static String reservationRecordCallNewEvent = "c_reservationrecord_callnew";
    public final static String reservationRecordCarEvent = "c_reservationrecord_car";
}
