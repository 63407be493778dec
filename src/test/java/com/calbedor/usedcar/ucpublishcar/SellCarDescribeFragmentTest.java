package com.calbedor.usedcar.ucpublishcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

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
 * The sell form's description ("showCarDetailEditor"): the editor opens, a template fills it, and
 * the saved text goes back to the form's page as its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SellCarDescribeFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aTemplateDescriptionGoesBackToTheForm() throws Exception {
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
        post.invoke(endpoint, "{\"method\":\"showCarDetailEditor\",\"callbackId\":\"d1\","
                + "\"args\":{\"usercomment\":\"\",\"template\":[\"一手车，按时保养\",\"无事故\"]}}");
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
        FragmentRootActivity editor = Robolectric.buildActivity(FragmentRootActivity.class, asked.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        editor.findViewById(R.id.sell_car_describe_template).performClick();
        assertEquals("一手车，按时保养", ((EditText) editor.findViewById(R.id.sell_car_describe_edit)).getText().toString());
        editor.findViewById(R.id.fragment_sell_car_describe_save).performClick();
        assertTrue(editor.isFinishing());

        shadowOf(form).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"responseId\":\"d1\"") && js.contains("一手车，按时保养"));
    }
}
