package com.calbedor.plugin.usedcarhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;

import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uclogin.UserSessionManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The home tab's floating login bar: shown to a logged-out user, its button opens the login page,
 * and once closed it stays away for the rest of the day.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatingLoginBarTest {

    @Rule
    public StandIn standIn = new StandIn();

    private static View home(FragmentActivity activity) {
        UCPluginHomeFragment home = HomeScreen.open(activity);
        shadowOf(Looper.getMainLooper()).idle();
        return home.getView();
    }

    @Test
    public void aLoggedOutUserIsAskedToLogInUntilTheBarIsClosed() {
        HomeScreen.startPlugin();
        // logged out, and the bar not closed today (the app keeps its preferences object across tests)
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
        AppPreferences.getPreferences().edit().remove("key_home_login_time").commit();
        // no SIM operator recognised (as on this host): the login page itself opens; an earlier
        // test may have left the process-wide operator login set
        org.robolectric.util.ReflectionHelpers.setStaticField(
                com.calbedor.usedcar.uclogin.operatorlogin.OperatorLoginManager.class, "instance", null);

        FragmentActivity activity = HomeScreen.topActivity();
        View page = home(activity);
        View login = page.findViewById(R.id.tv_login);
        assertTrue(login.isShown());

        login.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentRootActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(FragmentRootActivity.LoadFragment.QUICK_LOGIN, next.getSerializableExtra("fragment"));

        page.findViewById(com.calbedor.R.id.iv_close).performClick();
        assertFalse(login.isShown());
        // a home page opened later the same day leaves it out
        FragmentActivity again = HomeScreen.topActivity();
        assertFalse(home(again).findViewById(R.id.tv_login).isShown());
    }
}
