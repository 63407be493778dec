package com.calbedor.usedcar.uccontent;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.ahview.AHWebView;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;
import com.calbedor.usedcar.uclogin.TestLogin;
import com.calbedor.usedcar.uclogin.UserSessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The dealer-price request (CPL): a signed-in user sends the phone's price request for a dealer's
 * car; the server takes it and the result page (FragmentRootActivity BARGAINRESULT) opens. A
 * signed-out user first proves the phone by the SMS code, which goes on to the login beside the offer.
 */
@RunWith(RobolectricTestRunner.class)
public class CPLDialogTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aSignedInUsersRequestReachesTheDealerAndTheResultOpens() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TestLogin.login(caller, standIn, "13800000001");
        CarInfoBean car = new CarInfoBean();
        car.carid = 100100;
        car.dealerid = 9001;
        CPLDialog.start(caller, car, CarListViewFragment.SourceEnum.values()[0], 0);
        Intent sent = shadowOf(caller).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.CPL, sent.getSerializableExtra("fragment"));

        FragmentRootActivity dialog = Robolectric.buildActivity(FragmentRootActivity.class, sent).setup().get();
        ((EditText) dialog.findViewById(R.id.edt_phone_number)).setText("13800000001");
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> dialog.isFinishing());

        Intent result = shadowOf(dialog).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.BARGAINRESULT, result.getSerializableExtra("fragment"));
        boolean offered = false;
        for (StandInServer.Request r : standIn.server().received()) {
            offered |= r.path.endsWith("/addcarofferdealer.ashx") && "100100".equals(r.get(r.get("carid") != null ? "carid" : "infoid"));
        }
        assertTrue(offered);
    }

    @Test
    public void aSignedOutUserProvesThePhoneAndTheResultPageShowsTheRequest() {
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CarInfoBean car = new CarInfoBean();
        car.carid = 100100;
        car.dealerid = 9001;
        car.seriesid = 3001;
        car.pid = 110000;
        car.cid = 110100;
        CPLDialog.start(caller, car, CarListViewFragment.SourceEnum.values()[0], 0);
        FragmentRootActivity dialog = Robolectric.buildActivity(FragmentRootActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        String mobile = "13800000002";
        ((EditText) dialog.findViewById(R.id.edt_phone_number)).setText(mobile);
        dialog.findViewById(R.id.btn_send_code).performClick();
        waitFor(() -> standIn.server().data().smsCode(mobile) != null);
        // a wrong code first: refused, the row says so and the field is emptied for another try
        EditText codeField = dialog.findViewById(R.id.edt_verificationcode);
        codeField.setText("000000");
        waitFor(() -> dialog.findViewById(R.id.tv_code_error).getVisibility() == View.VISIBLE && codeField.getText().length() == 0);
        String code = standIn.server().data().smsCode(mobile);
        codeField.setText(code);
        TextView shownPhone = dialog.findViewById(R.id.tv_phone);
        waitFor(() -> shownPhone.getVisibility() == View.VISIBLE);
        assertEquals(mobile, shownPhone.getText().toString());
        dialog.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> dialog.isFinishing());
        // the offer goes with the phone, and the login with its code beside it
        waitFor(() -> standIn.server().received().stream().anyMatch(r -> r.path.endsWith("/regorloginbymobilecode.ashx")
                && mobile.equals(r.get("mobile")) && code.equals(r.get("validcode"))));
        assertTrue(standIn.server().received().stream().anyMatch(r -> r.path.endsWith("/addcarofferdealer.ashx")
                && mobile.equals(r.get("usermobile"))));
        // the phone is signed in on the device too
        waitFor(() -> UserSessionManager.isLoggedIn() && mobile.equals(UserSessionManager.getMobile()));

        Intent result = shadowOf(dialog).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.BARGAINRESULT, result.getSerializableExtra("fragment"));
        FragmentRootActivity page = Robolectric.buildActivity(FragmentRootActivity.class, result).setup().get();
        String url = shadowOf(((AHWebView) page.findViewById(R.id.ucview_old1_web_content)).getWebView()).getLastLoadedUrl();
        assertEquals("http://m.usedcars.example/inquiry/success.html?&xxx=" + AbsCarViewHolder.mapDigitsToLetters(mobile)
                + "&wishloan=0&infoid=100100&seriesid=3001&pid=110000&cid=110100&pvareaid=108663", url);
    }

    @Test
    public void aChangedPhoneIsNotSentUntilItsCodeIsProved() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TestLogin.login(caller, standIn, "13800000001");
        CarInfoBean car = new CarInfoBean();
        car.carid = 100100;
        car.dealerid = 9001;
        CPLDialog.start(caller, car, CarListViewFragment.SourceEnum.values()[0], 0);
        FragmentRootActivity dialog = Robolectric.buildActivity(FragmentRootActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        // another phone, with some text in the code field but no code proved
        dialog.findViewById(R.id.btn_change_phone).performClick();
        ((EditText) dialog.findViewById(R.id.edt_phone_number)).setText("13800000009");
        ((EditText) dialog.findViewById(R.id.edt_verificationcode)).setText("1234");
        dialog.findViewById(R.id.btn_submit).performClick();
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(standIn.server().received().stream().anyMatch(r -> r.path.endsWith("/addcarofferdealer.ashx")
                && "13800000009".equals(r.get("usermobile"))));
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void aSentCodeIsNotShownAsACodeError() {
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        CarInfoBean car = new CarInfoBean();
        car.carid = 100100;
        car.dealerid = 9001;
        car.seriesid = 3001;
        car.pid = 110000;
        car.cid = 110100;
        CPLDialog.start(caller, car, CarListViewFragment.SourceEnum.values()[0], 0);
        FragmentRootActivity dialog = Robolectric.buildActivity(FragmentRootActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        ((EditText) dialog.findViewById(R.id.edt_phone_number)).setText("13800000003");
        dialog.findViewById(R.id.btn_send_code).performClick();
        waitFor(() -> "验证码已发送,请查收短信".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.findViewById(R.id.tv_code_error).getVisibility() != View.VISIBLE);
    }
}
