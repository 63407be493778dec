package com.calbedor.usedcar.activitynew.personcenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.calbedor.ahkit.view.mutablelist.MutableListView;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.adapter.BrowseCarsListAdapter;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.data.CarDetailHistory;
import com.calbedor.usedcar.data.History;
import com.calbedor.usedcar.funcmodule.service.HistoryUtil;
import com.calbedor.usedcar.util.AHkitCache;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import standin.StandIn;

/**
 * The browsing history (BROWSE_CARS, from the user centre): the cars whose detail pages were
 * opened are listed, each with the server's sale status (a car the server no longer has is sold).
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseCarsFragmentTest {
    @Rule
    public StandIn standIn = new StandIn();

    private static void browse(long carId, String name) {
        CarInfoBean car = new CarInfoBean();
        car.setCarId(carId);
        car.setCarName(name);
        HistoryUtil.saveHistory(car);
    }

    /** Opens the browsing history, lets its status request answer, and returns the list's adapter. */
    private static BrowseCarsListAdapter openHistory() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra("fragment", FragmentRootActivity.LoadFragment.BROWSE_CARS);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (BrowseCarsListAdapter) ((MutableListView) activity
                .findViewById(R.id.browse_listsview)).getMutableListAdapter();
    }

    @Test
    public void browsedCarsAreListedWithTheirSaleStatus() throws Exception {
        long onSale = standIn.server().data().cars().get(0).get("carid").getAsLong();
        HistoryUtil.clear(); // the history is kept in a static list, which earlier tests of this JVM filled
        browse(onSale, "在售的车");
        browse(999999, "已下架的车");

        BrowseCarsListAdapter adapter = openHistory();
        Map<Long, String> shown = new HashMap<>();
        for (int i = 0; i < adapter.getCount(0, 0); i++) {
            CarDetailHistory h = (CarDetailHistory) adapter.getItem(0, 0, i);
            shown.put(h.getCarId(), h.getSalesStatus());
        }
        Map<Long, String> expected = new HashMap<>();
        expected.put(onSale, "在售");
        expected.put(999999L, "已售");
        assertEquals(expected, shown);
    }

    /** History an older version kept (under its old key) is listed when the history is opened. */
    @Test
    public void historyOfAnOlderVersionIsListed() throws Exception {
        HistoryUtil.clear();
        long carId = standIn.server().data().cars().get(0).get("carid").getAsLong();
        History old = new History();
        old.setCarId(carId);
        old.setSeriesName("旧版记录的车");
        old.setDatetime(new Date());
        ArrayList<History> histories = new ArrayList<>();
        histories.add(old);
        AHkitCache.put("CARINFO_HISTORY", histories);

        BrowseCarsListAdapter adapter = openHistory();
        assertEquals(1, adapter.getCount(0, 0));
        assertEquals(carId, ((CarDetailHistory) adapter.getItem(0, 0, 0)).getCarId());
    }

    /** A row the list reuses for a car with no phone and no publish date shows neither of the car before. */
    @Test
    public void aReusedRowShowsNoPhoneOrDateOfTheCarBefore() throws Exception {
        HistoryUtil.clear();
        long[] ids = new long[2];
        String[] json = {"{\"phone400\":\"4008001234\",\"pdate\":\"03-05\"}", "{}"};
        for (int i = 0; i < 2; i++) {
            ids[i] = standIn.server().data().cars().get(i).get("carid").getAsLong();
            CarInfoBean car = new CarInfoBean();
            car.setCarId(ids[i]);
            car.setCarName("车" + i);
            car.setCarItemJson(json[i]);
            HistoryUtil.saveHistory(car);
        }

        BrowseCarsListAdapter adapter = openHistory();
        int[] at = new int[2];
        for (int i = 0; i < adapter.getCount(0, 0); i++) {
            at[((CarDetailHistory) adapter.getItem(0, 0, i)).getCarId() == ids[0] ? 0 : 1] = i;
        }
        View row = adapter.getItemView(0, 0, at[0], null, null);
        assertEquals("4008001234", ((TextView) row.findViewById(R.id.tv_contact)).getText().toString());
        assertEquals("03-05", ((TextView) row.findViewById(R.id.txt_mile_date)).getText().toString());
        row = adapter.getItemView(0, 0, at[1], row, null);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_contact)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.txt_mile_date)).getText().toString());
    }
}
