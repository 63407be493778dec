package com.calbedor.usedcar.analytics;

import android.content.Context;

import com.calbedor.usedcar.UsedCarApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Buy-car tracking: each tracking method reports one event, named as the method, to the analytics
 * SDK (MobclickAgent).
 */
public class BuyCarStatistics {
    /** Failed location attempts in this process. */
    public static int locationFailCount = 0;

    /** The name a contrast source is reported under. */
    public static String getContrastSourceName(Object contrastSource) {
        return String.valueOf(contrastSource);
    }

    /** Which kind of phone call a car's dealer call is reported as: the car's own source. */
    public static String getPhoneCallSource(Object carInfo) {
        return carInfo == null ? "" : carInfo.getClass().getSimpleName();
    }

    /**
     * Sends one event to the analytics SDK. The event id is the name of the tracking method that
     * was called; the Context among the arguments (else the application's) sends it, and the
     * other arguments go along as parameters "arg1", "arg2"... in their text form.
     */
    public static void recordEvent(String event, Object... args) {
        Context context = null;
        Map<String, String> params = new LinkedHashMap<>();
        int i = 0;
        if (args != null) {
            for (Object arg : args) {
                if (context == null && arg instanceof Context) {
                    context = (Context) arg;
                    continue;
                }
                i++;
                params.put("arg" + i, String.valueOf(arg));
            }
        }
        if (context == null) {
            context = UsedCarApplication.getContext();
        }
        MobclickAgent.onEvent(context, event, params);
    }

    public static void myAttentionPv(Object... args) {
        recordEvent("myAttentionPv", args);
    }

    /** One operation on a list page (CollectShopFragment): the page, the kind of operation, what was done. */
    public static void recordEvent(Context context, String pageName, String key, String value) {
        recordEvent("recordEvent", context, pageName, key, value);
    }

    public static void onDescribeClean(Object... args) {
        recordEvent("onDescribeClean", args);
    }

    public static void onDescribePageShow(Object... args) {
        recordEvent("onDescribePageShow", args);
    }

    public static void onDescribeTemplate(Object... args) {
        recordEvent("onDescribeTemplate", args);
    }

    public static void onPauseTrack(Object... args) {
        recordEvent("onPauseTrack", args);
    }

    public static void onPhotoEdit(Object... args) {
        recordEvent("onPhotoEdit", args);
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
        recordEvent("subscriberManagerPv", args);
    }

    public static void trackAccountBindButtonClick(Object... args) {
        recordEvent("trackAccountBindButtonClick", args);
    }

    public static void trackAccountBindLoginPv(Object... args) {
        recordEvent("trackAccountBindLoginPv", args);
    }

    public static void trackAccountBindPv(Object... args) {
        recordEvent("trackAccountBindPv", args);
    }

    public static void trackAdShare(Object... args) {
        recordEvent("trackAdShare", args);
    }

    public static void trackAllSalesLeadsClick(Object... args) {
        recordEvent("trackAllSalesLeadsClick", args);
    }

    public static void trackAllTabClick(Object... args) {
        recordEvent("trackAllTabClick", args);
    }

    public static void trackAppendConfirm(Object... args) {
        recordEvent("trackAppendConfirm", args);
    }

    public static void trackApplyCarClick(Object... args) {
        recordEvent("trackApplyCarClick", args);
    }

    public static void trackArticleListShow(Object... args) {
        recordEvent("trackArticleListShow", args);
    }

    public static void trackAttentionCarClick(Object... args) {
        recordEvent("trackAttentionCarClick", args);
    }

    public static void trackAttentionCarListPv(Object... args) {
        recordEvent("trackAttentionCarListPv", args);
    }

    public static void trackBackToArticleClick(Object... args) {
        recordEvent("trackBackToArticleClick", args);
    }

    public static void trackBangmaiPublishClick(Object... args) {
        recordEvent("trackBangmaiPublishClick", args);
    }

