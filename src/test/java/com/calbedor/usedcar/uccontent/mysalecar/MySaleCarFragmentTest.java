package com.calbedor.usedcar.uccontent.mysalecar;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.carmanager.CarManagerApi;
import com.calbedor.usedcar.uclogin.TestLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** My cars for sale: a car the signed-in user published shows on the released tab. */
@RunWith(RobolectricTestRunner.class)
public class MySaleCarFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aPublishedCarShowsUnderReleasedCars() {
        android.content.Context app = RuntimeEnvironment.getApplication();
        TestLogin.login(app, standIn, "13800000001");
        // drafts kept on the phone by other tests (the sell form) list first: start without them
        com.calbedor.usedcar.uccontent.carmanager.CarManagerUtils.clearLocalCars();
        CarInfoBean car = new CarInfoBean();
        car.carname = "大众 测试车";
        car.brandid = 1;
        car.seriesid = 10;
        car.specid = 1001;
        car.price = "8.5";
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

        Intent intent = new Intent(app, FragmentRootActivity.class)
                .putExtra(FragmentRootActivity.EXTRA_FRAGMENT, FragmentRootActivity.LoadFragment.MYSELLCAR)
                .putExtra(MySaleCarFragment.SOURCE_KEY, MySaleCarFragment.Source.RELEASE_CARS);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        MySaleCarFragment mine = (MySaleCarFragment) activity.getSupportFragmentManager().getFragments().get(0);
        ListView list = null;
        for (androidx.fragment.app.Fragment f : mine.getChildFragmentManager().getFragments()) {
            if (f instanceof ReleasedCarFragment) {
                list = f.getView().findViewById(R.id.mysalecars_lists);
            }
        }
        ListView shown = list;
        waitFor(() -> shown.getAdapter() != null && shown.getAdapter().getCount() > shown.getHeaderViewsCount() + shown.getFooterViewsCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView name = list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.my_sell_item_tv_name);
        assertEquals("大众 测试车", name.getText().toString());
    }
}
