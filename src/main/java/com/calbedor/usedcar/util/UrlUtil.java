package com.calbedor.usedcar.util;

import android.net.Uri;
import android.text.TextUtils;

import com.calbedor.ahcity.bean.SelectCityBean;

/** Web addresses the app opens with the selected city in their query. */
public class UrlUtil {

    /**
     * The url with the city's pid, cid and areaid (the keys the app's requests carry), each
     * replacing a value the url already has; ids that aren't set are left out.
     */
    public static String addCityParams(String url, SelectCityBean city) {
        if (TextUtils.isEmpty(url) || city == null) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon().clearQuery();
        for (String name : uri.getQueryParameterNames()) {
            if ("pid".equals(name) || "cid".equals(name) || "areaid".equals(name)) {
                continue;
            }
            for (String value : uri.getQueryParameters(name)) {
                builder.appendQueryParameter(name, value);
            }
        }
        if (SelectedCityHelper.isValidId(city.getPI())) {
            builder.appendQueryParameter("pid", String.valueOf(city.getPI()));
        }
        if (SelectedCityHelper.isValidId(city.getCI())) {
            builder.appendQueryParameter("cid", String.valueOf(city.getCI()));
        }
        if (SelectedCityHelper.isValidId(city.getHI())) {
            builder.appendQueryParameter("areaid", String.valueOf(city.getHI()));
        }
        return builder.build().toString();
    }
}
