package com.calbedor.usedcar.activity.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import com.calbedor.usedcar.R;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The old car detail's report screen, opened as the detail page opens it: a "car sold" report with
 * a phone reaches the server and closes the screen; without the phone nothing is sent, and a
 * report on a car the server doesn't know keeps the screen open with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
public class CarReportActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    /** The report screen for the car, with "car sold" picked. */
    private CarReportActivity open(long carId) {
        JsonObject car = standIn.server().data().cars().get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarReportActivity.class)
                .putExtra("brandId", car.get("brandid").getAsLong())
                .putExtra("seriesId", car.get("seriesid").getAsLong())
                .putExtra("productId", car.get("specid").getAsLong())
                .putExtra("carId", carId)
                .putExtra("source", "cardetail")
                .putExtra("isMerchant", false);
        CarReportActivity activity = Robolectric.buildActivity(CarReportActivity.class, intent).setup().get();
        activity.findViewById(R.id.ll_saled).performClick();
        return activity;
    }

    /** Submits the "car sold" report with the phone given and returns the report request, if any. */
    private StandInServer.Request reportSold(CarReportActivity activity, String phone) throws InterruptedException {
        int before = standIn.server().received().size();
        ((EditText) activity.findViewById(R.id.et_phones)).setText(phone);
        activity.findViewById(R.id.carreport_submit).performClick();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (StandInServer.Request r : standIn.server().received().stream().skip(before).toList()) {
            if (r.path.endsWith("/report/cartipoff.ashx")) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void aSoldCarReportReachesTheServerAndClosesTheScreen() throws Exception {
        long carId = standIn.server().data().cars().get(0).get("carid").getAsLong();
        CarReportActivity activity = open(carId);

        StandInServer.Request report = reportSold(activity, "13812345678");

        assertEquals(String.valueOf(carId), report.get("carid"));
        assertEquals("2", report.get("type"));
        assertEquals("13812345678", report.get("mobile"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noPhoneSendsNothingAndAnUnknownCarIsRefused() throws Exception {
        CarReportActivity activity = open(999999);
        assertNull(reportSold(activity, ""));

        assertEquals("999999", reportSold(activity, "13812345678").get("carid"));
        assertFalse(activity.isFinishing());
        assertEquals("车源不存在", ShadowToast.getTextOfLatestToast());
    }
}
