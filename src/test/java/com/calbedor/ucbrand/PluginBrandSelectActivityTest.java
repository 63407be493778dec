package com.calbedor.ucbrand;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ListView;

import com.calbedor.ucbrand.adapter.PluginBrandSelectAdapter;
import com.calbedor.ucbrand.bean.BrandBean;
import com.calbedor.ucbrand.view.MyLetterListView;
import com.calbedor.uikit.index.IndexEntity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** The plugin brand picker: brands from the server, hot ones first; a tap opens that brand's series. */
@RunWith(RobolectricTestRunner.class)
public class PluginBrandSelectActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void serverBrandsListedAndTapOpensSeries() throws Exception {
        PluginBrandSelectActivity activity = Robolectric.buildActivity(PluginBrandSelectActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.quick_list_view);
        StandIn.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 3);
        PluginBrandSelectAdapter adapter = (PluginBrandSelectAdapter) list.getAdapter();
        // sections: 热 (the hot row), * (不限品牌), then the letters of the data set's brands
        assertEquals("不限品牌", adapter.getItem(1, 0).name);
        int letters = adapter.getSectionCount() - 2;
        assertEquals("A, B, D, F, R, X", 6, letters);

        // 大众 under D: tap its row
        int section = -1;
        for (int s = 2; s < adapter.getSectionCount(); s++) {
            if ("D".equals(adapter.getItem(s, 0).letter)) {
                section = s;
            }
        }
        BrandBean vw = adapter.getItem(section, 0);
        assertEquals("大众", vw.name);
        View row = adapter.getItemView(section, 0, null, list);
        row.findViewById(R.id.ll_parent).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PluginSeriesSelectActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, ((BrandBean) next.getSerializableExtra(PluginBrandSelectActivity.KEY_SELECT_BRAND)).bid);
    }

    @Test
    public void secondLaunchFromCacheIndexesEachSectionOnce() throws Exception {
        // first launch: no cached list, so the server's list fills the view and the cache
        SharedPreferences cache = RuntimeEnvironment.getApplication().getSharedPreferences("brand_list", Context.MODE_PRIVATE);
        Robolectric.buildActivity(PluginBrandSelectActivity.class).setup();
        StandIn.await(() -> cache.contains("brand_bean"));

        PluginBrandSelectActivity activity = Robolectric.buildActivity(PluginBrandSelectActivity.class).setup().get();
        MyLetterListView index = activity.findViewById(R.id.letter_list_view);
        StandIn.await(() -> index.getPy() != null);
        StringBuilder letters = new StringBuilder();
        for (IndexEntity entity : index.getPy()) {
            letters.append(entity.letter).append(entity.section).append(' ');
        }
        assertEquals("热0 *1 A2 B3 D4 F5 R6 X7 ", letters.toString());
    }
}
