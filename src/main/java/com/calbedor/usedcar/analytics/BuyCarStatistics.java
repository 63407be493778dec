package com.calbedor.usedcar.analytics;

import android.content.Context;

import com.calbedor.usedcar.UsedCarApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Buy-car tracking: a tracking method whose event id the app's event lists name (EventNames, else
 * AnalyticsEvents) reports it through UmengReporter; each other one (no id for it anywhere in the
 * app) reports one event, named as the method, to the analytics SDK (MobclickAgent).
 */
public class BuyCarStatistics {
    /** Failed location attempts in this process. */
    public static int locationFailCount = 0;

    /** The name a contrast source is reported under. */
    public static String getContrastSourceName(Object contrastSource) {
        return String.valueOf(contrastSource);
    }

    /**
     * The lead label of a phone call made from the picture page, as util.statistics.UMeng labels
     * it there ("图片最终页-电话"; "微信/QQ" where the salesperson's phone is hidden, which this
     * car bean does not carry).
     */
    public static String getPhoneCallSource(Object carInfo) {
        return "图片最终页-电话";
    }

    /**
     * Sends one event to the analytics SDK. The event id is the name of the tracking method that
     * was called (no event id of EventNames or AnalyticsEvents stands for it); the Context among the arguments
     * (else the application's) sends it, and the other arguments go along as parameters "arg1",
     * "arg2"... in their text form.
     */
    public static void recordEvent(String event, Object... args) {
        MobclickAgent.onEvent(contextOf(args), event, paramsOf(args));
    }

    /** Sends the event EventNames or AnalyticsEvents names through the package's reporter, with the arguments as recordEvent takes them. */
    static void report(String eventName, Object... args) {
        UmengReporter.reportEventWithParams(contextOf(args), eventName, paramsOf(args));
    }

    private static Context contextOf(Object... args) {
        if (args != null) {
            for (Object arg : args) {
                if (arg instanceof Context) {
                    return (Context) arg;
                }
            }
        }
        return UsedCarApplication.getContext();
    }

    private static Map<String, String> paramsOf(Object... args) {
        Map<String, String> params = new LinkedHashMap<>();
        boolean contextSkipped = false;
        int i = 0;
        if (args != null) {
            for (Object arg : args) {
                if (!contextSkipped && arg instanceof Context) {
                    contextSkipped = true;
                    continue;
                }
                i++;
                params.put("arg" + i, String.valueOf(arg));
            }
        }
        return params;
    }

    public static void myAttentionPv(Object... args) {
        recordEvent("myAttentionPv", args);
    }

    /** One operation on a list page (CollectShopFragment): the page, the kind of operation, what was done. */
    public static void recordEvent(Context context, String pageName, String key, String value) {
        recordEvent("recordEvent", context, pageName, key, value);
    }

    public static void onDescribeClean(Object... args) {
        report(EventNames.sellCarDescriptionCleanEvent, args);
    }

    public static void onDescribePageShow(Object... args) {
        report(EventNames.sellCarDescriptionPv, args);
    }

    public static void onDescribeTemplate(Object... args) {
        recordEvent("onDescribeTemplate", args);
    }

    public static void onPauseTrack(Object... args) {
        recordEvent("onPauseTrack", args);
    }

    public static void onPhotoEdit(Object... args) {
        report(EventNames.sellCarPhotoEditPv, args);
    }

    public static void onResumeTrack(Object... args) {
        recordEvent("onResumeTrack", args);
    }

    public static void recordCallClick(Object... args) {
        recordEvent("recordCallClick", args);
    }

    public static void recordEmptyList(Object... args) {
        recordEvent("recordEmptyList", args);
    }

    public static void recordListCount(Object... args) {
        recordEvent("recordListCount", args);
    }

    public static void recordPageSource(Object... args) {
        recordEvent("recordPageSource", args);
    }

    public static void reportErrorInfo(Object... args) {
        recordEvent("reportErrorInfo", args);
    }

