package com.calbedor.usedcar.ucrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.calbedor.rnkitnative.JsSide;
import com.calbedor.rnkitnative.JsSide.JsPromise;
import com.calbedor.usedcar.ucrn.module.AHRNBackExitModule;
import com.calbedor.usedcar.ucrn.module.AHRNCallPhoneAndroidModule;
import com.calbedor.usedcar.ucrn.module.AHRNDataProviderModule;
import com.calbedor.usedcar.ucrn.module.AHRNLocationModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's RN modules answering calls from the JS side. */
@RunWith(RobolectricTestRunner.class)
public class UCRNModulesTest {
    private ReactApplicationContext context;
    private Activity activity;

    @Before
    public void setUp() {
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
    }

    @Test
    public void callPhoneOpensTheDialer() {
        JsPromise promise = new JsPromise();
        JsSide.call(new AHRNCallPhoneAndroidModule(context), "callPhone", "4008001234", promise);
        assertTrue(promise.resolved);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        JsPromise empty = new JsPromise();
        JsSide.call(new AHRNCallPhoneAndroidModule(context), "callPhone", "", empty);
        assertTrue(empty.rejected);
    }

    @Test
    public void callPhoneWithNoDialerIsRejected() {
        // as on a tablet with no dialer app: starting it throws ActivityNotFoundException
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        JsPromise promise = new JsPromise();
        JsSide.call(new AHRNCallPhoneAndroidModule(context), "callPhone", "4008001234", promise);
        assertTrue(promise.rejected);
    }

    @Test
    public void exitClosesThePage() {
        JsSide.call(new AHRNBackExitModule(context), "exit");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dataProviderGivesTheAppInfo() {
        JsPromise promise = new JsPromise();
        JsSide.call(new AHRNDataProviderModule(context), "getAppInfo", promise);
        ReadableMap info = (ReadableMap) promise.value;
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.getString("packageName"));
        assertEquals("android", info.getString("platform"));
    }

    @Test
    public void locationWithoutPermissionIsRejected() {
        JsPromise promise = new JsPromise();
        JsSide.call(new AHRNLocationModule(context, null), "getLocation", promise);
        assertTrue(promise.rejected);
        assertEquals("-1", promise.code);
    }
}
