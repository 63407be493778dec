package com.calbedor.ahcity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.view.IndexBar;
import com.calbedor.ahview.mutablelist.MutableListChildView;
import com.calbedor.ahview.mutablelist.MutableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The city list's index bar: a tapped letter brings its section up. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityIndexBarTest {

    private static void show(ListView rows) {
        shadowOf(Looper.getMainLooper()).idle();
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 200);
    }

    @Test
    public void tappedLetterScrollsToItsSection() {
        SelectCityActivity.setCitySelecedListener(new CitySelectedListener() {
            @Override public void onSelectedCity(SelectCityBean cityBean) { }
            @Override public void onHotItemClick(SelectCityBean cityBean) { }
            @Override public void onRecordItemClick(SelectCityBean cityBean) { }
            @Override public void setLocationCity(SelectCityAdapter adapter) { adapter.setLocationCity("定位失败"); }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class).putExtras(new Bundle());
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        MutableListView list = activity.findViewById(R.id.listview_cityselect);
        MutableListChildView cities = list.getChild(0);
        IndexBar bar = cities.getIndexBar();
        String[] titles = bar.getTitles();
        int s = Arrays.asList(titles).indexOf("S");
        assertTrue(Arrays.toString(titles), s > 0);

        ListView rows = cities.getListView();
        int section = cities.getListAdapter().getGroupPosition(s);
        show(rows);
        assertTrue(section + " / " + rows.getLastVisiblePosition(), section > rows.getLastVisiblePosition());

        bar.getOnIndexClickListener().onIndexClick(s, "S");
        show(rows);
        assertTrue(rows.getFirstVisiblePosition() <= section && section <= rows.getLastVisiblePosition());
    }
}
