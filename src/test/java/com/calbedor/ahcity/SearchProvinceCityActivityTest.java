package com.calbedor.ahcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calbedor.ahcity.bean.SearchBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The city search: a match is picked and returned; a wrong or blank query shows no list. */
@RunWith(RobolectricTestRunner.class)
public class SearchProvinceCityActivityTest {

    private SearchProvinceCityActivity activity;
    private EditText input;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SearchProvinceCityActivity.class).setup().get();
        input = activity.findViewById(R.id.et_search);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void searchedCityIsReturnedToTheCaller() {
        input.setText("广州");
        assertEquals(View.VISIBLE, visibility(R.id.layout_listview));
        ListView list = activity.findViewById(R.id.listview);
        list.performItemClick(null, 0, 0);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        SearchBean picked = (SearchBean) result.getSerializableExtra(SearchProvinceCityActivity.SEARCH_PROVINCE_CITY_RESLUT_KEY);
        assertEquals("广州", picked.getName());
    }

    @Test
    public void wrongOrBlankQueryShowsNoList() {
        input.setText("不存在的城市");
        assertEquals(View.GONE, visibility(R.id.layout_listview));
        assertEquals(View.VISIBLE, visibility(R.id.layout_no_data));

        input.setText("   ");
        assertEquals(View.GONE, visibility(R.id.layout_listview));
        assertEquals(View.GONE, visibility(R.id.layout_no_data));
        assertTrue(!activity.isFinishing());
    }
}
