package com.calbedor.ahkit;

import android.content.Context;

import java.util.Map;

/** Request signing under the name SignUtil; the work is in {@link ApiParams#computeSign}. */
public class SignUtil extends ApiParams {

    public static String getSign(Context context, Map<String, String> params) {
        return computeSign(context, params);
    }
}
