package com.calbedor.usedcar.uclogin.operatorlogin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.uclogin.LoginUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * One-tap carrier login: on a China Mobile SIM the carrier login is tried; the carrier can't sign
 * this phone in (no token), so the SMS-code login page opens.
 */
@RunWith(RobolectricTestRunner.class)
public class OperatorLoginTest {

    @Test
    public void aCarrierThatGivesNoTokenFallsBackToTheSmsLogin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        OperatorLoginManager.init();
        assertEquals(ChinaMobileLogin.class, OperatorLoginManager.getInstance().getClass());

        LoginUtil.startOperatorLogin(activity, LoginUtil.Source.values()[0]);
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.QUICK_LOGIN, next.getSerializableExtra("fragment"));
    }
}
