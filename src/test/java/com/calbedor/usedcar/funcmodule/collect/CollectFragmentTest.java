package com.calbedor.usedcar.funcmodule.collect;

import static standin.StandIn.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.view.ViewGroup;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahview.AHWebView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import standin.StandIn;
import standin.PageBridge;

/**
 * The old collect page (FragmentRootActivity's COLLECT): the cars the user collected come back from
 * the server and show in the list, newest first.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();


    private static <T> T find(View view, Class<T> type) {
        for (int i = 0; !type.isInstance(view) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return type.isInstance(view) ? type.cast(view) : null;
    }

    private static CarListViewNew find(View view) {
        for (int i = 0; !(view instanceof CarListViewNew) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CarListViewNew found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof CarListViewNew ? (CarListViewNew) view : null;
    }

    @Test
    @SuppressWarnings("rawtypes")
    public void collectedCarsShowAndATappedOneOpensItsDetail() throws Exception {
        standin.StandIn.uncollectAll(); // the stand-in is shared: start from no collected cars
        List<JsonObject> cars = standIn.server().data().cars();
        long first = cars.get(0).get("carid").getAsLong();
        long second = cars.get(1).get("carid").getAsLong();
        int[] added = {0};
        for (long id : new long[]{first, second}) {
            CollectModel.getPersonCollectAdd(RuntimeEnvironment.getApplication(), id, 0, new BaseModel.OnModelRequestCallback<ResponseBean>() {
                @Override
                public void onSuccess(HttpRequest request, ResponseBean<ResponseBean> response) {
                    added[0] += response.isSuccess() ? 1 : 0;
                }

                @Override
                public void onFailure(HttpRequest request, HttpRequest.HttpError error) { }
            });
        }
        await(() -> added[0] == 2);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.COLLECT);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        CarListViewNew[] list = {null};
        await(() -> (list[0] = find(activity.getWindow().getDecorView())) != null
                && list[0].getAdapter().getSectionCount() == 1 && list[0].getAdapter().getCount(0) == 2);
        BuyCarListAdapterNew adapter = list[0].getAdapter();
        assertEquals(Math.max(first, second), adapter.getItem(0, 0).getCarId());
        assertEquals(Math.min(first, second), adapter.getItem(0, 1).getCarId());

        ListView rows = find(list[0], ListView.class);
        Intent opened = null;
        for (int p = 0; p < rows.getCount() && opened == null; p++) {
            rows.performItemClick(rows.getAdapter().getView(p, null, rows), p, 0);
            opened = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(FragmentRootActivity.LoadFragment.COLLECT_CARDETAIL, opened.getSerializableExtra("fragment"));
        FragmentRootActivity detail = Robolectric.buildActivity(FragmentRootActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = ((AHWebView) ((ViewGroup) detail.findViewById(R.id.layout_web)).getChildAt(0)).getWebView();
        assertTrue(PageBridge.call(web, "getCarDetailBasicInfo", "{}").contains(String.valueOf(Math.max(first, second))));
    }
}
