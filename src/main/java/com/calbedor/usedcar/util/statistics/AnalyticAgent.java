package com.calbedor.usedcar.util.statistics;

import android.content.Context;
import android.content.Intent;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.analytics.CollectAgent;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.activity.personcenter.RegisterFragment;
import com.calbedor.usedcar.activity.salecar.LoginPersonFragment;
import com.calbedor.usedcar.activitynew.FilterActivity;
import com.calbedor.usedcar.activitynew.SelectCityFragment;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.beannew.RecommendAppBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.contrast.ContrastMainFragment;
import com.calbedor.usedcar.funcmodule.filtermodule.AFilterActivity;
import com.calbedor.usedcar.funcmodule.menu.MenuView;
import com.calbedor.usedcar.funcmodule.tool.ToolBean;
import com.calbedor.usedcar.funcmodule.user.login.LoginFragment;
import com.calbedor.usedcar.model.AppTool;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.util.PersonCenterUtil;
import com.calbedor.usedcar.viewnew.CarListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's analytics entry. The events utilnew.statistics.AnalyticAgent knows are its own,
 * inherited with their event ids and parameters; a call of such an event made with another
 * version's car, source or count goes to it through the overload below that reads them into the
 * inherited types. Each other method reports one event, named as the method, to the analytics
 * SDK (MobclickAgent): an event no other class names, or one whose caller passes too little to
 * build the inherited event (the filter record's click and deletes, the filter sub-menu pick).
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

    public static void cBrowsedRecordContrast(Object... args) {
        recordEvent("cBrowsedRecordContrast", args);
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

    public static void cBuycarCreeningBrandClick(Object... args) {
        recordEvent("cBuycarCreeningBrandClick", args);
    }

    public static void cBuycarCreeningItemClick(Object... args) {
        recordEvent("cBuycarCreeningItemClick", args);
    }

    public static void cCall(Object... args) {
        recordEvent("cCall", args);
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

    public static void cCarShare(Object... args) {
        recordEvent("cCarShare", args);
    }

    public static void cCaraddnew(Object... args) {
        recordEvent("cCaraddnew", args);
    }

    public static void cCardetailComplainSubmit(Object... args) {
        recordEvent("cCardetailComplainSubmit", args);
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

    public static void cPersoncenterInvitefriend(Object... args) {
        recordEvent("cPersoncenterInvitefriend", args);
    }

    public static void cPersoncenterMessageCenter(Object... args) {
        recordEvent("cPersoncenterMessageCenter", args);
    }

    public static void cPublishCarSuccessShare(Object... args) {
        recordEvent("cPublishCarSuccessShare", args);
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

    public static void devDnsResultState(Object... args) {
        recordEvent("devDnsResultState", args);
    }

    public static void devDnsResultStateSuccessTime(Object... args) {
        recordEvent("devDnsResultStateSuccessTime", args);
    }

    public static void devFileErrorMessage(Object... args) {
        recordEvent("devFileErrorMessage", args);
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

    public static void onEventFilterChild(Object... args) {
        recordEvent("onEventFilterChild", args);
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

    public static void pvAppointmentRecordNo(Object... args) {
        recordEvent("pvAppointmentRecordNo", args);
    }

    public static void pvBargain(Object... args) {
        recordEvent("pvBargain", args);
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

    public static void pvCarListHint(Object... args) {
        recordEvent("pvCarListHint", args);
    }

    public static void pvCarListLesscar(Object... args) {
        recordEvent("pvCarListLesscar", args);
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

    public static void pvSaleCarPopWindow(Object... args) {
        recordEvent("pvSaleCarPopWindow", args);
    }

    public static void pvSearchCarlistLesscar(Object... args) {
        recordEvent("pvSearchCarlistLesscar", args);
    }

    public static void pvSearchCount(Object... args) {
        recordEvent("pvSearchCount", args);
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

    public static void reportDevDnsResultStateFail(Object... args) {
        recordEvent("reportDevDnsResultStateFail", args);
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

    public static void cBuycarLocationBmwad(Object... args) {
        recordEvent("cBuycarLocationBmwad", args);
    }

    public static void cBuycarScreeningMidbrandShow(Object... args) {
        recordEvent("cBuycarScreeningMidbrandShow", args);
    }

    public static void cBuycarScreeningSeriesidShow(Object... args) {
        recordEvent("cBuycarScreeningSeriesidShow", args);
    }

    public static void cCarDetailCallForCompnay(Object... args) {
        recordEvent("cCarDetailCallForCompnay", args);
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

    public static void onEventJiarenzhengDetailSale(Object... args) {
        recordEvent("onEventJiarenzhengDetailSale", args);
    }

    public static void pvArticle(Object... args) {
        recordEvent("pvArticle", args);
    }

    public static void pvBuycarLocationBmwad(Object... args) {
        recordEvent("pvBuycarLocationBmwad", args);
    }

    public static void pvHomePageBrandCertification(Object... args) {
        recordEvent("pvHomePageBrandCertification", args);
    }

    public static void pvSellcarPhotoEditWarn(Object... args) {
        recordEvent("pvSellcarPhotoEditWarn", args);
    }

    public static void startPing(Object... args) {
        recordEvent("startPing", args);
    }

    public static void startPingCarDetail(Object... args) {
        recordEvent("startPingCarDetail", args);
    }

    /*
     * Calls made in another version's types: each sends the event the inherited method of its name
     * sends, with the caller's car, source or count read into the types that method takes.
     */

    /**
     * The car an inherited event reads (ids, owner and listing kind, brand, price,
     * place, credit, new-car and deposit flags) from a car of another version's type.
     */
    public static CarInfo toCarInfo(Object car) {
        if (car == null || car instanceof CarInfo) {
            return (CarInfo) car;
        }
        CarInfo info = new CarInfo();
        if (car instanceof CarInfoBean) {
            CarInfoBean bean = (CarInfoBean) car;
            info.setCarId(bean.getCarId());
            info.setDealerid(bean.getDealerid());
            info.setCarBelong(bean.getCarBelong());
            info.setSeriesId(bean.getSeriesId());
            info.setSeriesName(bean.getSeriesName());
            info.setProductId(bean.getSpecId());
            info.setDealerType(bean.getDealerType());
            info.setFromtype(bean.getFromtype());
            info.setBrandName(bean.getBrandName());
            info.setBookPrice(bean.getBookPrice());
            info.setProvinceId(bean.getProvinceId());
            info.setCityId(bean.getCid());
            info.setCreditid(bean.getCreditid());
            info.setIsNewcar(bean.getIsNewcar());
            info.setIsDeposit(bean.isDeposit() ? 1 : 0);
        } else if (car instanceof com.calbedor.usedcar.uccarlist.bean.CarInfoBean) {
            com.calbedor.usedcar.uccarlist.bean.CarInfoBean bean = (com.calbedor.usedcar.uccarlist.bean.CarInfoBean) car;
            info.setCarId(bean.carid);
            info.setDealerid(bean.dealerid);
            info.setCarBelong(bean.sourceid);
            info.setSeriesId(bean.seriesid);
            info.setSeriesName(bean.seriesname);
            info.setProductId(bean.specid);
            info.setDealerType(bean.dealertype);
            info.setFromtype(bean.fromtype);
            info.setBrandName(bean.brandname);
            info.setBookPrice(bean.price);
            info.setProvinceId(bean.pid);
            info.setCityId(bean.cid);
            info.setCreditid(bean.creditid);
            info.setIsNewcar(bean.isnewcar);
            info.setIsDeposit(bean.isbailcar);
        } else {
            com.calbedor.usedcar.bean.CarInfo bean = (com.calbedor.usedcar.bean.CarInfo) car;
            info.setCarId(bean.getCarId());
            info.setDealerid(bean.getDealerid());
            info.setCarBelong(bean.getCarBelong());
            info.setSeriesId(bean.getSeriesId());
            info.setSeriesName(bean.getSeriesName());
            info.setProductId(bean.getProductId());
            info.setDealerType(bean.getDealerType());
            info.setFromtype(bean.getFromtype());
            info.setBrandName(bean.getBrandName());
            info.setBookPrice(bean.getBookPrice());
            info.setProvinceId(bean.getProvinceId());
            info.setCityId(bean.getCityId());
            info.setCreditid(bean.getCreditid());
            info.setIsNewcar(bean.getIsNewcar());
            info.setIsDeposit(bean.isDeposit() ? 1 : 0);
        }
        return info;
    }

    /** The constant of the same name in the enum an inherited event takes; null where that enum lacks it. */
    public static <E extends Enum<E>> E same(Class<E> type, Enum<?> value) {
        for (E constant : type.getEnumConstants()) {
            if (value != null && constant.name().equals(value.name())) {
                return constant;
            }
        }
        return null;
    }

    private static CarListView.SourceEnum source(CarListViewFragment.SourceEnum source) {
        return same(CarListView.SourceEnum.class, source);
    }

    private static com.calbedor.usedcar.model.MBrands brand(com.calbedor.usedcar.bean.MBrands brand) {
        if (brand == null) {
            return null;
        }
        com.calbedor.usedcar.model.MBrands model = new com.calbedor.usedcar.model.MBrands();
        model.setBrandName(brand.getBrandName());
        return model;
    }

    private static AppTool tool(String name, String clickEvent) {
        AppTool tool = new AppTool();
        tool.setName(name);
        tool.setClickevent(clickEvent);
        return tool;
    }

    public static void cApp2scCarlistCarClick(Context context, String page, CarListViewFragment.SourceEnum source, Map<String, String> filterMap,
                                              int position, int pageIndex, int pageSize, List<CarInfoBean> list, CarInfoBean carInfo,
                                              AFilterActivity.Builder builder, String title, boolean around) {
        cApp2scCarlistCarClick(context, page, source(source), filterMap, pageIndex, position, pageSize, toCarInfo(carInfo));
    }

    public static void sApp2scCarlistCarshow(Context context, String page, CarListViewFragment.SourceEnum source, Map<String, String> filterMap,
                                             String pageIndex, List<CarInfoBean> carList, String listType, AFilterActivity.Builder builder,
                                             String title, int aroundCityCount) {
        List<CarInfo> cars = null;
        if (carList != null) {
            cars = new ArrayList<>();
            for (CarInfoBean car : carList) {
                cars.add(toCarInfo(car));
            }
        }
        sApp2scCarlistCarshow(context, page, source(source), filterMap, pageIndex, cars);
    }

    public static void cAppointmentBack(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo) {
        cAppointmentBack(context, page, source(source), toCarInfo(carInfo));
    }

    /** The inherited event labels its source, so a source it doesn't know sends nothing. */
    public static void cAppointmentSubmit(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo, String result) {
        if (source(source) != null) {
            cAppointmentSubmit(context, page, source(source), toCarInfo(carInfo));
        }
    }

    public static void cBrowsedCarAppointment(Context context, String page) {
        cBrowsedCarAppointment(context);
    }

    public static void cBrowsedCarCall(Context context, String page) {
        cBrowsedCarCall(context);
    }

    public static void cBuyCarAdvertisementClose(Context context, String page, CarListViewFragment.SourceEnum source) {
        cBuyCarAdvertisementClose(context, page, source(source));
    }

    public static void cBuyCarAdvertisementOpen(Context context, String page, CarListViewFragment.SourceEnum source, ZoneEntity entity, int type) {
        cBuyCarAdvertisementOpen(context, page, source(source), entity, type);
    }

    public static void cBuyCarBrand(Context context, String page, com.calbedor.usedcar.bean.MBrands brand, MSeries series,
                                    List<com.calbedor.usedcar.bean.MSpec> specs) {
        List<com.calbedor.usedcar.model.MSpec> models = new ArrayList<>();
        if (specs != null && !specs.isEmpty()) {
            models.add(new com.calbedor.usedcar.model.MSpec());
            models.get(0).setSpecName(specs.get(0).getSpecName());
        }
        cBuyCarBrand(context, page, brand(brand), series, models);
    }

    public static void cChooseCarHotBrand(Context context, String page, com.calbedor.usedcar.bean.MBrands brand) {
        cChooseCarHotBrand(context, page, brand(brand));
    }

    /** A list click from the app's lists; none of them comes from a push. */
    public static void cBuyCarListClick(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo) {
        cBuyCarListClick(context, page, source(source), toCarInfo(carInfo), false);
    }

    /** The inherited event reads the filter in use, not the one passed. */
    public static void cBuyCarSearch(Context context, String keyword, String location, String page) {
        cBuyCarSearch(context, page, null);
    }

    public static void cBuyCarWishSubmit(Context context, String page, CarInfoBean carInfo, SelectCityBean city, boolean subscribe, boolean pushOpen) {
        cBuyCarWishSubmit(context, page, toCarInfo(carInfo), city, subscribe, pushOpen);
    }

    public static void cCarDetailBigImage(Context context, String page, CarInfoBean carInfo) {
        cCarDetailBigImage(context, page, toCarInfo(carInfo));
    }

    public static void cCarDetailCall(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo,
                                      String phone, String item, String url) {
        cCarDetailCall(context, page, source(source), toCarInfo(carInfo));
    }

    public static void cCarDetailCollect(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo) {
        cCarDetailCollect(context, page, source(source), toCarInfo(carInfo));
    }

    public static void cCarDetailCollectCancel(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo) {
        cCarDetailCollectCancel(context, page, source(source), toCarInfo(carInfo));
    }

    public static void cCarDetailMore(Context context, String page, CarInfoBean carInfo) {
        cCarDetailMore(context, page, toCarInfo(carInfo));
    }

    public static void cCarDetailNav(Context context, String page, Object carInfo) {
        cCarDetailNav(context, page, toCarInfo(carInfo));
    }

    public static void cCarDetailSame(Context context, String page, CarInfoBean carInfo) {
        cCarDetailSame(context, page, toCarInfo(carInfo));
    }

    public static void cCarDetailSameMore(Context context, String page, CarInfoBean carInfo) {
        cCarDetailSameMore(context, page, toCarInfo(carInfo));
    }

    public static void cCarDetailShare(Context context, String page, CarInfoBean carInfo, SHARE_MEDIA platform) {
        cCarDetailShare(context, page, toCarInfo(carInfo), platform);
    }

    /** Without the valuation asked for, only the SDK's start-valuation events go. */
    public static void cCarEvaluationBuy(Context context, String page) {
        cCarEvaluationBuy(context, page, null);
    }

    public static void cCarEvaluationSell(Context context, String page) {
        cCarEvaluationSell(context, page, null);
    }

    /** The caller names no place: the event goes with an empty place name. */
    public static void cCarMapMarkerDistrict(Context context, String page) {
        cCarMapMarkerDistrict(context, page, null);
    }

    public static void cCollecttionButton(Context context, String page, String key, String value) {
        cCollecttionButton(context, key, value);
    }

    public static void cDetailCallDuration(Context context, String page, long seconds, CarInfoBean carInfo) {
        cDetailCallDuration(context, page, seconds);
    }

    public static void cDetailClick(Context context, String page, CarInfoBean carInfo, String id) {
        cDetailClick(context, page, toCarInfo(carInfo), id);
    }

    public static void cDetailPraise(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo) {
        cDetailPraise(context, page, source(source), toCarInfo(carInfo));
    }

    public static void cDetailReport(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo) {
        cDetailReport(context, page, source(source), toCarInfo(carInfo));
    }

    public static void cEvaluateAppTool(Context context, String page, com.calbedor.usedcar.bean.AppTool app) {
        cEvaluateAppTool(context, page, app == null ? null : tool(app.getName(), app.getClickevent()));
    }

    public static void cEvaluateAppTool(Context context, String page, ToolBean toolBean, boolean open) {
        cEvaluateAppTool(context, page, toolBean == null ? null : tool(toolBean.name, toolBean.clickevent));
    }

    /** The caller names no filter source: the SDK's count goes, the collector's (home filter only) does not. */
    public static void cFilterRecord(Context context, String page) {
        cFilterRecord(context, page, null);
    }

    public static void cMineCollect(Context context, String page) {
        cMineCollect(context, page, PersonCenterUtil.getLoginType(context));
    }

    public static void cMineSubscribe(Context context, String page) {
        cMineSubscribe(context, page, PersonCenterUtil.getLoginType(context));
    }

    public static void cPersonCarDetailAppointment(Context context, String page, String action, int carType,
                                                   com.calbedor.usedcar.bean.CarInfo carInfo) {
        cPersonCarDetailAppointment(context, page, action, carType, toCarInfo(carInfo));
    }

    public static void cPersonCarDetailAppointment(Context context, String page, com.calbedor.usedcar.bean.CarInfo carInfo) {
        cPersonCarDetailAppointment(context, page, toCarInfo(carInfo));
    }

    public static void cPersonServiceTelephone(Context context, String page) {
        cPersonServiceTelephone(context);
    }

    public static void cPersoncenterMycar(Context context, String page) {
        cPersoncenterMycar(context);
    }

    public static void cPersoncenterMycarSaleCar(Context context, String page) {
        cPersoncenterMycarSaleCar(context);
    }

    /** The caller passes no car: the event goes without its car id. */
    public static void cPublishSuccessClose(Context context, String page) {
        cPublishSuccessClose(context, page, null);
    }

    public static void eventPublishSuccessPreview(Context context, String page) {
        eventPublishSuccessPreview(context, page, null);
    }

    public static void cSettingsRecommend(Context context, String page, com.calbedor.usedcar.bean.RecommendAppBean.Recommend item) {
        RecommendAppBean.Recommend recommend = null;
        if (item != null) {
            recommend = new RecommendAppBean().new Recommend();
            recommend.name = item.name;
        }
        cSettingsRecommend(context, page, recommend);
    }

    public static void cShopButton(Context context, String page, String key) {
        cShopButton(context, key);
    }

    /** The inherited event labels its source, so a source it doesn't know sends nothing. */
    public static void cShopCall(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo) {
        if (source(source) != null) {
            cShopCall(context, page, source(source), toCarInfo(carInfo));
        }
    }

    public static void cShopItemClick(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo) {
        cShopItemClick(context, page, source(source), toCarInfo(carInfo));
    }

    public static void cShopNav(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo) {
        cShopNav(context, page, source(source), toCarInfo(carInfo));
    }

    /** The load time since start in whole seconds, rounded up; a failed load with a part second counts negative. */
    public static void devCarListLoadAnalysis(Context context, long loadStartTime, boolean success) {
        long loadTime = System.currentTimeMillis() - loadStartTime;
        int seconds = (int) (loadTime / 1000);
        if (loadTime % 1000 > 0) {
            seconds = success ? seconds + 1 : -seconds - 1;
        }
        devCarListLoadAnalysis(context, seconds);
    }

    /** The tab's place in the inherited order: home, sell, tools, must-see, mine (the buy-car tab has none). */
    public static void eventBottomBar(Context context, String page, MenuView.MenuItem item) {
        eventBottomBar(context, page, item == null ? -1 : Arrays.asList("HOME", "SALE", "TOOLS", "", "MY").indexOf(item.name()));
    }

    public static void onEventCarDetail(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo, String item) {
        onEventCarDetail(context, page, source(source), toCarInfo(carInfo));
    }

    public static void onEventCarDetail(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo,
                                        JSONObject override, String item) {
        onEventCarDetail(context, source(source), toCarInfo(carInfo), override);
    }

    public static void onEventCarDetailClue(Context context, String page, CarListViewFragment.SourceEnum source, Object carInfo, int clue, String item) {
        onEventCarDetailClue(context, source(source), toCarInfo(carInfo), clue);
    }

    public static void onEventCarDetailClue(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo, int clue,
                                            String item, ContrastMainFragment.Source contrastSource) {
        onEventCarDetailClue(context, source(source), toCarInfo(carInfo), clue);
    }

    public static void onEventCarDetailDefaut(Context context, CarListViewFragment.SourceEnum source, CarInfoBean carInfo) {
        onEventCarDetailDefaut(context, source(source), toCarInfo(carInfo));
    }

    public static void onEventCarListAPI(Context context, CarListViewFragment.SourceEnum source, int size, Map<String, String> searchMap,
                                         boolean fromDetail, String title) {
        onEventCarListAPI(context, source(source), size, searchMap);
    }

    public static void onEventDetailOrderClick(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo, String item) {
        onEventDetailOrderClick(context, page, source(source), toCarInfo(carInfo));
    }

    /** The caller names no filter source: the SDK's count goes, the collector's (home filter only) does not. */
    public static void onEventFilterClear(Context context, String page) {
        onEventFilterClear(context, page, null);
    }

    public static void onEventPersoncenterOrderRecord(Context context, String page) {
        onEventPersoncenterOrderRecord(context);
    }

    public static void pvAppointment(Context context, String page, CarInfoBean carInfo, CarListViewFragment.SourceEnum source, String item) {
        pvAppointment(context, page);
    }

    public static void pvAppointmentRecord(Context context, String page, int count) {
        pvAppointmentRecord(context, count);
    }

    public static void pvBigImageFragment(Context context, String page, int carType, com.calbedor.usedcar.bean.CarInfo carInfo) {
        pvBigImageFragment(context, page, carType, toCarInfo(carInfo));
    }

    public static void pvCarDetailMe(Context context, String page, int carType, com.calbedor.usedcar.bean.CarInfo carInfo) {
        pvCarDetailMe(context, page, carType, toCarInfo(carInfo));
    }

    public static void pvCarImagesBrowse(Context context, String page, CarInfoBean carInfo) {
        pvCarImagesBrowse(context, page, carInfo.getCarId());
    }

    public static void pvCarReport(Context context, String page, String carId, Object source) {
        pvCarReport(context, page);
    }

    /** The shop's page view under its dealer id, as the inherited one sends it from a car. */
    public static void pvCarShop(Context context, String page, String dealerId, Object source) {
        Map<String, String> map = new HashMap<>();
        map.put("dealerid", dealerId);
        CollectAgent.onEvent(context, "pv_app_2sc_buinessdetailbrowse", 0, page, map);
    }

    public static void pvCollectionCar(Context context, String page, int count) {
        pvCollectionCar(context, count);
    }

    public static void pvCollectionShop(Context context, String page, int count) {
        pvCollectionShop(context, count);
    }

    public static void pvConcerCarlistNew(Context context, String page, Push push, String action) {
        pvConcerCarlistNew(context, page, push);
    }

    public static void pvEvaluate(Context context, String page, Object source) {
        pvEvaluate(context, page);
    }

    public static void pvFilter(Context context, String page, com.calbedor.usedcar.funcmodule.filter.FilterActivity.Builder.Source source) {
        pvFilter(context, page, same(FilterActivity.Source.class, source), null);
    }

    public static void pvLogin(Context context, String page, LoginFragment.Source source) {
        pvLogin(context, page, same(LoginPersonFragment.Source.class, source));
    }

    public static void pvPersonCarDetail(Context context, String page, int carType, com.calbedor.usedcar.bean.CarInfo carInfo) {
        pvPersonCarDetail(context, page, carType, toCarInfo(carInfo));
    }

    public static void pvPersoncenterMycar(Context context, String page, int count) {
        pvPersoncenterMycar(context, count, page);
    }

    public static void pvPublishCarSuccess(Context context, String page, com.calbedor.usedcar.bean.CarInfo carInfo, Object source) {
        pvPublishCarSuccess(context, page, toCarInfo(carInfo));
    }

    public static void pvRegister(Context context, String page, com.calbedor.usedcar.funcmodule.user.register.RegisterFragment.Source source) {
        pvRegister(context, page, same(RegisterFragment.Source.class, source));
    }

    public static void pvRegisterSuccess(Context context, String page, Object source) {
        pvRegisterSuccess(context, page);
    }

    public static void pvSearch(Context context, String page, Object source) {
        pvSearch(context, page);
    }

    public static void pvSelectCity(Context context, String page, com.calbedor.usedcar.funcmodule.cityselect.SelectCityFragment.Source source) {
        pvSelectCity(context, page, same(SelectCityFragment.Source.class, source));
    }

    public static void pvZone(Context context, String page, String action, Intent intent, ZoneEntity entity) {
        pvZone(context, page, action, intent);
    }

    public static void reportCarlistHttpError(CarListViewFragment.SourceEnum source, HttpRequest request) {
        reportCarlistHttpError(source(source), request, null);
    }

    public static void reportDetailError(long carId, CarListViewFragment.SourceEnum source, int errorCode, String description, String failingUrl) {
        reportDetailError(carId, source(source), errorCode, description, failingUrl);
    }
}
