package com.calbedor.ahcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.usedcar.Taps;
import com.calbedor.usedcar.uccontent.MainScreen;
import com.calbedor.usedcar.uccontent.MainTabActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/**
 * The city picker's search box: the search screen it opens returns the city typed and tapped, and
 * the picker hands that city, with its province, to its caller and closes; a city with no match
 * (the picker opened from the buy tab's 全国) shows the search's no-match message.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCityFromSearchTest {
    @Rule
    public StandIn standIn = new StandIn();

    @After
    public void closeMainScreen() {
        MainScreen.closeAll();
    }

    @Test
    public void cityFoundInTheSearchIsPicked() {
        final List<SelectCityBean> picked = new ArrayList<>();
        SelectCityActivity.setCitySelecedListener(new CitySelectedListener() {
            @Override public void onSelectedCity(SelectCityBean cityBean) { picked.add(cityBean); }
            @Override public void onHotItemClick(SelectCityBean cityBean) { }
            @Override public void onRecordItemClick(SelectCityBean cityBean) { }
            @Override public void setLocationCity(SelectCityAdapter adapter) { adapter.setLocationError(); }
        });
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class).putExtras(new Bundle());
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        picker.findViewById(R.id.ahcity_search_layout).performClick();
        ShadowActivity.IntentForResult search = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(SearchProvinceCityActivity.class.getName(), search.intent.getComponent().getClassName());
        SearchProvinceCityActivity searchPage = Robolectric.buildActivity(SearchProvinceCityActivity.class, search.intent).setup().get();
        ((TextView) searchPage.findViewById(R.id.et_search)).setText("广州");
        ((ListView) searchPage.findViewById(R.id.listview)).performItemClick(null, 0, 0);
        shadowOf(picker).receiveResult(search.intent, shadowOf(searchPage).getResultCode(), shadowOf(searchPage).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, picked.size());
        assertEquals("广州", picked.get(0).getCN());
        assertEquals(440100, picked.get(0).getCI());
        assertEquals(440000, picked.get(0).getPI());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void aCityWithNoMatchShowsItsMessage() {
        MainTabActivity main = MainScreen.start();
        MainScreen.tap(main, 1);
        Taps.tapText(main, "全国");
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Taps.tapText(picker, "输入城市名或拼音");
        Intent search = shadowOf(picker).getNextStartedActivityForResult().intent;
        SearchProvinceCityActivity searchPage = Robolectric.buildActivity(SearchProvinceCityActivity.class, search).setup().get();
        ((TextView) searchPage.findViewById(R.id.et_search)).setText("火星市");

        assertTrue(searchPage.findViewById(R.id.layout_no_data).isShown());
    }
}
