package com.calbedor.usedcar.activitynew.personcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.buycar.MerchantBookActivity;
import com.calbedor.usedcar.adapter.AppointmentRecordAdapter;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.widget.BasePullToRefreshView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The user centre's appointment record (FragmentRootActivity's APPOINTMENT_RECORD): a viewing
 * booked on the old booking screen shows there with its car.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentRecordFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aBookedViewingShowsInTheRecord() throws Exception {
        long carId = standIn.server().data().cars().get(1).get("carid").getAsLong();
        CarInfo car = new CarInfo();
        car.setCarId(carId);
        MerchantBookActivity book = Robolectric.buildActivity(MerchantBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MerchantBookActivity.class).putExtra("carInfo", car)).setup().get();
        ((EditText) book.findViewById(R.id.ed_phone)).setText("13812345678");
        book.findViewById(R.id.merchant_submit_btn).performClick();
        idle();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.APPOINTMENT_RECORD);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        idle();

        AppointmentRecordAdapter adapter = (AppointmentRecordAdapter) ((BasePullToRefreshView)
                activity.findViewById(R.id.pulltorefreshview_appointment_record)).getListView().getAdapter();
        // Newest first: the viewing just booked heads the record.
        assertEquals(carId, adapter.getItem(0, 0).getCarid());
    }
}
