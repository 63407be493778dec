package com.calbedor.usedcar.uccontent;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uclogin.TestLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The dealer-price request (CPL): a signed-in user sends the phone's price request for a dealer's
 * car; the server takes it and the result page (FragmentRootActivity BARGAINRESULT) opens.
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
}
