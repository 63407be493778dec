package com.calbedor.usedcar.funcmodule.cityselect;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.calbedor.ahcity.bean.SearchBean;
import com.calbedor.usedcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The older city picker's search: typed text looks the area database up (provinces first, then
 * cities, by name or pinyin), no match shows the empty page, and a picked row is handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class CitySearchTest {

    @Test
    public void typedTextListsMatchingAreasFromTheDatabase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SearchView search = new SearchView(activity);
        List<SearchBean> picked = new ArrayList<>();
        search.setOnItemClickListener(picked::add);
        search.show(null, null);
        EditText input = search.findViewById(R.id.et_search);
        ListView list = search.findViewById(R.id.listview);

        input.setText("hang");
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_listview).getVisibility());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("杭州", ((SearchBean) list.getAdapter().getItem(0)).getName());

        input.setText("广");
        assertEquals(2, list.getAdapter().getCount());
        // the province comes before its city
        assertEquals(440000, ((SearchBean) list.getAdapter().getItem(0)).getPI());
        assertEquals("广州", ((SearchBean) list.getAdapter().getItem(1)).getName());

        input.setText("xyz");
        assertEquals(View.GONE, search.findViewById(R.id.layout_listview).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout_no_data).getVisibility());

        input.setText("宁");
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals(1, picked.size());
        assertEquals("宁波", picked.get(0).getName());
        assertEquals(View.GONE, search.getVisibility());
    }
}
