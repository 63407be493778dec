/*
 * Declares five static native methods implemented in the native-lib library, which is loaded when
 * the class initializes; three of them take an Android Context, and each returns a String.
 */
package com.calbedor.ahkit.jni;

import android.content.Context;

public class CheckSignUtil {
    // Loads the 'native-lib' library when the class is initialized.
    static {
         System.loadLibrary("native-lib");
    }

    public static native String checkSign(Context context);

    public static native String signParam(Context context, String params);

    public static native String get3desKey(Context context);

    public static native String getWXKEY();

    public static native String getWXSECRET();
}
