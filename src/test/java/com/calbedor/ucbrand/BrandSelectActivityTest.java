package com.calbedor.ucbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.calbedor.ahview.mutablelist.MutableListView;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.bean.MSeries;
import com.calbedor.ucbrand.bean.MSpec;
import com.calbedor.ucbrand.db.CarCatalogDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The brand picker screen: brand, then series, then spec, handed to the caller's callback. */
@RunWith(RobolectricTestRunner.class)
public class BrandSelectActivityTest {

    private final List<BrandBean> picked = new ArrayList<>();

    @Test
    public void pickBrandThenSeriesThenSpec() {
        BrandSelectActivity.setCallback(new BrandCallback() {
            @Override public void onSelectedBrand(BrandBean brandBean) { picked.add(brandBean); }
            @Override public void onFilterResult(BrandBean brandBean, TextView tv) { }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandSelectActivity.class);
        intent.putExtras(new Bundle());
        BrandSelectActivity activity = Robolectric.buildActivity(BrandSelectActivity.class, intent).setup().get();
        MutableListView list = BrandPickerTaps.find(activity.findViewById(R.id.layout_root), MutableListView.class);

        BrandPickerTaps.tap(list, 0, item -> item instanceof MBrands && "大众".equals(((MBrands) item).getBrandName()));
        BrandPickerTaps.tap(list, 1, item -> item instanceof MSeries && "帕萨特".equals(((MSeries) item).getSeriesName()));
        BrandPickerTaps.tap(list, 2, item -> item instanceof MSpec && ((MSpec) item).getSpecId() > 0);

        assertEquals(1, picked.size());
        BrandBean result = picked.get(0);
        assertEquals("大众", result.mBrands.getBrandName());
        assertEquals("帕萨特", result.mSeries.getSeriesName());
        assertEquals(1, result.mSpecList.size());
        // a spec of the picked series
        assertEquals(result.mSeries.getSeriesId(), new CarCatalogDao(activity)
                .getSeriesBySpecId(result.mSpecList.get(0).getSpecId()).getSeriesId());
        assertTrue(activity.isFinishing());
    }
}
