package com.calbedor.usedcar.uccarlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.usedcar.AgreedApplication;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.funcmodule.subscribe.adapter.SubscribeCarListAdapter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.SubscribeResultBean;
import com.calbedor.usedcar.uchomepage.MyAttentionFragment;
import com.calbedor.usedcar.uclogin.TestLogin;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.ucfilter.SubscribeApi;
import com.calbedor.ucfilter.FilterActivity;
import com.calbedor.ucfilter.view.FilterView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.StandIn;

/**
 * Subscriptions: a filter subscribed (SubscribeApi, as the filter bar's subscribe does), then the
 * subscriptions screen's "all subscriptions" page lists the cars matching it from the stand-in server,
 * and a tap on it in the subscriptions list opens its own cars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedApplication.class)
public class SubscriptionTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void aSubscribedFiltersCarsShowOnTheSubscriptionsPage() throws Exception {
        Map<String, String> filter = new HashMap<>();
        filter.put("brandid", "3");
        filter.put("cid", "110100");
        subscribe(filter);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubscriberActivity.class)
                .putExtra(SubscriberActivity.EXTRA_INDEX, 1);
        SubscriberActivity screen = Robolectric.buildActivity(SubscriberActivity.class, intent).setup().get();
        MyAttentionFragment[] page = {null};
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyAttentionFragment) {
                page[0] = (MyAttentionFragment) f;
            }
        }
        // 丰田 in 北京: the RAV4 of the data set
        List<Long> shown = new ArrayList<>();
        StandIn.await(() -> {
            SubscribeCarListAdapter adapter = ReflectionHelpers.<com.calbedor.usedcar.uchomepage.MyAttentionView>getField(page[0], "listController").getAdapter();
            shown.clear();
            for (CarInfoBean car : adapter == null || adapter.getCarList() == null ? new ArrayList<CarInfoBean>() : adapter.getCarList()) {
                shown.add(car.getCarid());
            }
            return shown.contains(100124L);
        });

        // the subscriptions page: a tap on the subscription opens its own cars
        SubscriberManagerFragment manager = null;
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof SubscriberManagerFragment) {
                manager = (SubscriberManagerFragment) f;
            }
        }
        android.widget.ListView subscriptions = manager.getView().findViewById(com.calbedor.usedcar.R.id.concern_lv_list);
        int row = positionOf(subscriptions, "brandid", "3");
        subscriptions.getOnItemClickListener().onItemClick(subscriptions,
                subscriptions.getAdapter().getView(row, null, subscriptions), row, row);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        FragmentRootActivity detail = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
        ConcernCarListDetailFragment cars = (ConcernCarListDetailFragment) detail.getSupportFragmentManager().getFragments().get(0);
        List<Long> ofOne = new ArrayList<>();
        StandIn.await(() -> {
            ofOne.clear();
            SubscribeCarListAdapter adapter = ReflectionHelpers.<com.calbedor.usedcar.uchomepage.MyAttentionView>getField(cars, "pageView").getAdapter();
            for (CarInfoBean car : adapter == null || adapter.getCarList() == null ? new ArrayList<CarInfoBean>() : adapter.getCarList()) {
                if (car.getCarid() > 0) {
                    ofOne.add(car.getCarid());
                }
            }
            return !ofOne.isEmpty();
        });
        assertEquals(List.of(100124L), ofOne);
    }

    /** A car tapped in a subscription's cars is kept as glanced in the app's preferences. */
    @Test
    public void aCarTappedInASubscriptionsCarsIsKeptAsGlanced() {
        Map<String, String> filter = new HashMap<>();
        filter.put("brandid", "3");
        subscribe(filter);
        SubscriberActivity screen = Robolectric.buildActivity(SubscriberActivity.class).setup().get();
        android.widget.ListView subscriptions = screen.findViewById(com.calbedor.usedcar.R.id.concern_lv_list);
        int row = positionOf(subscriptions, "brandid", "3");
        subscriptions.getOnItemClickListener().onItemClick(subscriptions,
                subscriptions.getAdapter().getView(row, null, subscriptions), row, row);
        FragmentRootActivity detail = Robolectric.buildActivity(FragmentRootActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        com.calbedor.usedcar.uchomepage.MyAttentionView page = ReflectionHelpers.getField(detail.getSupportFragmentManager().getFragments().get(0), "pageView");
        RecyclerView list = page.getCarRecyclerView().getRecyclerView();
        StandIn.await(() -> page.getAdapter() != null && page.getAdapter().getCarList() != null && !page.getAdapter().getCarList().isEmpty());
        list.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 360, 1600);
        com.calbedor.usedcar.uccarlist.adapter.viewholder.CarViewHolder car = null;
        for (int i = 0; car == null && i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(list.getChildAt(i));
            car = holder instanceof com.calbedor.usedcar.uccarlist.adapter.viewholder.CarViewHolder ? (com.calbedor.usedcar.uccarlist.adapter.viewholder.CarViewHolder) holder : null;
        }
        car.itemView.performClick();
        assertTrue(com.calbedor.usedcar.config.AppPreferences.getPreferences().getString("glancedset", "").contains(String.valueOf(car.carInfo.getCarid())));
    }

    /**
     * A subscription of the filter screen's other conditions (here 变速箱 自动 alone), on the screen
     * the add-subscription link opens: the server takes it and the screen closes; the subscriptions
     * page names the condition and counts its cars (the data set's 30 but its three manual 思域).
     * Confirmed with no condition, the server's refusal is shown and the screen stays.
     */
    @Test
    public void aFilterOfTheScreensOtherConditionsIsSubscribed() {
        SchemeActivity link = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("usedcar://scheme.melrilio.com/addsubscription"))).setup().get();
        FilterActivity page = Robolectric.buildActivity(FilterActivity.class, shadowOf(link).getNextStartedActivity()).setup().get();
        page.findViewById(com.calbedor.ucfilter.R.id.filter_tv_find).performClick();
        StandIn.await(() -> "请选择订阅条件".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());
        GridView gearbox = row(page.findViewById(com.calbedor.ucfilter.R.id.filter_ll_item), "变速箱")
                .findViewById(com.calbedor.ucfilter.R.id.item_filter_grid);
        assertEquals("自动", ((com.calbedor.ucfilter.bean.FilterBean) gearbox.getAdapter().getItem(2)).title);
        gearbox.performItemClick(gearbox.getAdapter().getView(2, null, gearbox), 2, 0);
        page.findViewById(com.calbedor.ucfilter.R.id.filter_tv_find).performClick();

        StandIn.await(page::isFinishing);
        assertEquals("2", standIn.last("/setconcerncars.ashx").get("gearboxid"));

        SubscriberActivity screen = Robolectric.buildActivity(SubscriberActivity.class).setup().get();
        android.widget.ListView subscriptions = screen.findViewById(com.calbedor.usedcar.R.id.concern_lv_list);
        View row = rowOf(subscriptions, "gearboxid", "2");
        assertEquals("全国,自动", ((TextView) row.findViewById(com.calbedor.usedcar.R.id.tv_items)).getText().toString());
        assertEquals("今日更新27辆", ((TextView) row.findViewById(com.calbedor.usedcar.R.id.tv_updatetips)).getText().toString());
    }

    /** A subscription of any price from zero up (priceregion 0-65535) reads 不限价格 on the subscriptions page. */
    @Test
    public void aSubscriptionFromZeroUpShowsNoPriceLimit() {
        Map<String, String> filter = new HashMap<>();
        filter.put("priceregion", "0-65535");
        subscribe(filter);

        SubscriberActivity screen = Robolectric.buildActivity(SubscriberActivity.class).setup().get();
        android.widget.ListView subscriptions = screen.findViewById(com.calbedor.usedcar.R.id.concern_lv_list);
        View row = rowOf(subscriptions, "priceregion", "0-65535");
        assertEquals("不限价格", ((TextView) row.findViewById(com.calbedor.usedcar.R.id.tv_price)).getText().toString());
    }

    /** Logged in from the subscriptions screen, its header greets the user, and a tap on the greeting opens no login page. */
    @Test
    public void theGreetingAfterLoggingInOnTheScreenOpensNoLogin() {
        UserSessionManager.clearUser(RuntimeEnvironment.getApplication());
        SubscriberActivity screen = Robolectric.buildActivity(SubscriberActivity.class).setup().get();
        TextView header = screen.findViewById(com.calbedor.usedcar.R.id.subscribe_tv_login);
        assertEquals("登录", header.getText().toString());

        TestLogin.login(RuntimeEnvironment.getApplication(), standIn, "13800000001");
        assertTrue(header.getText().toString().startsWith("你好"));
        assertFalse("a tap on the greeting starts no login", header.performClick());
    }

    /** Subscribes the filter as the filter bar's subscribe does; the server takes it. */
    private static void subscribe(Map<String, String> filter) {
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
        StandIn.await(() -> !answers.isEmpty());
        assertTrue(answers.get(0).isSuccess());
    }

    /** Waits for the subscriptions list to show the subscription whose key has this value, and gives its position. */
    private static int positionOf(android.widget.ListView subscriptions, String key, String value) {
        int[] found = {-1};
        StandIn.await(() -> {
            for (int p = 0; subscriptions.getAdapter() != null && p < subscriptions.getAdapter().getCount(); p++) {
                Object item = subscriptions.getAdapter().getItem(p);
                if (item instanceof Map && value.equals(((Map<?, ?>) item).get(key))) {
                    found[0] = p;
                }
            }
            return found[0] >= 0;
        });
        return found[0];
    }

    /** The row view of that subscription in the subscriptions list. */
    private static View rowOf(android.widget.ListView subscriptions, String key, String value) {
        return subscriptions.getAdapter().getView(positionOf(subscriptions, key, value), null, subscriptions);
    }

    private static FilterView row(View view, String title) {
        if (view instanceof FilterView
                && title.equals(((TextView) view.findViewById(com.calbedor.ucfilter.R.id.item_filter_tv_title)).getText().toString())) {
            return (FilterView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            FilterView found = row(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