    public static void reportRemoteEventsType0(Object... args) {
        recordEvent("reportRemoteEventsType0", args);
    }

    public static void reportRemoteEventsType1(Object... args) {
        recordEvent("reportRemoteEventsType1", args);
    }

    public static void subscriberManagerPv(Object... args) {
        report(AnalyticsEvents.ALL_SUBSCRIPTION_MANAGER_SHOW, args);
    }

    public static void trackAccountBindButtonClick(Object... args) {
        report(EventNames.accountLoginBindButtonEvent, args);
    }

    public static void trackAccountBindLoginPv(Object... args) {
        report(EventNames.accountLoginBindLoginPv, args);
    }

    public static void trackAccountBindPv(Object... args) {
        recordEvent("trackAccountBindPv", args);
    }

    public static void trackAdShare(Object... args) {
        recordEvent("trackAdShare", args);
    }

    public static void trackAllSalesLeadsClick(Object... args) {
        report(AnalyticsEvents.ALL_SALES_LEADS_CLICK, args);
    }

    public static void trackAllTabClick(Object... args) {
        recordEvent("trackAllTabClick", args);
    }

    public static void trackAppendConfirm(Object... args) {
        report(AnalyticsEvents.CONFIRM_APPEND, args);
    }

    public static void trackApplyCarClick(Object... args) {
        recordEvent("trackApplyCarClick", args);
    }

    public static void trackArticleListShow(Object... args) {
        recordEvent("trackArticleListShow", args);
    }

    public static void trackAttentionCarClick(Object... args) {
        report(EventNames.myAttentionCarClickEvent, args);
    }

    public static void trackAttentionCarListPv(Object... args) {
        report(EventNames.attentionCarListPv, args);
    }

    public static void trackBackToArticleClick(Object... args) {
        report(EventNames.mustSeeFinalPageCommentBackToArticleEvent, args);
    }

    public static void trackBangmaiPublishClick(Object... args) {
        report(AnalyticsEvents.BANGMAI_PUBLISH, args);
    }

    public static void trackBangmaiPublishPv(Object... args) {
        report(AnalyticsEvents.BANGMAI_PUBLISH_SHOW, args);
    }

    public static void trackBindLoginClick(Object... args) {
        report(EventNames.bindLoginClickEvent, args);
    }

    public static void trackBindLoginPv(Object... args) {
        report(EventNames.bindLoginShowPv, args);
    }

    public static void trackBmwAdPv(Object... args) {
        report(EventNames.buyCarLocationBmwAdPv, args);
    }

    public static void trackBootMode(Object... args) {
        report(EventNames.allBootModeEvent, args);
    }

    public static void trackBrowseRecordLook(Object... args) {
        report(EventNames.browseRecordLookEvent, args);
    }

    public static void trackBrowseRecordPv(Object... args) {
        report(EventNames.browseRecordPv, args);
    }

    public static void trackBuyCarLocation(Object... args) {
        report(EventNames.buyCarListLocationEvent, args);
    }

    public static void trackBuyCarTabClick(Object... args) {
        recordEvent("trackBuyCarTabClick", args);
    }

    public static void trackCarCollectAmount(Object... args) {
        recordEvent("trackCarCollectAmount", args);
    }

    public static void trackCarDetailClick(Object... args) {
        recordEvent("trackCarDetailClick", args);
    }

    public static void trackCarDetailStay(Object... args) {
        recordEvent("trackCarDetailStay", args);
    }

    public static void trackCarListClick(Object... args) {
        report(AnalyticsEvents.CAR_LIST_CAR_CLICK, args);
    }

    public static void trackCarListPageView(Object... args) {
        report(EventNames.allCarListPv, args);
    }

    public static void trackCarListShow(Object... args) {
        report(AnalyticsEvents.CAR_LIST_CAR_SHOW, args);
    }

    public static void trackCarPushSetting(Object... args) {
        report(EventNames.setupCarPushEvent, args);
    }

