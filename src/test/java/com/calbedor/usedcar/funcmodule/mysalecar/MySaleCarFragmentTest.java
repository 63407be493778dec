package com.calbedor.usedcar.funcmodule.mysalecar;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.Taps;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.User;
import com.calbedor.usedcar.funcmodule.service.MySaleCarUtil;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.uccontent.carmanager.CarManagerApi;
import com.calbedor.usedcar.uclogin.TestLogin;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The old user centre's "my cars" (funcmodule MySaleCarFragment in the old FragmentRootActivity,
 * as MyFragment opens it): the signed-in user's car published on the server is listed by series.
 */
@RunWith(RobolectricTestRunner.class)
public class MySaleCarFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theUsersPublishedCarIsListed() {
        Context app = RuntimeEnvironment.getApplication();
        com.calbedor.usedcar.uclogin.bean.User signedIn = TestLogin.login(app, standIn, "13800000002");
        CarInfoBean car = new CarInfoBean();
        car.seriesname = "帕萨特";
        car.brandid = 1;
        car.seriesid = 528;
        car.specid = 30011;
        car.price = "9.8";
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
        User user = new User();
        user.setUserid(signedIn.getUserId());
        user.setUserkey(signedIn.getUserKey());
        user.setUsername("u");
        user.setType(PersonCenterUtil.LOGIN_PERSON);
        PersonCenterUtil.saveUser(user);

        Intent intent = new Intent(app, FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.MYSELLCAR);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.mysalecars_lists);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<String> names = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.my_sell_item_tv_name)).getText().toString());
        }
        assertTrue(names + "", names.contains("帕萨特"));
    }

    @Test
    public void anEditedCarIsSubmittedWithItsWarrantyDate() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        com.calbedor.usedcar.uclogin.bean.User signedIn = TestLogin.login(app, standIn, "13800000002");
        CarInfoBean car = new CarInfoBean();
        car.seriesname = "帕萨特";
        car.brandid = 1;
        car.seriesid = 528;
        car.specid = 30011;
        car.price = "9.8";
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
        User user = new User();
        user.setUserid(signedIn.getUserId());
        user.setUserkey(signedIn.getUserKey());
        user.setUsername("u");
        user.setType(PersonCenterUtil.LOGIN_PERSON);
        PersonCenterUtil.saveUser(user);
        // the edited copy the sell screen keeps for the published car, with a warranty of 24 months
        com.calbedor.usedcar.bean.CarInfoBean edited = new com.calbedor.usedcar.bean.CarInfoBean();
        edited.setCarId(new JSONObject(((ResponseBean<String>) saved.get(0)).result).getLong("carid"));
        edited.setState(1);
        edited.setSeriesName("帕萨特");
        edited.setQualitYassDate(24);
        MySaleCarUtil.saveCarInfo(edited);

        Intent intent = new Intent(app, FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.MYSELLCAR);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.mysalecars_lists);
        waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        Taps.tapText(activity, "提交");
        waitFor(() -> standIn.last("editcar") != null);
        StandInServer.Request edit = standIn.last("editcar");
        assertEquals(edit.params + "", "24", edit.get("qualityassdate"));
    }
}