    public static void trackBangmaiPublishPv(Object... args) {
        recordEvent("trackBangmaiPublishPv", args);
    }

    public static void trackBindLoginClick(Object... args) {
        recordEvent("trackBindLoginClick", args);
    }

    public static void trackBindLoginPv(Object... args) {
        recordEvent("trackBindLoginPv", args);
    }

    public static void trackBmwAdPv(Object... args) {
        recordEvent("trackBmwAdPv", args);
    }

    public static void trackBootMode(Object... args) {
        recordEvent("trackBootMode", args);
    }

    public static void trackBrowseRecordLook(Object... args) {
        recordEvent("trackBrowseRecordLook", args);
    }

    public static void trackBrowseRecordPv(Object... args) {
        recordEvent("trackBrowseRecordPv", args);
    }

    public static void trackBuyCarLocation(Object... args) {
        recordEvent("trackBuyCarLocation", args);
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
        recordEvent("trackCarListClick", args);
    }

    public static void trackCarListPageView(Object... args) {
        recordEvent("trackCarListPageView", args);
    }

    public static void trackCarListShow(Object... args) {
        recordEvent("trackCarListShow", args);
    }

    public static void trackCarPushSetting(Object... args) {
        recordEvent("trackCarPushSetting", args);
    }

    public static void trackCarRecommendShow(Object... args) {
        recordEvent("trackCarRecommendShow", args);
    }

    public static void trackCellCarTabClick(Object... args) {
        recordEvent("trackCellCarTabClick", args);
    }

    public static void trackChangeCityClick(Object... args) {
        recordEvent("trackChangeCityClick", args);
    }

    public static void trackChangeCityPv(Object... args) {
        recordEvent("trackChangeCityPv", args);
    }

    public static void trackCityOrderClick(Object... args) {
        recordEvent("trackCityOrderClick", args);
    }

    public static void trackCollectCarClick(Object... args) {
        recordEvent("trackCollectCarClick", args);
    }

    public static void trackCollectCarShow(Object... args) {
        recordEvent("trackCollectCarShow", args);
    }

    public static void trackCollectOperation(Object... args) {
        recordEvent("trackCollectOperation", args);
    }

    public static void trackCollectRecommendShow(Object... args) {
        recordEvent("trackCollectRecommendShow", args);
    }

    public static void trackCommentBackClick(Object... args) {
        recordEvent("trackCommentBackClick", args);
    }

    public static void trackCommentCancel(Object... args) {
        recordEvent("trackCommentCancel", args);
    }

    public static void trackCommentInputClick(Object... args) {
        recordEvent("trackCommentInputClick", args);
    }

    public static void trackCommentReplyClick(Object... args) {
        recordEvent("trackCommentReplyClick", args);
    }

    public static void trackCommentSend(Object... args) {
        recordEvent("trackCommentSend", args);
    }

    public static void trackContrastBeginClick(Object... args) {
        recordEvent("trackContrastBeginClick", args);
    }

    public static void trackContrastButtonClick(Object... args) {
        recordEvent("trackContrastButtonClick", args);
    }

    public static void trackContrastClick(Object... args) {
        recordEvent("trackContrastClick", args);
    }

    public static void trackContrastCollectClick(Object... args) {
        recordEvent("trackContrastCollectClick", args);
    }

    public static void trackContrastCollectPv(Object... args) {
        recordEvent("trackContrastCollectPv", args);
    }

    public static void trackContrastHistoryClick(Object... args) {
        recordEvent("trackContrastHistoryClick", args);
    }

    public static void trackContrastHistoryPv(Object... args) {
        recordEvent("trackContrastHistoryPv", args);
    }

    public static void trackCreeningLoanClick(Object... args) {
        recordEvent("trackCreeningLoanClick", args);
    }

    public static void trackCreeningUnionClick(Object... args) {
        recordEvent("trackCreeningUnionClick", args);
    }

    public static void trackCurrentCarContrast(Object... args) {
        recordEvent("trackCurrentCarContrast", args);
    }

