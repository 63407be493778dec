package com.calbedor.plugin.merge.subsidy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.calbedor.usedcar.OldScreens.findList;

import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.calbedor.plugin.merge.api.HomeUtils;
import com.calbedor.plugin.usedcarhome.UCPluginHomeModel;
import com.calbedor.plugin.usedcarhome.ahnetwork.AHNetWork;
import com.calbedor.usedcar.UsedCarApplication;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;

/** The home tab's subsidy tab: the cars of the home city from the stand-in server, cheapest first. */
@RunWith(RobolectricTestRunner.class)
public class MillionSubsidyFragmentTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void showsTheCarsOfTheHomeCityCheapestFirst() throws Exception {
        // what the launch page starts once privacy is agreed
        UsedCarApplication.initOtherSDK();
        // as UsedCarHomeUtils.initUsedCarPlugin sets up the home tab's model at the start
        AHNetWork.init(RuntimeEnvironment.getApplication());
        HomeUtils.isUsedCarApp = true;
        HomeUtils.setBuyCarModel(new UCPluginHomeModel());

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MillionSubsidyFragment fragment = new MillionSubsidyFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        int beijing = 0;
        for (JsonObject car : standIn.server().data().cars()) {
            if (car.get("cid").getAsLong() == 110100) {
                beijing++;
            }
        }
        ListAdapter adapter = null;
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            ListView list = findList(fragment.getView());
            adapter = list == null ? null : list.getAdapter();
            if (adapter != null && itemCount(adapter) > 0) {
                break;
            }
            Thread.sleep(25);
        }
        // no city chosen yet: the home tab's city is Beijing (CityUtil's default)
        assertTrue(beijing > 1);
        assertEquals(beijing, itemCount(adapter));
        double last = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MillionSubsidyBean) {
                double price = Double.parseDouble(((MillionSubsidyBean) adapter.getItem(i)).price);
                assertTrue(price >= last);
                last = price;
            }
        }
    }

    private static int itemCount(ListAdapter adapter) {
        int n = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof MillionSubsidyBean) {
                n++;
            }
        }
        return n;
    }
}
