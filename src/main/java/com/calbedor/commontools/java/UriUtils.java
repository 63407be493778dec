package com.calbedor.commontools.java;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Query parameters of URIs. */
public class UriUtils {

    /** The URI with the given parameters appended to its query. */
    public static Uri addParameters(String uri, Map<String, String> params) {
        Uri.Builder builder = Uri.parse(uri).buildUpon();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
        }
        return builder.build();
    }

    /** The URI's query parameters (the first value of each name); empty for a null URI. */
    public static HashMap<String, String> getQueryParametersMap(Uri uri) {
        HashMap<String, String> map = new HashMap<>();
        if (uri == null || uri.isOpaque()) {
            return map;
        }
        for (String name : uri.getQueryParameterNames()) {
            map.put(name, uri.getQueryParameter(name));
        }
        return map;
    }
}
