package com.calbedor.usedcar.widget.circleViewPager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calbedor.usedcar.widget.AutoScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The home and strategy banners: the pager turns by itself every interval and wraps to the first
 * page with cycle on, stops at the last without it, and the dot indicator follows the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoScrollPagerTest {

    static class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return 3;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView tv = new TextView(container.getContext());
            tv.setText("banner " + position);
            container.addView(tv);
            return tv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    private AutoScrollViewPager pager(boolean cycle, CirclePageIndicator indicator) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        AutoScrollViewPager pager = new AutoScrollViewPager(activity);
        root.addView(pager);
        activity.setContentView(root);
        pager.setAdapter(new Pages());
        if (indicator != null) {
            indicator.setViewPager(pager);
        }
        pager.setInterval(3000);
        pager.setCycle(cycle);
        pager.setDirection(1);
        pager.startAutoScroll();
        return pager;
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void turnsEveryIntervalWrapsAndTheIndicatorFollows() {
        CirclePageIndicator indicator = new CirclePageIndicator(
                Robolectric.buildActivity(Activity.class).setup().get());
        final int[] selected = {-1};
        AutoScrollViewPager pager = pager(true, indicator);
        indicator.setOnPageChangeListener(new android.support.v4.view.ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected[0] = position;
            }
        });
        advance(2900);
        assertEquals(0, pager.getCurrentItem());
        advance(200);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, selected[0]);
        advance(6000);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, selected[0]);
    }

    @Test
    public void withoutCycleItStaysOnTheLastPage() {
        AutoScrollViewPager pager = pager(false, null);
        advance(12000);
        assertEquals(2, pager.getCurrentItem());
    }
}
