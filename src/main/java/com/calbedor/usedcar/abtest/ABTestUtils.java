package com.calbedor.usedcar.abtest;

import com.calbedor.ahonlineconfig.OnlineConfigManager;
import com.calbedor.usedcar.UsedCarApplication;

/**
 * The group ("A", "B"...) this device is in for an A/B test, as the online config the server
 * sends assigns it under the test's id; "" while the config names none, so callers take their
 * default branch.
 */
public class ABTestUtils {

    public static String getVersion(String testId) {
        if (testId == null) {
            return "";
        }
        return OnlineConfigManager.getInstance().getPref(UsedCarApplication.getContext(), testId);
    }

    public static String getABVersion(String testId) {
        return getVersion(testId);
    }

    public static String getTestGroup(String testId) {
        return getVersion(testId);
    }
}
