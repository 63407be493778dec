package com.calbedor.usedcar.analytics;

import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

/**
 * The car detail screen's events (clicks, contact, bargaining, stay time...). Each goes to the
 * analytics SDK through BuyCarStatistics.recordEvent under the method's name, with the Context
 * among the arguments sending it and the rest as its parameters.
 */
public class CarDetailStatistics {

    /** The seller's kind (dealertype) the contact events carry; "" without a car. */
    public static String getContactType(CarInfoBean carInfo) {
        return carInfo == null ? "" : String.valueOf(carInfo.dealertype);
    }

    public static void recordLoadTime(Object... args) {
        BuyCarStatistics.recordEvent("recordLoadTime", args);
    }

    public static void reportBargainStep(Object... args) {
        BuyCarStatistics.recordEvent("reportBargainStep", args);
    }

    public static void reportBargainSubmit(Object... args) {
        BuyCarStatistics.recordEvent("reportBargainSubmit", args);
    }

    public static void reportCall(Object... args) {
        BuyCarStatistics.recordEvent("reportCall", args);
    }

    public static void reportCallClick(Object... args) {
        BuyCarStatistics.recordEvent("reportCallClick", args);
    }

    public static void reportCallDuration(Object... args) {
        BuyCarStatistics.recordEvent("reportCallDuration", args);
    }

    public static void reportCallIntent(Object... args) {
        BuyCarStatistics.recordEvent("reportCallIntent", args);
    }

    public static void reportChatDialogClick(Object... args) {
        BuyCarStatistics.recordEvent("reportChatDialogClick", args);
    }

    public static void reportChatDialogShow(Object... args) {
        BuyCarStatistics.recordEvent("reportChatDialogShow", args);
    }

    public static void reportClick(Object... args) {
        BuyCarStatistics.recordEvent("reportClick", args);
    }

    public static void reportCollectClick(Object... args) {
        BuyCarStatistics.recordEvent("reportCollectClick", args);
    }

    public static void reportContact(Object... args) {
        BuyCarStatistics.recordEvent("reportContact", args);
    }

    public static void reportDetailExposure(Object... args) {
        BuyCarStatistics.recordEvent("reportDetailExposure", args);
    }

    public static void reportDetailSource(Object... args) {
        BuyCarStatistics.recordEvent("reportDetailSource", args);
    }

    public static void reportDetailView(Object... args) {
        BuyCarStatistics.recordEvent("reportDetailView", args);
    }

    public static void reportImageClick(Object... args) {
        BuyCarStatistics.recordEvent("reportImageClick", args);
    }

    public static void reportLoadMode(Object... args) {
        BuyCarStatistics.recordEvent("reportLoadMode", args);
    }

    public static void reportLogin(Object... args) {
        BuyCarStatistics.recordEvent("reportLogin", args);
    }

    public static void reportNavigationClick(Object... args) {
        BuyCarStatistics.recordEvent("reportNavigationClick", args);
    }

    public static void reportPageState(Object... args) {
        BuyCarStatistics.recordEvent("reportPageState", args);
    }

    public static void reportPersonalBargainStep(Object... args) {
        BuyCarStatistics.recordEvent("reportPersonalBargainStep", args);
    }

    public static void reportRecommendShow(Object... args) {
        BuyCarStatistics.recordEvent("reportRecommendShow", args);
    }

    public static void reportRentalClick(Object... args) {
        BuyCarStatistics.recordEvent("reportRentalClick", args);
    }

    public static void reportRentalShow(Object... args) {
        BuyCarStatistics.recordEvent("reportRentalShow", args);
    }

    public static void reportSaleCarSubmit(Object... args) {
        BuyCarStatistics.recordEvent("reportSaleCarSubmit", args);
    }

    public static void reportShare(Object... args) {
        BuyCarStatistics.recordEvent("reportShare", args);
    }

    public static void reportSimilarCarClick(Object... args) {
        BuyCarStatistics.recordEvent("reportSimilarCarClick", args);
    }

    public static void reportStayTime(Object... args) {
        BuyCarStatistics.recordEvent("reportStayTime", args);
    }

    public static void trackPageView(Object... args) {
        BuyCarStatistics.recordEvent("trackPageView", args);
    }
}
