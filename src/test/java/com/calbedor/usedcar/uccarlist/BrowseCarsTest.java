package com.calbedor.usedcar.uccarlist;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.calbedor.usedcar.AgreedApplication;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.uccardetail.bean.CarDetailHistory;
import com.calbedor.usedcar.uccarlist.adapter.BrowseCarsAdapter;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;
import java.util.TreeMap;

import standin.StandIn;

/**
 * Browsing history: cars seen in the detail (CarHistoryManager.recordCarView, as the detail page
 * records them) are listed by the "browsed cars" screen with their sale status from the stand-in
 * server: a car still in the data set is on sale, one that is gone is sold.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AgreedApplication.class)
public class BrowseCarsTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void seenCarsAreListedWithTheirSaleStatus() throws Exception {
        CarHistoryManager.clearHistory();
        CarHistoryManager.recordCarView(car(100100L));
        CarHistoryManager.recordCarView(car(999999L));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentRootActivity.class)
                .putExtra(FragmentRootActivity.EXTRA_FRAGMENT, FragmentRootActivity.LoadFragment.BROWSE_CARS);
        FragmentRootActivity activity = Robolectric.buildActivity(FragmentRootActivity.class, intent).setup().get();
        BrowseCarsFragment page = (BrowseCarsFragment) activity.getSupportFragmentManager().getFragments().get(0);

        Map<Long, String> shown = new TreeMap<>();
        StandIn.await(() -> {
            shown.clear();
            BrowseCarsAdapter adapter = ReflectionHelpers.getField(page, "adapter");
            for (int level = 0; adapter != null && level < adapter.getLevelCount(); level++) {
                for (int s = 0; s < adapter.getSectionCount(level); s++) {
                    for (int p = 0; p < adapter.getCount(level, s); p++) {
                        CarDetailHistory seen = (CarDetailHistory) adapter.getItem(level, s, p);
                        shown.put(seen.getCarId(), seen.getSalesStatus());
                    }
                }
            }
            return shown.containsValue("已售");
        });
        assertEquals(Map.of(100100L, "在售", 999999L, "已售"), shown);
    }

    private static CarInfoBean car(long id) {
        CarInfoBean car = new CarInfoBean();
        car.carid = id;
        car.carname = "车 " + id;
        car.price = "10.00";
        return car;
    }
}
