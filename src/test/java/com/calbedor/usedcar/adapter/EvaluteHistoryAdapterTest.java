package com.calbedor.usedcar.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.EvaluteBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The valuation screen's history rows: the car and its registration and mileage; a row gives its bean back. */
@RunWith(RobolectricTestRunner.class)
public class EvaluteHistoryAdapterTest {

    @Test
    public void rowsShowTheCarAndGiveTheirBeanBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EvaluteBean bean = new EvaluteBean();
        bean.brandname = "宝马";
        bean.seriesname = "3系";
        bean.specname = "2019款 320Li";
        bean.firstregtime = "2019-5";
        bean.mileage = 3.5f;
        List<EvaluteBean> data = new ArrayList<>();
        data.add(bean);
        EvaluteHistoryAdapter adapter = new EvaluteHistoryAdapter(activity, data);

        View row = adapter.getView(0, null, null);
        assertEquals("宝马 3系 2019款 320Li", ((TextView) row.findViewById(R.id.evaluate_history_car)).getText().toString());
        assertEquals("上牌 2019-5 · 3.5万公里", ((TextView) row.findViewById(R.id.evaluate_history_info)).getText().toString());
        assertSame(bean, adapter.getItem(0));
        assertNull(adapter.getItem(1));
    }
}
