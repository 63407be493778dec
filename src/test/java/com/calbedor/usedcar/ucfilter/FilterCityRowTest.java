package com.calbedor.usedcar.ucfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calbedor.ahcity.SelectCityActivity;
import com.calbedor.ahcity.bean.CityBean;
import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.ahview.mutablelist.MutableListView;
import com.calbedor.ucfilter.FilterActivity;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.ucfilter.FilterLauncher;
import com.calbedor.ucfilter.R;
import com.calbedor.ucfilter.view.FilterNextOrEdtView;
import com.calbedor.usedcar.util.SelectedCityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The filter page's place row, as the car list opens the page: it opens the city picker; the city
 * tapped there shows in the row, goes into the request parameters and becomes the app's city.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterCityRowTest {

    @Test
    public void cityPickedFromThePlaceRowIsUsedAndKept() {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        FilterConfig.openFilter(list, new FilterBuilder(FilterBuilder.BUY_CAR_LIST));
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        FilterActivity page = Robolectric.buildActivity(FilterActivity.class, open).setup().get();
        FilterNextOrEdtView placeRow = placeRow(page.findViewById(R.id.filter_ll_item));
        placeRow.getChildAt(0).performClick();

        Intent pickerIntent = shadowOf(page).getNextStartedActivity();
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, pickerIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        MutableListView cities = picker.findViewById(com.calbedor.ahcity.R.id.listview_cityselect);
        GroupedAdapter adapter = cities.getChild(0).getListAdapter();
        int guangzhou = -1;
        for (int i = 0; i < adapter.getCount() && guangzhou < 0; i++) {
            if (!adapter.isGroupPosition(i) && adapter.getItem(i) instanceof CityBean
                    && "广州".equals(((CityBean) adapter.getItem(i)).getCN())) guangzhou = i;
        }
        cities.getChild(0).getListView().performItemClick(null, guangzhou, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(picker.isFinishing());
        assertEquals("广州", ((TextView) placeRow.findViewById(R.id.item_filter_tv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the debounced count query
        page.findViewById(R.id.filter_tv_find).performClick();
        FilterBuilder back = (FilterBuilder) shadowOf(page).getResultIntent()
                .getSerializableExtra(FilterLauncher.Extras.EXTRA_BUILDER);
        assertEquals("440100", back.buildSelectionMap(page).get("cid"));
        assertEquals(440100, SelectedCityHelper.getSelectedCity(page).getCI());
        assertEquals(440000, SelectedCityHelper.getSelectedCity(page).getPI());
    }

    private static FilterNextOrEdtView placeRow(View view) {
        if (view instanceof FilterNextOrEdtView) {
            TextView title = view.findViewById(R.id.item_filter_tv_title);
            if ("所在地".equals(title.getText().toString())) return (FilterNextOrEdtView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                FilterNextOrEdtView found = placeRow(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
