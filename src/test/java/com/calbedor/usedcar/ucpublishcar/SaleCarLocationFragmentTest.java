package com.calbedor.usedcar.ucpublishcar;

import static com.calbedor.usedcar.uclogin.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.adapter.PoiSearchAdapter;
import com.calbedor.usedcar.uclocationhelper.BaiduPoi;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/**
 * Selling a car, viewing place (FragmentRootActivity SALECAR_LOCATION, opened as the video release
 * page opens it): a located position lists its address and the places the map service finds
 * nearby, and typing asks for suggestions; without a position the list holds only the "not shown"
 * entry, and choosing it hands back an empty place with result code 6.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleCarLocationFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static FragmentRootActivity open(BaiduPoi poi) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.SALECAR_LOCATION)
                .putExtra("location", poi)
                .putExtra("title", "选择位置");
        return Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
    }

    /** The names the list shows, row by row. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txt_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void aLocatedPositionListsNearbyPlacesAndTypingSuggestsOthers() {
        BaiduPoi poi = new BaiduPoi();
        poi.setLatitude(39.915);
        poi.setLongitude(116.404);
        poi.setAddress("东城区正义路2号");
        FragmentRootActivity activity = open(poi);
        ListView list = activity.findViewById(R.id.list_view);
        String notShown = activity.getString(R.string.not_view);
        // the geocoded address (shown under the passed address), then the city's dealers
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        assertEquals(List.of(notShown, "东城区正义路2号", "北京诚信二手车"), names(list));

        activity.findViewById(R.id.layout_search).performClick();
        ((EditText) activity.findViewById(R.id.edt_search)).setText("北京诚信");
        waitFor(() -> list.getAdapter() instanceof PoiSearchAdapter);
        assertEquals(List.of("北京诚信二手车"), names(list));
    }

    @Test
    public void choosingNotShownHandsBackAnEmptyPlace() {
        BaiduPoi location = new BaiduPoi();
        location.setCity("北京");
        FragmentRootActivity activity = open(location);

        ListView list = activity.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);

        assertEquals(6, shadowOf(activity).getResultCode());
        BaiduPoi chosen = (BaiduPoi) shadowOf(activity).getResultIntent().getSerializableExtra("location");
        assertEquals("", chosen.getName());
        assertEquals("北京", chosen.getCity());
        assertTrue(activity.isFinishing());
    }
}