    public static void trackCarRecommendShow(Object... args) {
        report(AnalyticsEvents.CAR_RECOMMEND, args);
    }

    public static void trackCellCarTabClick(Object... args) {
        recordEvent("trackCellCarTabClick", args);
    }

    public static void trackChangeCityClick(Object... args) {
        report(AnalyticsEvents.CHANGE_CITY, args);
    }

    public static void trackChangeCityPv(Object... args) {
        report(AnalyticsEvents.PV_CHANGE_CITY, args);
    }

    public static void trackCityOrderClick(Object... args) {
        report(EventNames.supplementCarListCityOrderEvent, args);
    }

    public static void trackCollectCarClick(Object... args) {
        report(AnalyticsEvents.CARDETAIL_COLLECT_CAR_CLICK, args);
    }

    public static void trackCollectCarShow(Object... args) {
        report(AnalyticsEvents.CARDETAIL_COLLECT_CAR_SHOW, args);
    }

    public static void trackCollectOperation(Object... args) {
        report(EventNames.personCollectOperationEvent, args);
    }

    public static void trackCollectRecommendShow(Object... args) {
        report(AnalyticsEvents.COLLECT_RECOMMEND_CAR_SHOW, args);
    }

    public static void trackCommentBackClick(Object... args) {
        report(EventNames.mustSeeFinalPageCommentBackEvent, args);
    }

    public static void trackCommentCancel(Object... args) {
        recordEvent("trackCommentCancel", args);
    }

    public static void trackCommentInputClick(Object... args) {
        report(EventNames.mustSeeFinalPageCommentInputCommentEvent, args);
    }

    public static void trackCommentReplyClick(Object... args) {
        report(EventNames.mustSeeFinalPageCommentReplyEvent, args);
    }

    public static void trackCommentSend(Object... args) {
        report(EventNames.mustSeeFinalPageCommentInputSendEvent, args);
    }

    public static void trackContrastBeginClick(Object... args) {
        report(EventNames.contrastBeginButtonEvent, args);
    }

    public static void trackContrastButtonClick(Object... args) {
        report(EventNames.carListContrastButtonEvent, args);
    }

    public static void trackContrastClick(Object... args) {
        report(AnalyticsEvents.END_PICTURE_CONTRAST, args);
    }

    public static void trackContrastCollectClick(Object... args) {
        report(EventNames.carListContrastCollectEvent, args);
    }

    public static void trackContrastCollectPv(Object... args) {
        report(EventNames.carListContrastCollectPv, args);
    }

    public static void trackContrastHistoryClick(Object... args) {
        report(EventNames.carListContrastHistoryEvent, args);
    }

    public static void trackContrastHistoryPv(Object... args) {
        report(EventNames.carListContrastHistoryPv, args);
    }

    public static void trackCreeningLoanClick(Object... args) {
        report(AnalyticsEvents.BUYCAR_SCREENING_LOAN_CLICK, args);
    }

    public static void trackCreeningUnionClick(Object... args) {
        report(AnalyticsEvents.BUYCAR_SCREENING_UNION_CLICK, args);
    }

    public static void trackCurrentCarContrast(Object... args) {
        recordEvent("trackCurrentCarContrast", args);
    }

    public static void trackDealerBargainClick(Object... args) {
        recordEvent("trackDealerBargainClick", args);
    }

    public static void trackDealerLinkClick(Object... args) {
        report(AnalyticsEvents.DEALER_LIST_LINK, args);
    }

    public static void trackDealerLinkPv(Object... args) {
        report(AnalyticsEvents.DEALER_LIST_LINK_SHOW, args);
    }

    public static void trackDialNumberClick(Object... args) {
        report(AnalyticsEvents.END_PICTURE_DIAL_NUMBER, args);
    }

    public static void trackEnquiryClick(Object... args) {
        recordEvent("trackEnquiryClick", args);
    }

    public static void trackFocusImageClick(Object... args) {
        recordEvent("trackFocusImageClick", args);
    }

