package com.calbedor.usedcar.ucpublishcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.ahview.AHWebView;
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
import standin.PageBridge;

/**
 * Pages the sell form's web page opens through its bridge (SellCarFragment, started as
 * CarManagerUtils.startSellCarPage starts it): the description editor ("showCarDetailEditor": its
 * counter follows the text, a template fills it and the saved text goes back to the page as its
 * answer) and a photo's page ("intentSaleCarImageManage": deleting the photo there tells the page to drop it); and the photo
 * picker the page opens ("showFileChooser"): the chosen photo goes back to the page as its answer.
 */
@RunWith(RobolectricTestRunner.class)
public class SellCarFormPagesTest {
    @Rule
    public StandIn standIn = new StandIn();

    private FragmentRootActivity form;
    private WebView web;

    /** Opens the form and has its page call the bridge with {@code message}; returns the page the form asked for. */
    private ShadowActivity.IntentForResult ask(String message) throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CarManagerUtils.startSellCarPage(SellCarFragment.Source.SALECAR, caller);
        form = Robolectric.buildActivity(FragmentRootActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SellCarFragment sell = (SellCarFragment) form.getSupportFragmentManager().getFragments().get(0);
        web = ((AHWebView) ReflectionHelpers.getField(sell, "mWebContent")).getWebView();
        PageBridge.post(web, message);
        return shadowOf(form).getNextStartedActivityForResult();
    }

    @Test
    public void theCounterFollowsTheTextAndATemplateDescriptionGoesBackToTheForm() throws Exception {
        ShadowActivity.IntentForResult asked = ask("{\"method\":\"showCarDetailEditor\",\"callbackId\":\"d1\","
                + "\"args\":{\"usercomment\":\"\",\"template\":[\"一手车，按时保养\",\"无事故\"]}}");
        FragmentRootActivity editor = Robolectric.buildActivity(FragmentRootActivity.class, asked.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText edit = editor.findViewById(R.id.sell_car_describe_edit);
        TextView count = editor.findViewById(R.id.fragment_sell_car_describe_number);
        assertEquals("0/1000字", count.getText().toString());
        edit.append("无事故");
        assertEquals("3/1000字", count.getText().toString());
        editor.findViewById(R.id.sell_car_describe_template).performClick();
        assertEquals("一手车，按时保养", edit.getText().toString());
        editor.findViewById(R.id.fragment_sell_car_describe_save).performClick();
        assertTrue(editor.isFinishing());

        shadowOf(form).receiveResult(asked.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"responseId\":\"d1\"") && js.contains("一手车，按时保养"));
    }

    @Test
    public void aDescriptionWithoutTemplatesStillOpensTheEditor() throws Exception {
        ShadowActivity.IntentForResult asked = ask("{\"method\":\"showCarDetailEditor\",\"callbackId\":\"d2\","
                + "\"args\":{\"usercomment\":\"无事故\"}}");
        assertEquals(FragmentRootActivity.LoadFragment.SELL_CAR_DESCRIBE, asked.intent.getSerializableExtra("fragment"));
        assertEquals("无事故", asked.intent.getStringExtra("usercomment"));
    }

    @Test
    public void aPhotoDeletedOnItsPageLeavesTheForm() throws Exception {
        ShadowActivity.IntentForResult asked = ask("{\"method\":\"intentSaleCarImageManage\",\"args\":{\"mark\":\"front\",\"title\":\"左前45度\","
                + "\"imageurl\":\"http://img.usedcar.example/standin/car/1.jpg\"}}");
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

    @Test
    public void aPhotoChosenForThePageGoesBackToIt() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult asked = ask("{\"method\":\"showFileChooser\",\"callbackId\":\"f1\",\"args\":{\"id\":\"carphoto\"}}");
        assertEquals(android.content.Intent.ACTION_CHOOSER, asked.intent.getAction());
        android.content.Intent picked = new android.content.Intent().setData(android.net.Uri.parse("content://media/external/images/media/42"));
        shadowOf(form).receiveResult(asked.intent, Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(js, js.contains("\"responseId\":\"f1\"") && js.contains("carphoto") && js.contains("media\\/42"));
    }
}
