package com.calbedor.usedcar.funcmodule.contrast;

import static standin.StandIn.await;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.service.HistoryUtil;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.collect.CollectModel;
import com.calbedor.usedcar.widget.BasePullToRefreshView;
import com.calbedor.ahview.TextViewTabLinearLayout;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import standin.StandIn;

/**
 * Compare cars (the old FragmentRootActivity's CAR_CONTRAST, opened with the car in view): a car
 * picked from the browsed cars enables "compare", which opens the comparison of the two.
 */
@RunWith(RobolectricTestRunner.class)
public class ContrastMainFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();


    private CarInfoBean car(int index) {
        JsonObject data = standIn.server().data().cars().get(index);
        CarInfoBean car = new CarInfoBean();
        car.setCarId(data.get("carid").getAsLong());
        car.setSpecId(data.get("specid").getAsLong());
        car.setCarName("car " + index);
        car.setBookPrice(data.get("price").getAsString());
        return car;
    }

    @Test
    public void aBrowsedCarPickedIsComparedWithTheCarInView() {
        CarInfoBean inView = car(0);
        CarInfoBean browsed = car(1);
        HistoryUtil.clear(); // the history is kept in a static list, which earlier tests of this JVM filled
        HistoryUtil.saveHistory(browsed);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.CAR_CONTRAST)
                .putExtra(ContrastMainFragment.KEY_DATA, inView);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        View compare = activity.findViewById(R.id.button_contrast);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        assertEquals(1, list.getChildCount());
        assertFalse(compare.isEnabled());

        list.getChildAt(0).findViewById(R.id.layout_contrast_root).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(compare.isEnabled());
        compare.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentRootActivity.LoadFragment.CAR_CONTRASTWEB, opened.getSerializableExtra("fragment"));
        assertEquals(inView.getCarId(), ((CarInfoBean) opened.getSerializableExtra("car1")).getCarId());
        assertEquals(browsed.getCarId(), ((CarInfoBean) opened.getSerializableExtra("car2")).getCarId());
    }

    private static BasePullToRefreshView find(View view) {
        if (view instanceof BasePullToRefreshView) {
            return (BasePullToRefreshView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            BasePullToRefreshView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void aCollectedCarPickedIsComparedWithTheCarInView() {
        CarInfoBean inView = car(0);
        long collected = standIn.server().data().cars().get(2).get("carid").getAsLong();
        StandIn.uncollectAll();
        boolean[] added = {false};
        CollectModel.getPersonCollectAdd(RuntimeEnvironment.getApplication(), collected, 0, new BaseModel.OnModelRequestCallback<ResponseBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<ResponseBean> response) {
                added[0] = response.isSuccess();
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) { }
        });
        await(() -> added[0]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.CAR_CONTRAST)
                .putExtra(ContrastMainFragment.KEY_DATA, inView);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        TextViewTabLinearLayout tabs = activity.findViewById(R.id.title_tab);
        tabs.getTextViews().get(R.string.contrast_collected_car).performClick();
        BasePullToRefreshView[] list = {null};
        await(() -> (list[0] = find(activity.getWindow().getDecorView())) != null
                && list[0].getListView().getAdapter() != null && list[0].getListView().getAdapter().getCount() > 1);
        CollectedCarListAdapter adapter = (CollectedCarListAdapter) list[0].getListView().getAdapter();
        assertEquals(1, adapter.getCount(0));
        assertEquals(collected, adapter.getItem(0, 0).getCarId());
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        View row = list[0].getListView().getChildAt(list[0].getListView().getHeaderViewsCount() + 1);
        list[0].getListView().performItemClick(row, list[0].getListView().getPositionForView(row), 0);
        shadowOf(Looper.getMainLooper()).idle();
        View compare = activity.findViewById(R.id.button_contrast);
        assertTrue(compare.isEnabled());
        compare.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(collected, ((CarInfoBean) opened.getSerializableExtra("car2")).getCarId());
        StandIn.uncollectAll();
    }
}