    public static void trackDealerBargainClick(Object... args) {
        recordEvent("trackDealerBargainClick", args);
    }

    public static void trackDealerLinkClick(Object... args) {
        recordEvent("trackDealerLinkClick", args);
    }

    public static void trackDealerLinkPv(Object... args) {
        recordEvent("trackDealerLinkPv", args);
    }

    public static void trackDialNumberClick(Object... args) {
        recordEvent("trackDialNumberClick", args);
    }

    public static void trackEnquiryClick(Object... args) {
        recordEvent("trackEnquiryClick", args);
    }

    public static void trackFocusImageClick(Object... args) {
        recordEvent("trackFocusImageClick", args);
    }

    public static void trackFootprintClick(Object... args) {
        recordEvent("trackFootprintClick", args);
    }

    public static void trackForgetPasswordClick(Object... args) {
        recordEvent("trackForgetPasswordClick", args);
    }

    public static void trackGuideBuyTabClick(Object... args) {
        recordEvent("trackGuideBuyTabClick", args);
    }

    public static void trackGxjbClick(Object... args) {
        recordEvent("trackGxjbClick", args);
    }

    public static void trackHangBallClick(Object... args) {
        recordEvent("trackHangBallClick", args);
    }

    public static void trackHangBallShow(Object... args) {
        recordEvent("trackHangBallShow", args);
    }

    public static void trackHomeAttentionCarClick(Object... args) {
        recordEvent("trackHomeAttentionCarClick", args);
    }

    public static void trackHomePv(Object... args) {
        recordEvent("trackHomePv", args);
    }

    public static void trackHomeUpdatePv(Object... args) {
        recordEvent("trackHomeUpdatePv", args);
    }

    public static void trackHotAppClick(Object... args) {
        recordEvent("trackHotAppClick", args);
    }

    public static void trackHotBrandClick(Object... args) {
        recordEvent("trackHotBrandClick", args);
    }

    public static void trackHotLocationClick(Object... args) {
        recordEvent("trackHotLocationClick", args);
    }

    public static void trackInterestCarClick(Object... args) {
        recordEvent("trackInterestCarClick", args);
    }

    public static void trackInterestPv(Object... args) {
        recordEvent("trackInterestPv", args);
    }

    public static void trackInventoryCarShow(Object... args) {
        recordEvent("trackInventoryCarShow", args);
    }

    public static void trackInterestCarAmount(Object... args) {
        recordEvent("trackInterestCarAmount", args);
    }

    public static void trackInviteFriendClick(Object... args) {
        recordEvent("trackInviteFriendClick", args);
    }

    public static void trackKanjiaClick(Object... args) {
        recordEvent("trackKanjiaClick", args);
    }

    public static void trackLaunchFrequency(Object... args) {
        recordEvent("trackLaunchFrequency", args);
    }

    public static void trackLenovoClick(Object... args) {
        recordEvent("trackLenovoClick", args);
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
        recordEvent("trackLocationChoice", args);
    }

    public static void trackLocationResult(Object... args) {
        recordEvent("trackLocationResult", args);
    }

    public static void trackLoginAccountBindClick(Object... args) {
        recordEvent("trackLoginAccountBindClick", args);
    }

    public static void trackLogoutClick(Object... args) {
        recordEvent("trackLogoutClick", args);
    }

    public static void trackMainAccountAcClose(Object... args) {
        recordEvent("trackMainAccountAcClose", args);
    }

    public static void trackMainSwitch(Object... args) {
        recordEvent("trackMainSwitch", args);
    }

    public static void trackMarkReadClick(Object... args) {
        recordEvent("trackMarkReadClick", args);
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
        recordEvent("trackMessageListPv", args);
    }

    public static void trackMessageTabClick(Object... args) {
        recordEvent("trackMessageTabClick", args);
    }

    public static void trackMidBrandScreeningShow(Object... args) {
        recordEvent("trackMidBrandScreeningShow", args);
    }

