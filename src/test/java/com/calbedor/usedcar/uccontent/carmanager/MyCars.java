package com.calbedor.usedcar.uccontent.carmanager;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.mysalecar.MySaleCarFragment;
import com.calbedor.usedcar.uccontent.mysalecar.ReleasedCarFragment;
import com.calbedor.usedcar.uclogin.TestLogin;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** For the my-cars and car-manager tests: a signed-in seller's published car and the list of my cars. */
public final class MyCars {
    private MyCars() {
    }

    /** Logs in by SMS code and publishes a 朗逸 1.5L (spec 30001) in Beijing as the sell form does. */
    public static void publish(Context app, StandIn standIn, String mobile, String name, String price) {
        TestLogin.login(app, standIn, mobile);
        // drafts kept on the phone by other tests (the sell form) list first: start without them
        CarManagerUtils.clearLocalCars();
        CarInfoBean car = new CarInfoBean();
        car.carname = name;
        car.brandid = 1;
        car.seriesid = 442;
        car.specid = 30001;
        car.price = price;
        car.mileage = "6.0";
        car.cid = 110100;
        car.pid = 110000;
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
        assertEquals(0, ((ResponseBean<?>) saved.get(0)).returncode);
    }

    /** My cars for sale (MYSELLCAR on its released tab), once the list holds a car. */
    public static ListView released(Context app) {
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
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list;
    }
}
