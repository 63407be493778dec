package com.calbedor.usedcar.ucrn.instance;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.calbedor.rnkitnative.RNAssetManager;
import com.calbedor.rnkitnative.bean.AssetDownloadInfo;
import com.calbedor.rnkitnative.utils.AssetsDownloadState;
import com.calbedor.usedcar.ucrn.AppReactPackage;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.shell.MainReactPackage;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Creates React instances for RN pages from the bundles RNAssetManager holds, and keeps one per
 * component and module for reuse. A bundle that must be downloaded first is reported through
 * onLoadState (1 downloading, 2 failed) and gives an RNInstance without an instance manager.
 */
public class RnInstanceFactory {
    private static final String TAG = "RnInstanceFactory";
    private static final Map<String, RNInstance> cache = new HashMap<>();

    public interface RnInstanceCallback {
        void onStart();

        void onPackageReady(AppReactPackage reactPackage);

        void onLoadState(int state);

        void onVisibilityChanged(boolean visible);

        void handleException(Exception e);
    }

    private static String key(String componentName, String moduleName) {
        return componentName + "/" + moduleName;
    }

    public static synchronized RNInstance createInstance(Activity activity, String componentName, String moduleName,
                                                         boolean useCache, final RnInstanceCallback callback,
                                                         LifecycleState lifecycleState) {
        callback.onStart();
        String key = key(componentName, moduleName);
        RNInstance cached = cache.get(key);
        if (useCache && cached != null && cached.instanceManager != null) {
            callback.onPackageReady(cached.ucReactPackage);
            return cached;
        }

        RNInstance instance = new RNInstance();
        instance.componentName = componentName;
        instance.modulesName = moduleName;

        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .setCurrentActivity(activity)
                .setJSMainModulePath("index")
                .addPackage(new MainReactPackage())
                .setInitialLifecycleState(lifecycleState)
                .setNativeModuleCallExceptionHandler(new NativeModuleCallExceptionHandler() {
                    @Override
                    public void handleException(Exception e) {
                        callback.handleException(e);
                    }
                });

        AssetDownloadInfo assetInfo = RNAssetManager.getAssetInfo(activity.getApplicationContext(), componentName);
        String fileUrl = assetInfo != null ? assetInfo.fileUrl : null;
        if (!TextUtils.isEmpty(fileUrl) && new File(fileUrl).exists()) {
            builder.setJSBundleFile(fileUrl);
        } else if (assetInfo != null && assetInfo.forceUpdate) {
            boolean failed = assetInfo.stateDownload == null || assetInfo.stateDownload == AssetsDownloadState.FAILURE
                    || assetInfo.stateDownload == AssetsDownloadState.NORMAL;
            callback.onLoadState(failed ? 2 : 1);
            return instance;
        } else if (fileUrl != null && fileUrl.startsWith("assets://")) {
            builder.setJSBundleFile(fileUrl);
        } else {
            callback.onLoadState(2);
            return instance;
        }

        AppReactPackage reactPackage = new AppReactPackage();
        builder.addPackage(reactPackage);
        instance.instanceManager = builder.build();
        instance.ucReactPackage = reactPackage;
        reactPackage.attachInstanceManager(instance.instanceManager);
        callback.onPackageReady(reactPackage);
        cache.put(key, instance);
        return instance;
    }

    /** Drops the cached instance of the page, so the next load builds a new one. */
    public static synchronized void reportLoadFailure(String componentName, String moduleName) {
        RNInstance failed = cache.remove(key(componentName, moduleName));
        Log.w(TAG, "load failure: " + (failed != null ? failed : key(componentName, moduleName)));
        if (failed != null && failed.instanceManager != null) {
            failed.instanceManager.destroy();
        }
    }
}
