package com.calbedor.ahcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.calbedor.ahcity.bean.CityBean;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.ahview.mutablelist.MutableListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** The city picker: its list shows the shipped cities and the server's hot cities; a tap picks one. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    @Rule
    public StandIn standIn = new StandIn();

    private final List<SelectCityBean> picked = new ArrayList<>();

    private SelectCityActivity open() {
        SelectCityActivity.setCitySelecedListener(new CitySelectedListener() {
            @Override public void onSelectedCity(SelectCityBean cityBean) { picked.add(cityBean); }
            @Override public void onHotItemClick(SelectCityBean cityBean) { }
            @Override public void onRecordItemClick(SelectCityBean cityBean) { }
            @Override public void setLocationCity(SelectCityAdapter adapter) { adapter.setLocationCity("定位失败"); }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class);
        intent.putExtras(new Bundle());
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static MutableListView list(SelectCityActivity activity) {
        return activity.findViewById(R.id.listview_cityselect);
    }

    @Test
    public void tappingACityInTheListReturnsItWithItsProvince() {
        SelectCityActivity activity = open();
        MutableListView list = list(activity);
        GroupedAdapter adapter = list.getChild(0).getListAdapter();
        int guangzhou = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof CityBean && "广州".equals(((CityBean) item).getCN())) {
                guangzhou = i;
            }
        }
        assertTrue("广州 is listed", guangzhou >= 0);
        list.getChild(0).getListView().performItemClick(null, guangzhou, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.size());
        assertEquals("广州", picked.get(0).getCN());
        assertEquals(440000, picked.get(0).getPI());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hotCitiesComeFromTheServer() throws Exception {
        SelectCityActivity activity = open();
        SelectCityAdapter adapter = (SelectCityAdapter) list(activity).getMutableListAdapter();
        StandIn.await(() -> adapter.getSectionDatas().contains("热门城市"));
    }
}
