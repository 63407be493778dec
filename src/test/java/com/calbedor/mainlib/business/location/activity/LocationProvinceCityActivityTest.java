package com.calbedor.mainlib.business.location.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.calbedor.ahcity.bean.CityBean;
import com.calbedor.ahcity.bean.ProvinceBean;
import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.ahview.mutablelist.MutableListView;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.usedcar.util.SelectCityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The province and city picker: a province picked on the province tab, or a city on the city tab,
 * comes back as RESULT_OK with its CityEntity and becomes the saved city.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationProvinceCityActivityTest {

    private LocationProvinceCityActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocationProvinceCityActivity.class)
                .putExtra("source", "home");
        LocationProvinceCityActivity activity = Robolectric.buildActivity(LocationProvinceCityActivity.class, intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Taps the first row of the list whose item is of the given type; returns that item. */
    private Object tapFirst(LocationProvinceCityActivity activity, int listId, Class<?> type) {
        MutableListView list = activity.findViewById(listId);
        ListView rows = list.getChild(0).getListView();
        GroupedAdapter adapter = (GroupedAdapter) rows.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (!adapter.isGroupPosition(i) && type.isInstance(item)) {
                rows.performItemClick(null, i, adapter.getItemId(i));
                shadowOf(Looper.getMainLooper()).idle();
                return item;
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " row");
    }

    private CityEntity result(LocationProvinceCityActivity activity) {
        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        CityEntity entity = shadow.getResultIntent().getParcelableExtra(LocationProvinceCityActivity.INTENT_CITY_ENTITY);
        assertNotNull(entity);
        return entity;
    }

    @Test
    public void aProvinceFromTheProvinceTabComesBackAsAllItsCities() {
        LocationProvinceCityActivity activity = open();
        ViewPager pager = activity.findViewById(com.calbedor.ahcity.R.id.view_pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        ProvinceBean province = (ProvinceBean) tapFirst(activity, com.calbedor.ahcity.R.id.listview_provinceselect, ProvinceBean.class);
        CityEntity entity = result(activity);
        assertEquals("all_city", entity.getType());
        assertEquals(String.valueOf(province.getPI()), entity.getProvinceId());
        assertEquals(province.getPN(), entity.getNameShow());
        SelectCityBean saved = SelectCityUtils.loadSelectedCity(activity);
        assertEquals(province.getPI(), saved.getPI());
        assertEquals(0, saved.getCI());
    }

    @Test
    public void aCityFromTheCityTabComesBackWithItsProvince() {
        LocationProvinceCityActivity activity = open();
        CityBean city = (CityBean) tapFirst(activity, com.calbedor.ahcity.R.id.listview_cityselect, CityBean.class);
        CityEntity entity = result(activity);
        assertEquals("normal", entity.getType());
        assertEquals(String.valueOf(city.getCI()), entity.getId());
        assertEquals(city.getCN(), entity.getName());
        assertEquals(String.valueOf(city.getPI()), entity.getProvinceId());
        SelectCityBean saved = SelectCityUtils.loadSelectedCity(activity);
        assertEquals(city.getCI(), saved.getCI());
        assertEquals(city.getCN(), saved.getCN());
    }
}
