package com.calbedor.usedcar.ucrn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.TextView;

import com.calbedor.ahsnshelper.ShareDialog;

import com.calbedor.rnkitnative.JsSide;
import com.calbedor.usedcar.ucrn.module.AHRNShareModule;
import com.calbedor.usedcar.ucrn.module.AHRNUserContextModule;
import com.calbedor.usedcar.ucrn.module.AHRNWindowModule;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The RN modules for the user's city, sharing and the window, answering the JS side. */
@RunWith(RobolectricTestRunner.class)
public class UCRNContextModulesTest {
    private ReactApplicationContext context;
    private Activity activity;

    @Before
    public void setUp() {
        context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
    }

    @Test
    public void cityJsSetsIsTheCityItReadsBack() throws Exception {
        AHRNUserContextModule user = new AHRNUserContextModule(context);
        JavaOnlyMap settings = new JavaOnlyMap();
        settings.putString("locationCityName", "深圳");
        JsSide.call(user, "setUserSettings", settings);
        shadowOf(Looper.getMainLooper()).idle();
        final List<Object> answer = new ArrayList<>();
        JsSide.call(user, "getUserSettings", (Callback) args -> answer.add(args[0]));
        JSONObject result = new JSONObject((String) answer.get(0)).getJSONObject("result");
        assertEquals("440300", result.getString("locationCityId"));
        assertEquals("440000", result.getString("locationProvinceId"));
    }

    @Test
    public void shareToWeChatWithoutTheAppAnswersAFailure() throws Exception {
        JsSide.JsPromise promise = new JsSide.JsPromise();
        JsSide.call(new AHRNShareModule(context), "directShare", "weixin", "https://m.example/car/100100",
                "宝马3系", "车况好", "https://m.example/car/100100.jpg", promise);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(promise.resolved);
        JSONObject answer = new JSONObject((String) promise.value);
        assertEquals(1, answer.getInt("returncode"));
        assertEquals("分享失败", answer.getString("message"));
    }

    @Test
    public void shareDrawerOffersThePlatformsAskedForWithTheSharedCar() throws Exception {
        JavaOnlyMap share = new JavaOnlyMap();
        share.putArray("platforms", JavaOnlyArray.of("weixin", "qqzone"));
        share.putString("shareUrl", "https://m.example/car/100100");
        share.putString("shareTitle", "宝马3系");
        share.putString("shareContent", "车况好");
        share.putString("shareImageUrl", "https://m.example/car/100100.jpg");
        JsSide.JsPromise promise = new JsSide.JsPromise();
        JsSide.call(new AHRNShareModule(context), "openShare", share, promise);
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialog drawer = (ShareDialog) ShadowDialog.getLatestDialog();
        List<String> offered = new ArrayList<>();
        for (TextView entry : drawer.getEntries()) {
            offered.add(entry.getText().toString());
        }
        assertEquals(Arrays.asList("微信好友", "QQ空间"), offered);

        // WeChat gets the car's card from the shared fields; with no WeChat app here JS hears a failure
        drawer.getEntries().get(0).performClick();
        assertTrue(ShadowLog.getLogsForTag("ShareAction").stream()
                .anyMatch(l -> l.msg.startsWith("share to WEIXIN (宝马3系 https://m.example/car/100100)")));
        assertTrue(promise.resolved);
        assertEquals("weixin", new JSONObject((String) promise.value).getJSONObject("result").getString("platform"));
    }

    @Test
    public void statusBarHidesAndShows() {
        AHRNWindowModule window = new AHRNWindowModule(context);
        JsSide.call(window, "statusBar", 1);
        shadowOf(Looper.getMainLooper()).idle();
        int flags = activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        JsSide.call(window, "statusBar", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
