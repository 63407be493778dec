package com.calbedor.ahcity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.view.IndexBar;
import com.calbedor.usedcar.config.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.StandIn;

/**
 * The city picker as the filter's city row opens it: the located city heads the "located / history"
 * grid, nearby and hot cities come from the server (the nearby grid: the located city's province's
 * other cities); tapping the located city picks it and keeps it
 * in the history the next opening shows, its index bar listing the sections.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCityLocatedAndHistoryTest {
    @Rule
    public StandIn standIn = new StandIn();

    private final List<SelectCityBean> picked = new ArrayList<>();

    private SelectCityActivity open() throws Exception {
        SelectCityActivity.setCitySelecedListener(new CitySelectedListener() {
            @Override public void onSelectedCity(SelectCityBean cityBean) { picked.add(cityBean); }
            @Override public void onHotItemClick(SelectCityBean cityBean) { }
            @Override public void onRecordItemClick(SelectCityBean cityBean) { }
            @Override public void setLocationCity(SelectCityAdapter adapter) { adapter.setLocationCity("深圳"); }
        });
        Bundle bundle = new Bundle();
        bundle.putSerializable("city", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCityActivity.class).putExtras(bundle);
        SelectCityActivity activity = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        SelectCityAdapter adapter = (SelectCityAdapter) ((com.calbedor.ahview.mutablelist.MutableListView)
                activity.findViewById(R.id.listview_cityselect)).getMutableListAdapter();
        StandIn.await(() -> adapter.getSectionDatas().contains("周边城市"));
        return activity;
    }

    @Test
    public void locatedCityIsPickedAndKeptInHistory() throws Exception {
        // the app's locator keeps the located city (its nearby cities are asked by it)
        AppPreferences.saveLocation("深圳", 22.54, 114.06);
        SelectCityActivity activity = open();
        View root = activity.getWindow().getDecorView();
        layout(root);
        RecyclerView records = find(root, RecyclerView.class);
        assertEquals(1, records.getAdapter().getItemCount());
        records.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("深圳", picked.get(0).getCN());
        assertEquals(440000, picked.get(0).getPI());
        assertTrue(activity.isFinishing());

        View again = open().getWindow().getDecorView();
        layout(again);
        CityRecordAdapter history = (CityRecordAdapter) find(again, RecyclerView.class).getAdapter();
        assertEquals(2, history.getItemCount());
        assertEquals("深圳", history.getItem(1).getCN());
        IndexBar index = find(again, IndexBar.class);
        assertNotNull(index);
        assertEquals(Arrays.asList("定", "周", "热"), Arrays.asList(index.getTitles()).subList(0, 3));
    }

    @Test
    public void theLocatedCitysNearbyCitiesShow() throws Exception {
        AppPreferences.saveLocation("深圳", 22.54, 114.06);
        View root = open().getWindow().getDecorView();
        layout(root);
        List<String> expected = new ArrayList<>();
        for (com.google.gson.JsonObject p : standIn.server().data().list("provinces")) {
            for (com.google.gson.JsonElement c : p.get("pid").getAsInt() == 440000 ? p.getAsJsonArray("cities") : new com.google.gson.JsonArray()) {
                if (!"深圳".equals(c.getAsJsonObject().get("cname").getAsString())) expected.add(c.getAsJsonObject().get("cname").getAsString());
            }
        }
        assertTrue(expected.size() > 0);
        HotAreaAdapter around = null;
        for (RecyclerView grid : findAll(root, RecyclerView.class, new ArrayList<>())) {
            if (around == null && grid.getAdapter() instanceof HotAreaAdapter) around = (HotAreaAdapter) grid.getAdapter();
        }
        List<String> shown = new ArrayList<>();
        for (int i = 0; around != null && i < around.getItemCount(); i++) shown.add(around.getItem(i).getCN());
        assertEquals(expected, shown);
    }

    private static <T extends View> List<T> findAll(View view, Class<T> type, List<T> found) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) found.add(type.cast(view));
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            findAll(((ViewGroup) view).getChildAt(i), type, found);
        }
        return found;
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
