package com.calbedor.usedcar.util.statistics;

import android.content.Context;

import com.calbedor.usedcar.UsedCarApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's analytics entry. The events utilnew.statistics.AnalyticAgent knows are its own,
 * inherited with their event ids and parameters. Each method here reports one event, named as the
 * method, to the analytics SDK (MobclickAgent): an event no other class names, or a call whose
 * arguments are of another version's types than the inherited method takes.
 */
public class AnalyticAgent extends com.calbedor.usedcar.utilnew.statistics.AnalyticAgent {
    /** The name a contrast source is reported under. */
    public static String getContrastSource(Object contrastSource) {
        return String.valueOf(contrastSource);
    }

    /** The page a car list was reached from: the caller's own "from" when it has one, else the list's source. */
    public static String getProcess(Object sourceEnum, String processFrom) {
        return processFrom != null && !processFrom.isEmpty() ? processFrom : String.valueOf(sourceEnum);
    }

    /** Adds the user's login state ("1" logged in, "0" not) to an event's parameters. */
    public static void addLoginState(Context context, Map<String, String> params) {
        params.put("isuserlogin", com.calbedor.usedcar.data.SharedPreferencesData.getUserId() > 0 ? "1" : "0");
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


    public static void cAllsalesleadsEnquiryConfirm(Object... args) {
        recordEvent("cAllsalesleadsEnquiryConfirm", args);
    }

    public static void cApp2scCarInfoType(Object... args) {
        recordEvent("cApp2scCarInfoType", args);
    }

    public static void cApp2scCarlistCarClick(Object... args) {
        recordEvent("cApp2scCarlistCarClick", args);
    }

    public static void cApp2scConfirmappend(Object... args) {
        recordEvent("cApp2scConfirmappend", args);
    }

    public static void cApp2scEndPictureDialnumber(Object... args) {
        recordEvent("cApp2scEndPictureDialnumber", args);
    }

    public static void cApp2scHomepageBuyCarbutton(Object... args) {
        recordEvent("cApp2scHomepageBuyCarbutton", args);
    }

    public static void cApp2scHomepageGxjb(Object... args) {
        recordEvent("cApp2scHomepageGxjb", args);
    }

    public static void cApp2scHomepageLoan0payment(Object... args) {
        recordEvent("cApp2scHomepageLoan0payment", args);
    }

    public static void cApp2scHomepageLoanMore(Object... args) {
        recordEvent("cApp2scHomepageLoanMore", args);
    }

    public static void cApp2scHomepageQuickfilterMore(Object... args) {
        recordEvent("cApp2scHomepageQuickfilterMore", args);
    }

    public static void cApp2scHomepageRecommedTab(Object... args) {
        recordEvent("cApp2scHomepageRecommedTab", args);
    }

    public static void cApp2scHomepageSalebutton(Object... args) {
        recordEvent("cApp2scHomepageSalebutton", args);
    }

    public static void cApp2scInterestButton(Object... args) {
        recordEvent("cApp2scInterestButton", args);
    }

    public static void cApp2scInterestcar(Object... args) {
        recordEvent("cApp2scInterestcar", args);
    }

    public static void cApp2scInterestcarAmount(Object... args) {
        recordEvent("cApp2scInterestcarAmount", args);
    }

    public static void cApp2scLoginOtherlogin(Object... args) {
        recordEvent("cApp2scLoginOtherlogin", args);
    }

    public static void cApp2scLoginQuicklogin(Object... args) {
        recordEvent("cApp2scLoginQuicklogin", args);
    }

    public static void cApp2scLoginThird(Object... args) {
        recordEvent("cApp2scLoginThird", args);
    }

    public static void cApp2scMainCarclickMorecar(Object... args) {
        recordEvent("cApp2scMainCarclickMorecar", args);
    }

    public static void cApp2scMainCarclickRecent(Object... args) {
        recordEvent("cApp2scMainCarclickRecent", args);
    }

    public static void cApp2scMainKuaiBao(Object... args) {
        recordEvent("cApp2scMainKuaiBao", args);
    }

    public static void cApp2scMarketAllcar(Object... args) {
        recordEvent("cApp2scMarketAllcar", args);
    }

    public static void cApp2scMarketBack(Object... args) {
        recordEvent("cApp2scMarketBack", args);
    }

    public static void cApp2scMarketBacktohomepage(Object... args) {
        recordEvent("cApp2scMarketBacktohomepage", args);
    }

    public static void cApp2scMarketSearch(Object... args) {
        recordEvent("cApp2scMarketSearch", args);
    }

    public static void cApp2scMarketTool(Object... args) {
        recordEvent("cApp2scMarketTool", args);
    }

    public static void cApp2scMarketlistCarclick(Object... args) {
        recordEvent("cApp2scMarketlistCarclick", args);
    }

    public static void cApp2scMarketlistSameseriesclick(Object... args) {
        recordEvent("cApp2scMarketlistSameseriesclick", args);
    }

    public static void cApp2scMarketlistSearch(Object... args) {
        recordEvent("cApp2scMarketlistSearch", args);
    }

    public static void cApp2scPersoncenterMydiscount(Object... args) {
        recordEvent("cApp2scPersoncenterMydiscount", args);
    }

    public static void cApp2scPersonfileupdate(Object... args) {
        recordEvent("cApp2scPersonfileupdate", args);
    }

    public static void cApp2scSellcarDescriptionClean(Object... args) {
        recordEvent("cApp2scSellcarDescriptionClean", args);
    }

    public static void cApp2scSellcarDescriptionTip(Object... args) {
        recordEvent("cApp2scSellcarDescriptionTip", args);
    }

    public static void cAppTuijianCarlistCarclick(Object... args) {
        recordEvent("cAppTuijianCarlistCarclick", args);
    }

    public static void cAppointmentBack(Object... args) {
        recordEvent("cAppointmentBack", args);
    }

    public static void cAppointmentSubmit(Object... args) {
        recordEvent("cAppointmentSubmit", args);
    }

    public static void cBargainSubmit(Object... args) {
        recordEvent("cBargainSubmit", args);
    }

    public static void cBargainSubmmit(Object... args) {
        recordEvent("cBargainSubmmit", args);
    }

    public static void cBindAccount(Object... args) {
        recordEvent("cBindAccount", args);
    }

    public static void cBindPhone(Object... args) {
        recordEvent("cBindPhone", args);
    }

    public static void cBrand(Object... args) {
        recordEvent("cBrand", args);
    }

    public static void cBrowseRecordLook(Object... args) {
        recordEvent("cBrowseRecordLook", args);
    }

    public static void cBrowsedCarAppointment(Object... args) {
        recordEvent("cBrowsedCarAppointment", args);
    }

    public static void cBrowsedCarCall(Object... args) {
        recordEvent("cBrowsedCarCall", args);
    }

    public static void cBrowsedRecordContrast(Object... args) {
        recordEvent("cBrowsedRecordContrast", args);
    }

    public static void cBuyCarAdvertisementClose(Object... args) {
        recordEvent("cBuyCarAdvertisementClose", args);
    }

    public static void cBuyCarAdvertisementOpen(Object... args) {
        recordEvent("cBuyCarAdvertisementOpen", args);
    }

    public static void cBuyCarListClick(Object... args) {
        recordEvent("cBuyCarListClick", args);
    }

    public static void cBuyCarQuickAge(Object... args) {
        recordEvent("cBuyCarQuickAge", args);
    }

    public static void cBuyCarQuickBrand(Object... args) {
        recordEvent("cBuyCarQuickBrand", args);
    }

    public static void cBuyCarQuickPrice(Object... args) {
        recordEvent("cBuyCarQuickPrice", args);
    }

    public static void cBuyCarSearch(Object... args) {
        recordEvent("cBuyCarSearch", args);
    }

    public static void cBuyCarWishSubmit(Object... args) {
        recordEvent("cBuyCarWishSubmit", args);
    }

    public static void cBuycarCreeningBrandClick(Object... args) {
        recordEvent("cBuycarCreeningBrandClick", args);
    }

    public static void cBuycarCreeningItemClick(Object... args) {
        recordEvent("cBuycarCreeningItemClick", args);
    }

    public static void cCall(Object... args) {
        recordEvent("cCall", args);
    }

    public static void cCarDetailNav(Object... args) {
        recordEvent("cCarDetailNav", args);
    }

    public static void cCarEvaluationBuy(Object... args) {
        recordEvent("cCarEvaluationBuy", args);
    }

    public static void cCarEvaluationSell(Object... args) {
        recordEvent("cCarEvaluationSell", args);
    }

    public static void cCarImageContrast(Object... args) {
        recordEvent("cCarImageContrast", args);
    }

    public static void cCarImagesBrowse(Object... args) {
        recordEvent("cCarImagesBrowse", args);
    }

    public static void cCarListAroundSortClick(Object... args) {
        recordEvent("cCarListAroundSortClick", args);
    }

    public static void cCarListAroundSortItemClick(Object... args) {
        recordEvent("cCarListAroundSortItemClick", args);
    }

    public static void cCarListCityItemClick(Object... args) {
        recordEvent("cCarListCityItemClick", args);
    }

    public static void cCarMapMarkerDistrict(Object... args) {
        recordEvent("cCarMapMarkerDistrict", args);
    }

    public static void cCarShare(Object... args) {
        recordEvent("cCarShare", args);
    }

    public static void cCaraddnew(Object... args) {
        recordEvent("cCaraddnew", args);
    }

    public static void cCardetailComplainSubmit(Object... args) {
        recordEvent("cCardetailComplainSubmit", args);
    }

    public static void cChooseCarHotBrand(Object... args) {
        recordEvent("cChooseCarHotBrand", args);
    }

    public static void cCollecttionButton(Object... args) {
        recordEvent("cCollecttionButton", args);
    }

    public static void cContrast(Object... args) {
        recordEvent("cContrast", args);
    }

    public static void cContrastListBrowsed(Object... args) {
        recordEvent("cContrastListBrowsed", args);
    }

    public static void cContrastListCollected(Object... args) {
        recordEvent("cContrastListCollected", args);
    }

    public static void cContrastListContrastButton(Object... args) {
        recordEvent("cContrastListContrastButton", args);
    }

    public static void cEvaluateAppTool(Object... args) {
        recordEvent("cEvaluateAppTool", args);
    }

    public static void cFilter(Object... args) {
        recordEvent("cFilter", args);
    }

    public static void cFilterBackPressed(Object... args) {
        recordEvent("cFilterBackPressed", args);
    }

    public static void cFilterCheck(Object... args) {
        recordEvent("cFilterCheck", args);
    }

    public static void cFilterClick(Object... args) {
        recordEvent("cFilterClick", args);
    }

    public static void cFilterClickNew(Object... args) {
        recordEvent("cFilterClickNew", args);
    }

    public static void cFilterRecord(Object... args) {
        recordEvent("cFilterRecord", args);
    }

    public static void cFilterRecordClick(Object... args) {
        recordEvent("cFilterRecordClick", args);
    }

    public static void cFilterRecordDelete(Object... args) {
        recordEvent("cFilterRecordDelete", args);
    }

    public static void cFilterRecordDeleteOne(Object... args) {
        recordEvent("cFilterRecordDeleteOne", args);
    }

    public static void cFilterSearchBox(Object... args) {
        recordEvent("cFilterSearchBox", args);
    }

    public static void cHomeActivity(Object... args) {
        recordEvent("cHomeActivity", args);
    }

    public static void cHomeArea(Object... args) {
        recordEvent("cHomeArea", args);
    }

    public static void cHomeBanner(Object... args) {
        recordEvent("cHomeBanner", args);
    }

    public static void cHomeHintClose(Object... args) {
        recordEvent("cHomeHintClose", args);
    }

    public static void cHomeMyAttention(Object... args) {
        recordEvent("cHomeMyAttention", args);
    }

    public static void cHomeMyAttentionCarList(Object... args) {
        recordEvent("cHomeMyAttentionCarList", args);
    }

    public static void cHomeMyAttentionCheck(Object... args) {
        recordEvent("cHomeMyAttentionCheck", args);
    }

    public static void cHomePageBrandCertificationMore(Object... args) {
        recordEvent("cHomePageBrandCertificationMore", args);
    }

    public static void cHomePossibleAttention(Object... args) {
        recordEvent("cHomePossibleAttention", args);
    }

    public static void cHomeRecommend(Object... args) {
        recordEvent("cHomeRecommend", args);
    }

    public static void cHomeSearch(Object... args) {
        recordEvent("cHomeSearch", args);
    }

    public static void cHomeStrategy(Object... args) {
        recordEvent("cHomeStrategy", args);
    }

    public static void cHomeStrategyBanner(Object... args) {
        recordEvent("cHomeStrategyBanner", args);
    }

    public static void cHomeStrategyMore(Object... args) {
        recordEvent("cHomeStrategyMore", args);
    }

    public static void cHomeTopic(Object... args) {
        recordEvent("cHomeTopic", args);
    }

    public static void cHotCity(Object... args) {
        recordEvent("cHotCity", args);
    }

    public static void cInquirySubmmit(Object... args) {
        recordEvent("cInquirySubmmit", args);
    }

    public static void cKanjia(Object... args) {
        recordEvent("cKanjia", args);
    }

    public static void cLaunchAD(Object... args) {
        recordEvent("cLaunchAD", args);
    }

    public static void cLoginCall(Object... args) {
        recordEvent("cLoginCall", args);
    }

    public static void cMeAppointmentRecord(Object... args) {
        recordEvent("cMeAppointmentRecord", args);
    }

    public static void cMeSettings(Object... args) {
        recordEvent("cMeSettings", args);
    }

    public static void cMineCollect(Object... args) {
        recordEvent("cMineCollect", args);
    }

    public static void cMineSubscribe(Object... args) {
        recordEvent("cMineSubscribe", args);
    }

    public static void cMyCenterMessageListMarkread(Object... args) {
        recordEvent("cMyCenterMessageListMarkread", args);
    }

    public static void cMyCenterMessageListclick(Object... args) {
        recordEvent("cMyCenterMessageListclick", args);
    }

    public static void cOpenHomeActivity(Object... args) {
        recordEvent("cOpenHomeActivity", args);
    }

    public static void cOthernumberCall(Object... args) {
        recordEvent("cOthernumberCall", args);
    }

    public static void cOthernumberRegistration(Object... args) {
        recordEvent("cOthernumberRegistration", args);
    }

    public static void cPersonCarDetailAppointment(Object... args) {
        recordEvent("cPersonCarDetailAppointment", args);
    }

    public static void cPersonServiceTelephone(Object... args) {
        recordEvent("cPersonServiceTelephone", args);
    }

    public static void cPersoncenterInvitefriend(Object... args) {
        recordEvent("cPersoncenterInvitefriend", args);
    }

    public static void cPersoncenterMessageCenter(Object... args) {
        recordEvent("cPersoncenterMessageCenter", args);
    }

    public static void cPersoncenterMycar(Object... args) {
        recordEvent("cPersoncenterMycar", args);
    }

    public static void cPersoncenterMycarSaleCar(Object... args) {
        recordEvent("cPersoncenterMycarSaleCar", args);
    }

    public static void cPublishCarSuccessShare(Object... args) {
        recordEvent("cPublishCarSuccessShare", args);
    }

    public static void cPublishSuccessClose(Object... args) {
        recordEvent("cPublishSuccessClose", args);
    }

    public static void cPutongcheThisnumberRegistration(Object... args) {
        recordEvent("cPutongcheThisnumberRegistration", args);
    }

    public static void cQuickFilter(Object... args) {
        recordEvent("cQuickFilter", args);
    }

    public static void cRecentlyCity(Object... args) {
        recordEvent("cRecentlyCity", args);
    }

    public static void cRegisterCall(Object... args) {
        recordEvent("cRegisterCall", args);
    }

    public static void cSaleCar(Object... args) {
        recordEvent("cSaleCar", args);
    }

    public static void cSearchBrowseRecord(Object... args) {
        recordEvent("cSearchBrowseRecord", args);
    }

    public static void cSearchClear(Object... args) {
        recordEvent("cSearchClear", args);
    }

    public static void cSearchPanel(Object... args) {
        recordEvent("cSearchPanel", args);
    }

    public static void cSellCarJJHCOther(Object... args) {
        recordEvent("cSellCarJJHCOther", args);
    }

    public static void cSellcarPrivacyMask(Object... args) {
        recordEvent("cSellcarPrivacyMask", args);
    }

    public static void cSettingsRecommend(Object... args) {
        recordEvent("cSettingsRecommend", args);
    }

    public static void cSort(Object... args) {
        recordEvent("cSort", args);
    }

    public static void cStrategyCommentListBack(Object... args) {
        recordEvent("cStrategyCommentListBack", args);
    }

    public static void cStrategyCommentListCheck(Object... args) {
        recordEvent("cStrategyCommentListCheck", args);
    }

    public static void cStrategyCommentListInput(Object... args) {
        recordEvent("cStrategyCommentListInput", args);
    }

    public static void cStrategyCommentListReply(Object... args) {
        recordEvent("cStrategyCommentListReply", args);
    }

    public static void cStrategyDetailCancel(Object... args) {
        recordEvent("cStrategyDetailCancel", args);
    }

    public static void cStrategyDetailSend(Object... args) {
        recordEvent("cStrategyDetailSend", args);
    }

    public static void cStrategyDirectBuyCar(Object... args) {
        recordEvent("cStrategyDirectBuyCar", args);
    }

    public static void cStrategyGuideBuyCar(Object... args) {
        recordEvent("cStrategyGuideBuyCar", args);
    }

    public static void cStrategyItem(Object... args) {
        recordEvent("cStrategyItem", args);
    }

    public static void cSubscribeResult(Object... args) {
        recordEvent("cSubscribeResult", args);
    }

    public static void cToolEvaluationRecord(Object... args) {
        recordEvent("cToolEvaluationRecord", args);
    }

    public static void cWakeUpPush(Object... args) {
        recordEvent("cWakeUpPush", args);
    }

    public static void cWishArea(Object... args) {
        recordEvent("cWishArea", args);
    }

    public static void devCarDetailOffLineLoadState(Object... args) {
        recordEvent("devCarDetailOffLineLoadState", args);
    }

    public static void devCarListLoadAnalysis(Object... args) {
        recordEvent("devCarListLoadAnalysis", args);
    }

    public static void devDnsResultState(Object... args) {
        recordEvent("devDnsResultState", args);
    }

    public static void devDnsResultStateSuccessTime(Object... args) {
        recordEvent("devDnsResultStateSuccessTime", args);
    }

    public static void devFileErrorMessage(Object... args) {
        recordEvent("devFileErrorMessage", args);
    }

    public static void eventBottomBar(Object... args) {
        recordEvent("eventBottomBar", args);
    }

    public static void eventPublishSuccessPreview(Object... args) {
        recordEvent("eventPublishSuccessPreview", args);
    }

    public static void oApp2scLaunch(Object... args) {
        recordEvent("oApp2scLaunch", args);
    }

    public static void oApp2scLaunchfrequency(Object... args) {
        recordEvent("oApp2scLaunchfrequency", args);
    }

    public static void oApp2scPushState(Object... args) {
        recordEvent("oApp2scPushState", args);
    }

    public static void onEventBrowseRecord(Object... args) {
        recordEvent("onEventBrowseRecord", args);
    }

    public static void onEventCarDetailClue(Object... args) {
        recordEvent("onEventCarDetailClue", args);
    }

    public static void onEventCarListAPI(Object... args) {
        recordEvent("onEventCarListAPI", args);
    }

    public static void onEventDetailOrderClick(Object... args) {
        recordEvent("onEventDetailOrderClick", args);
    }

    public static void onEventFilterChild(Object... args) {
        recordEvent("onEventFilterChild", args);
    }

    public static void onEventFilterClear(Object... args) {
        recordEvent("onEventFilterClear", args);
    }

    public static void onEventFilterOrderByClick(Object... args) {
        recordEvent("onEventFilterOrderByClick", args);
    }

    public static void onEventFilterWheelOk(Object... args) {
        recordEvent("onEventFilterWheelOk", args);
    }

    public static void onEventPersonalcenterFeedback(Object... args) {
        recordEvent("onEventPersonalcenterFeedback", args);
    }

    public static void onEventPersoncenterBrowserecord(Object... args) {
        recordEvent("onEventPersoncenterBrowserecord", args);
    }

    public static void onEventPersoncenterOrderRecord(Object... args) {
        recordEvent("onEventPersoncenterOrderRecord", args);
    }

    public static void onEventTooltipEnter(Object... args) {
        recordEvent("onEventTooltipEnter", args);
    }

    public static void onEventTooltipIgnore(Object... args) {
        recordEvent("onEventTooltipIgnore", args);
    }

    public static void pvApp2scHomepageShops(Object... args) {
        recordEvent("pvApp2scHomepageShops", args);
    }

    public static void pvApp2scKanjia(Object... args) {
        recordEvent("pvApp2scKanjia", args);
    }

    public static void pvApp2scLoginPersonRegistration(Object... args) {
        recordEvent("pvApp2scLoginPersonRegistration", args);
    }

    public static void pvApp2scMarket(Object... args) {
        recordEvent("pvApp2scMarket", args);
    }

    public static void pvApp2scMycarManageForsale(Object... args) {
        recordEvent("pvApp2scMycarManageForsale", args);
    }

    public static void pvApp2scPersonfileUpdate(Object... args) {
        recordEvent("pvApp2scPersonfileUpdate", args);
    }

    public static void pvApp2scQuickGuideScreens(Object... args) {
        recordEvent("pvApp2scQuickGuideScreens", args);
    }

    public static void pvApp2scRecommendcars(Object... args) {
        recordEvent("pvApp2scRecommendcars", args);
    }

    public static void pvApp2scSellcarDescription(Object... args) {
        recordEvent("pvApp2scSellcarDescription", args);
    }

    public static void pvAppointment(Object... args) {
        recordEvent("pvAppointment", args);
    }

    public static void pvAppointmentRecord(Object... args) {
        recordEvent("pvAppointmentRecord", args);
    }

    public static void pvAppointmentRecordNo(Object... args) {
        recordEvent("pvAppointmentRecordNo", args);
    }

    public static void pvBargain(Object... args) {
        recordEvent("pvBargain", args);
    }

    public static void pvBigImageFragment(Object... args) {
        recordEvent("pvBigImageFragment", args);
    }

    public static void pvBindAccount(Object... args) {
        recordEvent("pvBindAccount", args);
    }

    public static void pvBindPhone(Object... args) {
        recordEvent("pvBindPhone", args);
    }

    public static void pvBrowseRecord(Object... args) {
        recordEvent("pvBrowseRecord", args);
    }

    public static void pvBuyCarQuick(Object... args) {
        recordEvent("pvBuyCarQuick", args);
    }

    public static void pvBuycarFilterResultlist(Object... args) {
        recordEvent("pvBuycarFilterResultlist", args);
    }

    public static void pvCarDetailMe(Object... args) {
        recordEvent("pvCarDetailMe", args);
    }

    public static void pvCarImagesBrowse(Object... args) {
        recordEvent("pvCarImagesBrowse", args);
    }

    public static void pvCarListHint(Object... args) {
        recordEvent("pvCarListHint", args);
    }

    public static void pvCarListLesscar(Object... args) {
        recordEvent("pvCarListLesscar", args);
    }

    public static void pvCarReport(Object... args) {
        recordEvent("pvCarReport", args);
    }

    public static void pvCollectionCar(Object... args) {
        recordEvent("pvCollectionCar", args);
    }

    public static void pvCollectionShop(Object... args) {
        recordEvent("pvCollectionShop", args);
    }

    public static void pvContrastList(Object... args) {
        recordEvent("pvContrastList", args);
    }

    public static void pvContrastListBrowsed(Object... args) {
        recordEvent("pvContrastListBrowsed", args);
    }

    public static void pvContrastListCollected(Object... args) {
        recordEvent("pvContrastListCollected", args);
    }

    public static void pvEnquiry(Object... args) {
        recordEvent("pvEnquiry", args);
    }

    public static void pvEvaluate(Object... args) {
        recordEvent("pvEvaluate", args);
    }

    public static void pvFilter(Object... args) {
        recordEvent("pvFilter", args);
    }

    public static void pvFilterNew(Object... args) {
        recordEvent("pvFilterNew", args);
    }

    public static void pvHomeActivity(Object... args) {
        recordEvent("pvHomeActivity", args);
    }

    public static void pvHomeDialog(Object... args) {
        recordEvent("pvHomeDialog", args);
    }

    public static void pvHomePage(Object... args) {
        recordEvent("pvHomePage", args);
    }

    public static void pvLogin(Object... args) {
        recordEvent("pvLogin", args);
    }

    public static void pvMyAttention(Object... args) {
        recordEvent("pvMyAttention", args);
    }

    public static void pvMyCenterMessageList(Object... args) {
        recordEvent("pvMyCenterMessageList", args);
    }

    public static void pvMyRecommend(Object... args) {
        recordEvent("pvMyRecommend", args);
    }

    public static void pvNewVersion(Object... args) {
        recordEvent("pvNewVersion", args);
    }

    public static void pvPersonCarDetail(Object... args) {
        recordEvent("pvPersonCarDetail", args);
    }

    public static void pvPersoncenterMycar(Object... args) {
        recordEvent("pvPersoncenterMycar", args);
    }

    public static void pvRegister(Object... args) {
        recordEvent("pvRegister", args);
    }

    public static void pvRegisterSuccess(Object... args) {
        recordEvent("pvRegisterSuccess", args);
    }

    public static void pvSaleCarPopWindow(Object... args) {
        recordEvent("pvSaleCarPopWindow", args);
    }

    public static void pvSearch(Object... args) {
        recordEvent("pvSearch", args);
    }

    public static void pvSearchCarlistLesscar(Object... args) {
        recordEvent("pvSearchCarlistLesscar", args);
    }

    public static void pvSearchCount(Object... args) {
        recordEvent("pvSearchCount", args);
    }

    public static void pvSelectCity(Object... args) {
        recordEvent("pvSelectCity", args);
    }

    public static void pvSellcarPhotoEdit(Object... args) {
        recordEvent("pvSellcarPhotoEdit", args);
    }

    public static void pvSplashAdSuccess(Object... args) {
        recordEvent("pvSplashAdSuccess", args);
    }

    public static void pvStrategyCommentList(Object... args) {
        recordEvent("pvStrategyCommentList", args);
    }

    public static void pvStrategyList(Object... args) {
        recordEvent("pvStrategyList", args);
    }

    public static void pvSubscriptionCancle(Object... args) {
        recordEvent("pvSubscriptionCancle", args);
    }

    public static void pvSubscriptionLimit(Object... args) {
        recordEvent("pvSubscriptionLimit", args);
    }

    public static void pvSubscriptionRepeat(Object... args) {
        recordEvent("pvSubscriptionRepeat", args);
    }

    public static void pvSubscriptionSuccessful(Object... args) {
        recordEvent("pvSubscriptionSuccessful", args);
    }

    public static void reportAssetsManagerError(Object... args) {
        recordEvent("reportAssetsManagerError", args);
    }

    public static void reportDetailError(Object... args) {
        recordEvent("reportDetailError", args);
    }

    public static void reportDevDnsResultStateFail(Object... args) {
        recordEvent("reportDevDnsResultStateFail", args);
    }

    public static void sApp2scCarlistCarshow(Object... args) {
        recordEvent("sApp2scCarlistCarshow", args);
    }

    public static void sApp2scCarmainCarshowRecent(Object... args) {
        recordEvent("sApp2scCarmainCarshowRecent", args);
    }

    public static void sApp2scHomepageLoan(Object... args) {
        recordEvent("sApp2scHomepageLoan", args);
    }

    public static void sApp2scInterestButton(Object... args) {
        recordEvent("sApp2scInterestButton", args);
    }

    public static void sApp2scInterestcar(Object... args) {
        recordEvent("sApp2scInterestcar", args);
    }

    public static void sApp2scInterestcarAmount(Object... args) {
        recordEvent("sApp2scInterestcarAmount", args);
    }

    public static void sApp2scMarketlistCarshow(Object... args) {
        recordEvent("sApp2scMarketlistCarshow", args);
    }

    public static void sApp2scMarketlistSameseriesshow(Object... args) {
        recordEvent("sApp2scMarketlistSameseriesshow", args);
    }

    public static void sApp2scSearchShops(Object... args) {
        recordEvent("sApp2scSearchShops", args);
    }

    public static void sAppTuijianCarlistCarshow(Object... args) {
        recordEvent("sAppTuijianCarlistCarshow", args);
    }

    public static void stayApp2scBuycarCreening(Object... args) {
        recordEvent("stayApp2scBuycarCreening", args);
    }

    public static void stayApp2scBuycarQuickBrand(Object... args) {
        recordEvent("stayApp2scBuycarQuickBrand", args);
    }

    public static void stayApp2scBuycarQuickCarAge(Object... args) {
        recordEvent("stayApp2scBuycarQuickCarAge", args);
    }

    public static void stayApp2scBuycarQuickPrice(Object... args) {
        recordEvent("stayApp2scBuycarQuickPrice", args);
    }

    public static void stopPing(Object... args) {
        recordEvent("stopPing", args);
    }

    public static void uApp2scUserloginEvent(Object... args) {
        recordEvent("uApp2scUserloginEvent", args);
    }

    public static void cApp2scHomepageShops(Object... args) {
        recordEvent("cApp2scHomepageShops", args);
    }

    public static void cApp2scSearchShops(Object... args) {
        recordEvent("cApp2scSearchShops", args);
    }

    public static void cBuyCarBrand(Object... args) {
        recordEvent("cBuyCarBrand", args);
    }

    public static void cBuycarLocationBmwad(Object... args) {
        recordEvent("cBuycarLocationBmwad", args);
    }

    public static void cBuycarScreeningMidbrandShow(Object... args) {
        recordEvent("cBuycarScreeningMidbrandShow", args);
    }

    public static void cBuycarScreeningSeriesidShow(Object... args) {
        recordEvent("cBuycarScreeningSeriesidShow", args);
    }

    public static void cCarDetailBigImage(Object... args) {
        recordEvent("cCarDetailBigImage", args);
    }

    public static void cCarDetailCall(Object... args) {
        recordEvent("cCarDetailCall", args);
    }

    public static void cCarDetailCallForCompnay(Object... args) {
        recordEvent("cCarDetailCallForCompnay", args);
    }

    public static void cCarDetailCollect(Object... args) {
        recordEvent("cCarDetailCollect", args);
    }

    public static void cCarDetailCollectCancel(Object... args) {
        recordEvent("cCarDetailCollectCancel", args);
    }

    public static void cCarDetailMore(Object... args) {
        recordEvent("cCarDetailMore", args);
    }

    public static void cCarDetailSame(Object... args) {
        recordEvent("cCarDetailSame", args);
    }

    public static void cCarDetailSameMore(Object... args) {
        recordEvent("cCarDetailSameMore", args);
    }

    public static void cCarDetailShare(Object... args) {
        recordEvent("cCarDetailShare", args);
    }

    public static void cDetailCallDuration(Object... args) {
        recordEvent("cDetailCallDuration", args);
    }

    public static void cDetailClick(Object... args) {
        recordEvent("cDetailClick", args);
    }

    public static void cDetailPraise(Object... args) {
        recordEvent("cDetailPraise", args);
    }

    public static void cDetailReport(Object... args) {
        recordEvent("cDetailReport", args);
    }

    public static void cHomePageBrandCertification(Object... args) {
        recordEvent("cHomePageBrandCertification", args);
    }

    public static void cHomeQuickNav(Object... args) {
        recordEvent("cHomeQuickNav", args);
    }

    public static void cNewUsersPush(Object... args) {
        recordEvent("cNewUsersPush", args);
    }

    public static void cSellcarEditPhotoWarn(Object... args) {
        recordEvent("cSellcarEditPhotoWarn", args);
    }

    public static void cShopButton(Object... args) {
        recordEvent("cShopButton", args);
    }

    public static void cShopCall(Object... args) {
        recordEvent("cShopCall", args);
    }

    public static void cShopItemClick(Object... args) {
        recordEvent("cShopItemClick", args);
    }

    public static void cShopNav(Object... args) {
        recordEvent("cShopNav", args);
    }

    public static void cStrategyDetailComment(Object... args) {
        recordEvent("cStrategyDetailComment", args);
    }

    public static void cStrategyDetailInput(Object... args) {
        recordEvent("cStrategyDetailInput", args);
    }

    public static void oApp2scLaunchfrequency_askEventNum(Object... args) {
        recordEvent("oApp2scLaunchfrequency_askEventNum", args);
    }

    public static void oApp2scLaunchfrequency_phoneEventNum(Object... args) {
        recordEvent("oApp2scLaunchfrequency_phoneEventNum", args);
    }

    public static void onEventCarDetail(Object... args) {
        recordEvent("onEventCarDetail", args);
    }

    public static void onEventCarDetailDefaut(Object... args) {
        recordEvent("onEventCarDetailDefaut", args);
    }

    public static void onEventJiarenzhengDetailSale(Object... args) {
        recordEvent("onEventJiarenzhengDetailSale", args);
    }

    public static void pvArticle(Object... args) {
        recordEvent("pvArticle", args);
    }

    public static void pvBuycarLocationBmwad(Object... args) {
        recordEvent("pvBuycarLocationBmwad", args);
    }

    public static void pvCarShop(Object... args) {
        recordEvent("pvCarShop", args);
    }

    public static void pvConcerCarlistNew(Object... args) {
        recordEvent("pvConcerCarlistNew", args);
    }

    public static void pvHomePageBrandCertification(Object... args) {
        recordEvent("pvHomePageBrandCertification", args);
    }

    public static void pvPublishCarSuccess(Object... args) {
        recordEvent("pvPublishCarSuccess", args);
    }

    public static void pvSellcarPhotoEditWarn(Object... args) {
        recordEvent("pvSellcarPhotoEditWarn", args);
    }

    public static void pvZone(Object... args) {
        recordEvent("pvZone", args);
    }

    public static void reportCarlistHttpError(Object... args) {
        recordEvent("reportCarlistHttpError", args);
    }

    public static void startPing(Object... args) {
        recordEvent("startPing", args);
    }

    public static void startPingCarDetail(Object... args) {
        recordEvent("startPingCarDetail", args);
    }


}
