package com.calbedor.plugin.usedcarhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.ahonlineconfig.OnlineConfigValues;
import com.calbedor.plugin.merge.adapter.PluginHomeTabAdapter;
import com.calbedor.plugin.merge.subsidy.MillionSubsidyFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandIn;
import standin.server.StandInServer;

/**
 * The home tab's sub-tabs when the online config names the subsidy tab: video, subsidy, the city's
 * market and subscribe; switching to the subsidy and subscribe tabs shows their pages, which ask
 * the stand-in server for their lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSubTabsTest {

    @Rule
    public StandIn standIn = new StandIn();

    private int asked(String path) {
        int n = 0;
        for (StandInServer.Request r : standIn.server().received()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void theSubsidyAndSubscribeTabsShowTheirPages() {
        HomeScreen.startPlugin();
        // what OnlineConfigManager keeps of an online config that opens the subsidy tab
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_online_config", Context.MODE_PRIVATE).edit()
                .putString(OnlineConfigValues.homeSubTabTitleKey, "百万补贴").commit();
        int subsidyCars = asked("/app/v5/getactivecars");
        int subscribed = asked("/phone/v53/push/getconcerngropcars.ashx");

        FragmentActivity activity = HomeScreen.topActivity();
        UCPluginHomeFragment home = HomeScreen.open(activity);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));

        ViewPager pager = home.getView().findViewById(com.calbedor.R.id.view_pager);
        PluginHomeTabAdapter tabs = (PluginHomeTabAdapter) pager.getAdapter();
        assertEquals(4, tabs.getCount());
        assertEquals("小视频", tabs.getPageTitle(0));
        assertEquals("百万补贴", tabs.getPageTitle(1));
        assertTrue(tabs.getPageTitle(2).toString().endsWith("车市"));
        assertEquals("订阅", tabs.getPageTitle(3));
        // the subsidy tab opens first
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getItem(1) instanceof MillionSubsidyFragment);
        StandIn.await(() -> asked("/app/v5/getactivecars") > subsidyCars);

        pager.setCurrentItem(3);
        assertTrue(tabs.getItem(3) instanceof UCPluginSubscribeFragment);
        StandIn.await(() -> asked("/phone/v53/push/getconcerngropcars.ashx") > subscribed);
        assertTrue(tabs.getItem(3).isResumed());
    }

    @Test
    public void theSubscribeTabStacksItsLabelsOverItsList() {
        HomeScreen.startPlugin();
        FragmentActivity activity = HomeScreen.topActivity();
        UCPluginSubscribeFragment subscribe = new UCPluginSubscribeFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, subscribe).commitNow();

        LinearLayout column = (LinearLayout) ((ViewGroup) subscribe.getView()).getChildAt(0);
        assertEquals(LinearLayout.VERTICAL, column.getOrientation());
    }
}
