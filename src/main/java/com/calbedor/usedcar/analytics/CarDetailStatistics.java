package com.calbedor.usedcar.analytics;

import android.content.Context;

import com.calbedor.ahsnshelper.PlatformShare;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.util.statistics.UMeng;
import com.calbedor.usedcar.viewnew.CarListView;

/**
 * The car detail screen's events (clicks, contact, bargaining, stay time...). An event that
 * AnalyticAgent/UMeng or EventNames knows goes out as they send it, with this
 * version's car and source read into the types they take; each other one goes to the analytics
 * SDK through UmengReporter under the method's name, with the arguments as its parameters.
 */
public class CarDetailStatistics {

    /** The seller's kind (dealertype) the contact events carry; "" without a car. */
    public static String getContactType(CarInfoBean carInfo) {
        return carInfo == null ? "" : String.valueOf(carInfo.dealertype);
    }

    private static CarListView.SourceEnum source(CarListViewFragment.SourceEnum source) {
        return AnalyticAgent.same(CarListView.SourceEnum.class, source);
    }

    public static void reportClick(Context context, String page, CarInfoBean carInfo, String button) {
        AnalyticAgent.cDetailClick(context, page, AnalyticAgent.toCarInfo(carInfo), button);
    }

    /** A button of the bargain dialog, which has no car to it. */
    public static void reportClick(Context context, String page, String button) {
        reportClick(context, page, null, button);
    }

    public static void reportImageClick(Context context, String page, CarInfoBean carInfo) {
        AnalyticAgent.cCarDetailBigImage(context, page, AnalyticAgent.toCarInfo(carInfo));
    }

    public static void reportSimilarCarClick(Context context, String page, CarInfoBean carInfo) {
        AnalyticAgent.cCarDetailSame(context, page, AnalyticAgent.toCarInfo(carInfo));
    }

    public static void reportNavigationClick(Context context, String page, CarInfoBean carInfo) {
        AnalyticAgent.cCarDetailNav(context, page, AnalyticAgent.toCarInfo(carInfo));
    }

    /** The share picked on a platform (a ShareConfig key). */
    public static void reportShare(Context context, String page, CarInfoBean carInfo, String platform) {
        AnalyticAgent.cCarDetailShare(context, page, AnalyticAgent.toCarInfo(carInfo), PlatformShare.toMedia(platform));
    }

    public static void reportCall(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo,
                                  String phone, String title, String url) {
        AnalyticAgent.cCarDetailCall(context, page, source(source), AnalyticAgent.toCarInfo(carInfo));
    }

    /** A call's lead (clue) of the given kind, as the older detail reports it. */
    public static void reportCallIntent(Context context, CarInfoBean carInfo, int clue) {
        AnalyticAgent.onEventCarDetailClue(context, null, AnalyticAgent.toCarInfo(carInfo), clue);
    }

    public static void reportCallDuration(Context context, String page, long duration, CarInfoBean carInfo) {
        AnalyticAgent.cDetailCallDuration(context, page, duration);
    }

    public static void reportDetailView(Context context, String page, CarListViewFragment.SourceEnum source, CarInfoBean carInfo, String title) {
        AnalyticAgent.onEventCarDetail(context, page, source(source), AnalyticAgent.toCarInfo(carInfo));
    }

    public static void reportDetailExposure(Context context, CarListViewFragment.SourceEnum source, CarInfoBean carInfo) {
        AnalyticAgent.onEventCarDetailDefaut(context, source(source), AnalyticAgent.toCarInfo(carInfo));
    }

    /** The page's template and data load times in seconds (negative where loading failed). */
    public static void reportStayTime(Context context, int templateSeconds, int dataSeconds) {
        UMeng.devCardetailLoadAnalysis(context, templateSeconds, dataSeconds);
    }

    /** Whether the detail page loads from its offline copy (1) or online (0). */
    public static void reportLoadMode(int mode) {
        BuyCarStatistics.report(EventNames.carDetailOfflineLoadStatePv, mode);
    }

    public static void recordLoadTime(Object... args) {
        BuyCarStatistics.report("recordLoadTime", args);
    }

    public static void reportBargainStep(Object... args) {
        BuyCarStatistics.report("reportBargainStep", args);
    }

    public static void reportBargainSubmit(Object... args) {
        BuyCarStatistics.report("reportBargainSubmit", args);
    }

    public static void reportCallClick(Object... args) {
        BuyCarStatistics.report("reportCallClick", args);
    }

    public static void reportChatDialogClick(Object... args) {
        BuyCarStatistics.report("reportChatDialogClick", args);
    }

    public static void reportChatDialogShow(Object... args) {
        BuyCarStatistics.report("reportChatDialogShow", args);
    }

    public static void reportCollectClick(Object... args) {
        BuyCarStatistics.report("reportCollectClick", args);
    }

    public static void reportContact(Object... args) {
        BuyCarStatistics.report("reportContact", args);
    }

    public static void reportDetailSource(Object... args) {
        BuyCarStatistics.report("reportDetailSource", args);
    }

    public static void reportLogin(Object... args) {
        BuyCarStatistics.report("reportLogin", args);
    }

    public static void reportPageState(Object... args) {
        BuyCarStatistics.report("reportPageState", args);
    }

    public static void reportPersonalBargainStep(Object... args) {
        BuyCarStatistics.report("reportPersonalBargainStep", args);
    }

    public static void reportRecommendShow(Object... args) {
        BuyCarStatistics.report("reportRecommendShow", args);
    }

    public static void reportRentalClick(Object... args) {
        BuyCarStatistics.report("reportRentalClick", args);
    }

    public static void reportRentalShow(Object... args) {
        BuyCarStatistics.report("reportRentalShow", args);
    }

    public static void reportSaleCarSubmit(Object... args) {
        BuyCarStatistics.report("reportSaleCarSubmit", args);
    }

    public static void trackPageView(Object... args) {
        BuyCarStatistics.report("trackPageView", args);
    }
}
