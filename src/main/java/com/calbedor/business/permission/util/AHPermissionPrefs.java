/*
 * Keeps two independent records of denied permissions in the private SharedPreferences file
 * PERMISSION_PREFS. Each record is a single string under its own key, DENIED_LIST or
 * DENIED_LIST_V2, shaped like ";a;b". The set methods append a permission only when holdsEntry
 * does not find it as a whole entry, and the is methods test with the same holdsEntry check. The
 * get methods split the string back into a list. V1 and V2 differ only in null and empty handling:
 * with a null context, isPermissionDenied answers true but isPermissionDeniedV2 answers false, and
 * V2 also ignores empty permission names.
 */
package com.calbedor.business.permission.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AHPermissionPrefs {

    private static final String PERMISSION_PREFS = "PERMISSION_PREFS";
    private static final String DENIED_LIST = "DENIED_LIST";
    private static final String DENIED_LIST_V2 = "DENIED_LIST_V2";

    /**
     * Whether the stored list (";a;b") holds the permission as a whole entry, using the ";"
     * separators on both sides.
     */
    private static boolean holdsEntry(String deniedList, String permission) {
        // Appending ";" lets the last entry match too. For ";a;b" and "b", the string ";a;b;"
        // contains ";b;". Meanwhile "a" is not matched inside ";ab", since ";ab;" lacks ";a;".
        return (deniedList + ";").contains(";" + permission + ";");
    }

    public static boolean isPermissionDenied(Context context,String permission) {
        // A null context counts as denied here, unlike the V2 check.
        if (context == null) return true;
        SharedPreferences prefs = context.getSharedPreferences(PERMISSION_PREFS, Context.MODE_PRIVATE);
        String deniedList = prefs.getString(DENIED_LIST, "");
        if(holdsEntry(deniedList, permission)){
            return true;
        }
        return false;
    }

    public static boolean isPermissionDeniedV2(Context context, String permission){
        // A null context or an empty permission counts as not denied.
        if (context == null || TextUtils.isEmpty(permission)) return false;
        SharedPreferences prefs = context.getSharedPreferences(PERMISSION_PREFS, Context.MODE_PRIVATE);
        String deniedList = prefs.getString(DENIED_LIST_V2, "");
        if(holdsEntry(deniedList, permission)){
            return true;
        }
        return false;
    }

    public static void setPermissionDenied(Context context, String permission) {
        if (context == null) return;
        SharedPreferences prefs = context.getSharedPreferences(PERMISSION_PREFS, Context.MODE_PRIVATE);
        String deniedList = prefs.getString(DENIED_LIST, "");

        // An entry already stored is not added again. Each gets a leading ";". For example, "" becomes
        // ";a", then ";a;b".
        if (holdsEntry(deniedList, permission)) return;
        deniedList = deniedList + ";" + permission;

        // commit writes synchronously and blocks until the write finishes.
        prefs.edit().putString(DENIED_LIST, deniedList).commit();
    }

    public static void setPermissionDeniedV2(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) return;
        SharedPreferences prefs = context.getSharedPreferences(PERMISSION_PREFS, Context.MODE_PRIVATE);
        String deniedList = prefs.getString(DENIED_LIST_V2, "");
        // V2 appends only when the permission is not already a whole entry of the stored list.
        if(!holdsEntry(deniedList, permission)){
            deniedList = deniedList + ";" + permission;
            prefs.edit().putString(DENIED_LIST_V2, deniedList).commit();
        }
    }

    public static List<String> getDeniedPermissionList(Context context){
        if (context == null) return new ArrayList<>();
        SharedPreferences prefs = context.getSharedPreferences(PERMISSION_PREFS, Context.MODE_PRIVATE);
        String deniedList = prefs.getString(DENIED_LIST, "");

        if(!TextUtils.isEmpty(deniedList)){
            // The leading ";" is dropped first, so ";a;b" splits to ["a", "b"].
            String[] deniedArray = deniedList.replaceFirst("^;", "").split(";");
            // Arrays.asList gives a fixed-size list backed by the array, so callers cannot add to
            // it or remove from it. The empty fallback, by contrast, is a modifiable ArrayList.
            List<String> deniedPermissionList = Arrays.asList(deniedArray);

            return deniedPermissionList;
        }
        return new ArrayList<>();
    }

    public static List<String> getDeniedPermissionListV2(Context context){
        if (context == null) return new ArrayList<>();
        SharedPreferences prefs = context.getSharedPreferences(PERMISSION_PREFS, Context.MODE_PRIVATE);
        String deniedList = prefs.getString(DENIED_LIST_V2, "");

        if(!TextUtils.isEmpty(deniedList)){
            // Same parsing as the V1 list, applied to the V2 key.
            String[] deniedArray = deniedList.replaceFirst("^;", "").split(";");
            List<String> deniedPermissionList = Arrays.asList(deniedArray);
            return deniedPermissionList;
        }
        return new ArrayList<>();
    }
}
