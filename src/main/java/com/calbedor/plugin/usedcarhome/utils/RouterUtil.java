/*
 * Opens pages for the used-car plugin, either through a router interface the host provides or by
 * firing ACTION_VIEW intents for the in-app browser schemes. Plain URLs are URL-encoded and
 * appended to the inside-browser prefix, and React Native routes go to the RN inside-browser
 * prefix. openSchemeActivity then launches them through IntentHelper. When
 * HomeUtils.mIRouterInterface is set, openBrowser, openCarDetail and openRNSearchPage hand off to
 * it instead.
 */
package com.calbedor.plugin.usedcarhome.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.mainlib.common.util.IntentHelper;
import com.calbedor.plugin.usedcarhome.api.HomeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Description: 路由工具类
 */
public final class RouterUtil {

    /**
     * Both prefixes end in "url=", so the encoded target is appended to them directly.
     */
    private static String SCHEME_INSIDEBROWSER = "autohome://insidebrowser?url=";
    private static String SCHEME_RN_INSIDEBROWSER = "autohome://rninsidebrowser?url=";

    /**
     * 根据跳转协议区分内部跳转还是浏览器打开
     */
    public static void openBrowserOrRNPage(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        // URLs already in either scheme are launched as they are, without going through the router
        // interface.
        if (url.startsWith(SCHEME_INSIDEBROWSER) || url.startsWith(SCHEME_RN_INSIDEBROWSER)) {
            IntentHelper.invokeActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            openBrowser(context, url);
        }
    }

    public static void openBrowser(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }

        // A host router takes precedence over the built-in schemes.
        if (HomeUtils.mIRouterInterface != null ) {
            HomeUtils.mIRouterInterface.openBrowser(context, url);
        } else if (url.startsWith(SCHEME_INSIDEBROWSER)) {
            openSchemeActivity(context, url);
        } else {
            // Any other URL is encoded and wrapped in the inside-browser scheme.
            openSchemeActivity(context, SCHEME_INSIDEBROWSER, url);
        }
    }

    public static void openCarDetail(Context context, long id, int pos, String pvAreaId) {
        if (context == null) {
            return;
        }

        if (HomeUtils.mIRouterInterface != null) {
            HomeUtils.mIRouterInterface.openCarDetail(context, id, pos, pvAreaId);
        }else {
            // Example: id 123, pos -1 and an empty pvAreaId give a route ending in "infoid=123";
            // pos 0 would add "&pos=0".
            StringBuilder url = new StringBuilder();
            url.append("rn://UsedCar_Detail/UsedCar_Detail?infoid=");

            url.append(id);
            if (pos >= 0) {
                url.append("&pos=").append(pos);
            }

            if (!TextUtils.isEmpty(pvAreaId)) {
                url.append("&pvareaid=").append(pvAreaId);
            }

            openRNPage(context, url.toString());
        }
    }

    public static void openRNSearchPage(Context context, String url) {
        if (HomeUtils.mIRouterInterface != null) {
            // The host router gets null for the URL; the url argument is used only for the RN
            // fallback.
            HomeUtils.mIRouterInterface.openSearchPage(context, null);
        }else {
            openRNPage(context, url);
        }

    }

    /**
     * 使用 RN InsideBrowser 打开页面，url 会被编码后拼接在协议之后
     */
    public static void openRNPage(Context context, String url) {
        // 使用 RN 原生的 InsideBrowser 打开 RN 页面
        openSchemeActivity(context, SCHEME_RN_INSIDEBROWSER, url);
    }


    private static void openSchemeActivity(Context context, String prefix, String url) {
        // An empty url still launches the bare prefix.
        if (context == null || TextUtils.isEmpty(prefix)) {
            return;
        }

        StringBuilder result = new StringBuilder();
        result.append(prefix);
        if (!TextUtils.isEmpty(url)) {
            result.append(strEncoder(url));
        }
        openSchemeActivity(context, result.toString());
    }

    public static void openSchemeActivity(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        IntentHelper.invokeActivity(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static String strEncoder(String str) {
        String encode = "";
        if (!TextUtils.isEmpty(str)) {
            try {
                // Form encoding turns spaces into "+" and escapes characters such as "&" and "=",
                // so the target stays intact inside the outer url parameter. The method returns ""
                // on empty input or an encoding failure.
                encode = URLEncoder.encode(str, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        return encode;
    }
}
