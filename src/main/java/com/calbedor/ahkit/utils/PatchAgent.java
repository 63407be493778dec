/*
 * Reads a JSON list of patch descriptors from the patchinfos config through AssetsManager and
 * resolves each entry's name to a file under the storage path. Entries are walked from last to
 * first, and a missing file truncates the list at that entry. Only the leading run of entries
 * whose files all exist is returned. Null stands for no config, no entries or nothing left.
 */
package com.calbedor.ahkit.utils;

import android.text.TextUtils;

import com.calbedor.ahkit.assets.AssetsManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * andfix补丁工具
 *
 */
public class PatchAgent {

    public static final String ASSETS_NAME = "patchs/patchinfos.cnf";

    public static List<PatchInfo> getPatchs(AssetsManager assetsManager){
        String mAssetPath = assetsManager.getConfig(ASSETS_NAME);
        if(TextUtils.isEmpty(mAssetPath)){
            return null;
        }else{
            Gson gson = new Gson();
            Type listType = new TypeToken<ArrayList<PatchInfo>>() {}.getType();
            List<PatchInfo> mPatchInfoList = gson.fromJson(mAssetPath, listType);
            if(mPatchInfoList != null && mPatchInfoList.size() != 0){
                // Example: for A, B, C with B missing, C gets its path, then B drops B and C, then
                // A gets its path, leaving [A].
                for(int i=mPatchInfoList.size()-1;i>=0;i--){
                    PatchInfo mPatchInfo = mPatchInfoList.get(i);
                    String path = getAssetPath(assetsManager,mPatchInfo.getName());
                    if(TextUtils.isEmpty(path)){
                        // Removing from the end down to i discards the missing entry and every
                        // later one.
                        if(i < mPatchInfoList.size()-1){
                            for(int j=mPatchInfoList.size()-1;j>=i;j--){
                                mPatchInfoList.remove(j);
                            }
                        }else{
                            mPatchInfoList.remove(i);
                        }
                    }else{
                        mPatchInfo.path = path;
                    }
                }

                if(mPatchInfoList.size() == 0){
                    return null;
                }else{
                    return mPatchInfoList;
                }

            }else{
                return null;
            }
        }
    }

    /**
     * 补丁文件在存储目录中的路径，文件不存在时返回null
     *
     * @param url 补丁文件名
     */
    private static String getAssetPath(AssetsManager assetsManager,String url) {
        // A null or empty storage path or name yields null before any file check.
        if (TextUtils.isEmpty(assetsManager.getStoragePath())
                || TextUtils.isEmpty(url)) {
            return null;
        }
        String filename = null;
        // Path building and the existence check run while holding the AssetsManager monitor.
        synchronized (assetsManager) {
            filename = assetsManager.getStoragePath() + "/" + url;
            File file = new File(filename);
            // Directories and absent paths both yield null, which getPatchs treats as missing.
            if (!file.exists() || !file.isFile()) {
                filename = null;
            }
        }
        return filename;
    }

    /**
     * path is overwritten by getPatchs with the resolved storage file.
     */
    public class PatchInfo{
        private String name;
        private String index;
        private String path;

        public String getName() {
            return name;
        }

        public String getPath() {
            return path;
        }

        public String getIndex() {
            return index;
        }
    }

}