    public static void trackFootprintClick(Object... args) {
        report(AnalyticsEvents.LIST_FOOTPRINT, args);
    }

    public static void trackForgetPasswordClick(Object... args) {
        report(EventNames.myLoginForgetPasswordEvent, args);
    }

    public static void trackGuideBuyTabClick(Object... args) {
        recordEvent("trackGuideBuyTabClick", args);
    }

    public static void trackGxjbClick(Object... args) {
        report(AnalyticsEvents.HOMEPAGE_GXJB, args);
    }

    public static void trackHangBallClick(Object... args) {
        recordEvent("trackHangBallClick", args);
    }

    public static void trackHangBallShow(Object... args) {
        recordEvent("trackHangBallShow", args);
    }

    public static void trackHomeAttentionCarClick(Object... args) {
        report(EventNames.homepageMyAttentionCarClickEvent, args);
    }

    public static void trackHomePv(Object... args) {
        report(EventNames.homepagePv, args);
    }

    public static void trackHomeUpdatePv(Object... args) {
        report(EventNames.homepageWarnUpdatePv, args);
    }

    public static void trackHotAppClick(Object... args) {
        report(EventNames.hotAppsEvent, args);
    }

    public static void trackHotBrandClick(Object... args) {
        report(AnalyticsEvents.SEARCH_HOT_BRAND, args);
    }

    public static void trackHotLocationClick(Object... args) {
        report(EventNames.buyCarListLocationHotEvent, args);
    }

    public static void trackInterestCarClick(Object... args) {
        recordEvent("trackInterestCarClick", args);
    }

    public static void trackInterestPv(Object... args) {
        report(EventNames.homepageInterestPv, args);
    }

    public static void trackInventoryCarShow(Object... args) {
        report(AnalyticsEvents.INVENTORY_CAR_SHOW, args);
    }

    public static void trackInterestCarAmount(Object... args) {
        recordEvent("trackInterestCarAmount", args);
    }

    public static void trackInviteFriendClick(Object... args) {
        report(EventNames.personCenterInviteFriendEvent, args);
    }

    public static void trackKanjiaClick(Object... args) {
        report(AnalyticsEvents.KANJIA, args);
    }

    public static void trackLaunchFrequency(Object... args) {
        report(AnalyticsEvents.LAUNCH_FREQUENCY, args);
    }

    public static void trackLenovoClick(Object... args) {
        report(AnalyticsEvents.LENOVO_CLICK, args);
    }

    public static void trackLiveDiscountClick(Object... args) {
        recordEvent("trackLiveDiscountClick", args);
    }

    public static void trackLiveDiscountOnlookersClick(Object... args) {
        recordEvent("trackLiveDiscountOnlookersClick", args);
    }

    public static void trackLiveDiscountShow(Object... args) {
        recordEvent("trackLiveDiscountShow", args);
    }

    public static void trackLiveDiscountViewClick(Object... args) {
        recordEvent("trackLiveDiscountViewClick", args);
    }

    public static void trackLocalSimilarClick(Object... args) {
        recordEvent("trackLocalSimilarClick", args);
    }

    public static void trackLocalSimilarShow(Object... args) {
        recordEvent("trackLocalSimilarShow", args);
    }

    public static void trackLocationChoice(Object... args) {
        report(AnalyticsEvents.PV_LOCATION_CHOICE_CONTROL, args);
    }

    public static void trackLocationResult(Object... args) {
        report(AnalyticsEvents.LOCATION, args);
    }

    public static void trackLoginAccountBindClick(Object... args) {
        report(EventNames.loginAccountBindClickEvent, args);
    }

    public static void trackLogoutClick(Object... args) {
        report(EventNames.setOutEvent, args);
    }

    public static void trackMainAccountAcClose(Object... args) {
        report(AnalyticsEvents.BUYCAR_MAIN_ACCOUNT_AC_CLOSE, args);
    }

    public static void trackMainSwitch(Object... args) {
        recordEvent("trackMainSwitch", args);
    }

