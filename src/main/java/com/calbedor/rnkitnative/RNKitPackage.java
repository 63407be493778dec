/*
 * A ReactPackage that supplies React Native with this kit's native modules and view managers. The
 * setters must be called before React asks for modules and managers, because the instance manager
 * and instance data are handed to the objects when they are built. Replacing them afterwards does
 * not reach objects already built. Subclasses add entries by overriding getExtraNativeModules and
 * getExtraViewManagers. Their results are appended after the built-in entries and before those of
 * a new SvgShadowPackage.
 */
package com.calbedor.rnkitnative;

import androidx.fragment.app.Fragment;

import com.calbedor.rnkitnative.component.TextViewManager;
import com.calbedor.usedcar.ucrn.manager.AHBannerViewManager;
import com.calbedor.rnkitnative.manager.AHIndicatorViewManager;
import com.calbedor.rnkitnative.manager.AHLinearGradientManager;
import com.calbedor.rnkitnative.manager.AHRNAdViewManager;
import com.calbedor.rnkitnative.manager.AHRNImageViewManager;
import com.calbedor.rnkitnative.manager.AHRNLoadHintView;
import com.calbedor.rnkitnative.manager.AHRNNavigationBar;
import com.calbedor.rnkitnative.manager.AHRNScrollNumberView;
import com.calbedor.rnkitnative.manager.AHRNSecondlyNavigationView;
import com.calbedor.rnkitnative.manager.AHRNSurfaceStatusViewManager;
import com.calbedor.rnkitnative.manager.AHRNVideoViewManager;
import com.calbedor.rnkitnative.manager.AHRNWallBulletinManager;
import com.calbedor.rnkitnative.manager.UCReactHorizontalScrollContainerViewManager;
import com.calbedor.rnkitnative.manager.UCReactHorizontalScrollViewManager;
import com.calbedor.rnkitnative.module.AHRNAdEventModule;
import com.calbedor.rnkitnative.module.AHRNCookieModule;
import com.calbedor.rnkitnative.module.AHRNDialogModule;
import com.calbedor.rnkitnative.module.AHRNEventDispatcherModule;
import com.calbedor.rnkitnative.module.AHRNToastModule;
import com.calbedor.rnkitnative.view.shadowview.svg.SvgShadowPackage;
import com.calbedor.rnkitnative.view.switchview.AHSwitchViewManager;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RNKitPackage implements ReactPackage {
    /**
     * Given to the view managers that take it; if setReactInstanceManager was never called, they
     * receive null.
     */
    protected ReactInstanceManager reactInstanceManager;
    protected Fragment fragment;
    /**
     * Passed by reference to the event dispatcher module, the image view manager and the surface
     * status view manager.
     */
    private Map<String, Object> reactInstanceData;

    public void setReactInstanceManager(ReactInstanceManager instanceManager) {
        this.reactInstanceManager = instanceManager;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setReactInstanceData(Map<String, Object> reactInstanceData) {
        this.reactInstanceData = reactInstanceData;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new AHRNCookieModule(reactContext));
        modules.add(new AHRNToastModule(reactContext));
        modules.add(new AHRNDialogModule(reactContext));
        modules.add(new AHRNAdEventModule(reactContext));
        // The dispatcher is the only native module given the instance data, and it receives the
        // data before it is added to the list.
        AHRNEventDispatcherModule ahrnEventDispatcherModule = new AHRNEventDispatcherModule(reactContext);
        ahrnEventDispatcherModule.setReactInstanceData(reactInstanceData);
        modules.add(ahrnEventDispatcherModule);

        // A null or empty result from the hook is ignored, so the default null adds nothing.
        List<NativeModule> extraModules = getExtraNativeModules(reactContext);
        if(extraModules != null && !extraModules.isEmpty()) {
            modules.addAll(extraModules);
        }

        // SVG shadow modules always come last, after any extra modules.
        modules.addAll((new SvgShadowPackage()).createNativeModules(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Each call builds new manager instances. The image, banner, secondary navigation,
        // navigation bar and surface status managers receive the instance manager, and the image
        // and surface status managers also receive the instance data.
        List<ViewManager> viewManagerList = new ArrayList<>();
        viewManagerList.add(new TextViewManager());
        AHRNImageViewManager ahrnImageViewManager = new AHRNImageViewManager(reactInstanceManager);
        ahrnImageViewManager.setReactInstanceData(reactInstanceData);
        viewManagerList.add(ahrnImageViewManager);
        viewManagerList.add(new AHBannerViewManager(reactInstanceManager));
        viewManagerList.add(new AHIndicatorViewManager());
        viewManagerList.add(new AHRNSecondlyNavigationView(reactInstanceManager));
        viewManagerList.add(new AHRNLoadHintView());
        viewManagerList.add(new AHRNWallBulletinManager());
        viewManagerList.add(new AHRNVideoViewManager()); // RN 视频播放适配
        viewManagerList.add(new AHRNScrollNumberView()); // RN 滚动数字适配
        viewManagerList.add(new AHRNNavigationBar(reactInstanceManager)); // RN 导航栏适配
        viewManagerList.add(new AHRNAdViewManager()); // RN 广告适配
        viewManagerList.add(new AHLinearGradientManager());  // RN 渐变
        viewManagerList.add(new AHSwitchViewManager());  // RN Switch
        AHRNSurfaceStatusViewManager ahrnSurfaceStatusViewManager = new AHRNSurfaceStatusViewManager(reactInstanceManager);
        ahrnSurfaceStatusViewManager.setReactInstanceData(reactInstanceData);
        viewManagerList.add(ahrnSurfaceStatusViewManager);
        viewManagerList.add(new UCReactHorizontalScrollViewManager());
        viewManagerList.add(new UCReactHorizontalScrollContainerViewManager());

        // The same null and empty handling as for extra modules applies here.
        List<ViewManager> extraViewManagers = getExtraViewManagers(reactContext);
        if(extraViewManagers != null && !extraViewManagers.isEmpty()) {
            viewManagerList.addAll(extraViewManagers);
        }

        // SVG shadow view managers are likewise appended last.
        viewManagerList.addAll((new SvgShadowPackage()).createViewManagers(reactContext));

        return viewManagerList;
    }

    /**
     * Hook for subclasses; returning null or an empty list adds no modules.
     */
    public List<NativeModule> getExtraNativeModules(ReactApplicationContext reactContext) {
        return null;
    }

    /**
     * Hook for subclasses; returning null or an empty list adds no view managers.
     */
    public List<ViewManager> getExtraViewManagers(ReactApplicationContext reactContext) {
        return null;
    }
}
