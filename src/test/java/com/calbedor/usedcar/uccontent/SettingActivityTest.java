package com.calbedor.usedcar.uccontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.TestLogin;
import com.calbedor.usedcar.uclogin.UserSessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.StandIn;

/**
 * Settings: signed in by phone, the logout row reads "退出当前手机号" and, confirmed, signs the user
 * out and closes; the account row opens account management, the about row the about page.
 * Signed out, neither the logout nor the account row shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aSignedInUserReachesAccountAndAboutAndLogsOut() {
        TestLogin.login(RuntimeEnvironment.getApplication(), standIn, "13800000001");
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        activity.findViewById(R.id.set_remove).performClick();
        assertEquals(SettingAccountManagementActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.set_rela_aboutus).performClick();
        assertEquals(AboutUsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        TextView exit = activity.findViewById(R.id.exit);
        assertEquals("退出当前手机号", exit.getText().toString());
        exit.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserSessionManager.isLoggedIn());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void signedOutNoLogoutOrAccountRowShows() {
        // AppPreferences keeps the first test's preferences object for the JVM: sign out explicitly
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.exit).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.set_remove).getVisibility());
    }
}