    public static void trackMarkReadClick(Object... args) {
        report(EventNames.myCenterMessageListMarkReadEvent, args);
    }

    public static void trackMcLbyClick(Object... args) {
        recordEvent("trackMcLbyClick", args);
    }

    public static void trackMcLbyShow(Object... args) {
        recordEvent("trackMcLbyShow", args);
    }

    public static void trackMcYearClick(Object... args) {
        recordEvent("trackMcYearClick", args);
    }

    public static void trackMessageListPv(Object... args) {
        report(EventNames.myCenterMessageListPv, args);
    }

    public static void trackMessageTabClick(Object... args) {
        recordEvent("trackMessageTabClick", args);
    }

    public static void trackMidBrandScreeningShow(Object... args) {
        report(EventNames.buyCarScreeningMidBrandShowEvent, args);
    }

    public static void trackModifyConditionClick(Object... args) {
        report(AnalyticsEvents.BUYCAR_MODIFY_CONDITION, args);
    }

    public static void trackMustSeeListClick(Object... args) {
        report(EventNames.mustSeeListClickEvent, args);
    }

    public static void trackMustSeeListPv(Object... args) {
        report(EventNames.mustSeeListPv, args);
    }

    public static void trackMyCarAmount(Object... args) {
        recordEvent("trackMyCarAmount", args);
    }

    public static void trackMyCenterPv(Object... args) {
        report(EventNames.myLoginPv, args);
    }

    public static void trackMySaleCarClick(Object... args) {
        report(EventNames.personCenterMyCarSaleCarEvent, args);
    }

    public static void trackOtherLoginClick(Object... args) {
        report(EventNames.loginOtherLoginEvent, args);
    }

    public static void trackPagePushSetting(Object... args) {
        report(EventNames.setupPagePushEvent, args);
    }

    public static void trackPageSource(Object... args) {
        recordEvent("trackPageSource", args);
    }

    public static void trackPanoramaClick(Object... args) {
        report(AnalyticsEvents.DETAIL_IMAGE_QUANJING, args);
    }

    public static void trackPersonFileUpdateClick(Object... args) {
        report(EventNames.personFileUpdateEvent, args);
    }

    public static void trackPersonFileUpdatePv(Object... args) {
        report(EventNames.personFileUpdatePv, args);
    }

    public static void trackPictureEndEnquiry(Object... args) {
        report(EventNames.pictureEndAddEnquiryEvent, args);
    }

    public static void trackPictureImShow(Object... args) {
        recordEvent("trackPictureImShow", args);
    }

    public static void trackPrivacyMaskClick(Object... args) {
        report(EventNames.sellCarPrivacyMaskEvent, args);
    }

    public static void trackPushArrive(Object... args) {
        report(EventNames.pushArriveEvent, args);
    }

    public static void trackPushNewUserPv(Object... args) {
        report(EventNames.pushNewUserPv, args);
    }

    public static void trackPushState(Object... args) {
        report(AnalyticsEvents.PUSH_STATE, args);
    }

    public static void trackPushWakeClick(Object... args) {
        report(EventNames.pushWakeEvent, args);
    }

    public static void trackPushWakePv(Object... args) {
        report(EventNames.pushWakePv, args);
    }

    public static void trackQuickLoginClick(Object... args) {
        report(EventNames.loginQuickLoginEvent, args);
    }

    public static void trackRateTabClick(Object... args) {
        recordEvent("trackRateTabClick", args);
    }

    public static void trackRecommendCarClick(Object... args) {
        report(AnalyticsEvents.TUIJIAN_CAR_LIST_CAR_CLICK, args);
    }

    public static void trackRecommendCarShow(Object... args) {
        report(AnalyticsEvents.TUIJIAN_CAR_LIST_CAR_SHOW, args);
    }

    public static void trackRecommendClick(Object... args) {
        recordEvent("trackRecommendClick", args);
    }

    public static void trackRegistrationPv(Object... args) {
        report(EventNames.loginPersonRegistrationPv, args);
    }

