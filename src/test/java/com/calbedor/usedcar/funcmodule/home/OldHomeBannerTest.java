package com.calbedor.usedcar.funcmodule.home;

import static org.junit.Assert.assertEquals;

import com.calbedor.usedcar.widget.AutoScrollViewPager;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.adapter.HomeBannerAdapter;
import com.calbedor.usedcar.bean.StrategyActivityBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

/** The old home tab's banner: the activity ads of the ad service (adFocus) join its pages. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeBannerTest {
    @Rule
    public StandIn standIn = new StandIn();

    @Test
    public void theBannerShowsTheActivities() {
        MainTabActivity activity = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        AutoScrollViewPager pager = activity.mMenuHomeFragement.getView().findViewById(R.id.home_viewpager_banner);
        List<String> titles = new ArrayList<>();
        StandIn.await(() -> {
            titles.clear();
            HomeBannerAdapter adapter = (HomeBannerAdapter) pager.getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                if (adapter.getItem(i) instanceof StrategyActivityBean) {
                    titles.add(((StrategyActivityBean) adapter.getItem(i)).title);
                }
            }
            return titles.size() == 2;
        });
        assertEquals("春季二手车节：准新车专场", titles.get(0));
        assertEquals("限时特惠：10万以内好车", titles.get(1));
    }
}
