package com.calbedor.rnkitnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.rnkitnative.module.AHRNAppContextModule;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The RN page asks the app's environment: device id, screen, network, version. */
@RunWith(RobolectricTestRunner.class)
public class AHRNAppContextModuleTest {

    @Test
    public void deviceInfoCarriesTheAppsDeviceIdAndScreen() throws Exception {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        JsSide.JsCallback callback = new JsSide.JsCallback();
        JsSide.call(new AHRNAppContextModule(context), "getDeviceInfo", callback);

        JSONObject answer = new JSONObject((String) callback.calls.get(0)[0]);
        assertEquals(0, answer.getInt("returncode"));
        JSONObject info = answer.getJSONObject("result");
        assertEquals(DeviceUtil.getDeviceId(context), info.getString("udid"));
        assertFalse(info.getString("udid").isEmpty());
        assertEquals("android", info.getString("systemName"));
        int width = context.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, Integer.parseInt(info.getString("screenSizeFormat").split("x")[0]));
    }
}
