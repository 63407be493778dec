package com.calbedor.advertlib.business.view.common.viewpager;

import android.content.Context;
import android.graphics.Outline;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad library's ViewPager banner. Subclasses build each page (onCreateItemView) and the
 * indicator (onCreateIndicator). With switching on, the pager loops: it holds many copies of the
 * items and a page's item is its position modulo the item count; it then scrolls by itself every
 * getInterval() ms while no finger is down. Page-change listeners get the item index, the primary
 * item listener the raw pager position.
 */
public abstract class BaseBanner extends RelativeLayout {

    /** Copies of the item list the looping pager holds; it starts in the middle. */
    private static final int LOOP_COPIES = 1000;

    protected Context context;
    protected ScrollableViewPager vp;
    /** Holds the indicator; its parent is the bar LinearLayout at the banner's bottom. */
    protected LinearLayout ll_indicator_container;
    /** When true the pager takes getBannerLayoutParams() each time a source is set. */
    protected boolean isAutoSize = true;

    private final List<Object> mDatas = new ArrayList<>();
    private boolean mLoop;
    private boolean mAutoScrollEnable = true;
    private boolean mScrolling;
    private BannerAdapter mAdapter;
    private OnItemClickListener mItemClickListener;
    private OnBannerPrimaryItemListener mPrimaryItemListener;
    private final List<ViewPager.OnPageChangeListener> mPageChangeListeners = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mScrollTask = new Runnable() {
        @Override
        public void run() {
            if (!mScrolling || mAdapter == null || mAdapter.getCount() < 2) {
                return;
            }
            int next = vp.getCurrentItem() + 1;
            if (next >= mAdapter.getCount()) {
                next = 0;
            }
            vp.setCurrentItem(next, true);
            mHandler.postDelayed(this, getInterval());
        }
    };

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /** Builds the pager and, over it, the bottom bar holding the indicator container. */
    protected void initView() {
        vp = new ScrollableViewPager(context);
        vp.addOnPageChangeListener(new InnerPageChangeListener());
        addView(vp, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER);
        bar.setPadding(getBarPaddingLeft(), getBarPaddingTop(), getBarPaddingRight(), getBarPaddingBottom());
        RelativeLayout.LayoutParams barParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        barParams.addRule(ALIGN_PARENT_BOTTOM, TRUE);
        addView(bar, barParams);

        ll_indicator_container = new LinearLayout(context);
        ll_indicator_container.setGravity(Gravity.CENTER);
        bar.addView(ll_indicator_container);
    }

    public abstract View onCreateItemView(Object data, int position);

    public abstract View onCreateIndicator();

    public abstract void setCurrentIndicator(int position);

    /** Banner height as a share of its width. */
    public float getPageScale() {
        return 0.5f;
    }

    /** Auto-scroll period in ms. */
    public long getInterval() {
        return 5000L;
    }

    /** Called while the pages move, with the item index and the scroll offset. */
    public void onIndicatorScroll(int currentItem, float currentOffset) {
        // Subclasses whose indicator follows the finger move it here.
    }

    public int getBarPaddingLeft() {
        return 0;
    }

    public int getBarPaddingTop() {
        return 0;
    }

    public int getBarPaddingRight() {
        return 0;
    }

    public int getBarPaddingBottom() {
        return 0;
    }

    /** Screen wide, getPageScale() of that high (a scale outside 0..1 counts as 1). */
    protected RelativeLayout.LayoutParams getBannerLayoutParams() {
        int width = context.getResources().getDisplayMetrics().widthPixels;
        float scale = getPageScale();
        if (scale < 0 || scale > 1) {
            scale = 1;
        }
        return new RelativeLayout.LayoutParams(width, (int) (width * scale));
    }

    public void setBannerWH(int width, int height) {
        vp.setLayoutParams(new RelativeLayout.LayoutParams(width, height));
    }

