package com.calbedor.usedcar.uccontent.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.calbedor.ahview.AHWebView;
import com.calbedor.usedcar.uclogin.TestLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;
import standin.PageBridge;

/**
 * A web page opened by UCWebActivity.launch: it loads the builder's address with the app's cookies,
 * and its bridge hands the page the signed-in user's public parameters.
 */
@RunWith(RobolectricTestRunner.class)
public class UCWebActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void thePageLoadsWithCookiesAndItsBridgeAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestLogin.login(app, standIn, "13800000001");
        String url = "https://m.portal-one.example/priority/cars";
        android.app.Activity caller = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        UCWebActivity.launch(caller, new UCBuilder(UCBuilder.SOURCE_LIST_PRIORITY, url));
        Intent started = shadowOf(caller).getNextStartedActivity();
        UCWebActivity activity = Robolectric.buildActivity(UCWebActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        UCWebFragment page = (UCWebFragment) activity.getSupportFragmentManager().getFragments().get(0);
        WebView web = ((AHWebView) ReflectionHelpers.getField(page, "mWebContent")).getWebView();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(".portal-one.example").contains("isFromApp=1"));

        String answer = PageBridge.call(web, "invokePublicParam", "{}");
        assertTrue(answer, answer.contains("\"responseId\":\"c1\"") && answer.contains("13800000001"));
    }
}
