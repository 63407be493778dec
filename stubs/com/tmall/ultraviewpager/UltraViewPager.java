// Stand-in for Alibaba's UltraViewPager (com.tmall.ultraviewpager), which no registry serves: a
// small working replacement with the members the app calls. It wraps an androidx ViewPager and
// adds an endless loop over the pages and timed automatic paging.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class UltraViewPager extends FrameLayout {

    public enum ScrollMode { HORIZONTAL, VERTICAL }

    /** Loop length: pages repeat this many times in each direction of the start. */
    private static final int LOOP_TIMES = 1000;

    private final ViewPager viewPager;
    private ScrollMode scrollMode = ScrollMode.HORIZONTAL;
    private boolean infiniteLoop;
    private PagerAdapter userAdapter;
    private int autoScrollMillis;

    private final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (autoScrollMillis > 0 && adapter != null && adapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next >= adapter.getCount() ? 0 : next, true);
                postDelayed(this, autoScrollMillis);
            }
        }
    };

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** Only horizontal paging is drawn; the mode is kept for getScrollMode. */
    public void setScrollMode(ScrollMode mode) {
        scrollMode = mode;
    }

    public ScrollMode getScrollMode() {
        return scrollMode;
    }

    public void setInfiniteLoop(boolean loop) {
        infiniteLoop = loop;
        if (userAdapter != null) {
            setAdapter(userAdapter);
        }
    }

    public void setAdapter(PagerAdapter adapter) {
        userAdapter = adapter;
        if (adapter == null) {
            viewPager.setAdapter(null);
            return;
        }
        if (infiniteLoop && adapter.getCount() > 1) {
            viewPager.setAdapter(new LoopAdapter(adapter));
            viewPager.setCurrentItem(adapter.getCount() * LOOP_TIMES, false);
        } else {
            viewPager.setAdapter(adapter);
        }
    }

    /** Turns to the next page every given milliseconds; 0 stops it. */
    public void setAutoScroll(int millis) {
        autoScrollMillis = millis;
        removeCallbacks(autoScroll);
        if (millis > 0) {
            postDelayed(autoScroll, millis);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(autoScroll);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollMillis > 0) {
            removeCallbacks(autoScroll);
            postDelayed(autoScroll, autoScrollMillis);
        }
    }

    /** Shows the real pages over and over: position p is real page p % count. */
    private static final class LoopAdapter extends PagerAdapter {
        private final PagerAdapter real;

        LoopAdapter(PagerAdapter real) {
            this.real = real;
        }

        @Override
        public int getCount() {
            return real.getCount() * LOOP_TIMES * 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return real.instantiateItem(container, position % real.getCount());
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            real.destroyItem(container, position % real.getCount(), object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return real.isViewFromObject(view, object);
        }
    }
}
