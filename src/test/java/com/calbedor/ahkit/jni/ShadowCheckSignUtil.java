package com.calbedor.ahkit.jni;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native library behind CheckSignUtil (signing, 3DES and WeChat keys), which is
 * not part of the tree: nothing is loaded and every key answers empty, so callers take their
 * empty-key path.
 */
@Implements(CheckSignUtil.class)
public class ShadowCheckSignUtil {

    @Implementation
    protected static void __staticInitializer__() {
        // no native library to load
    }

    @Implementation
    protected static String checkSign(Context context) {
        return "";
    }

    @Implementation
    protected static String signParam(Context context, String params) {
        return "";
    }

    @Implementation
    protected static String get3desKey(Context context) {
        return "";
    }

    @Implementation
    protected static String getWXKEY() {
        return "";
    }

    @Implementation
    protected static String getWXSECRET() {
        return "";
    }
}
