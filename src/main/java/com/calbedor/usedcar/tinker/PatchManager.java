/*
 * Applies a Tinker patch shipped through an AssetsManager and keeps patch state in the private
 * patch_config preferences. init gets the assets manager and calls UpgradePatch. UpgradePatch
 * resolves a patch file path from a JSON descriptor, checks the M-permission flag and that Tinker
 * is installed, and then hands the path to TinkerInstaller. A separate success flag, written by
 * setPatchSuccess, is read by killSelf; when it is set, killSelf clears it and kills the other
 * processes and then its own.
 */
package com.calbedor.usedcar.tinker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.ahassets.AssetsManager;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.api.AssetsConfig;
import com.google.gson.Gson;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;

public class PatchManager {

    private static final String PREF_PATCH_CONFIG = "patch_config";
    private static final String PREF_KEY_PATCH_SUCCESS = "patch_success";
    private static final String PREF_KEY_M_PERMISSIONS = "patch_click_m_permissions";

    public static final String ASSETS_NAME = "patchs/patchinfos.cnf";

    /** 设置补丁是否执行成功，true=成功 */
    public static void setPatchSuccess(Context context,boolean success) {
        if (context==null){
            return;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_PATCH_CONFIG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREF_KEY_PATCH_SUCCESS, success);
        // commit writes the value synchronously before returning.
        editor.commit();
    }
    /** 获取补丁是否执行成功，true=成功 */
    public static boolean getPatchSuccess(Context context) {
        if (context==null){
            return false;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_PATCH_CONFIG, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(PREF_KEY_PATCH_SUCCESS, false);
    }
    /** 设置程序状态是否进入后台 */
    public static void setBackground(boolean background) {
        Utils.setBackground(background);
    }


    public static void init(Context context) {
        if (context == null) { return; }
        AssetsManager config = AssetsConfig.getAssetsManager(context);
        UpgradePatch(config);
    }





    /**
     * Returns true below API 23. From 23 (M) on, it returns the flag written by
     * setCanUpgradePatch, which defaults to false, and returns false when there is no application
     * context.
     */
    private static boolean canUpgradePatch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Context context = UsedCarApplication.getContext();
            if (context == null) { return false; }
            SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_PATCH_CONFIG, Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(PREF_KEY_M_PERMISSIONS, false);
        }
        return true;
    }

    /**
     * Has an effect only on API 23 and above: it sets the flag canUpgradePatch reads, so it must
     * run before UpgradePatch for a patch to be applied on those versions.
     */
    public static void setCanUpgradePatch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SharedPreferences sharedPreferences = UsedCarApplication.getContext().getSharedPreferences(PREF_PATCH_CONFIG, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(PREF_KEY_M_PERMISSIONS, true);
            editor.commit();
        }
    }    /** M 权限下的补丁升级。 */
    /**
     * Each guard returns silently: no patch file, flag not set or Tinker not installed all mean no
     * patch is applied.
     */
    public static void UpgradePatch(AssetsManager config) {
        String path = getPatchs(config);
        if (TextUtils.isEmpty(path)) { return; }
        boolean can = canUpgradePatch();
        if (!can) { return; }
        if (!Tinker.isTinkerInstalled()) { return; }
        TinkerInstaller.onReceiveUpgradePatch(UsedCarApplication.getContext(), path);
    }
    public static void killSelf(Context context) {
        if (context == null) { return; }
        Log.d("back_test", "killSelf_________1_________");
        boolean success = getPatchSuccess(context);
        if (success) {
            Log.d("back_test", "killSelf_________2_________");
            // The flag is cleared first, so the next start does not find it set and kill the
            // process again.
            setPatchSuccess(context, false);
            ShareTinkerInternals.killAllOtherProcess(context.getApplicationContext());
            android.os.Process.killProcess(android.os.Process.myPid());
            Log.d("back_test", "killSelf_________3_________");
        }
    }



    /**
     * Reads the descriptor JSON at ASSETS_NAME, uses only its name field and builds
     * rootPath/patchs/name; e.g. root /data/x and name p.apk give /data/x/patchs/p.apk. Returns
     * null when any piece is missing or that path is not an existing regular file.
     */
    private static String getPatchs(AssetsManager config) {
        if (config == null) { return null; }
        String path = config.getRootPath();
        if (TextUtils.isEmpty(path)) { return null; }
        String json = config.readText(ASSETS_NAME);
        if (TextUtils.isEmpty(json)) { return null; }
        Gson gson = new Gson();
        PatchInfo patchInfo = gson.fromJson(json, PatchInfo.class);
        if (patchInfo == null) { return null; }
        if (TextUtils.isEmpty(patchInfo.name)) { return null; }
        String finalPath = config.getRootPath() + "/patchs/" + patchInfo.name;
        File file = new File(finalPath);
        if (file.exists() && file.isFile()) { return finalPath; }
        return null;
    }
    /**
     * Gson target for the descriptor; getPatchs reads only name.
     */
    public class PatchInfo {
        public String name;
        public String index;
        public String path;
    }






}
