package com.calbedor.advertsdk.common.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.usedcar.UsedCarApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Once the launcher's consent step has started the SDKs, every ad pull names the app and its user agent. */
@RunWith(RobolectricTestRunner.class)
public class AdvertAppParamsTest {

    @Test
    public void adPullsNameTheAppAfterTheStart() {
        Application app = RuntimeEnvironment.getApplication();
        UsedCarApplication.initOtherSDK();

        Map<String, String> params = new AdvertCommonRequest().buildParams(null);
        assertEquals("3", params.get("appid"));
        assertEquals(app.getPackageName(), params.get("pkgname"));
        assertNotNull(AdvertSDKConfig.getContext()); // the first application of the process
        assertTrue(AdvertSDKConfig.sUserAgent.contains("UsedCar/"));
    }
}
