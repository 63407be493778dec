// Stand-in for React Native's host API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.devsupport.interfaces.DevSupportManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the React context from the registered packages (their native modules and view
 * managers) when a root view attaches, and passes host lifecycle events to the modules. The JS
 * bundle is only recorded: no JS runtime runs here.
 */
public class ReactInstanceManager {
    public interface ReactInstanceEventListener {
        void onReactContextInitialized(ReactContext context);
    }

    private final ReactInstanceManagerBuilder builder;
    private final List<ReactInstanceEventListener> listeners = new ArrayList<>();
    private final List<ReactRootView> attachedRootViews = new ArrayList<>();
    private ReactApplicationContext currentReactContext;
    private List<NativeModule> nativeModules = new ArrayList<>();
    private List<ViewManager> viewManagers = new ArrayList<>();
    private LifecycleState lifecycleState;
    private DefaultHardwareBackBtnHandler backBtnHandler;
    private final DevSupportManager devSupportManager;

    ReactInstanceManager(ReactInstanceManagerBuilder builder) {
        this.builder = builder;
        this.lifecycleState = builder.initialLifecycleState;
        this.backBtnHandler = builder.backBtnHandler;
        final boolean[] enabled = {builder.useDeveloperSupport};
        this.devSupportManager = new DevSupportManager() {
            @Override
            public boolean getDevSupportEnabled() {
                return enabled[0];
            }

            @Override
            public void setDevSupportEnabled(boolean isDevSupportEnabled) {
                enabled[0] = isDevSupportEnabled;
            }

            @Override
            public void showDevOptionsDialog() {
            }

            @Override
            public String getSourceUrl() {
                return ReactInstanceManager.this.builder.jsBundleFile != null
                        ? ReactInstanceManager.this.builder.jsBundleFile
                        : "assets://" + ReactInstanceManager.this.builder.bundleAssetName;
            }
        };
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public String getJSBundleFile() {
        return builder.jsBundleFile;
    }

    public String getBundleAssetName() {
        return builder.bundleAssetName;
    }

    public List<ReactPackage> getPackages() {
        return builder.packages;
    }

    public DevSupportManager getDevSupportManager() {
        return devSupportManager;
    }

    public LifecycleState getLifecycleState() {
        return lifecycleState;
    }

    public boolean hasStartedCreatingInitialContext() {
        return currentReactContext != null;
    }

    public void createReactContextInBackground() {
        if (currentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(builder.application);
        List<NativeModule> modules = new ArrayList<>();
        List<ViewManager> managers = new ArrayList<>();
        try {
            for (ReactPackage reactPackage : builder.packages) {
                modules.addAll(reactPackage.createNativeModules(context));
                managers.addAll(reactPackage.createViewManagers(context));
            }
        } catch (RuntimeException e) {
            if (builder.exceptionHandler == null) {
                throw e;
            }
            builder.exceptionHandler.handleException(e);
        }
        modules.add(new UIManagerModule(context, managers));
        context.setNativeModules(modules);
        for (NativeModule module : modules) {
            module.initialize();
        }
        nativeModules = modules;
        viewManagers = managers;
        currentReactContext = context;
        Activity activity = builder.currentActivity;
        if (lifecycleState == LifecycleState.RESUMED && activity != null) {
            context.onHostResume(activity);
        }
        for (ReactInstanceEventListener listener : new ArrayList<>(listeners)) {
            listener.onReactContextInitialized(context);
        }
    }

    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    public List<NativeModule> getNativeModules() {
        return nativeModules;
    }

    public List<ViewManager> createAllViewManagers(ReactApplicationContext context) {
        return viewManagers;
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        listeners.remove(listener);
    }

    void attachRootView(ReactRootView rootView) {
        if (!attachedRootViews.contains(rootView)) {
            attachedRootViews.add(rootView);
        }
        createReactContextInBackground();
    }

    void detachRootView(ReactRootView rootView) {
        attachedRootViews.remove(rootView);
    }

    public void onHostResume(Activity activity, DefaultHardwareBackBtnHandler defaultBackButtonImpl) {
        builder.currentActivity = activity;
        backBtnHandler = defaultBackButtonImpl;
        lifecycleState = LifecycleState.RESUMED;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public void onHostPause() {
        lifecycleState = LifecycleState.BEFORE_RESUME;
        if (currentReactContext != null) {
            currentReactContext.onHostPause();
        }
    }

    public void onHostPause(Activity activity) {
        if (activity == builder.currentActivity) {
            onHostPause();
        }
    }

    public void onHostDestroy() {
        lifecycleState = LifecycleState.BEFORE_CREATE;
        if (currentReactContext != null) {
            currentReactContext.onHostDestroy();
        }
        builder.currentActivity = null;
    }

    public void onHostDestroy(Activity activity) {
        if (activity == builder.currentActivity) {
            onHostDestroy();
        }
    }

    public void onBackPressed() {
        if (backBtnHandler != null) {
            backBtnHandler.invokeDefaultOnBackPressed();
        }
    }

    public void onNewIntent(Intent intent) {
        if (currentReactContext != null && builder.currentActivity != null) {
            currentReactContext.onNewIntent(builder.currentActivity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (currentReactContext != null) {
            currentReactContext.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void showDevOptionsDialog() {
        devSupportManager.showDevOptionsDialog();
    }

    public void destroy() {
        for (ReactRootView rootView : new ArrayList<>(attachedRootViews)) {
            rootView.unmountReactApplication();
        }
        if (currentReactContext != null) {
            currentReactContext.destroy();
            currentReactContext = null;
        }
        nativeModules = new ArrayList<>();
        viewManagers = new ArrayList<>();
    }
}
