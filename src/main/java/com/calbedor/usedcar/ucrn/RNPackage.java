/*
 * Registers the app's own React Native native modules and view managers through RNKitPackage's two
 * getExtra hooks. Each call builds new instances bound to the given ReactApplicationContext. The
 * location and car-selection modules also receive the inherited fragment field. The block-monitor
 * module and two view managers receive the inherited reactInstanceManager, so they get whatever
 * values those fields hold when the lists are built.
 */
package com.calbedor.usedcar.ucrn;

import com.calbedor.rnkitnative.RNKitPackage;
import com.calbedor.rnkitnative.module.AHRNNetworkModule;
import com.calbedor.rnkitnative.module.UCFrescoModule;
import com.calbedor.usedcar.ucrn.component.AHRNPrimaryNavigationView;
import com.calbedor.usedcar.ucrn.component.UCRNPullDownManager;
import com.calbedor.usedcar.ucrn.component.UCRNScrollViewManager;
import com.calbedor.rnkitnative.module.AHRNAppContextModule;
import com.calbedor.usedcar.ucrn.module.AHRNAssetsModule;
import com.calbedor.usedcar.ucrn.module.AHRNBackExitModule;
import com.calbedor.usedcar.ucrn.module.AHRNCallPhoneAndroidModule;
import com.calbedor.usedcar.ucrn.module.AHRNDataProviderModule;
import com.calbedor.usedcar.ucrn.module.AHRNLocationModule;
import com.calbedor.usedcar.ucrn.module.AHRNOnlineConfigModule;
import com.calbedor.usedcar.ucrn.module.AHRNPVModule;
import com.calbedor.usedcar.ucrn.module.AHRNPreferenceModule;
import com.calbedor.usedcar.ucrn.module.AHRNRouteModule;
import com.calbedor.usedcar.ucrn.module.AHRNSelectCarModule;
import com.calbedor.usedcar.ucrn.module.AHRNShareModule;
import com.calbedor.usedcar.ucrn.module.AHRNToolsModule;
import com.calbedor.usedcar.ucrn.module.AHRNUserContextModule;
import com.calbedor.usedcar.ucrn.module.AHRNWindowModule;
import com.calbedor.usedcar.ucrn.module.UCRNStatisticsModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * RNPackage
 */
public class RNPackage extends RNKitPackage {


    @Override
    public List<NativeModule> getExtraNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        // Takes the inherited fragment field as well as the context; AHRNSelectCarModule below
        // gets the same fragment.
        modules.add(new AHRNLocationModule(reactContext, fragment));
        modules.add(new AHRNUserContextModule(reactContext));
        modules.add(new AHRNNetworkModule(reactContext));
        modules.add(new AHRNDataProviderModule(reactContext));
        modules.add(new AHRNBackExitModule(reactContext));
        modules.add(new AHRNShareModule(reactContext));
        //品牌选择
        modules.add(new AHRNSelectCarModule(reactContext, fragment));
        //页面跳转
        modules.add(new AHRNRouteModule(reactContext));
        //数据统计
        modules.add(new UCRNStatisticsModule(reactContext));
        //提供assets模块
        modules.add(new AHRNAssetsModule(reactContext));
        // 提供在线配置模块
        modules.add(new AHRNOnlineConfigModule(reactContext));
        //提供fresco模块
        modules.add(new UCFrescoModule(reactContext));
        //提供PV模块
        modules.add(new AHRNPVModule(reactContext));
        //提供Activity页面模块
        modules.add(new AHRNWindowModule(reactContext));
        //提供工具类模块
        modules.add(new AHRNToolsModule(reactContext));
        //提供读取配置的模块
        modules.add(new AHRNPreferenceModule(reactContext));
        //提供应用上下文的模块
        modules.add(new AHRNAppContextModule(reactContext));
        //提供拨打电话的模块
        modules.add(new AHRNCallPhoneAndroidModule(reactContext));
        // Referenced by fully qualified name and also given the inherited reactInstanceManager.
        modules.add(new com.calbedor.ahblockmonitor.rn.AHRNBlockModule(reactContext, reactInstanceManager));
        //提供AB测试版本的模块
        modules.add(new com.calbedor.usedcar.ucrn.module.AHRNABModule(reactContext));
        // A new list is returned on every call; nothing is cached between calls.
        return modules;
    }

    @Override
    public List<ViewManager> getExtraViewManagers(ReactApplicationContext reactContext) {
        List<ViewManager> viewManagers = new ArrayList<>();
        viewManagers.add(new UCRNPullDownManager());
        viewManagers.add(new UCRNScrollViewManager());
        //页面头部导航栏
        viewManagers.add(new AHRNPrimaryNavigationView(reactInstanceManager));
        viewManagers.add(new com.calbedor.usedcar.ucrn.manager.refresh.UCRNRefreshHeaderManager(reactInstanceManager));
        return viewManagers;
    }
}
