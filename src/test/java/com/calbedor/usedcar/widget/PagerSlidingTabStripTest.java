package com.calbedor.usedcar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.usedcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The collected-cars tab strip as CollectCarFragment sets it up through its binding: one tab per
 * page title, the selected tab in the selected colour, a page change moving the selection and
 * reaching the screen's listener, a tab tap turning the pager.
 */
@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    @Test
    public void selectionFollowsThePagerAndTabTapsTurnIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The binding's own inflate needs the app's DataBinderMapperImpl, not yet in the build: the
        // same layout is inflated and its views looked up by the binding's ids.
        activity.setContentView(R.layout.fragment_collect_car);
        Views binding = new Views(activity);
        binding.viewPager.setAdapter(new TitledPages("我的收藏", "为您推荐"));
        binding.tabIndex.setViewPager(binding.viewPager);
        binding.tabIndex.setTextColorResource(R.color.aColorGray3);
        binding.tabIndex.setSelectedTextColorResource(R.color.aColorOriange);
        final List<Integer> selected = new ArrayList<>();
        binding.tabIndex.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });

        ViewGroup tabs = (ViewGroup) binding.tabIndex.getChildAt(0);
        assertEquals(2, tabs.getChildCount());
        // each tab holds its title
        TextView first = (TextView) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0);
        TextView second = (TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0);
        assertEquals("为您推荐", second.getText().toString());
        int plain = activity.getResources().getColor(R.color.aColorGray3);
        int chosen = activity.getResources().getColor(R.color.aColorOriange);
        assertTrue(first.isSelected());
        assertEquals(chosen, first.getCurrentTextColor());
        assertEquals(plain, second.getCurrentTextColor());

        binding.viewPager.setCurrentItem(1);
        assertTrue(second.isSelected());
        assertFalse(first.isSelected());
        assertEquals(chosen, second.getCurrentTextColor());
        assertEquals(plain, first.getCurrentTextColor());

        tabs.getChildAt(0).performClick();
        assertEquals(0, binding.viewPager.getCurrentItem());
        assertTrue(first.isSelected());
        assertEquals(List.of(1, 0), selected);
    }

    private static class Views {
        final PagerSlidingTabStrip tabIndex;
        final ViewPager viewPager;

        Views(Activity activity) {
            tabIndex = activity.findViewById(R.id.tab_index);
            viewPager = activity.findViewById(R.id.view_pager);
        }
    }

    private static class TitledPages extends PagerAdapter {
        private final String[] titles;

        TitledPages(String... titles) {
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }
}
