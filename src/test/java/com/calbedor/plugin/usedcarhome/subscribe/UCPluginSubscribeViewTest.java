package com.calbedor.plugin.usedcarhome.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.plugin.usedcarhome.bean.CarInfoBean;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/** The home's subscribe tab list: the subscriptions' cars, hidden without any, and its link to all subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class UCPluginSubscribeViewTest {

    private static CarInfoBean car(String name, double price) {
        CarInfoBean car = new CarInfoBean();
        car.carname = name;
        car.price = price;
        car.mileage = 3.5;
        car.cname = "北京";
        return car;
    }

    @Test
    public void showsTheCarsAndOpensAllSubscriptions() {
        Context context = RuntimeEnvironment.getApplication();
        UsedCarApplication.initOtherSDK();
        UCPluginSubscribeView view = new UCPluginSubscribeView(context);
        final boolean[] all = {false};
        view.setCallback(new UCPluginSubscribeView.OnSubscribeViewCallback() {
            @Override
            public void goSubscriberManager() {
            }

            @Override
            public void goAllSubscriber() {
                all[0] = true;
            }
        });

        view.setData(new ArrayList<>(Arrays.asList(car("宝马3系 2019款", 23.8), null, car("奥迪A4L 2020款", 27.5))));
        assertEquals(View.VISIBLE, view.getVisibility());
        LinearLayout cars = view.findViewById(R.id.plugin_subs_list_cars);
        assertEquals(2, cars.getChildCount());
        assertEquals("奥迪A4L 2020款", ((TextView) cars.getChildAt(1).findViewById(R.id.plugin_subs_car_name)).getText().toString());
        assertEquals("27.5万", ((TextView) cars.getChildAt(1).findViewById(R.id.plugin_subs_car_price)).getText().toString());

        view.findViewById(R.id.plugin_subs_list_all).performClick();
        assertTrue(all[0]);

        view.setData(new ArrayList<CarInfoBean>());
        assertEquals(View.GONE, view.getVisibility());
        assertEquals(0, cars.getChildCount());
    }
}
