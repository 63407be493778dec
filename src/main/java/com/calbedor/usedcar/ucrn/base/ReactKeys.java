/*
 * String constants used as keys by other code, covering React Native, callback, module name,
 * activity hash code, performance test, screen orientation and configuration, layout adaptation,
 * status bar, navigation, go-back and process id entries; no methods.
 */
package com.calbedor.usedcar.ucrn.base;

public interface ReactKeys {
    String AH_REACT_NATIVE_KEY = "AHReactNative";
    String CALLBACK_KEY = "CALLBACK_KEY";
    String MODULE_NAME_KEY = "MODULE_NAME_KEY";
    String ACTIVITY_HASHCODE_KEY = "ACTIVITY_HASHCODE_KEY";
    String PERFORMANCE_TEST_KEY = "PERFORMANCE_TEST_KEY";
    String SCREEN_ORIENTATION_KEY = "screenOrientation";
    String SCREEN_CONFIG_KEY = "screenConfig";
    String NOT_ADAPT_LAYOUT_KEY = "notAdaptLayout";

    String HIDE_STATUS_BAR_KEY = "hideStatusBar";
    String HIDE_NAVIGATION_KEY = "hideNavigation";
    String CLOSE_GO_BACK_KEY = "closeGoBack";
    String PROCESS_ID_KEY = "processid";
}
