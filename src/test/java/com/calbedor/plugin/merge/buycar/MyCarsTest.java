package com.calbedor.plugin.merge.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.UsedCarHomeUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclogin.TestLogin;
import com.calbedor.usedcar.uclogin.UserSessionManager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The home's "my car" block (MyCarsrView; no home list adds it yet): a logged-in owner's car with
 * its estimated price, series keep rate and three-month drop from the valuation services.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCarsTest {
    @Rule
    public StandIn standIn = new StandIn();

    @After
    public void logOut() {
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aLoggedInOwnerSeesTheValuationOfTheirCar() {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = new java.io.File("target").getAbsolutePath();
        com.calbedor.usedcar.UsedCarApplication.initOtherSDK();
        // the plugin's requests keep the first application they were handed for the process (one on
        // a device; each test has its own): hand them this test's, whose preferences hold the login
        org.robolectric.util.ReflectionHelpers.setStaticField(com.calbedor.plugin.usedcarhome.ahnetwork.AHNetWork.class, "mReference", null);
        UsedCarHomeUtils.initUsedCarPlugin(RuntimeEnvironment.getApplication());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TestLogin.login(activity, standIn, "13800000002");
        MyCarsrView view = new MyCarsrView(activity);
        view.onLoginSateChanged(true);

        TextView price = view.findViewById(com.calbedor.R.id.tv_price);
        TextView keepRate = view.findViewById(R.id.tv_keep_rate);
        TextView drop = view.findViewById(R.id.tv_price_cut_three_month);
        StandIn.await(() -> !"-".equals(price.getText().toString()) && !"-".equals(keepRate.getText().toString())
                && !"-".equals(drop.getText().toString()));
        assertEquals(View.VISIBLE, view.findViewById(R.id.mycarsr_login_layout).getVisibility());
        assertEquals("朗逸", ((TextView) view.findViewById(R.id.mycarsr_login_carname)).getText().toString());
        assertEquals("N12345", ((TextView) view.findViewById(R.id.mycarsr_car_number)).getText().toString());
        assertNotEquals("", price.getText().toString());
    }
}