    public static void trackReplyCountClick(Object... args) {
        recordEvent("trackReplyCountClick", args);
    }

    public static void trackReservationCarClick(Object... args) {
        report(EventNames.reservationRecordCarEvent, args);
    }

    public static void trackReservationContrastClick(Object... args) {
        report(EventNames.reservationRecordContrastEvent, args);
    }

    public static void trackRoleTabClick(Object... args) {
        recordEvent("trackRoleTabClick", args);
    }

    public static void trackSameLevelClick(Object... args) {
        recordEvent("trackSameLevelClick", args);
    }

    public static void trackSameLevelShow(Object... args) {
        recordEvent("trackSameLevelShow", args);
    }

    public static void trackScreeningClick(Object... args) {
        report(EventNames.buyCarScreeningClickEvent, args);
    }

    public static void trackScreeningPv(Object... args) {
        recordEvent("trackScreeningPv", args);
    }

    public static void trackSearchButtonClick(Object... args) {
        report(EventNames.buyCarSearchButtonEvent, args);
    }

    public static void trackSearchOrBuyCarAdd(Object... args) {
        recordEvent("trackSearchOrBuyCarAdd", args);
    }

    public static void trackSearchPage(Object... args) {
        recordEvent("trackSearchPage", args);
    }

    public static void trackSearchPanelClick(Object... args) {
        report(AnalyticsEvents.SEARCH_PANEL, args);
    }

    public static void trackSearchRecordClick(Object... args) {
        report(AnalyticsEvents.SEARCH_RECORD, args);
    }

    public static void trackSearchRecordDelete(Object... args) {
        report(AnalyticsEvents.SEARCH_RECORD_DELETE, args);
    }

    public static void trackSearchSubmit(Object... args) {
        report(EventNames.searchClickEvent, args);
    }

    public static void trackSelectedDeleteClick(Object... args) {
        report(AnalyticsEvents.BUYCAR_SCREENING_SELECTED_DELETE, args);
    }

    public static void trackSelectedEmptyClick(Object... args) {
        report(AnalyticsEvents.BUYCAR_SCREENING_SELECTED_EMPTY, args);
    }

    public static void trackSellCarAdClose(Object... args) {
        report(EventNames.sellCarAdCloseEvent, args);
    }

    public static void trackSellCarClick(Object... args) {
        report(EventNames.sellCarClickEvent, args);
    }

    public static void trackSellCarClickSimple(Object... args) {
        report(AnalyticsEvents.BUYCAR_SELLCAR, args);
    }

    public static void trackSeriesScreeningShow(Object... args) {
        report(EventNames.buyCarScreeningSeriesIdShowEvent, args);
    }

    public static void trackShopButtonClick(Object... args) {
        recordEvent("trackShopButtonClick", args);
    }

    public static void trackShopSearchPv(Object... args) {
        report(AnalyticsEvents.SEARCH_SHOPS_SHOW, args);
    }

    public static void trackStartPageAdClick(Object... args) {
        report(EventNames.startPageAdEvent, args);
    }

    public static void trackStartPageAdPv(Object... args) {
        report(EventNames.startPageAdPv, args);
    }

    public static void trackStrategyTabClick(Object... args) {
        recordEvent("trackStrategyTabClick", args);
    }

    public static void trackSubscribeLimit(Object... args) {
        report(EventNames.allSubscriptionLimitEvent, args);
    }

    public static void trackSubscribeRepeat(Object... args) {
        report(EventNames.allSubscriptionRepeatEvent, args);
    }

    public static void trackSubscribeSuccess(Object... args) {
        report(EventNames.allSubscriptionSuccessEvent, args);
    }

    public static void trackSubscriptionClick(Object... args) {
        report(AnalyticsEvents.BUYCAR_SUBSCRIPTION, args);
    }

    public static void trackTopicCarClick(Object... args) {
        report(AnalyticsEvents.TOPICLIST_DAPAI_CAR_CLICK, args);
    }

