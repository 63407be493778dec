package com.calbedor.usedcar.ucrn;

import androidx.fragment.app.Fragment;

import com.facebook.react.ReactInstanceManager;

import java.util.Map;

/**
 * The app's RN package as the instance hosts use it: RNPackage's modules and views, with the
 * instance manager, the fragment and the launch (module) parameters attached under the names
 * those hosts call.
 */
public class AppReactPackage extends RNPackage {

    public void attachInstanceManager(ReactInstanceManager instanceManager) {
        setReactInstanceManager(instanceManager);
    }

    public void attachFragment(Fragment fragment) {
        setFragment(fragment);
    }

    public void setLaunchParams(Map<String, Object> launchParams) {
        setReactInstanceData(launchParams);
    }

    public void setModuleParams(Map<String, Object> moduleParams) {
        setReactInstanceData(moduleParams);
    }
}
