/*
 * Shows a horizontally paging banner built from a ViewPager, a looping adapter wrapped around the
 * caller's items or adapter, an indicator row drawn over the bottom, and a Handler that advances
 * the page on a timer. In loop mode the adapter reports two extra pages: page 0 mirrors the last
 * item and page itemCount+1 mirrors the first. getRealPosition maps pager positions back to item
 * indices, and handleLoopReset jumps without animation from a mirror page to the real page it
 * copies. bindData and setAdapter are the entry points: each stops auto-scroll, installs a fresh
 * adapter, starts on page 1 in loop mode (page 0 otherwise) and attaches the page listener.
 * Subclasses supply the item views, the indicator view, the indicator updates and the height
 * ratio.
 */
package com.calbedor.rnkitnative.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.rnkitnative.adapter.WrapperPagerAdapter;
import com.calbedor.rnkitnative.listener.ItemBinder;
import com.calbedor.rnkitnative.utils.ReflectionUtils;
import com.facebook.react.bridge.ReactContext;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseBanner<E> extends RelativeLayout implements ItemBinder {

    protected ScrollableViewPager viewPager;
    protected Context context;
    protected LinearLayout indicatorContainer;
    protected int itemCount;
    protected List<E> items = new ArrayList<>();
    protected boolean autoScrollEnabled = true;
    private final float fixedScale;
    /**
     * Created in the constructor with getInterval(), so the interval is fixed for the banner's
     * lifetime.
     */
    private AutoScrollHandler<E> autoScrollHandler = null;
    /**
     * Raw pager position of the last selected page, mirror pages included, and -1 until the first
     * onPageSelected; handleLoopReset and onPageScrolled compare against it.
     */
    private int currentPosition = -1;
    /**
     * Decides whether the adapter adds the two mirror pages, which page binding starts on, and
     * whether auto-scroll restarts after a touch. Only the setDataWithLoop methods change it, so
     * it must be set before the adapter is built.
     */
    private boolean loopEnabled = true;

    /**
     * Posted from onPageScrolled above API 23, so the loop jump runs after the pager has finished
     * dispatching the current scroll callback rather than inside it.
     */
    private final Runnable autoScrollRunnable = new Runnable() {
        public void run() {
            handleLoopReset();
        }
    };
    /**
     * Down-event coordinates, used to classify the first real move of a gesture as vertical or
     * horizontal; zeroed on up.
     */
    private float lastTouchY = 0f;
    private float lastTouchX = 0f;
    private final static int MIN_SLIDE_LIMIT = 1;
    /**
     * True once the current gesture has been classified, so the parent's intercept permission is
     * set only once per gesture.
     */
    private boolean dragIntercepted = false;
    /**
     * Replaced, not updated, by each bindData or setAdapter call; null until the first one, which
     * is why getRealPosition and refreshIndicator check it.
     */
    private BaseBanner<E>.LoopPagerAdapter adapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private ItemClickListener itemClickListener;
    private PrimaryItemListener primaryItemListener;

    public BaseBanner(Context context) {
        this(context, null, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs,
                      int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        fixedScale = 1f;
        this.context = context;
        this.viewPager = new ScrollableViewPager(context);
        // getScrollDuration and getInterval are called here, during construction and before any
        // subclass fields are initialised, so overrides should return values that do not depend on
        // subclass state.
        applyScrollDuration(context, viewPager, getScrollDuration());
        this.autoScrollHandler = new AutoScrollHandler<>(this, getInterval());
        initLayout();
    }

    /**
     * Sizes the pager to the screen width, with a height of width × getPageScale(). For example,
     * 1080 px at scale 0.5 gives 540 px. A scale outside 0..1 falls back to 1, which gives a
     * square. The indicator row sits in a second layout added after the pager, so it draws on top
     * of it and is aligned to its bottom edge.
     */
    protected void initLayout() {
        int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        float pageScale = getPageScale();
        if (pageScale < 0 || pageScale > 1) {
            pageScale = 1.0f;
        }

        int mBannerHeight = (int) (deviceWidth * pageScale);
        RelativeLayout.LayoutParams viewPageLayoutParams = new RelativeLayout.LayoutParams(deviceWidth, mBannerHeight);
        addView(viewPager, viewPageLayoutParams);

        RelativeLayout barLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams barLayoutParams = new RelativeLayout.LayoutParams(deviceWidth - 1, mBannerHeight - 1);
        addView(barLayout, barLayoutParams);

        LinearLayout indicatorLayout = new LinearLayout(context);
        RelativeLayout.LayoutParams indicatorLayoutParams = new RelativeLayout.LayoutParams(deviceWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorLayoutParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        barLayout.addView(indicatorLayout, indicatorLayoutParams);

        indicatorLayout.setBackgroundColor(0x00000000);
        indicatorLayout.setPadding(getBarPaddingLeft(), getBarPaddingTop(), getBarPaddingRight(), getBarPaddingBottom());
        // Clipping is turned off on both indicator layouts so that indicator children can draw
        // outside their own bounds.
        indicatorLayout.setClipChildren(false);
        indicatorLayout.setClipToPadding(false);

        indicatorContainer = new LinearLayout(context);
        indicatorContainer.setGravity(Gravity.CENTER);
        indicatorContainer.setVisibility(getIsIndicatorShow() ? View.VISIBLE : View.INVISIBLE);
        indicatorContainer.setClipChildren(false);
        indicatorContainer.setClipToPadding(false);
        indicatorLayout.setGravity(Gravity.CENTER);
        indicatorLayout.addView(indicatorContainer);
    }

    /**
     * Both flags are set before bindData because bindData picks the start page from loopEnabled,
     * and the adapter's page count reads it too.
     */
    public void setDataWithLoopAndNotify(List<E> items, boolean looped, boolean notify) {
        this.loopEnabled = looped;
        setAutoScrollEnable(looped);
        bindData(items, notify);
    }

    public void setDataWithLoop(List<E> items, boolean looped) {
        this.loopEnabled = looped;
        setAutoScrollEnable(looped);
        bindData(items, true);
    }

    /**
     * Copies the list, so later changes to the caller's list are not seen. It then rebuilds the
     * adapter with the items keyed 0..n-1 and resets the pager to the first real page. A null list
     * leaves everything as it was. An empty list sets itemCount to 0, so canAutoScroll then
     * refuses to start.
     */
    public void bindData(List<E> items, boolean newDataSource) {
        if (items == null) {
            return;
        }

        // Stopped first so that no pending tick advances the pager while its adapter is being
        // swapped.
        stopAutoScroll();

        this.items.clear();
        this.items.addAll(items);
        this.itemCount = this.items.size();
        adapter = new LoopPagerAdapter(context, null);
        adapter.setItemClickListener(this);

        SparseArray<E> sparseArray = new SparseArray<>();
        for (int i = 0; i < items.size(); i++) {
            sparseArray.append(i, items.get(i));
        }
        adapter.setItems(sparseArray);

        viewPager.setAdapter(adapter);
        // The limit equals the full page count, mirror pages included, so ViewPager keeps every
        // page's view alive and the instant jump in handleLoopReset lands on an existing view.
        viewPager.setOffscreenPageLimit(adapter.getCount());
        // In loop mode page 1 is the first real item, since page 0 is the mirror of the last one.
        viewPager.setCurrentItem(loopEnabled ? 1 : 0);
        // setOnPageChangeListener replaces the earlier listener, so rebinding does not stack
        // listeners.
        viewPager.setOnPageChangeListener(new InnerPageChangeListener());
        if (newDataSource) {
            adapter.notifyDataSetChanged();
        }
        // Built after itemCount is updated above. A null view leaves the previous indicator in
        // place.
        View indicatorView = createIndicatorView();
        if (indicatorView != null) {
            indicatorContainer.removeAllViews();
            indicatorContainer.addView(indicatorView);
        }
    }

    public void setSource(List<E> items) {
        bindData(items, true);
    }

    /**
     * Wraps a caller-made adapter instead of an item list. items is not filled here, so itemCount
     * is derived afterwards from the wrapper's count by refreshIndicator.
     */
    public void setAdapter(PagerAdapter yourDefinedAdapter) {
        if (yourDefinedAdapter == null) {
            return;
        }

        stopAutoScroll();

        adapter = new LoopPagerAdapter(context, yourDefinedAdapter);
        adapter.setItemClickListener(this);

        viewPager.setAdapter(adapter);
        viewPager.setOffscreenPageLimit(adapter.getCount());
        viewPager.setCurrentItem(loopEnabled ? 1 : 0);
        viewPager.setOnPageChangeListener(new InnerPageChangeListener());
        adapter.notifyDataSetChanged();

        refreshIndicator();
    }

    /**
     * For example, with 5 inner pages in loop mode the wrapper reports 7, so itemCount becomes 5
     * before the indicator view is rebuilt from it.
     */
    private void refreshIndicator() {
        if (adapter != null) {
            // In loop mode the adapter adds the two wrap pages.
            itemCount = loopEnabled ? adapter.getCount() - 2 : adapter.getCount();
        }
        View indicatorView = createIndicatorView();
        if (indicatorView != null) {
            indicatorContainer.removeAllViews();
            indicatorContainer.addView(indicatorView);
        }
    }

    /**
     * Swaps ViewPager's private mScroller field, by reflection, for a Scroller with a fixed
     * duration; a duration of 0 keeps the default. If the field cannot be found or set, the stack
     * trace is printed and the pager keeps its own scroller.
     */
    private void applyScrollDuration(Context context, ViewPager viewPager, int duration) {
        if (duration == 0) {
            return;
        }
        try {
            Field mScroller;
            mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            Interpolator interpolator = new AccelerateDecelerateInterpolator();
            ScrollerWithDuration scroller = new ScrollerWithDuration(context, interpolator, duration);
            mScroller.set(viewPager, scroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only sets a flag that startAutoScroll reads; it neither starts nor stops a schedule that is
     * already running.
     */
    public void setAutoScrollEnable(boolean enabled) {
        this.autoScrollEnabled = enabled;
    }

    public void setScrollable(boolean canScroll) {
        viewPager.setScrollable(canScroll);
    }

    /**
     * INVISIBLE rather than GONE keeps the indicator row's space in the layout.
     */
    public void setIndicatorShow(boolean isEnable) {
        indicatorContainer.setVisibility(isEnable ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Called by LoopPagerAdapter for every page, mirror pages included.
     */
    public abstract View createItemView(Object item, int position);

    public abstract View createIndicatorView();

    /**
     * Receives the item index, never a raw pager position that includes the mirror pages.
     */
    public abstract void setCurrentIndicator(int position);

    /**
     * The height-to-width ratio, read once in initLayout during construction.
     */
    public abstract float getPageScale();

    /**
     * Moves one raw page with animation. In loop mode, from the last real item this lands on the
     * mirror of the first, which handleLoopReset then swaps out. Without loop mode, on the last
     * page ViewPager clamps the index, so nothing moves.
     */
    private void scrollToNext() {
        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
    }

    /**
     * With 3 items the pages are 0..4. Settling on page 4 (the copy of item 0) jumps to page 1,
     * and settling on page 0 (the copy of item 2) jumps to page 3. The jump is not animated, so
     * the swap to an identical-looking page goes unseen.
     */
    private void handleLoopReset() {
        if (!loopEnabled) {
            return;
        }
        if (currentPosition == 1 + itemCount) {
            viewPager.setCurrentItem(1, false);
        } else if (currentPosition == 0) {
            viewPager.setCurrentItem(itemCount, false);
        }
    }

    /**
     * Does nothing if there are no items, if a schedule is already running, or if auto-scroll is
     * disabled.
     */
    public void startAutoScroll() {
        if (!canAutoScroll()) {
            return;
        }

        if (autoScrollHandler.running) {
            return;
        }

        if (autoScrollEnabled) {
            autoScrollHandler.stopScheduling();
            autoScrollHandler.startScheduling();
        }
    }

    public void stopAutoScroll() {
        autoScrollHandler.stopScheduling();
    }

    /**
     * On the first move that exceeds 1 px on both axes, a gesture steeper than 45° lets the parent
     * intercept it, so an outer vertical scroller can take it, and a flatter one forbids
     * interception. For example, dx 10 and dy 4 gives a ratio of 0.4, so the parent is blocked.
     * Auto-scroll stops on down and restarts on up or cancel in loop mode. The event itself is
     * passed on unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                dragIntercepted = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = Math.abs(event.getY() - lastTouchY);
                float dx = Math.abs(event.getX() - lastTouchX);
                if (dy > MIN_SLIDE_LIMIT && dx > MIN_SLIDE_LIMIT && !dragIntercepted) {
                    dragIntercepted = true;
                    if (dy / dx > 1) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                lastTouchY = 0;
                lastTouchX = 0;
                dragIntercepted = false;
                break;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoScroll();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                if (loopEnabled) {
                    startAutoScroll();
                }
                break;
        }

        return super.dispatchTouchEvent(event);
    }

    /**
     * Maps a raw pager position to an item index. In loop mode page 0 gives the last item, page
     * itemCount+1 gives the first, and any other page p gives p-1. For example, with 4 items 0→3,
     * 5→0 and 2→1. If itemCount no longer matches the adapter's count minus the two mirror pages,
     * refreshIndicator first recomputes it and rebuilds the indicator.
     */
    protected int getRealPosition(int position) {
        if (!loopEnabled) {
            return position;
        }

        if (adapter != null) {
            if (itemCount != adapter.getCount() - 2) {
                refreshIndicator();
            }
        }

        if (position == 0) {
            return itemCount - 1;
        } else if (position == itemCount + 1) {
            return 0;
        }

        return (position - 1);
    }

    protected int getRealCurrentItem() {
        return getRealPosition(viewPager.getCurrentItem());
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, plus 0.5 gives 28.0, which
     * truncates to 28.
     */
    protected int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    private float spToPx(float fontSP) {
        return fontSP * context.getResources().getDisplayMetrics().scaledDensity;
    }

    protected boolean canAutoScroll() {
        if (viewPager == null) {
            return false;
        }
        return itemCount > 0;
    }

    /**
     * Milliseconds between auto-scroll steps, read only once, in the constructor.
     */
    public long getInterval() {
        return 5000L;
    }

    /**
     * 0 keeps ViewPager's own scroll timing. A positive value in milliseconds is forced onto every
     * scroll that the pager animates through its scroller.
     */
    protected int getScrollDuration() {
        return 0;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setOnItemClickL(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnBannerPrimaryItemListener(PrimaryItemListener primaryItemListener) {
        this.primaryItemListener = primaryItemListener;
    }

    /**
     * ItemBinder callback registered on each adapter. It forwards the position the adapter
     * supplies to the click listener; listPosition is not passed on.
     */
    @Override
    public void bindItem(Object mValue, int position, int listPosition) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(mValue, position);
        }
    }

    /**
     * The padding values are read once in initLayout, during construction, so later changes have
     * no effect.
     */
    public int getBarPaddingLeft(){
        return 0;
    }

    public int getBarPaddingTop(){
        return 0;
    }

    public int getBarPaddingRight(){
        return 0;
    }
    public int getBarPaddingBottom (){
        return 0;
    }

    /**
     * Sets only the initial visibility; setIndicatorShow changes it afterwards.
     */
    public boolean getIsIndicatorShow (){
        return true;
    }

    /**
     * 可控制是否滑动的ViewPager
     */
    public static class ScrollableViewPager extends ViewPager {

        /**
         * When false, touches on the pager are consumed without paging and never intercepted, so
         * child views still receive them and programmatic setCurrentItem still works.
         */
        private boolean scrollable = true;

        /**
         * Set on detach under a React context, so that the next attach resets ViewPager's
         * first-layout state once.
         */
        private boolean firstLayoutPending = false;

        public ScrollableViewPager(Context context) {
            super(context);
        }

        public ScrollableViewPager(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * The reset runs only if a detach under a React context came first, so the first attach
         * keeps ViewPager's normal first-layout handling. At API level 23 and below, or with any
         * other context type, it is skipped entirely.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (Build.VERSION.SDK_INT > 23) {
                Context context = getContext();
                if (context != null && getContext() instanceof ReactContext) {
                    if (firstLayoutPending) {
                        firstLayoutPending = false;
                        try {
                            // Clear ViewPager's first-layout flag after being re-attached
                            ReflectionUtils.setField(this, "mFirstLayout", false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            if (Build.VERSION.SDK_INT > 23) {
                Context context = getContext();
                if (context != null && getContext() instanceof ReactContext) {
                    firstLayoutPending = true;
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!scrollable) {
                return true;
            }
            return super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (!scrollable) {
                return false;
            }
            return super.onInterceptTouchEvent(ev);
        }

        public boolean isScrollable() {
            return scrollable;
        }

        public void setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
        }
    }

    /**
     * Ignores the duration ViewPager asks for whenever a positive fixed duration was given; with 0
     * it passes the requested duration through unchanged.
     */
    private static class ScrollerWithDuration extends Scroller {

        protected int duration = 0;

        public ScrollerWithDuration(Context context, Interpolator interpolator, int duration) {
            super(context, interpolator);
            this.duration = duration;
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            if (this.duration > 0) {
                super.startScroll(startX, startY, dx, dy, this.duration);
            } else {
                super.startScroll(startX, startY, dx, dy, duration);
            }
        }
    }


    public interface ItemClickListener {
        void onItemClick(Object mValue, int pos);
    }

    /**
     * Adds the two mirror pages in loop mode and maps each raw position back to an item index
     * before the wrapped adapter builds the page, so pages 0 and itemCount+1 show copies of the
     * last and first items. Page views come from the banner's createItemView.
     */
    private class LoopPagerAdapter extends WrapperPagerAdapter {

        public LoopPagerAdapter(Context context, PagerAdapter innerAdapter) {
            super(context, innerAdapter);
        }

        @Override
        public int getCount() {
            int originalCount = super.getCount();
            // An empty source stays at 0 pages rather than becoming two lone mirror pages.
            if (originalCount == 0) {
                return originalCount;
            }
            return loopEnabled ? originalCount + 2 : originalCount;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, getRealPosition(position));
        }

        @Override
        protected Object createView(Object item, int position, int listPosition) {
            return BaseBanner.this.createItemView(item, position);
        }

        /**
         * The listener receives the raw position, mirror pages included, not the item index.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (primaryItemListener != null) {
                primaryItemListener.onPrimaryItemSelected(container, position, object);
            }
        }
    }

    public interface PrimaryItemListener {
        void onPrimaryItemSelected(ViewGroup container, int position, Object object);
    }

    /**
     * Holds the banner only weakly, so a pending message does not keep a discarded banner alive; a
     * tick that arrives after the banner is collected is dropped.
     */
    private static class AutoScrollHandler<E> extends Handler {

        private static final int MSG_AUTO_SCROLL = 100;
        private final WeakReference<BaseBanner<E>> bannerRef;
        private long intervalMillis = 5000;
        /**
         * True between startScheduling and stopScheduling. Each delivered tick queues the next
         * one, and startScheduling queues only when not already running, so one tick is pending at
         * a time.
         */
        private boolean running;

        public AutoScrollHandler(BaseBanner<E> bannerModule, long intervalMillis) {
            this.intervalMillis = intervalMillis;
            bannerRef = new WeakReference<BaseBanner<E>>(bannerModule);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_AUTO_SCROLL) {
                BaseBanner<E> bannerModule = bannerRef.get();
                if (bannerModule != null) {
                    if (running) {
                        bannerModule.scrollToNext();
                        scheduleNext();
                    } else {
                        stopScheduling();
                    }
                }
            }
        }

        public void startScheduling() {
            if (!running) {
                running = true;
                scheduleNext();
            }
        }

        private void scheduleNext() {
            sendEmptyMessageDelayed(MSG_AUTO_SCROLL, intervalMillis);
        }

        public void stopScheduling() {
            if (running) {
                running = false;
                removeMessages(MSG_AUTO_SCROLL);
            }
        }
    }

    /**
     * Forwards events to the outside listener: scroll events with item indices, but onPageSelected
     * with the raw position. The loop jump is triggered differently by API level: above 23 from
     * onPageScrolled, and at 23 or below when scrolling goes idle.
     */
    private class InnerPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(getRealPosition(position), positionOffset, positionOffsetPixels);
            }
            if (Build.VERSION.SDK_INT > 23) {
                // An offset of 0 on the page that was selected means the pager has come to rest on
                // it.
                if (positionOffsetPixels == 0 && currentPosition == position) {
                    viewPager.post(autoScrollRunnable);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Stored before anything else, so a loop jump triggered later sees the new page.
            currentPosition = position;
            setCurrentIndicator(getRealPosition(position));
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
            if (Build.VERSION.SDK_INT <= 23) {
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    handleLoopReset();
                }
            }
        }
    }
}
