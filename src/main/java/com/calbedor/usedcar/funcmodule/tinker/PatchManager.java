/*
 * Keeps a patch-success flag in private SharedPreferences, and hands Tinker the path of a patch
 * file named by a JSON config read through an AssetsManager. init resolves the manager, and
 * getPatchs turns the config into PatchInfo, keeping the path only if a regular file exists there.
 * killSelf acts only when the flag is true: it clears the flag, then ends other processes and its
 * own.
 */
package com.calbedor.usedcar.funcmodule.tinker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;

import com.calbedor.ahkit.assets.AssetsManager;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.constants.Constant;
import com.google.gson.Gson;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareTinkerInternals;

import java.io.File;

public class PatchManager {
    private static final String PREF_PATCH_CONFIG = "patch_config";

    private static final String PREF_KEY_PATCH_SUCCESS = "patch_success";

    public static final String ASSETS_NAME = "patchs/patchinfos.cnf";
    /**
     * 标示补丁应用成功
     */
    public static void setPatchSuccess(Context context, boolean isSuccess) {
        if (context != null) {
            SharedPreferences share = context.getSharedPreferences(PREF_PATCH_CONFIG, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = share.edit();
            edit.putBoolean(PREF_KEY_PATCH_SUCCESS, isSuccess);
            // commit writes synchronously, so the flag is stored before the call returns.
            edit.commit();
        }
    }

    /**
     * 查询补丁应用是否成功
     */
    public static boolean getPatchSuccess(Context context) {
        if (context != null) {
            SharedPreferences share = context.getSharedPreferences(PREF_PATCH_CONFIG, Context.MODE_PRIVATE);
            // Defaults to false when the flag was never written.
            return share.getBoolean(PREF_KEY_PATCH_SUCCESS, false);
        }
        return false;
    }

    /**
     * 标记是否为后台补丁
     */
    public static void setBackground(boolean back) {
        com.calbedor.usedcar.tinker.Utils.setBackground(back);
    }

    /**
     * 初始化的时候调用，用于检测是否有补丁存在
     */
    public static void init(Context context) {
        if (context != null) {
            AssetsManager manager = Constant.getAssetsManager(context);
            UpgradePatch(manager);
        }
    }

    public static void UpgradePatch(AssetsManager manager) {
        String patch = getPatchs(manager);
        // A null or empty path means there is no config, no name or no file, so nothing is handed
        // to Tinker.
        if (!TextUtils.isEmpty(patch)) {
            TinkerInstaller.onReceiveUpgradePatch(UsedCarApplication.getContext(), patch);
        }
    }

    // 补丁应用成功后杀掉自己所有的进程
    public static void killSelf(Context context) {
        if (context != null) {
            if (PatchManager.getPatchSuccess(context)) {
                // Clearing the flag before the kill keeps a later killSelf call from ending the
                // process again for the same patch.
                PatchManager.setPatchSuccess(context, false);
                // Other processes go first, because killing this pid ends this code.
                ShareTinkerInternals.killAllOtherProcess(context.getApplicationContext());
                Process.killProcess(Process.myPid());
            }
        }
    }

    private static String getPatchs(AssetsManager manager) {
        if (manager == null ||
                TextUtils.isEmpty(manager.getStoragePath())) {
            return null;
        }
        String patchPath = null;
        String patch = manager.getConfig(ASSETS_NAME);
        if (!TextUtils.isEmpty(patch)) {
            PatchInfo patchInfo = new Gson().fromJson(patch, PatchInfo.class);
            if (patchInfo != null && !TextUtils.isEmpty(patchInfo.name)) {
                // Example: storage path "/data/x" and name "p.apk" give "/data/x/patchs/p.apk".
                patchPath = manager.getStoragePath() + "/patchs/" + patchInfo.name;
                File file = new File(patchPath);
                // A missing path or a directory resets the result to null.
                if (!file.exists() || !file.isFile()) {
                    patchPath = null;
                }
            }
        }
        return patchPath;
    }

    /**
     * Gson fills these fields from JSON keys of the same names; only name is read here.
     */
    public class PatchInfo {
        public String name;
        public String index;
        public String path;
    }
}
