package com.calbedor.usedcar.activity.personcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.google.gson.JsonObject;
import com.calbedor.usedcar.networknew.APIHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

/**
 * The old subscription list (opened from the old user centre's subscription row): a series subscribed shows as a row
 * named by the series, and a tap opens that subscription's cars (SUBSCRIBE): the cars of the series.
 */
@RunWith(RobolectricTestRunner.class)
public class ConcernCarListNewActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aSubscribedSeriesIsListedAndOpensItsCars() throws Exception {
        String seriesId = standIn.server().data().cars().get(0).get("seriesid").getAsString();
        HashMap<String, String> filter = new HashMap<>();
        filter.put("seriesid", seriesId);
        HttpRequest subscribe = APIHelper.getInstance().postAddOrEditSubscription(RuntimeEnvironment.getApplication(), filter);
        subscribe.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onError(HttpRequest.HttpError error) {
            }
        });
        subscribe.start();
        idle();

        ConcernCarListNewActivity activity = Robolectric.buildActivity(ConcernCarListNewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConcernCarListNewActivity.class)
                        .setAction("action_personcenter")).setup().get();
        idle();
        ListView list = (ListView) activity.findViewById(R.id.concern_lv_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(19200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 19200);
        int row = list.getHeaderViewsCount();
        while (!seriesId.equals(((Map<?, ?>) list.getItemAtPosition(row)).get("seriesid"))) {
            row++; // the server keeps the subscriptions other tests of this run made
        }
        @SuppressWarnings("unchecked")
        Map<String, String> item = (Map<String, String>) list.getItemAtPosition(row);
        assertEquals("朗逸", item.get("name"));

        list.performItemClick(list.getChildAt(row), row, row);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.SUBSCRIBE, opened.getSerializableExtra("fragment"));
        assertEquals(seriesId, ((Map<?, ?>) opened.getSerializableExtra("searchMap")).get("seriesid"));

        FragmentRootActivity cars = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
        idle();
        CarListViewFragment list2 = null;
        for (Fragment f : cars.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConcernCarListDetailFragment) {
                for (Fragment c : f.getFragmentManager().getFragments()) {
                    if (c instanceof CarListViewFragment) {
                        list2 = (CarListViewFragment) c;
                    }
                }
            }
        }
        int expected = 0;
        for (JsonObject car : standIn.server().data().cars()) {
            expected += seriesId.equals(car.get("seriesid").getAsString()) ? 1 : 0;
        }
        assertEquals(expected, list2.getLocalCarListData().size());
        for (CarInfoBean car : list2.getLocalCarListData()) {
            assertEquals(Long.parseLong(seriesId), car.getSeriesId());
        }
    }
}
