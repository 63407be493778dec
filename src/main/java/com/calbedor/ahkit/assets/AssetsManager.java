package com.calbedor.ahkit.assets;

import android.content.Context;

/** ahkit's name for the dynamic configuration manager: {@link com.calbedor.ahassets.AssetsManager} does the work. */
public class AssetsManager extends com.calbedor.ahassets.AssetsManager {

    public AssetsManager(Context context, String dirUrl, String storagePath, String bundleDir,
                         AssetsManagerListener listener) {
        super(context, dirUrl, storagePath, bundleDir, listener);
    }
}
