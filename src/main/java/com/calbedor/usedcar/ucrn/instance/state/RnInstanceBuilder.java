package com.calbedor.usedcar.ucrn.instance.state;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactInstanceManagerBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what a React instance needs (activity, bundle file, packages, handlers) and builds it
 * when the callback is set, handing the instance to the callback. A build failure goes to the
 * exception handler.
 */
public class RnInstanceBuilder {
    private Activity activity;
    private String mainModule;
    private String bundleName;
    private String bundlePath;
    private String bundleFile;
    private String entryFile;
    private final List<ReactPackage> packages = new ArrayList<>();
    private final List<ReactPackage> extraPackages = new ArrayList<>();
    private boolean useDeveloperSupport;
    private Object networkConfig;
    private DefaultHardwareBackBtnHandler backPressHandler;
    private Bundle launchBundle;
    private NativeModuleCallExceptionHandler exceptionHandler;

    public RnInstanceBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public RnInstanceBuilder setMainModule(String mainModule) {
        this.mainModule = mainModule;
        return this;
    }

    public RnInstanceBuilder setBundleName(String bundleName) {
        this.bundleName = bundleName;
        return this;
    }

    public RnInstanceBuilder setBundlePath(String bundlePath) {
        this.bundlePath = bundlePath;
        return this;
    }

    public RnInstanceBuilder setBundleFile(String bundleFile) {
        this.bundleFile = bundleFile;
        return this;
    }

    public RnInstanceBuilder setEntryFile(String entryFile) {
        this.entryFile = entryFile;
        return this;
    }

    public RnInstanceBuilder setPackages(List<ReactPackage> packages) {
        this.packages.clear();
        this.packages.addAll(packages);
        return this;
    }

    public RnInstanceBuilder setExtraPackages(List<ReactPackage> extraPackages) {
        this.extraPackages.clear();
        this.extraPackages.addAll(extraPackages);
        return this;
    }

    public RnInstanceBuilder setUseDeveloperSupport(boolean useDeveloperSupport) {
        this.useDeveloperSupport = useDeveloperSupport;
        return this;
    }

    public RnInstanceBuilder setNetworkConfig(Object networkConfig) {
        this.networkConfig = networkConfig;
        return this;
    }

    public RnInstanceBuilder setBackPressHandler(DefaultHardwareBackBtnHandler backPressHandler) {
        this.backPressHandler = backPressHandler;
        return this;
    }

    public RnInstanceBuilder setLaunchBundle(Bundle launchBundle) {
        this.launchBundle = launchBundle;
        return this;
    }

    public Bundle getLaunchBundle() {
        return launchBundle;
    }

    public String getBundleName() {
        return bundleName;
    }

    public String getMainModule() {
        return mainModule;
    }

    public RnInstanceBuilder setExceptionHandler(NativeModuleCallExceptionHandler exceptionHandler) {
        this.exceptionHandler = exceptionHandler;
        return this;
    }

    /** Builds the instance and passes it to the callback; on failure the callback gets nothing. */
    public RnInstanceBuilder setInstanceCallback(ReactInstanceCallback callback) {
        ReactInstanceManager instance;
        try {
            instance = build();
        } catch (RuntimeException e) {
            if (exceptionHandler == null) {
                throw e;
            }
            exceptionHandler.handleException(e);
            return this;
        }
        if (callback != null) {
            callback.onCreated(instance);
        }
        return this;
    }

    public ReactInstanceManager build() {
        ReactInstanceManagerBuilder builder = ReactInstanceManager.builder()
                .setApplication(activity.getApplication())
                .setCurrentActivity(activity)
                .setJSMainModulePath(entryFile)
                .setUseDeveloperSupport(useDeveloperSupport)
                .setNativeModuleCallExceptionHandler(exceptionHandler)
                .setDefaultHardwareBackBtnHandler(backPressHandler)
                .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                .setJSBundleFile(bundleFile != null ? bundleFile : bundlePath);
        for (ReactPackage reactPackage : packages) {
            builder.addPackage(reactPackage);
        }
        for (ReactPackage reactPackage : extraPackages) {
            builder.addPackage(reactPackage);
        }
        return builder.build();
    }
}
