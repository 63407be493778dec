package com.calbedor.usedcar.funcmodule.cardetail;

import static standin.StandIn.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import standin.StandIn;
import standin.server.StandInServer;

/**
 * The older bargain dialog on a private seller's car: without a phone number it can't be sent; an
 * offer with a mobile number reaches the server and opens the result page.
 */
@RunWith(RobolectricTestRunner.class)
public class BargainDialogTest {
    @Rule
    public StandIn standIn = new StandIn();


    @Test
    public void anOfferNeedsAMobileNumberAndIsSent() {
        long carId = standIn.server().data().cars().get(0).get("carid").getAsLong();
        CarInfoBean car = new CarInfoBean();
        car.setCarId(carId);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BargainDialog.startBargainDialog(activity.getSupportFragmentManager(), "bargain", activity,
                BargainDialog.CarSource.PERSON, "8", car, "砍价", CarListViewFragment.SourceEnum.WEB, null, "", 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((BargainDialog) activity.getSupportFragmentManager().findFragmentByTag("bargain")).getView();
        EditText phone = dialog.findViewById(R.id.edt_phone_number);
        View submit = dialog.findViewById(R.id.btn_submit);

        phone.setText("");
        assertFalse(submit.isEnabled());

        phone.setText("13800000002");
        assertTrue(submit.isEnabled());
        submit.performClick();
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.BARGAINRESULT, result.getSerializableExtra("fragment"));
        StandInServer.Request sent = standIn.server().received().stream()
                .filter(r -> r.path.endsWith("addcarofferpersonal.ashx")).reduce((a, b) -> b).get();
        assertEquals("13800000002", sent.params.get("phone"));
        assertEquals("8", sent.params.get("price"));
    }

    @Test
    public void theOpenDialogComesBackWhenItsActivityIsRecreated() {
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
        BargainDialog.startBargainDialog(screen.get().getSupportFragmentManager(), "bargain", screen.get(),
                BargainDialog.CarSource.PERSON, "8", new CarInfoBean(), "砍价", CarListViewFragment.SourceEnum.WEB, null, "", 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        screen.recreate(); // e.g. on rotation: the system makes the dialog anew, without setData
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(screen.get().getSupportFragmentManager().findFragmentByTag("bargain").getView());
    }
}
