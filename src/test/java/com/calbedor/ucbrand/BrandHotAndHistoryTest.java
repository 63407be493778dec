package com.calbedor.ucbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.ahview.mutablelist.MutableListChildView;
import com.calbedor.ahview.mutablelist.MutableListView;
import com.calbedor.ucbrand.bean.MBrands;
import com.calbedor.ucbrand.bean.MSeries;
import com.calbedor.ucbrand.brandcache.BrandRepository;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import standin.StandIn;

/**
 * The brand picker as the filter's brand row opens it (multiple, with the city's province): the
 * hot brands of that province come from the server and are kept; a brand whose series is picked
 * is kept as browsed; the next opening lists both groups.
 */
@RunWith(RobolectricTestRunner.class)
public class BrandHotAndHistoryTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static MutableListView open() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isShowAll", true);
        bundle.putBoolean("multiple", true);
        bundle.putLong("provinceId", 440000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrandSelectActivity.class).putExtras(bundle);
        BrandSelectActivity activity = Robolectric.buildActivity(BrandSelectActivity.class, intent).setup().get();
        return BrandPickerTaps.find(activity.getWindow().getDecorView(), MutableListView.class);
    }

    @Test
    public void hotBrandsOfTheProvinceAndBrowsedBrandShowOnTheNextOpening() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Set<Long> ids = new TreeSet<>();
        for (JsonObject car : standIn.server().data().cars()) {
            if (car.get("pid").getAsLong() == 440000) ids.add(car.get("brandid").getAsLong());
        }
        Set<String> expected = new TreeSet<>();
        for (JsonObject brand : standIn.server().data().list("brands")) {
            if (ids.contains(brand.get("id").getAsLong())) expected.add(brand.get("name").getAsString());
        }
        MutableListView list = open();
        Set<String> hot = new TreeSet<>();
        StandIn.await(() -> {
            hot.clear();
            for (MBrands b : BrandRepository.loadHotBrands(context)) hot.add(b.getBrandName());
            return hot.equals(expected);
        });

        BrandPickerTaps.tap(list, 0, item -> item instanceof MBrands && "大众".equals(((MBrands) item).getBrandName()));
        BrandPickerTaps.tap(list, 1, item -> item instanceof MSeries && ((MSeries) item).getSeriesId() > 0);
        assertEquals("大众", BrandRepository.loadBrowseBrands(context).get(0).getBrandName());

        MutableListChildView brands = open().getChild(0);
        List<String> groups = new ArrayList<>();
        GroupedAdapter adapter = brands.getListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            View title = adapter.getGroupView(g, null, brands.getListView());
            TextView text = BrandPickerTaps.find(title, TextView.class);
            if (text != null) groups.add(text.getText().toString());
        }
        assertTrue(groups.toString(), groups.contains("热门品牌") && groups.contains("历史浏览品牌"));
    }
}
