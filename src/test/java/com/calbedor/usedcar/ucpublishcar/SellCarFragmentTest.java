package com.calbedor.usedcar.ucpublishcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.PageBridge.call;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.calbedor.ahnetwork.AppHolder;
import com.calbedor.ahview.AHWebView;
import com.calbedor.ahkit.util.SharedPrefsUtil;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.uccontent.carmanager.CarManagerUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/**
 * The sell form (FragmentRootActivity SELLCAR, as "my cars for sale" opens it with no car yet): the
 * web form loads, learns where it was opened from, and a draft it saves is kept on the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class SellCarFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theFormLoadsKnowsItsSourceAndKeepsADraft() throws Exception {
        CarManagerUtils.clearLocalCars();
        // a device whose id ends in a letter a-r opens the owners' sale page (the others the web
        // config's complex sell page)
        SharedPrefsUtil.putString(RuntimeEnvironment.getApplication(), SharedPrefsUtil.PREFS_NAME, SharedPrefsUtil.KEY_UDID, "0123456789abcdef0123456789abcdea");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CarManagerUtils.startSellCarPage(SellCarFragment.Source.MYSALECAR_NODATA, caller);
        Intent started = shadowOf(caller).getNextStartedActivity();
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SellCarFragment form = (SellCarFragment) activity.getSupportFragmentManager().getFragments().get(0);
        WebView web = ((AHWebView) ReflectionHelpers.getField(form, "mWebContent")).getWebView();
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("sale.example/TopicApp/2020/ownersemergencysale"));
        // the page is served at the address loaded, as the app's URL hook takes it (this host's
        // WebView fetches nothing itself)
        String loaded = shadowOf(web).getLastLoadedUrl();
        String resolved = AppHolder.getListener().resolveUrl(loaded);
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(
                resolved == null ? loaded : resolved).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        page.disconnect();

        assertTrue(call(web, "intentSaleCarSource", "{}").contains("我卖的车无数据"));
        String saved = call(web, "saveCarInfo",
                "{\"carid\":-42,\"carname\":\"大众 朗逸\",\"price\":\"6.8\",\"isincludetransferfee\":1}");
        assertTrue(saved, saved.contains("\"returncode\":0"));
        assertEquals("大众 朗逸", CarManagerUtils.getLocalCar(-42).carname);
        assertTrue(CarManagerUtils.getLocalCar(-42).isincludetransferfee);
    }
}