    public static void trackModifyConditionClick(Object... args) {
        recordEvent("trackModifyConditionClick", args);
    }

    public static void trackMustSeeListClick(Object... args) {
        recordEvent("trackMustSeeListClick", args);
    }

    public static void trackMustSeeListPv(Object... args) {
        recordEvent("trackMustSeeListPv", args);
    }

    public static void trackMyCarAmount(Object... args) {
        recordEvent("trackMyCarAmount", args);
    }

    public static void trackMyCenterPv(Object... args) {
        recordEvent("trackMyCenterPv", args);
    }

    public static void trackMySaleCarClick(Object... args) {
        recordEvent("trackMySaleCarClick", args);
    }

    public static void trackOtherLoginClick(Object... args) {
        recordEvent("trackOtherLoginClick", args);
    }

    public static void trackPagePushSetting(Object... args) {
        recordEvent("trackPagePushSetting", args);
    }

    public static void trackPageSource(Object... args) {
        recordEvent("trackPageSource", args);
    }

    public static void trackPanoramaClick(Object... args) {
        recordEvent("trackPanoramaClick", args);
    }

    public static void trackPersonFileUpdateClick(Object... args) {
        recordEvent("trackPersonFileUpdateClick", args);
    }

    public static void trackPersonFileUpdatePv(Object... args) {
        recordEvent("trackPersonFileUpdatePv", args);
    }

    public static void trackPictureEndEnquiry(Object... args) {
        recordEvent("trackPictureEndEnquiry", args);
    }

    public static void trackPictureImShow(Object... args) {
        recordEvent("trackPictureImShow", args);
    }

    public static void trackPrivacyMaskClick(Object... args) {
        recordEvent("trackPrivacyMaskClick", args);
    }

    public static void trackPushArrive(Object... args) {
        recordEvent("trackPushArrive", args);
    }

    public static void trackPushNewUserPv(Object... args) {
        recordEvent("trackPushNewUserPv", args);
    }

    public static void trackPushState(Object... args) {
        recordEvent("trackPushState", args);
    }

    public static void trackPushWakeClick(Object... args) {
        recordEvent("trackPushWakeClick", args);
    }

    public static void trackPushWakePv(Object... args) {
        recordEvent("trackPushWakePv", args);
    }

    public static void trackQuickLoginClick(Object... args) {
        recordEvent("trackQuickLoginClick", args);
    }

    public static void trackRateTabClick(Object... args) {
        recordEvent("trackRateTabClick", args);
    }

    public static void trackRecommendCarClick(Object... args) {
        recordEvent("trackRecommendCarClick", args);
    }

    public static void trackRecommendCarShow(Object... args) {
        recordEvent("trackRecommendCarShow", args);
    }

    public static void trackRecommendClick(Object... args) {
        recordEvent("trackRecommendClick", args);
    }

    public static void trackRegistrationPv(Object... args) {
        recordEvent("trackRegistrationPv", args);
    }

    public static void trackReplyCountClick(Object... args) {
        recordEvent("trackReplyCountClick", args);
    }

    public static void trackReservationCarClick(Object... args) {
        recordEvent("trackReservationCarClick", args);
    }

    public static void trackReservationContrastClick(Object... args) {
        recordEvent("trackReservationContrastClick", args);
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
        recordEvent("trackScreeningClick", args);
    }

    public static void trackScreeningPv(Object... args) {
        recordEvent("trackScreeningPv", args);
    }

    public static void trackSearchButtonClick(Object... args) {
        recordEvent("trackSearchButtonClick", args);
    }

    public static void trackSearchOrBuyCarAdd(Object... args) {
        recordEvent("trackSearchOrBuyCarAdd", args);
    }

    public static void trackSearchPage(Object... args) {
        recordEvent("trackSearchPage", args);
    }

    public static void trackSearchPanelClick(Object... args) {
        recordEvent("trackSearchPanelClick", args);
    }

    public static void trackSearchRecordClick(Object... args) {
        recordEvent("trackSearchRecordClick", args);
    }

