package com.calbedor.usedcar.ucpublishcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.calbedor.ahview.AHWebView;
import com.calbedor.ahview.jsbridge.JsbWebViewClient;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccontent.carmanager.CarManagerUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import standin.StandIn;

/**
 * A photo of the sell form (its "intentSaleCarImageManage"): the photo page opens with the photo's
 * title; deleting it there tells the form's page to drop that photo.
 */
@RunWith(RobolectricTestRunner.class)
public class SellCarImageManageFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aPhotoDeletedOnItsPageLeavesTheForm() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CarManagerUtils.startSellCarPage(SellCarFragment.Source.SALECAR, caller);
        FragmentRootActivity form = Robolectric.buildActivity(FragmentRootActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SellCarFragment sell = (SellCarFragment) form.getSupportFragmentManager().getFragments().get(0);
        WebView web = ((AHWebView) ReflectionHelpers.getField(sell, "mWebContent")).getWebView();
        Object endpoint = shadowOf(web).getJavascriptInterface(JsbWebViewClient.NATIVE_NAME);
        java.lang.reflect.Method post = endpoint.getClass().getMethod("postMessage", String.class);
        post.setAccessible(true);
        post.invoke(endpoint, "{\"method\":\"intentSaleCarImageManage\",\"args\":{\"mark\":\"front\",\"title\":\"左前45度\","
                + "\"imageurl\":\"http://img.usedcar.example/standin/car/1.jpg\"}}");
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(8, asked.requestCode);
        FragmentRootActivity photoPage = Robolectric.buildActivity(FragmentRootActivity.class, asked.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("左前45度", ((android.widget.TextView) photoPage.findViewById(R.id.textview_title)).getText().toString());

        photoPage.findViewById(R.id.iv_del).performClick();
        assertTrue(photoPage.isFinishing());
        shadowOf(form).receiveResult(asked.intent, shadowOf(photoPage).getResultCode(), shadowOf(photoPage).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("saleCarImageManageDelete") && js.contains("front"));
    }
}
