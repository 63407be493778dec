package com.calbedor.mainlib.business.ui.commonbrowser.util;

import com.calbedor.mainlib.business.ui.commonbrowser.activity.CommBrowserActivity;
import com.calbedor.mainlib.business.ui.commonbrowser.fragment.CommonBrowserFragment;

import java.util.HashMap;
import java.util.Map;

/**
 * What a page in the host app's browser is told about the app: cookies with the user's province
 * and city and the kind of page, and the user agent naming the browser's version and the city.
 */
public class CommonBrowserUtils {

    /**
     * The cookies for a page: province and city ids, the kind of page, where it was opened from
     * (when given) and any extra cookies (may be null).
     */
    public static Map<String, String> getCookie(String pId, String cId, CommonBrowserFragment.PAGE_IDENTY page,
                                                Map<String, String> extra, String from) {
        Map<String, String> cookies = new HashMap<String, String>();
        cookies.put("provinceid", pId == null ? "" : pId);
        cookies.put("cityid", cId == null ? "" : cId);
        if (page != null) {
            cookies.put("pageidentity", page.name());
        }
        if (from != null) {
            cookies.put("from", from);
        }
        if (extra != null) {
            cookies.putAll(extra);
        }
        return cookies;
    }

    /** The WebView's own user agent followed by the browser's version and the user's province and city. */
    public static String getUAString(CommBrowserActivity.SecretImpl secret, String baseUA, String version, String pId, String cId) {
        StringBuilder ua = new StringBuilder(baseUA == null ? "" : baseUA);
        ua.append(" CommonBrowser/").append(version);
        ua.append(" provinceid/").append(pId == null ? "" : pId);
        ua.append(" cityid/").append(cId == null ? "" : cId);
        return ua.toString();
    }
}
