package com.calbedor.usedcar.ucrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calbedor.ahonlineconfig.OnlineConfigManager;
import com.calbedor.rnkitnative.JsSide;
import com.calbedor.rnkitnative.JsSide.JsPromise;
import com.calbedor.usedcar.ucrn.module.AHRNABModule;
import com.calbedor.usedcar.ucrn.module.AHRNAssetsModule;
import com.calbedor.usedcar.ucrn.module.AHRNNetworkModule;
import com.calbedor.usedcar.ucrn.module.AHRNOnlineConfigModule;
import com.calbedor.usedcar.ucrn.module.AHRNToolsModule;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** An RN page's requests, bundle info, online config and screen size, asked of the app's modules. */
@RunWith(RobolectricTestRunner.class)
public class UCRNServiceModulesTest {
    @Rule public StandIn standIn = new StandIn();
    private ReactApplicationContext context;

    @Before
    public void setUp() {
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
    }

    @Test
    public void networkGetAnswersWithTheServersCars() {
        JavaOnlyMap params = new JavaOnlyMap();
        params.putInt("brandid", 1);
        params.putInt("pagesize", 5);
        JsPromise promise = new JsPromise();
        JsSide.call(new AHRNNetworkModule(context), "get", "https://apps-api.example/phone/v65/cars/search.ashx", params, promise);
        StandIn.await(() -> promise.resolved);
        assertTrue(String.valueOf(promise.value), String.valueOf(promise.value).contains("\"brandid\":1"));
        assertTrue(standIn.server().received().stream().anyMatch(r -> r.path.endsWith("search.ashx") && "1".equals(r.get("brandid"))));
    }

    @Test
    public void assetInfoNamesTheSeededBundleAndRejectsAnUnknownOne() {
        JsPromise home = new JsPromise();
        JsSide.call(new AHRNAssetsModule(context), "getAssetInfo", "home", home);
        assertEquals("home", ((ReadableMap) home.value).getString("busName"));
        assertTrue(((ReadableMap) home.value).getString("fileUrl").endsWith("home.jsbundle"));

        JsPromise unknown = new JsPromise();
        JsSide.call(new AHRNAssetsModule(context), "getAssetInfo", "nosuchpage", unknown);
        assertEquals("-2", unknown.code);
    }

    @Test
    public void onlineConfigGivesTheFetchedValue() {
        boolean[] fetched = {false};
        OnlineConfigManager.getInstance().fetchConfig(context, 0, () -> fetched[0] = true);
        StandIn.await(() -> fetched[0]);
        JsPromise promise = new JsPromise();
        JsSide.call(new AHRNOnlineConfigModule(context), "getConfig", "isOpenHttpDns", promise);
        assertEquals("0", promise.value);
    }

    @Test
    public void abVersionIsTheFetchedConfigValue() {
        boolean[] fetched = {false};
        OnlineConfigManager.getInstance().fetchConfig(context, 0, () -> fetched[0] = true);
        StandIn.await(() -> fetched[0]);
        AHRNABModule ab = new AHRNABModule(context);
        JsPromise version = new JsPromise();
        JsSide.call(ab, "getVersionWithVariableName", "isOpenHttpDns", version);
        assertEquals("0", version.value);
        JsPromise none = new JsPromise();
        JsSide.call(ab, "getSdkABVersionSync", "", none);
        assertEquals("-1", none.code);
        ab.onCatalystInstanceDestroy(); // the versions read stay for the instance only
    }

    @Test
    public void toolsGiveTheScreenWidthInDp() {
        JsPromise promise = new JsPromise();
        JsSide.call(new AHRNToolsModule(context), "padFitWidth", promise);
        int dp = Math.round(context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density);
        assertEquals(dp, ((Number) promise.value).intValue());
        JsPromise area = new JsPromise();
        JsSide.call(new AHRNToolsModule(context), "safeArea", area);
        assertTrue(area.resolved);
    }
}
