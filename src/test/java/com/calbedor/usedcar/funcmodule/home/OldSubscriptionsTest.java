package com.calbedor.usedcar.funcmodule.home;

import static org.junit.Assert.assertTrue;
import static standin.StandIn.await;

import android.content.Intent;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.AgreedApplication;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;
import com.calbedor.usedcar.uccarlist.bean.SubscribeResultBean;
import com.calbedor.usedcar.ucfilter.SubscribeApi;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandIn;

/**
 * The old home tab's "my subscriptions" (the old FragmentRootActivity's MY_SUBCRIBE, as the home's
 * subscribe entry opens it): the cars of the user's subscriptions come from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedApplication.class)
public class OldSubscriptionsTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theCarsOfASubscriptionShow() throws Exception {
        Map<String, String> filter = new HashMap<>();
        filter.put("brandid", "3");
        filter.put("cid", "110100");
        List<Object> answers = new ArrayList<>();
        SubscribeApi.subscribe(RuntimeEnvironment.getApplication(), filter, new BaseRequest.ResponseCallback<SubscribeResultBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<SubscribeResultBean> response) {
                answers.add(response);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                answers.add(error);
            }
        });
        await(() -> !answers.isEmpty());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.MY_SUBCRIBE);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        MyAttentionFragment page = (MyAttentionFragment) activity.getSupportFragmentManager().getFragments().get(0);
        java.lang.reflect.Field list = MyAttentionFragment.class.getDeclaredField("mCarListView");
        list.setAccessible(true);
        BuyCarListAdapterNew adapter = ((CarListViewNew) list.get(page)).getAdapter();
        // 丰田 in 北京: the RAV4 of the data set
        await(() -> shown(adapter).contains(100124L));
    }

    @Test
    public void aFailedNextPageKeepsTheCarsShown() throws Exception {
        Map<String, String> filter = new HashMap<>();
        filter.put("brandid", "3");
        filter.put("cid", "110100");
        List<Object> answers = new ArrayList<>();
        SubscribeApi.subscribe(RuntimeEnvironment.getApplication(), filter, new BaseRequest.ResponseCallback<SubscribeResultBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<SubscribeResultBean> response) {
                answers.add(response);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                answers.add(error);
            }
        });
        await(() -> !answers.isEmpty());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.MY_SUBCRIBE);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        MyAttentionFragment page = (MyAttentionFragment) activity.getSupportFragmentManager().getFragments().get(0);
        CarListViewNew list = ReflectionHelpers.getField(page, "mCarListView");
        await(() -> shown(list.getAdapter()).contains(100124L));
        int pageShown = page.mPageIndex;

        // the network drops while the next page is asked for: nothing answers on the proxy's port
        java.net.ServerSocket gone = new java.net.ServerSocket(0);
        gone.close();
        System.setProperty("http.proxyPort", String.valueOf(gone.getLocalPort()));
        try {
            list.onUpPullRefreshing();
            await(() -> page.mPageIndex == pageShown);
        } finally {
            System.setProperty("http.proxyPort", String.valueOf(standIn.server().port()));
        }
        assertTrue(shown(list.getAdapter()).contains(100124L));
    }

    private static List<Long> shown(BuyCarListAdapterNew adapter) {
        List<Long> ids = new ArrayList<>();
        for (int s = 0; adapter != null && s < adapter.getSectionCount(); s++) {
            for (int p = 0; p < adapter.getCount(s); p++) {
                ids.add(adapter.getItem(s, p).getCarId());
            }
        }
        return ids;
    }
}
