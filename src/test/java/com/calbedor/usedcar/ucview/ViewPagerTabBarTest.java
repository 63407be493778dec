package com.calbedor.usedcar.ucview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.calbedor.uikit.nav.AHViewPager;
import com.calbedor.usedcar.ucview.tabbar.AHBaseSlidingTabBar;
import com.calbedor.usedcar.ucview.tabbar.AHExtendedSlidingTabBar;
import com.calbedor.usedcar.ucview.tabbar.AHViewPagerTabBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The page tabs of the sell-car/valuation centre: tabs follow the pager and turn it. */
@RunWith(RobolectricTestRunner.class)
public class ViewPagerTabBarTest {

    @Test
    public void tabsFollowThePagerAndTurnIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String[] titles = {"高价卖车", "免费估值", "二手车"};
        AHViewPager pager = new AHViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return titles.length; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public CharSequence getPageTitle(int position) { return titles[position]; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                TextView page = new TextView(container.getContext());
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        AHExtendedSlidingTabBar extended = new AHExtendedSlidingTabBar(activity);
        AHViewPagerTabBar tabBar = new AHViewPagerTabBar(activity);
        extended.setSlidingTabBar(tabBar);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(extended, new LinearLayout.LayoutParams(-1, 120));
        root.addView(pager, new LinearLayout.LayoutParams(-1, 600));
        activity.setContentView(root);
        final List<Integer> taps = new ArrayList<>();
        tabBar.setOnItemOutClickListener(new AHBaseSlidingTabBar.OnItemOutClickListener() {
            @Override
            public void onItemOutClick(int position, View tab, ViewGroup parent) {
                taps.add(position);
            }
        });
        tabBar.setViewPager(pager);

        assertEquals(3, tabBar.getAdapter().getCount());
        ViewGroup tabs = (ViewGroup) tabBar.getChildAt(0);
        assertEquals("免费估值", ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getText().toString());
        assertTrue(tabs.getChildAt(0).isSelected());

        tabs.getChildAt(2).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        assertFalse(tabs.getChildAt(0).isSelected());
        assertEquals("[2]", taps.toString());

        pager.setCurrentItem(1);
        assertTrue(tabs.getChildAt(1).isSelected());
        assertFalse(tabs.getChildAt(2).isSelected());
    }
}