    public static void trackSearchRecordDelete(Object... args) {
        recordEvent("trackSearchRecordDelete", args);
    }

    public static void trackSearchSubmit(Object... args) {
        recordEvent("trackSearchSubmit", args);
    }

    public static void trackSelectedDeleteClick(Object... args) {
        recordEvent("trackSelectedDeleteClick", args);
    }

    public static void trackSelectedEmptyClick(Object... args) {
        recordEvent("trackSelectedEmptyClick", args);
    }

    public static void trackSellCarAdClose(Object... args) {
        recordEvent("trackSellCarAdClose", args);
    }

    public static void trackSellCarClick(Object... args) {
        recordEvent("trackSellCarClick", args);
    }

    public static void trackSellCarClickSimple(Object... args) {
        recordEvent("trackSellCarClickSimple", args);
    }

    public static void trackSeriesScreeningShow(Object... args) {
        recordEvent("trackSeriesScreeningShow", args);
    }

    public static void trackShopButtonClick(Object... args) {
        recordEvent("trackShopButtonClick", args);
    }

    public static void trackShopSearchPv(Object... args) {
        recordEvent("trackShopSearchPv", args);
    }

    public static void trackStartPageAdClick(Object... args) {
        recordEvent("trackStartPageAdClick", args);
    }

    public static void trackStartPageAdPv(Object... args) {
        recordEvent("trackStartPageAdPv", args);
    }

    public static void trackStrategyTabClick(Object... args) {
        recordEvent("trackStrategyTabClick", args);
    }

    public static void trackSubscribeLimit(Object... args) {
        recordEvent("trackSubscribeLimit", args);
    }

    public static void trackSubscribeRepeat(Object... args) {
        recordEvent("trackSubscribeRepeat", args);
    }

    public static void trackSubscribeSuccess(Object... args) {
        recordEvent("trackSubscribeSuccess", args);
    }

    public static void trackSubscriptionClick(Object... args) {
        recordEvent("trackSubscriptionClick", args);
    }

    public static void trackTopicCarClick(Object... args) {
        recordEvent("trackTopicCarClick", args);
    }

    public static void trackTopicCarShow(Object... args) {
        recordEvent("trackTopicCarShow", args);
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
        recordEvent("trackWarnClose", args);
    }

    public static void trackWarnUpdateClick(Object... args) {
        recordEvent("trackWarnUpdateClick", args);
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
        recordEvent("trackWishListClick", args);
    }

    public static void uploadDeviceInfo(Object... args) {
        recordEvent("uploadDeviceInfo", args);
    }

    public static void uploadTraceRoute(Object... args) {
        recordEvent("uploadTraceRoute", args);
    }

    public static void onEditPhotoWarn(Object... args) {
        recordEvent("onEditPhotoWarn", args);
    }

    public static void onPhotoEditWarn(Object... args) {
        recordEvent("onPhotoEditWarn", args);
    }

    public static void trackAdPageView(Object... args) {
        recordEvent("trackAdPageView", args);
    }

    public static void trackAdPush(Object... args) {
        recordEvent("trackAdPush", args);
    }

    public static void trackCommentListClick(Object... args) {
        recordEvent("trackCommentListClick", args);
    }

    public static void trackLocalPushOpen(Object... args) {
        recordEvent("trackLocalPushOpen", args);
    }

    public static void trackMessageListClick(Object... args) {
        recordEvent("trackMessageListClick", args);
    }

    public static void trackMustSeeFinalPage(Object... args) {
        recordEvent("trackMustSeeFinalPage", args);
    }

    public static void trackPushNewUserClick(Object... args) {
        recordEvent("trackPushNewUserClick", args);
    }

    public static void trackReplyInputClick(Object... args) {
        recordEvent("trackReplyInputClick", args);
    }

    public static void trackUmEvent(Object... args) {
        recordEvent("trackUmEvent", args);
    }

    public static void trackUserLogin(Object... args) {
        recordEvent("trackUserLogin", args);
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
