package com.calbedor.usedcar.funcmodule.thousandfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The recommended cars page (the old scheme's "personalcarlist"): the first page of the server's
 * recommendations, newest first, with the subscribe row after the fifteenth car.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendCarsActivityTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static CarListViewNew find(View view) {
        if (view instanceof CarListViewNew) {
            return (CarListViewNew) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            CarListViewNew found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theRecommendationsShowWithTheSubscribeRow() {
        RecommendCarsActivity activity = Robolectric.buildActivity(RecommendCarsActivity.class).setup().get();
        CarListViewNew list = find(activity.getWindow().getDecorView());
        int cars = Math.min(activity.mPageSize, standIn.server().data().cars().size());
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getSectionCount() > 0);
        BuyCarListAdapterNew adapter = list.getAdapter();
        assertTrue(adapter.getSectionCount() > 0);
        assertEquals(cars + 1, adapter.getCount(0));
        assertEquals(100110L, adapter.getItem(0, 0).getCarId());
        assertEquals(1, adapter.getItem(0, 15).getViewType());
        assertEquals(0, adapter.getItem(0, 16).getViewType());
    }
}
