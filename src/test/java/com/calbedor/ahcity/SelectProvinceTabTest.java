package com.calbedor.ahcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calbedor.ahcity.bean.ProvinceBean;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.ahview.mutablelist.MutableListView;
import com.calbedor.uikit.nav.AHViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The picker's province tab: a province tapped there is the choice, with no city. */
@RunWith(RobolectricTestRunner.class)
public class SelectProvinceTabTest {

    @Test
    public void tappedProvinceIsReturned() {
        List<SelectCityBean> picked = new ArrayList<>();
        SelectCityActivity.setCitySelecedListener(new CitySelectedListener() {
            @Override public void onSelectedCity(SelectCityBean cityBean) { picked.add(cityBean); }
            @Override public void onHotItemClick(SelectCityBean cityBean) { }
            @Override public void onRecordItemClick(SelectCityBean cityBean) { }
            @Override public void setLocationCity(SelectCityAdapter adapter) { adapter.setLocationCity("定位失败"); }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class).putExtras(new Bundle());
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AHViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(1); // the province tab
        shadowOf(Looper.getMainLooper()).idle();

        MutableListView list = activity.findViewById(R.id.listview_provinceselect);
        GroupedAdapter adapter = list.getChild(0).getListAdapter();
        int guangdong = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ProvinceBean && "广东".equals(((ProvinceBean) item).getPN())) {
                guangdong = i;
            }
        }
        assertTrue("广东 is listed", guangdong >= 0);
        list.getChild(0).getListView().performItemClick(null, guangdong, 0);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.size());
        assertEquals(440000, picked.get(0).getPI());
        assertEquals("广东", picked.get(0).getPN());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nationwideRowShowsItsName() {
        Bundle extras = new Bundle();
        extras.putBoolean("unlimited", true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class).putExtras(extras);
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        AHViewPager pager = activity.findViewById(R.id.view_pager);
        pager.setCurrentItem(1); // the province tab
        shadowOf(Looper.getMainLooper()).idle();

        MutableListView list = activity.findViewById(R.id.listview_provinceselect);
        GroupedAdapter adapter = list.getChild(0).getListAdapter();
        int nationwide = -1;
        for (int i = 0; i < adapter.getCount(); i++) {
            if ("全国".equals(adapter.getItem(i))) {
                nationwide = i;
            }
        }
        assertTrue("全国 is listed", nationwide >= 0);
        View row = adapter.getView(nationwide, null, list.getChild(0).getListView());
        assertEquals("全国", ((TextView) row.findViewById(R.id.tv_item)).getText().toString());
    }
}