    public void setEnableRoundCorner(boolean enable, final int radius) {
        if (enable) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
                }
            });
        } else {
            setOutlineProvider(ViewOutlineProvider.BACKGROUND);
        }
        setClipToOutline(enable);
    }

    public void setSourceWithSwitch(List source, boolean bAutoLoop) {
        setSourceWithSwitch(source, bAutoLoop, true);
    }

    /**
     * Shows the items. bAutoLoop turns looping and auto-scroll on or off. bForceReplace puts in a
     * new adapter back at the first item; otherwise an existing adapter rebuilds its pages where
     * they are.
     */
    public void setSourceWithSwitch(List source, boolean bAutoLoop, boolean bForceReplace) {
        stopScroll();
        mDatas.clear();
        if (source != null) {
            mDatas.addAll(source);
        }
        mLoop = bAutoLoop && mDatas.size() > 1;
        mAutoScrollEnable = bAutoLoop;
        if (isAutoSize) {
            vp.setLayoutParams(getBannerLayoutParams());
        }
        if (bForceReplace || mAdapter == null) {
            mAdapter = new BannerAdapter();
            vp.setAdapter(mAdapter);
            vp.setCurrentItem(mLoop ? mDatas.size() * (LOOP_COPIES / 2) : 0, false);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        ll_indicator_container.removeAllViews();
        View indicator = onCreateIndicator();
        if (indicator != null) {
            if (indicator.getParent() instanceof ViewGroup) {
                ((ViewGroup) indicator.getParent()).removeView(indicator);
            }
            ll_indicator_container.addView(indicator);
        }
        setCurrentIndicator(getRealPosition(vp.getCurrentItem()));
    }

    /** The item index shown at a pager position. */
    protected int getRealPosition(int position) {
        if (mLoop && !mDatas.isEmpty()) {
            return position % mDatas.size();
        }
        return position;
    }

    public void setAutoScrollEnable(boolean enable) {
        mAutoScrollEnable = enable;
        if (!enable) {
            stopScroll();
        }
    }

    public void startScroll() {
        if (!mAutoScrollEnable || mAdapter == null || mAdapter.getCount() < 2) {
            return;
        }
        mHandler.removeCallbacks(mScrollTask);
        mScrolling = true;
        mHandler.postDelayed(mScrollTask, getInterval());
    }

    public void stopScroll() {
        mScrolling = false;
        mHandler.removeCallbacks(mScrollTask);
    }

    public void setScrollable(boolean scrollable) {
        vp.setScrollable(scrollable);
    }

    public void setOnItemClickL(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnBannerPrimaryItemListener(OnBannerPrimaryItemListener listener) {
        mPrimaryItemListener = listener;
    }

    public void addOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mPageChangeListeners.add(listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A finger on the banner holds the auto-scroll; lifting it starts it again.
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopScroll();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mScrollTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mScrolling) {
            mHandler.removeCallbacks(mScrollTask);
            mHandler.postDelayed(mScrollTask, getInterval());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Object data, int position);
    }

    /** The same click listener under the name the car cards use. */
    public interface OnBannerItemClickListener extends OnItemClickListener {
    }

    public interface OnBannerPrimaryItemListener {
        void setPrimaryItem(ViewGroup container, int position, Object object);
    }

    /** A ViewPager whose swiping can be switched off. */
    public static class ScrollableViewPager extends ViewPager {
        private boolean scrollable = true;

        public ScrollableViewPager(Context context) {
            super(context);
        }

        public void setScrollable(boolean scrollable) {
            this.scrollable = scrollable;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return scrollable && super.onTouchEvent(ev);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return scrollable && super.onInterceptTouchEvent(ev);
        }
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mLoop ? mDatas.size() * LOOP_COPIES : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are rebuilt when the data changes.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = getRealPosition(position);
            final Object data = mDatas.get(realPosition);
            View page = onCreateItemView(data, realPosition);
            if (page == null) {
                page = new View(context);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(data, realPosition);
                    }
                }
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (mPrimaryItemListener != null) {
                mPrimaryItemListener.setPrimaryItem(container, position, object);
            }
        }
    }

    private class InnerPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            int real = getRealPosition(position);
            onIndicatorScroll(real, positionOffset);
            for (ViewPager.OnPageChangeListener l : new ArrayList<>(mPageChangeListeners)) {
                l.onPageScrolled(real, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            int real = getRealPosition(position);
            setCurrentIndicator(real);
            for (ViewPager.OnPageChangeListener l : new ArrayList<>(mPageChangeListeners)) {
                l.onPageSelected(real);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            for (ViewPager.OnPageChangeListener l : new ArrayList<>(mPageChangeListeners)) {
                l.onPageScrollStateChanged(state);
            }
        }
    }
}
