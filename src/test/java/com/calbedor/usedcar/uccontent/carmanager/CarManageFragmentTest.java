package com.calbedor.usedcar.uccontent.carmanager;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.mysalecar.MySaleCarFragment;
import com.calbedor.usedcar.uccontent.mysalecar.ReleasedCarFragment;
import com.calbedor.usedcar.uclogin.TestLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * Managing a car on sale: a tap on it under my cars for sale opens its page (CAR_MANAGE) with the
 * car; marked sold there, the server keeps it sold and the list shows it sold.
 */
@RunWith(RobolectricTestRunner.class)
public class CarManageFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static ListView myCars(Context app) {
        Intent intent = new Intent(app, FragmentRootActivity.class)
                .putExtra(FragmentRootActivity.EXTRA_FRAGMENT, FragmentRootActivity.LoadFragment.MYSELLCAR)
                .putExtra(MySaleCarFragment.SOURCE_KEY, MySaleCarFragment.Source.RELEASE_CARS);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        ListView found = null;
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (f instanceof ReleasedCarFragment) {
                found = f.getView().findViewById(R.id.mysalecars_lists);
            }
        }
        ListView list = found;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static String status(ListView list) {
        return ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.my_sell_item_tv_status)).getText().toString();
    }

    @Test
    public void aCarMarkedSoldIsShownSold() {
        Context app = RuntimeEnvironment.getApplication();
        TestLogin.login(app, standIn, "13800000002");
        // drafts kept on the phone by other tests (the sell form) list first: start without them
        com.calbedor.usedcar.uccontent.carmanager.CarManagerUtils.clearLocalCars();
        CarInfoBean car = new CarInfoBean();
        car.carname = "本田 飞度";
        car.brandid = 1;
        car.seriesid = 10;
        car.specid = 1001;
        car.price = "5.6";
        car.cid = 110100;
        List<Object> saved = new ArrayList<>();
        CarManagerApi.updatePersonalCar(app, car, new BaseRequest.ResponseCallback<String>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<String> bean) {
                saved.add(bean);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                saved.add(error);
            }
        });
        waitFor(() -> !saved.isEmpty());

        ListView list = myCars(app);
        assertEquals("在售车", status(list));
        list.performItemClick(null, 0, 0);
        Intent manage = shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
        FragmentRootActivity page = Robolectric.buildActivity(FragmentRootActivity.class, manage).setup().get();
        assertEquals("本田 飞度", ((TextView) page.findViewById(R.id.txt_car_info_title)).getText().toString());

        page.findViewById(R.id.txt_car_manager_sell).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(page::isFinishing);
        assertEquals("已售车", status(myCars(app)));
    }
}
