package com.calbedor.usedcar.uccontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/** The old bargain form for a personal seller's car: the offer goes to the server and its result page opens. */
@RunWith(RobolectricTestRunner.class)
public class BargainDialogTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aPersonalOfferIsSubmittedAndItsResultOpens() {
        CarInfoBean car = new CarInfoBean();
        car.carid = 100100;
        Intent intent = new Intent().putExtra(BargainDialog.KEY_CAR_INFO_BEAN, car).putExtra(BargainDialog.KEY_PRICE, "11.8");
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BargainDialog()).commitNow();

        ((EditText) activity.findViewById(R.id.edt_phone_number)).setText("13900000031");
        activity.findViewById(R.id.btn_submit).performClick();
        StandIn.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.BARGAINRESULT, result.getSerializableExtra("fragment"));
        assertEquals(100100, ((CarInfoBean) result.getSerializableExtra("carinfo")).getCarid());
        assertTrue(activity.isFinishing());
    }
}
