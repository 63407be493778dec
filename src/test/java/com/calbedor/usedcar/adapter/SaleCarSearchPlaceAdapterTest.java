package com.calbedor.usedcar.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.calbedor.usedcar.bean.BaiduPoi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The sale screen's place list: new results replace the old ones, and no results leave it empty.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleCarSearchPlaceAdapterTest {

    @Test
    public void noResultsLeaveTheListEmpty() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<BaiduPoi> places = new ArrayList<>();
        BaiduPoi place = new BaiduPoi();
        place.setName("人民广场");
        places.add(place);
        SaleCarSearchPlaceAdapter adapter = new SaleCarSearchPlaceAdapter(activity, places, null);
        assertEquals(2, adapter.getCount());

        adapter.setList(null);
        assertEquals(0, adapter.getCount());
    }
}
