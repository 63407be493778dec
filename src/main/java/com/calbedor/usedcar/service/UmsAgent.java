/*
 * Thin static pass-through to the statistics library class of the same simple name, which is why
 * each call spells it with its full package; none adds logic except the parameter check below.
 */
package com.calbedor.usedcar.service;

import android.content.Context;

import java.util.HashMap;

/**
 * UmsAgent透传
 * @title: UmsAgent
 */
public class UmsAgent {

    public static void postEvent(Context context, String eventName, String label, HashMap<String,String> parmas){
        // A null or empty map falls back to the three-argument overload, so the library only
        // receives a map with at least one entry.
        if(parmas != null && parmas.isEmpty()||parmas == null){
        	com.calbedor.ums.UmsAgent.postEvent(context, eventName, label);
        } else {
        	com.calbedor.ums.UmsAgent.postEvent(context, eventName, label, parmas);
        }
    }

    public static void postEvent(Context context, String eventName, String label){
    	com.calbedor.ums.UmsAgent.postEvent(context, eventName, label);
    }

    public static void onPause(Context context){
        com.calbedor.ums.UmsAgent.onPause(context);
    }

    public static void endTracPage(Context context, String pageName){
        com.calbedor.ums.UmsAgent.endTracPage(context, pageName);
    }

    public static void onResume(Context context){
        com.calbedor.ums.UmsAgent.onResume(context);
    }

    public static void startTracPage(Context context, String pageName){
        com.calbedor.ums.UmsAgent.startTracPage(context, pageName);
    }
    
}
