package com.calbedor.usedcar.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
import com.calbedor.usedcar.beannew.AreaHotBean;
import com.calbedor.usedcar.beannew.AreaProvinceBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * The old tools' move-in standard (FragmentRootActivity's ToolLimitArea, opened from the tool
 * list): the user picks 北京 in the city drawer and queries; the server's standard for the city
 * shows.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolLimitAreaFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static MutableListView find(View v) {
        if (v instanceof MutableListView) {
            return (MutableListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                MutableListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aPickedCityShowsItsStandard() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.ToolLimitArea);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        activity.findViewById(R.id.area_layout).performClick();
        idle();

        ListView cities = find(activity.getWindow().getDecorView()).getChildViewAt(0).getListView();
        for (int i = 0; i < cities.getCount(); i++) {
            Object item = cities.getItemAtPosition(i);
            if (item instanceof AreaProvinceBean && "北京".equals(((AreaProvinceBean) item).getPN())) {
                cities.performItemClick(cities.getChildAt(0), i, i);
                break;
            }
        }
        idle();
        assertEquals("北京", ((TextView) activity.findViewById(R.id.area_tv)).getText().toString());

        activity.findViewById(R.id.query).performClick();
        idle();
        assertEquals("国六b", ((TextView) activity.findViewById(R.id.result_standard_content)).getText().toString());
        assertEquals("外地二手车迁入北京需达到国六b排放标准", ((TextView) activity.findViewById(R.id.result_des_content)).getText().toString());
    }

    /** A hot area's province without a city list (华东's 浙江) is picked at the second level, not crashing on its null list. */
    @Test
    public void aHotAreaProvinceEndsThePick() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.ToolLimitArea);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        activity.findViewById(R.id.area_layout).performClick();
        idle();

        MutableListView lists = find(activity.getWindow().getDecorView());
        ListView areas = lists.getChildViewAt(0).getListView();
        for (int i = 0; i < areas.getCount(); i++) {
            Object item = areas.getItemAtPosition(i);
            if (item instanceof AreaHotBean && "华东".equals(((AreaHotBean) item).getHN())) {
                areas.performItemClick(areas.getChildAt(0), i, i);
                break;
            }
        }
        idle();
        ListView provinces = lists.getChildViewAt(1).getListView();
        boolean picked = false;
        for (int i = 0; i < provinces.getCount() && !picked; i++) {
            Object item = provinces.getItemAtPosition(i);
            picked = item instanceof AreaProvinceBean && "浙江".equals(((AreaProvinceBean) item).getPN());
            if (picked) {
                provinces.performItemClick(provinces.getChildAt(0), i, i);
            }
        }
        idle();
        assertTrue(picked);
        // a province carries no city name: the label keeps its hint
        assertEquals("", ((TextView) activity.findViewById(R.id.area_tv)).getText().toString());
    }
}
