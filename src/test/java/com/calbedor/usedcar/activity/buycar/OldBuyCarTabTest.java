package com.calbedor.usedcar.activity.buycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.calbedor.usedcar.OldScreens;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.ads.AdfrontBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewNew;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.stream.Collectors;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The old main screen's buy tab (BuyCarFragment): tapping it lists the cars the server finds; with
 * no city chosen, the whole country's, the first page of them; with a city picked on the old home,
 * that city's, then (fewer than a page) those of the cities around it.
 */
@RunWith(RobolectricTestRunner.class)
public class OldBuyCarTabTest {
    @Rule
    public StandIn standIn = new StandIn();

    @After
    public void forgetTheCity() {
        SharedPreferencesData.saveSelectedCity(null);
        BuyCarFragment.mReferenceFragment = null; // the kept buy tab would search that city
    }

    @Test
    public void theBuyTabListsTheCarsFound() {
        BuyCarFragment.mReferenceFragment = null; // an earlier test's main screen may still hold the buy tab, with its filter
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.maintab_tab_item_ll_buycar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CarListViewFragment[] list = new CarListViewFragment[1];
        StandIn.await(() -> {
            for (Fragment f : activity.mMenuBuyFragement.getChildFragmentManager().getFragments()) {
                if (f instanceof CarListViewFragment) {
                    list[0] = (CarListViewFragment) f;
                }
            }
            return list[0] != null && list[0].getLocalCarListData() != null && !list[0].getLocalCarListData().isEmpty();
        });

        StandInServer.Request search = null;
        for (StandInServer.Request r : standIn.server().received()) {
            if (r.path.endsWith("/cars/search.ashx")) {
                search = r;
            }
        }
        // no city chosen yet: the tab asks for the whole country's cars, a page at a time
        assertEquals(null, search.get("cid"));
        int all = standIn.server().data().cars().size();
        assertEquals(all, list[0].mRowCount);
        assertEquals(Math.min(all, search.getInt("pagesize", 0)), list[0].getLocalCarListData().size());
    }

    @Test
    public void theBuyTabListsTheCityPickedOnTheHomeThenTheCitiesAround() {
        // as the old home's city picker stores 苏州
        SharedPreferencesData.saveSelectedCity(AreaListData.getInstance().getSelectCity("苏州"));
        CarListViewFragment list = OldScreens.openOldBuyList();
        StandIn.await(() -> list.getAroundCarListData() != null);

        // fewer than a page in 苏州: its cars, then the rest of 江苏's (南京) in their group
        assertEquals("320500", standIn.last("/cars/search.ashx").get("cid"));
        assertEquals("320100", standIn.last("/cars/search.ashx").get("aroundcity"));
        assertEquals(Arrays.asList(320500L, 320500L, 320500L, 320500L),
                list.getLocalCarListData().stream().map(CarInfoBean::getCid).collect(Collectors.toList()));
        assertEquals(1, list.getAroundCityCount()); // the group's first row: 全部 and 南京
        assertEquals(Arrays.asList(320100L, 320100L, 320100L, 320100L),
                list.getAroundCarListData().stream().skip(1).map(CarInfoBean::getCid).collect(Collectors.toList()));
        assertTrue(OldScreens.findList(list.getView()).isShown());
    }

    /** An ad the ad service places at the list's 6th row (its adnum 6) shows there as the ad. */
    @Test
    public void anAdForTheSixthRowShowsThere() {
        CarListViewFragment list = OldScreens.openOldBuyList();
        AdfrontBean ad = new AdfrontBean();
        ad.adnum = 6;
        ad.type = "1";
        ad.imgpath = "http://img.example/ad.jpg";
        ad.ishavead = "1";
        BuyCarListAdapterNew adapter = ((CarListViewNew) ReflectionHelpers.getField(list, "mCarListView")).getAdapter();
        // the 6th car's row, or the 7th when the brand hint holds the 7th row
        int at = adapter.getItem(0, 6).getCarId() == -6 ? 6 : 5;
        // as the list does once the ad service answers for its ad areas
        adapter.addBrandAdv(Collections.singletonList(ad));

        View row = adapter.getItemView(0, at, null, null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.buycar_list_item_adv_layout).getVisibility());
    }
}
