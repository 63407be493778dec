package com.calbedor.usedcar.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.bean.MBrands;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot brands over the old brand list: pages of two rows of five, and a tap gives the brand's
 * index in the whole list.
 */
@RunWith(RobolectricTestRunner.class)
public class HotBrandAdapterTest {

    @Test
    public void pagesOfTenAndTapsGiveTheIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<MBrands> brands = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            brands.add(new MBrands(i + 1, "品牌" + i, null));
        }
        HotBrandAdapter adapter = new HotBrandAdapter(activity, brands);
        final List<Integer> taps = new ArrayList<>();
        adapter.setClickListner(new HotBrandAdapter.HotBrandClickListener() {
            @Override
            public void hotBrandClick(int index) {
                taps.add(index);
            }

            @Override
            public void netWorkRetry() {
                throw new AssertionError("no retry asked for");
            }
        });
        assertEquals(2, adapter.getCount());

        FrameLayout container = new FrameLayout(activity);
        LinearLayout second = (LinearLayout) adapter.instantiateItem(container, 1);
        assertEquals(1, second.getChildCount());
        ViewGroup row = (ViewGroup) second.getChildAt(0);
        assertEquals(2, row.getChildCount());
        ViewGroup cell = (ViewGroup) row.getChildAt(1);
        assertEquals("品牌11", ((TextView) cell.getChildAt(1)).getText().toString());
        cell.performClick();
        assertEquals(List.of(11), taps);
    }
}
