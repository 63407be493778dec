package com.calbedor.usedcar.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.home.TopViewModel;
import com.calbedor.usedcar.funcmodule.home.adapter.HorizontalScrollViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The home page's quick menu row: one item per entry in order, a tap reporting its position; filling it again replaces the items. */
@RunWith(RobolectricTestRunner.class)
public class HorizontalScrollAdapterViewTest {

    private static List<TopViewModel.HomeQuickBean> entries(String... names) {
        TopViewModel model = new TopViewModel();
        List<TopViewModel.HomeQuickBean> list = new ArrayList<>();
        for (String name : names) {
            TopViewModel.HomeQuickBean bean = model.new HomeQuickBean();
            bean.setName(name);
            bean.setType(0);
            list.add(bean);
        }
        return list;
    }

    @Test
    public void laysOutTheEntriesAndReportsTheTappedOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HorizontalScrollAdapterView row = new HorizontalScrollAdapterView(activity);
        HorizontalScrollViewAdapter adapter = new HorizontalScrollViewAdapter(activity);
        adapter.setData(entries("买车", "卖车", "估价"));
        row.initDatas(adapter);
        final int[] tapped = {-1};
        row.setOnItemClickListener((view, pos) -> tapped[0] = pos);

        ViewGroup items = (ViewGroup) row.getChildAt(0);
        assertEquals(3, items.getChildCount());
        assertEquals("卖车", ((TextView) items.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        items.getChildAt(2).performClick();
        assertEquals(2, tapped[0]);

        adapter.setData(entries("买车"));
        row.initDatas(adapter);
        assertEquals(1, items.getChildCount());
    }
}
