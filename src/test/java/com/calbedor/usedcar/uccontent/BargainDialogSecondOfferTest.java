package com.calbedor.usedcar.uccontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The old bargain form for a personal seller's car, when the server refuses a second offer of the
 * same phone for the car that day: the form stays open and shows the refusal under it.
 */
@RunWith(RobolectricTestRunner.class)
public class BargainDialogSecondOfferTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static FragmentActivity offer(String price, String phone) {
        CarInfoBean car = new CarInfoBean();
        car.carid = 100101;
        Intent intent = new Intent().putExtra(BargainDialog.KEY_CAR_INFO_BEAN, car).putExtra(BargainDialog.KEY_PRICE, price);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new BargainDialog()).commitNow();
        ((EditText) activity.findViewById(R.id.edt_phone_number)).setText(phone);
        activity.findViewById(R.id.btn_submit).performClick();
        return activity;
    }

    @Test
    public void aSecondOfferTheSameDayShowsTheRefusalAndTheFormStays() {
        FragmentActivity first = offer("8.5", "13900000035");
        StandIn.await(first::isFinishing);
        assertNotNull(shadowOf(first).getNextStartedActivity());

        FragmentActivity second = offer("8.2", "13900000035");
        TextView refusal = second.findViewById(R.id.tv_api_err);
        StandIn.await(refusal::isShown);
        assertEquals("您已经提交过砍价信息，今天不能再提交了哦~", refusal.getText().toString());
        assertFalse(second.isFinishing());
        assertNull(shadowOf(second).getNextStartedActivity());
    }
}