    public static void trackTopicCarShow(Object... args) {
        report(AnalyticsEvents.TOPICLIST_DAPAI_CAR_SHOW, args);
    }

    public static void trackVTabClick(Object... args) {
        recordEvent("trackVTabClick", args);
    }

    public static void trackWanliuClick(Object... args) {
        recordEvent("trackWanliuClick", args);
    }

    public static void trackWanliuCloseClick(Object... args) {
        recordEvent("trackWanliuCloseClick", args);
    }

    public static void trackWanliuShow(Object... args) {
        recordEvent("trackWanliuShow", args);
    }

    public static void trackWarnClose(Object... args) {
        report(EventNames.homepageWarnCloseEvent, args);
    }

    public static void trackWarnUpdateClick(Object... args) {
        report(EventNames.homepageWarnUpdateEvent, args);
    }

    public static void trackWechatFromBClick(Object... args) {
        recordEvent("trackWechatFromBClick", args);
    }

    public static void trackWechatFromBShow(Object... args) {
        recordEvent("trackWechatFromBShow", args);
    }

    public static void trackWechatInputClick(Object... args) {
        recordEvent("trackWechatInputClick", args);
    }

    public static void trackWechatInputClose(Object... args) {
        recordEvent("trackWechatInputClose", args);
    }

    public static void trackWechatInputShow(Object... args) {
        recordEvent("trackWechatInputShow", args);
    }

    public static void trackWindowsClick(Object... args) {
        recordEvent("trackWindowsClick", args);
    }

    public static void trackWindowsPv(Object... args) {
        recordEvent("trackWindowsPv", args);
    }

    public static void trackWishListClick(Object... args) {
        report(AnalyticsEvents.BUYCAR_WISHLIST, args);
    }

    public static void uploadDeviceInfo(Object... args) {
        recordEvent("uploadDeviceInfo", args);
    }

    public static void uploadTraceRoute(Object... args) {
        recordEvent("uploadTraceRoute", args);
    }

    public static void onEditPhotoWarn(Object... args) {
        report(EventNames.sellCarEditPhotoWarnEvent, args);
    }

    public static void onPhotoEditWarn(Object... args) {
        report(EventNames.sellCarPhotoEditWarnPv, args);
    }

    public static void trackAdPageView(Object... args) {
        recordEvent("trackAdPageView", args);
    }

    public static void trackAdPush(Object... args) {
        recordEvent("trackAdPush", args);
    }

    public static void trackCommentListClick(Object... args) {
        report(EventNames.mustSeeFinalPageCommentEvent, args);
    }

    public static void trackLocalPushOpen(Object... args) {
        recordEvent("trackLocalPushOpen", args);
    }

    public static void trackMessageListClick(Object... args) {
        report(EventNames.myCenterMessageListClickEvent, args);
    }

    public static void trackMustSeeFinalPage(Object... args) {
        report(EventNames.mustSeeFinalPagePv, args);
    }

    public static void trackPushNewUserClick(Object... args) {
        report(EventNames.pushNewUserEvent, args);
    }

    public static void trackReplyInputClick(Object... args) {
        report(EventNames.mustSeeFinalPageInputCommentEvent, args);
    }

    public static void trackUmEvent(Object... args) {
        recordEvent("trackUmEvent", args);
    }

    public static void trackUserLogin(Object... args) {
        report(AnalyticsEvents.USER_LOGIN, args);
    }

    /** The IM chat's call entries (title bar, service plugin): car, entry, page. */
    public static void onCallClick(Object... args) {
        recordEvent("onCallClick", args);
    }

    /** An IM chat opened on a car: dealer, car, page. */
    public static void onConversationShow(Object... args) {
        recordEvent("onConversationShow", args);
    }

    /** The IM chat's ask-for-WeChat plugin: car, page. */
    public static void onWeChatRequestClick(Object... args) {
        recordEvent("onWeChatRequestClick", args);
    }
}
