package com.calbedor.usedcar.funcmodule.cityselect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahkit.view.mutablelist.MutableListView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.home.HomeFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import standin.StandIn;

/**
 * The old home's city button opens the city picker (SelectCityFragment in the main screen's right
 * drawer): a province opens its cities, and the picked city is stored and shown on the home. The
 * car archives page opens it with "不限" hidden: a province still opens its cities and a hot area
 * lists all its provinces.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCityFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    @After
    public void forgetTheCity() {
        SharedPreferencesData.saveSelectedCity(null);
    }

    private static void tap(ListView list, Predicate<Object> row) {
        for (int i = 0; i < list.getCount(); i++) {
            if (row.test(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(0), i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no such row");
    }

    @Test
    public void theHomeCityButtonPicksAProvinceThenACity() {
        // the home tab is a process-wide singleton (kept while an earlier test's main screen lives):
        // start from a fresh one, as a new start of the app does
        ReflectionHelpers.setStaticField(HomeFragment.class, "mReferenceFragment", null);
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        activity.findViewById(R.id.maintab_tab_item_ll_home).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView city = activity.mMenuHomeFragement.getView().findViewById(R.id.home_txt_top_city);
        city.performClick();
        StandIn.await(() -> activity.findViewById(R.id.listview_cityselect) != null);

        MutableListView picker = activity.findViewById(R.id.listview_cityselect);
        tap(picker.getChildViewAt(0).getListView(),
                o -> o instanceof ProvinceBean && "广东".equals(((ProvinceBean) o).getPN()));
        tap(picker.getChildViewAt(1).getListView(),
                o -> o instanceof CityBean && "广州".equals(((CityBean) o).getCN()));

        SelectCityBean stored = SharedPreferencesData.getSelectedCity();
        assertEquals("广州", stored.getCN());
        assertEquals("广东", stored.getPN());
        assertEquals("广州", city.getText().toString());
    }

    /** The car archives page opens the picker with "不限" hidden (setShowUnlimited(false)). */
    private static FragmentRootActivity openTheArchivesCityPicker() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.CAR_ARCHIVES).putExtra("ArchivesInfoJson", "");
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_city).performClick();
        StandIn.await(() -> activity.findViewById(R.id.listview_cityselect) != null);
        return activity;
    }

    @Test
    public void withoutUnlimitedAProvinceOpensItsCities() {
        FragmentRootActivity activity = openTheArchivesCityPicker();
        MutableListView picker = activity.findViewById(R.id.listview_cityselect);
        tap(picker.getChildViewAt(0).getListView(),
                o -> o instanceof ProvinceBean && "广东".equals(((ProvinceBean) o).getPN()));
        tap(picker.getChildViewAt(1).getListView(),
                o -> o instanceof CityBean && "广州".equals(((CityBean) o).getCN()));

        assertEquals("广州", ((TextView) activity.findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void withoutUnlimitedAHotAreaListsAllItsProvinces() {
        FragmentRootActivity activity = openTheArchivesCityPicker();
        MutableListView picker = activity.findViewById(R.id.listview_cityselect);
        // the drawer doesn't slide in on this host: lay the picker out as it shows there
        picker.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 720, 2000);
        View area = named(picker.getChildViewAt(0), "华东");
        while (!area.isClickable()) {
            area = (View) area.getParent();
        }
        area.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView second = picker.getChildViewAt(1).getListView();
        List<String> provinces = new ArrayList<>();
        for (int i = 0; i < second.getCount(); i++) {
            if (second.getItemAtPosition(i) instanceof ProvinceBean) {
                provinces.add(((ProvinceBean) second.getItemAtPosition(i)).getPN());
            }
        }
        assertEquals(List.of("浙江", "上海"), provinces);
    }

    /** The first text view under {@code view} showing {@code text}. */
    private static TextView named(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = named(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
