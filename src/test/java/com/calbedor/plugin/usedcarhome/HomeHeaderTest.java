package com.calbedor.plugin.usedcarhome;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.mainlib.business.location.activity.LocationProvinceCityActivity;
import com.calbedor.mainlib.business.location.bean.CityEntity;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucview.tabbar.AHExtendedSlidingTabBar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;

import org.robolectric.shadows.ShadowActivity;

import standin.StandIn;

/**
 * The home tab's header: the search bar opens the search page; the city opens the city picker,
 * and the city picked there becomes the home's city (header and the city's market tab, in the pager
 * and on the tab bar).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHeaderTest {

    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void searchOpensTheSearchPageAndAPickedCityBecomesTheHomesCity() {
        HomeScreen.startPlugin();
        FragmentActivity activity = HomeScreen.topActivity();
        UCPluginHomeFragment home = HomeScreen.open(activity);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        home.getView().findViewById(R.id.buycar_topview_layout_search).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(FragmentRootActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(FragmentRootActivity.LoadFragment.SEARCH, search.getSerializableExtra("fragment"));

        TextView city = home.getView().findViewById(R.id.buycar_topview_city);
        city.performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LocationProvinceCityActivity.class.getName(), picker.intent.getComponent().getClassName());

        CityEntity shanghai = new CityEntity();
        shanghai.setType("normal");
        shanghai.setId("310100");
        shanghai.setName("上海");
        shanghai.setProvinceId("310000");
        shanghai.setProvinceName("上海");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(LocationProvinceCityActivity.INTENT_CITY_ENTITY, (android.os.Parcelable) shanghai));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("上海", city.getText().toString());
        ViewPager pager = home.getView().findViewById(com.calbedor.R.id.view_pager);
        assertEquals("上海车市", pager.getAdapter().getPageTitle(1));
        AHExtendedSlidingTabBar tabBar = home.getView().findViewById(com.calbedor.R.id.ah_extended_sliding_tabBar);
        assertEquals("上海车市", tabBar.getSlidingTabBar().getAdapter().getItem(1));
    }
}
