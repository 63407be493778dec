package com.calbedor.usedcar.funcmodule.im.views;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The car card in the chat: the car's name, price and mileage, and its call button. */
@RunWith(RobolectricTestRunner.class)
public class CarCardViewTest {

    @Test
    public void showsTheCarAndItsCallButtonCalls() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CarCardView card = new CarCardView(activity);
        int[] calls = {0};
        card.setCarCardViewListener(() -> calls[0]++);
        CarInfoBean car = new CarInfoBean();
        car.carname = "大众 朗逸 2012款";
        car.price = "12.52";
        car.mileage = "14.45";
        card.setData(car);

        assertEquals("大众 朗逸 2012款", ((TextView) card.findViewById(R.id.tv_car_title)).getText().toString());
        assertEquals("12.52", ((TextView) card.findViewById(R.id.tv_car_price)).getText().toString());
        assertEquals("14.45万公里", ((TextView) card.findViewById(R.id.tv_car_info)).getText().toString());
        card.findViewById(R.id.tv_call_phone).performClick();
        assertEquals(1, calls[0]);
    }
}
