package com.calbedor.usedcar.uccarlist;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.funcmodule.subscribe.adapter.SubscribeCarListAdapter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.SubscribeResultBean;
import com.calbedor.usedcar.uchomepage.MyAttentionFragment;
import com.calbedor.usedcar.ucfilter.SubscribeApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandIn;

/**
 * Subscriptions: a filter subscribed (SubscribeApi, as the filter bar's subscribe does), then the
 * subscriptions screen's "all subscriptions" page lists the cars matching it from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aSubscribedFiltersCarsShowOnTheSubscriptionsPage() throws Exception {
        Map<String, String> filter = new HashMap<>();
        filter.put("brandid", "3");
        filter.put("cid", "110100");
        List<ResponseBean<SubscribeResultBean>> answers = new ArrayList<>();
        SubscribeApi.subscribe(RuntimeEnvironment.getApplication(), filter, new BaseRequest.ResponseCallback<SubscribeResultBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<SubscribeResultBean> response) {
                answers.add(response);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                throw new AssertionError("subscribe failed: " + error);
            }
        });
        for (int i = 0; i < 400 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(answers.get(0).isSuccess());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriberActivity.class)
                .putExtra(SubscriberActivity.EXTRA_INDEX, 1);
        SubscriberActivity screen = Robolectric.buildActivity(SubscriberActivity.class, intent).setup().get();
        MyAttentionFragment page = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyAttentionFragment) {
                page = (MyAttentionFragment) f;
            }
        }
        Field view = MyAttentionFragment.class.getDeclaredField("listController");
        view.setAccessible(true);
        List<Long> shown = new ArrayList<>();
        for (int i = 0; i < 400 && !shown.contains(100124L); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            SubscribeCarListAdapter adapter = ((com.calbedor.usedcar.uchomepage.MyAttentionView) view.get(page)).getAdapter();
            shown.clear();
            for (CarInfoBean car : adapter == null || adapter.getCarList() == null ? new ArrayList<CarInfoBean>() : adapter.getCarList()) {
                shown.add(car.getCarid());
            }
        }
        // 丰田 in 北京: the RAV4 of the data set
        StringBuilder asked = new StringBuilder();
        for (standin.server.StandInServer.Request r : standIn.server().received()) {
            if (r.path.toLowerCase().contains("concern")) {
                asked.append(r.path).append(r.params).append('\n');
            }
        }
        assertTrue(shown + "\n" + asked, shown.contains(100124L));
    }
}
