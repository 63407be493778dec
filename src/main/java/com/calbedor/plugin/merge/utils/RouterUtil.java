package com.calbedor.plugin.merge.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.ahkit.utils.JsonUtil;
import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.usedcar.ucrn.base.BargainStyleBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class RouterUtil {

    /***
     * 发起浏览器逆向路由
     */
    public static void openBrowserOrRNPage(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            // URLs that already carry either scheme prefix are launched unchanged; all others are
            // wrapped by openBrowser.
            if (url.startsWith(SCHEME_INSIDEBROWSER) || url.startsWith(SCHEME_RN_INSIDEBROWSER)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                IntentHelper.invokeActivity(context, intent);
            } else {
                openBrowser(context, url);
            }
        }
    }

    /***
     * 发起浏览器逆向路由
     */
    public static void openBrowser(Context context, String url) {
        if (context != null && !TextUtils.isEmpty(url)) {
            // When set, the router interface takes over without any scheme handling.
            if (HomeUtils.mIRouterInterface != null) {
                HomeUtils.mIRouterInterface.openBrowser(context, url);
                return;
            }
            // Avoids wrapping twice: an already-wrapped URL is opened as is, and anything else is
            // encoded into the url parameter. For example, "a b&c" becomes SCHEME_INSIDEBROWSER
            // followed by "a+b%26c".
            if (url.startsWith(SCHEME_INSIDEBROWSER)) {
                openSchemeActivity(context, url);
            } else {
                openSchemeActivity(context, SCHEME_INSIDEBROWSER, url);
            }
        }
    }

    public static void openCarDetail(Context context, long infoid, int pos, String pvareaid) {
        if (context == null) {
            return;
        }
        if (HomeUtils.mIRouterInterface != null) {
            HomeUtils.mIRouterInterface.openCarDetail(context, infoid, pos, pvareaid);
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("rn://");
        builder.append("UsedCar_Detail/UsedCar_Detail?");
        builder.append("infoid=");
        builder.append(infoid);
        if (pos >= 0) {
            builder.append("&").append("pos=").append(pos);
        }
        if (!TextUtils.isEmpty(pvareaid)) {
            builder.append("&").append("pvareaid=").append(pvareaid);
        }
        openRNPage(context, builder.toString());
    }

    public static void openRNCarDetail(Context context, long infoId, String queryId, String carType, String content,
                                       String pvAreaid, int openType, int usc_adid, int offertag) {
        if (context == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("rn://");
        builder.append("UsedCar_Detail/UsedCar_Detail?");
        builder.append("infoid=").append(infoId).append("&");
        if (!TextUtils.isEmpty(queryId)) {
            builder.append("queryid=").append(queryId).append("&");
        }
        if (!TextUtils.isEmpty(carType)) {
            builder.append("cartype=").append(carType).append("&");
        }
        if (!TextUtils.isEmpty(content)) {
            builder.append("installment=").append(content).append("&");
        }
        // isoutsite, offertag and usc_adid are always appended, zero included; only the text
        // parameters are optional.
        builder.append("isoutsite=").append(openType).append("&");
        builder.append("offertag=").append(offertag).append("&");
        builder.append("usc_adid=").append(usc_adid).append("&");
        if (!TextUtils.isEmpty(pvAreaid)) {
            builder.append("pvareaid=").append(pvAreaid);
        }

        // Uses the usedcar scheme directly rather than openRNPage, with the built URL encoded
        // once.
        openSchemeActivity(context, "usedcar://rninsidebrowser?url=" + strEncoder(builder.toString()));

    }

    /**
     * 进入问价RN页
     *
     * @param data       问价参数模型
     * @param styleJson  style数据（动画风格，背景，全屏等）
     * @param openType   打开方式
     * @param caller     调用页面标识
     * @param pvareaid   页面区域标识
     */
    public static void openRNAskPrice(Context context, String data, String styleJson, int openType, String caller, int pvareaid) {
        if (context == null || TextUtils.isEmpty(data)) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("rn://");
        builder.append("UsedCar_Detail/AskPriceDialog?");
        builder.append("data=").append(strEncoder(data));
        if (!TextUtils.isEmpty(styleJson)) {
            // Style fields are added only when styleJson is non-empty and JsonUtil returns a bean.
            BargainStyleBean styleBean = JsonUtil.fromJson(styleJson, BargainStyleBean.class);
            if (styleBean != null) {
                builder.append("&").append("animationtype=").append(styleBean.animationtype);
                builder.append("&").append("bgtransparent=").append(styleBean.bgtransparent);
                builder.append("&").append("coverlaycolor=").append(styleBean.coverlaycolor);
                builder.append("&").append("fullscreen=").append(styleBean.fullscreen);
            }
        }

        // Zero or negative openType and pvareaid count as unset and are left out.
        if (openType > 0) {
            builder.append("&").append("opentype=").append(openType);
        }
        if (!TextUtils.isEmpty(caller)) {
            builder.append("&").append("caller=").append(caller);
        }
        if (pvareaid > 0) {
            builder.append("&").append("pvareaid=").append(pvareaid);
        }
        openSchemeActivity(context, "usedcar://rninsidebrowser?url=" + strEncoder(builder.toString()));
    }

    /**
     * 进入问价登录RN页（更换手机号）；登录后新手机号经 "Event_UsedCar_ASKPRICE_LOGIN_INFO" 事件回传
     *
     * @param phone 当前手机号
     */
    public static void openSchemeRnAskPriceLogin(Context context, String phone) {
        if (context == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("rn://");
        builder.append("UsedCar_Detail/AskPriceLogin?");
        // strEncoder turns a null or empty phone into an empty value, giving "phone=".
        builder.append("phone=").append(strEncoder(phone));
        openSchemeActivity(context, "usedcar://rninsidebrowser?url=" + strEncoder(builder.toString()));
    }

    /** 试驾地点搜索页选中地点的回调：name、address、region 与 location(lat, lng) */
    public interface OnSearchSguListener {
        void onSearchSguListener(android.os.Bundle data);
    }

    /** The subscription of the last search page opened; one left without a pick goes when the next opens. */
    private static rnevent.RnEventSubscriber sguSearchSubscriber;

    /**
     * 进入试驾地点搜索RN页（限定城市）；选中的地点经 "Event_UsedCar_SGU_SEARCH_RESULT" 事件回传给 listener，
     * 收到一次后即注销；未选中就离开的，在下次打开时注销
     */
    public static void openSchemeRnSguSearch(Context context, String city, final OnSearchSguListener listener) {
        if (context == null) {
            return;
        }
        // Drops the previous page's subscription first, so a page left without a pick does not
        // leave its listener registered.
        com.calbedor.rnkitnative.manager.RnKitManager.getInstance().unregisterEvent("Event_UsedCar_SGU_SEARCH_RESULT", sguSearchSubscriber);
        if (listener != null) {
            // The subscriber is registered before the page is started, and it listens only to
            // events from the UsedCar_Detail module.
            final rnevent.RnEventSubscriber subscriber = new rnevent.RnEventSubscriber();
            java.util.ArrayList<String> modules = new java.util.ArrayList<>();
            modules.add("UsedCar_Detail");
            subscriber.modules = modules;
            subscriber.listener = new rncallback.RnEventCallback() {
                @Override
                public void onReceiveEvent(String key, android.os.Bundle data) {
                    com.calbedor.rnkitnative.manager.RnKitManager.getInstance().unregisterEvent("Event_UsedCar_SGU_SEARCH_RESULT", subscriber);
                    listener.onSearchSguListener(data);
                }
            };
            sguSearchSubscriber = subscriber;
            com.calbedor.rnkitnative.manager.RnKitManager.getInstance().registerEvent("Event_UsedCar_SGU_SEARCH_RESULT", subscriber);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("rn://");
        builder.append("UsedCar_Detail/SguSearch?");
        builder.append("city=").append(strEncoder(city));
        openSchemeActivity(context, "usedcar://rninsidebrowser?url=" + strEncoder(builder.toString()));
    }

    public static void openRNSearchPage(Context context, String url) {
        if (HomeUtils.mIRouterInterface != null) {
            // The router interface receives null, so url is ignored on this path.
            HomeUtils.mIRouterInterface.openSearchPage(context, null);
        } else {
            openRNPage(context, url);
        }
    }

    public static void openRNPage(Context context, String url) {
        openSchemeActivity(context, SCHEME_RN_INSIDEBROWSER, url);
    }

    /**
     * These prefixes are matched by startsWith and also prepended when wrapping; each ends in
     * "url=", so the encoded target follows directly.
     */
    private static String SCHEME_INSIDEBROWSER = "autohome://insidebrowser?url=";
    private static String SCHEME_RN_INSIDEBROWSER = "autohome://rninsidebrowser?url=";


    /**
     * 发起scheme的启动activity操作
     *
     * @param context
     * @param uri
     */
    private static void openSchemeActivity(Context context, String scheme, String uri) {
        if (context == null || TextUtils.isEmpty(scheme)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(scheme);
        // An empty uri still opens the bare scheme with an empty url parameter.
        if (!TextUtils.isEmpty(uri)) {
            sb.append(strEncoder(uri));
        }
        openSchemeActivity(context, sb.toString());
    }

    /**
     * 发起scheme的启动activity操作
     *
     * @param context
     * @param uri
     */
    public static void openSchemeActivity(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        // The intent carries only the action and the data URI.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        IntentHelper.invokeActivity(context, intent);
    }

    /**
     * url参数urlencode
     *
     * @param source
     * @return
     */
    public static String strEncoder(String source) {
        // Null or empty input returns "", as does an encoding failure. Spaces become "+", as
        // URLEncoder does for form encoding.
        String result = "";
        if (!TextUtils.isEmpty(source)) {
            try {
                result = URLEncoder.encode(source, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                result = "";
            }
        }
        return result;
    }
}
