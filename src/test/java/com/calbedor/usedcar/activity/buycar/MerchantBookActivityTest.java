package com.calbedor.usedcar.activity.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.model.CarInfo;
import com.calbedor.usedcar.viewnew.CarListView;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The old detail's booking screen, opened as its contact sheet opens it (the car as "carInfo",
 * the list as "source"): a name and mobile booked on the car reach the server and close the
 * screen; a mobile the server refuses keeps the screen open with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class MerchantBookActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    private StandInServer.Request submit(MerchantBookActivity activity, String phone) throws InterruptedException {
        int before = standIn.server().received().size();
        ((EditText) activity.findViewById(R.id.tv_myname)).setText("王先生");
        ((EditText) activity.findViewById(R.id.ed_phone)).setText(phone);
        activity.findViewById(R.id.merchant_submit_btn).performClick();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (StandInServer.Request r : standIn.server().received().stream().skip(before).toList()) {
            if (r.path.endsWith("/salesleads/addcaroffer.ashx")) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void aViewingBookedOnTheCarReachesTheServerAndClosesTheScreen() throws Exception {
        JsonObject car = standIn.server().data().cars().get(0);
        CarInfo carInfo = new CarInfo();
        carInfo.setCarId(car.get("carid").getAsLong());
        carInfo.setCarName("2019款 1.5T 自动");
        carInfo.setBookPrice(car.get("price").getAsString());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MerchantBookActivity.class)
                .putExtra("source", CarListView.SourceEnum.MAIN).putExtra("carInfo", carInfo);
        MerchantBookActivity activity = Robolectric.buildActivity(MerchantBookActivity.class, intent).setup().get();
        assertEquals(carInfo.getCarName(), ((TextView) activity.findViewById(R.id.txt_brand)).getText().toString());

        assertEquals("12", submit(activity, "12").get("mobile"));
        assertFalse(activity.isFinishing());
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        StandInServer.Request booking = submit(activity, "13812345678");
        assertEquals(String.valueOf(carInfo.getCarId()), booking.get("carid"));
        assertEquals("王先生", booking.get("name"));
        assertTrue(activity.isFinishing());
    }
}
