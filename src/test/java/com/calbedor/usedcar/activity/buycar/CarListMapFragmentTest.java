package com.calbedor.usedcar.activity.buycar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandIn;

/**
 * The old car map (FragmentRootActivity's HOME_MAP, opened from the old home's map button): its
 * "+" and "-" buttons zoom the map one level, never past the map's zoom range.
 */
@RunWith(RobolectricTestRunner.class)
public class CarListMapFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private FragmentRootActivity openMap() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.HOME_MAP);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theZoomButtonsZoomTheMap() {
        FragmentRootActivity activity = openMap();
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();
        float start = map.getMapStatus().zoom;

        activity.findViewById(R.id.zoom_in).performClick();
        assertEquals(start + 1, map.getMapStatus().zoom, 0.001);
        activity.findViewById(R.id.zoom_out).performClick();
        activity.findViewById(R.id.zoom_out).performClick();
        assertEquals(start - 1, map.getMapStatus().zoom, 0.001);
    }

    @Test
    public void zoomStopsAtTheMapsRange() {
        FragmentRootActivity activity = openMap();
        BaiduMap map = ((MapView) activity.findViewById(R.id.bmapView)).getMap();

        map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMaxZoomLevel()));
        activity.findViewById(R.id.zoom_in).performClick();
        assertEquals(map.getMaxZoomLevel(), map.getMapStatus().zoom, 0.001);
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(map.getMinZoomLevel()));
        activity.findViewById(R.id.zoom_out).performClick();
        assertEquals(map.getMinZoomLevel(), map.getMapStatus().zoom, 0.001);
    }
}
