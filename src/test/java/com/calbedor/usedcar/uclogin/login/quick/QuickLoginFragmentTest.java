package com.calbedor.usedcar.uclogin.login.quick;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.UserSessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The quick-login page (FragmentRootActivity QUICK_LOGIN): the user types the phone, asks for the
 * code, types the code the server sent, agrees to the privacy terms and taps login; the phone's
 * account is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theSmsCodeSignsThePhonesAccountIn() {
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra(FragmentRootActivity.EXTRA_FRAGMENT, FragmentRootActivity.LoadFragment.QUICK_LOGIN)
                .putExtra(LoginUtil.loginSourceExtra, LoginUtil.Source.values()[0]);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        String mobile = "13800000001";
        ((EditText) activity.findViewById(R.id.et_phone)).setText(mobile);
        activity.findViewById(R.id.text_verification_code).performClick();
        // the server knows the phone's account (verifymobilephone 2010600): no picture code is
        // asked and the SMS code is sent
        waitFor(() -> standIn.server().data().smsCode(mobile) != null);

        ((EditText) activity.findViewById(R.id.et_verification_code)).setText(standIn.server().data().smsCode(mobile));
        activity.findViewById(R.id.protocol_userphonenumber_register_cb).performClick();
        activity.findViewById(R.id.button_login).performClick();
        waitFor(UserSessionManager::isLoggedIn);
        assertEquals(500001L, UserSessionManager.getCurrentUser().getUserId());
    }
}
