package com.calbedor.usedcar.config;

import android.content.Context;

import com.calbedor.ahkit.assets.AssetsManager;
import com.calbedor.usedcar.constants.Constant;

/**
 * The downloaded web pages and config files (car detail page, tab bar images...), read through the
 * app's one AssetsManager: the downloaded copy first, then the one shipped in the APK.
 */
public class ConfigFileHelper {

    /** Folder the downloaded files are kept in. */
    public static final String LOCAL_ROOT_PATH = Constant.AssetsManager_StoragePath;

    private static volatile ConfigFileHelper instance;

    private final AssetsManager assets;

    private ConfigFileHelper(Context context) {
        assets = Constant.getAssetsManager(context);
    }

    public static ConfigFileHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigFileHelper.class) {
                if (instance == null) {
                    instance = new ConfigFileHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public boolean hasFile(String name) {
        return assets.exists(name);
    }

    /** The file's text; "" when there is none. */
    public String readFile(String name) {
        return assets.getConfig(name);
    }

    /** True when the downloaded copy is there and is the version the server lists. */
    public boolean isFileValid(String name) {
        return assets.getLatestVersion(name);
    }
}
