/*
 * Wraps android.util.Log so that every call is gated by the public static sLogEnable switch, which
 * is on by default. Clearing it silences all levels. Overloads without a tag use the fixed tag
 * AHPermission.
 */
package com.calbedor.business.permission.util;

import android.util.Log;

/**
 * log util
 * */
public class LogUtil {

    private static String TAG = "AHPermission";

    /**
     * Public and mutable, so any caller can turn logging off process-wide.
     */
    public static boolean sLogEnable = true;

    public static void e(String tag,String message,Throwable throwable){
        if(sLogEnable){
            Log.e(tag,message,throwable);
        }
    }

    public static void i(String tag, String message){
        if(sLogEnable){
            Log.i(tag,message);
        }
    }

    public static void w(String tag, String message){
        if(sLogEnable){
            Log.w(tag,message);
        }
    }

    public static void d(String message){
        d(TAG,message);
    }

    public static void d(String tag, String message){
        if(sLogEnable){
            Log.d(tag,message);
        }
    }

    public static void e(String message){
        e(TAG,message);
    }

    public static void e(String tag, String message){
        if(sLogEnable){
            Log.e(tag,message);
        }
    }
}
