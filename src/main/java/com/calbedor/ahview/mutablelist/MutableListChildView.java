/*
 * Builds one layer of a stacked list UI: a white vertical LinearLayout holding a sectioned list,
 * with optional top, custom and bottom views, plus an optional index bar on the right. In the half
 * form the layer is inset by left and top margins and can be dragged right to close it. A
 * ViewDragHelper drives the drag, and touch interception, the drag callback and computeScroll all
 * feed it. onSizeChanged fixes the drag range and close threshold, and the first intercepted touch
 * caches which view decides whether a drag may start. On release the layer settles back to 0 or
 * out to the full width, and the swipe listener is told once it rests fully out.
 */
package com.calbedor.ahview.mutablelist;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.ahview.GroupedAdapter;
import com.calbedor.ahkit.view.IndexBar;
import com.calbedor.ahview.SectionListView;
import com.calbedor.ahview.util.DensityUtil;
import com.calbedor.usedcar.ucview.R;

public class MutableListChildView extends RelativeLayout {
    private int level;
    /**
     * True for the inset layer; it decides margins, shadow background and swipe-back. setHalf only
     * changes this flag, not the margins or drag flag already set by the constructor.
     */
    private boolean half = false;
    private boolean customViewFlag = false;
    private LinearLayout contentLayout;
    private SectionListView listView;
    private View topView;
    private View customView;
    private View bottomView;
    private View headerView;
    private IndexBar indexBar;
    private GroupedAdapter listAdapter;
    private ViewDragHelper dragHelper;
    private SwipeBackListener swipeBackListener;
    private boolean pullToBackEnabled = true;
    /**
     * Absolute left offset of the dragged content from the last position change; compared with
     * maxDragRange and backThreshold on release and when the drag goes idle.
     */
    private int dragOffset;
    private View contentView;//第一个子View，即被拖拽的View
    private View scrollableView;//可滚动的View
    private int padding;
    /**
     * Fraction of the width a drag must pass to close on release: 0.3 of a 1000 px wide layer
     * gives a 300 px threshold.
     */
    private static final float BACK_RATIO = 0.3f;
    /**
     * Both stay 0 until the first onSizeChanged.
     */
    private int maxDragRange = 0;
    private float backThreshold = 0;
    /**
     * Last state seen by the drag callback, so that only a change from dragging or settling to
     * idle is acted on.
     */
    private int dragState = ViewDragHelper.STATE_IDLE;

    /**
     * 弹菜单的类似IOS滑动返回的回调
     */
    public interface SwipeBackListener {
        /**
         * Called once the layer has come to rest dragged out by the full width.
         */
        public void onSwipeBack();

        /**
         * Receives the offset as a fraction of the close threshold and as a fraction of the full
         * width, both capped at 1.
         */
        public void onSwipeProgress(float moveOffset, float backMoveRatio);
    }


    /**
     * half picks between the inset, swipe-closable form and the full-size form with swipe-back
     * off. The layout params are set on this view itself, so the margins apply in whatever parent
     * later adds it.
     */
    public MutableListChildView(Context context, boolean half, boolean customView) {
        super(context);
        this.half = half;
        this.customViewFlag = customView;
        padding = DensityUtil.dip2px(context, 20);
        setBackgroundColor(Color.TRANSPARENT);
        LayoutParams rLLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        contentLayout = new LinearLayout(context);
        if (half) {
            rLLayoutParams.leftMargin = DensityUtil.dip2px(context, 80);
            rLLayoutParams.topMargin = DensityUtil.dip2px(context, 45);
            contentLayout.setPadding(padding, 0, 0, 0);
            pullToBackEnabled = true;
        } else {
            rLLayoutParams.leftMargin = 0;
            rLLayoutParams.topMargin = 0;
            pullToBackEnabled = false;
            contentLayout.setPadding(0, 0, 0, 0);
        }
        this.setLayoutParams(rLLayoutParams);
        contentLayout.setBackgroundColor(Color.WHITE);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout.LayoutParams lLLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the list take the height left over after the wrap-content top, custom and
        // bottom views.
        lLLayoutParams.weight = 1;
        listView = new SectionListView(context);
        listView.setLayoutParams(lLLayoutParams);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        contentLayout.addView(listView);
        // contentLayout becomes child 0: the one onMeasure and onLayout size by hand and the only
        // view the drag helper may capture.
        addView(contentLayout);
        // 拖拽辅助类，用于实现滑动返回
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // After RelativeLayout's pass, child 0 is placed again to fill this view inside its
        // padding, so any layout pass puts a dragged content view back at the left padding. Later
        // children, such as the index bar, keep RelativeLayout's placement.
        super.onLayout(changed, left, top, right, bottom);
        int menuWidth = getMeasuredWidth();
        int menuHeight = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        View child = getChildAt(0);  //获取第一个子视图

        int chileWidth = (menuWidth - getPaddingLeft() - getPaddingRight()); //子View的宽度
        int chileHeight = (menuHeight - getPaddingTop() - getPaddingBottom()); //子view的高度
        int left1 = getPaddingLeft();
        int top1 = getPaddingTop();
        child.layout(left1, top1, left1 + chileWidth, top1 + chileHeight);

    }

    //计算拖拽的最大范围和返回的阈值
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The range follows every width change. The threshold is kept once it is positive, so
        // later resizes leave it at 30 percent of the first non-zero width.
        maxDragRange = w;
        backThreshold = backThreshold > 0 ? backThreshold : w * BACK_RATIO;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > 0) {
            int widthSpec = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
            //这里要子View测量，要计算边距之类的，否则子View大小会和父View一样大。
            getChildAt(0).measure(widthSpec, heightSpec);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean interceptTag = false;
        // Caches the content and scrollable views on the first touch; clampViewPositionHorizontal
        // reads scrollableView, so this has to run before any drag.
        findScrollableView();
        if (isEnabled()) {
            interceptTag = dragHelper.shouldInterceptTouchEvent(ev);
        } else {
            // When disabled, any capture in progress is dropped and the event goes to the default
            // handling.
            dragHelper.cancel();
        }

        if (!interceptTag) {
            interceptTag = super.onInterceptTouchEvent(ev);
        }
        return interceptTag;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event that reaches this view feeds the drag helper and is consumed, so such
        // touches do not go back up to the parent.
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    public void computeScroll() {
        // Advances the settle animation started by settleAt by one frame, posting another frame
        // until it ends.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {
        //只在允许滑动返回时捕获第一个子View
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the cached content view, and only in the half form, can be captured; other
            // children such as the index bar never move.
            return child == contentView && pullToBackEnabled;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return maxDragRange;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Pins the content at 0 while the scrollable child can still scroll left, and for any
            // leftward position, so the layer only moves right. Otherwise the position is kept
            // between the left padding and the width: with padding 0 and width 1000, a proposed
            // 1200 becomes 1000.
            if (canScrollBack() || left <= 0) {
                return 0;
            }
            return Math.min(Math.max(left, getPaddingLeft()), maxDragRange);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            if (state == dragState) {
                return;
            }

            // Full range is checked only once motion stops, so the close fires after the settle
            // animation ends, not mid-drag.
            if ((dragState == ViewDragHelper.STATE_DRAGGING || dragState == ViewDragHelper.STATE_SETTLING) && state == ViewDragHelper.STATE_IDLE) {
                //手指松开后结束动画后关闭
                if (dragOffset == maxDragRange) {
                    notifySwipeBack();
                }
            }
            dragState = state;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // Example with threshold 300 and range 1000: an offset of 150 reports 0.5 and 0.15,
            // and an offset of 600 reports 1 and 0.6.
            dragOffset = Math.abs(left);
            float backRatioMin = dragOffset / backThreshold;//代表拖出比例
            if (backRatioMin >= 1) {
                backRatioMin = 1;
            }
            float backMoveRatio = dragOffset / (float) maxDragRange;//移动的比例
            if (backMoveRatio >= 1) {
                backMoveRatio = 1;
            }
            if (swipeBackListener != null) {
                swipeBackListener.onSwipeProgress(backRatioMin, backMoveRatio);
            }
        }

        //释放后的回调
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A release exactly at the full range starts no settle, because the change to idle
            // then triggers the close. Otherwise the layer settles out when past the threshold:
            // 350 against 300 goes to 1000, while 250 goes back to 0.
            if (dragOffset == 0)
                return;//若滑动的距离等于0.就是没动就return.
            else if (dragOffset == maxDragRange) {
                return;//已滑到最大范围，不再处理
            }
            boolean isBack = dragOffset >= backThreshold;//超过阈值则滑出，否则回弹
            int finalLeft = isBack ? maxDragRange : 0;
            settleAt(finalLeft);
        }

    }

    /**
     * 弹菜单的滚动动画处理
     */
    private void settleAt(int finalLeft) {
        // Frames are requested only while the helper reports motion left to do; computeScroll
        // keeps it going from there.
        if (dragHelper.settleCapturedViewAt(finalLeft, 0)) {
            ViewCompat.postInvalidateOnAnimation(MutableListChildView.this);
        }
    }

    private void notifySwipeBack() {
        if (swipeBackListener != null) {
            swipeBackListener.onSwipeBack();
        }
    }

    private boolean canScrollBack() {
        return ViewCompat.canScrollHorizontally(scrollableView, -1);
    }

    private void findScrollableView() {
        // The search only runs while contentView is unset, so the views found on the first touch
        // stay cached even if children change later.
        if (contentView == null) {
            // 以第一个子view作为滚动判断
            contentView = getChildAt(0);
            if (scrollableView == null && contentView != null) {
                if (contentView instanceof ViewGroup) {
                    findScrollableChild((ViewGroup) contentView);
                } else {
                    scrollableView = contentView;
                }
            }
        }
    }

    private void findScrollableChild(ViewGroup view) {
        // The group itself is the fallback. Only its direct children are checked, and the first
        // list, scroll view, pager or web view wins.
        this.scrollableView = view;
        if (view.getChildCount() > 0) {
            final int childCount = view.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = view.getChildAt(i);
                if (child instanceof AbsListView || child instanceof ScrollView || child instanceof ViewPager || child instanceof WebView) {
                    scrollableView = child;
                    return;
                }
            }
        }
    }


    public void setLayerShadow(boolean shadow) {
        // With a shadow, or in the half form without one, the 20 dp left padding stays; only a
        // full-size layer without shadow goes back to plain white with no padding.
        if (shadow) {
            contentLayout.setBackgroundResource(R.drawable.background_with_shadow);
            contentLayout.setPadding(padding, 0, 0, 0);
        } else if (!shadow && half) {
            contentLayout.setBackgroundResource(R.drawable.background_no_shadow);
            contentLayout.setPadding(padding, 0, 0, 0);
        } else {
            contentLayout.setBackgroundColor(Color.WHITE);
            contentLayout.setPadding(0, 0, 0, 0);
        }
    }

    public SectionListView getListView() {
        return listView;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isHalf() {
        return half;
    }

    public void setHalf(boolean half) {
        this.half = half;
    }

    public boolean isCustomView() {
        return customViewFlag;
    }

    public void setIsCustomView(boolean customView) {
        this.customViewFlag = customView;
    }

    public View getTopView() {
        return topView;
    }

    /**
     * A previous top view is removed first so only one is shown, and index 0 keeps the new one
     * above the list.
     */
    public void setTopView(View topView) {
        if (this.topView != null) {
            contentLayout.removeView(this.topView);
        }
        this.topView = topView;
        topView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(topView, 0);
    }

    public View getCustomView() {
        return customView;
    }

    /**
     * Appended at the end, so it sits below the list and below any bottom view added earlier.
     */
    public void setCustomView(View customView) {
        if (this.customView != null) {
            contentLayout.removeView(this.customView);
        }
        this.customView = customView;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.customView.setLayoutParams(params);
        contentLayout.addView(this.customView);
    }

    public View getBottomView() {
        return bottomView;
    }

    /**
     * Also appended, so the order of the setBottomView and setCustomView calls decides which of
     * the two lies lower.
     */
    public void setBottomView(View bottomView) {
        if (this.bottomView != null) {
            contentLayout.removeView(this.bottomView);
        }
        this.bottomView = bottomView;
        this.bottomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        contentLayout.addView(this.bottomView);
    }

    public View getHeaderView() {
        return headerView;
    }

    /**
     * The header goes into the list itself and scrolls with the rows, unlike the top and bottom
     * views.
     */
    public void setHeaderView(View headerView) {
        if (this.headerView != null) {
            listView.removeHeaderView(this.headerView);
        }
        this.headerView = headerView;
        listView.addHeaderView(this.headerView);
    }

    public IndexBar getIndexBar() {
        return indexBar;
    }

    /**
     * Added to this RelativeLayout, not contentLayout, aligned right at full height; as a later
     * child it is left to RelativeLayout's layout and does not move with the dragged content.
     */
    public void setIndexBar(IndexBar indexBar) {
        if (this.indexBar != null) {
            this.removeView(this.indexBar);
        }
        this.indexBar = indexBar;
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        this.indexBar.setLayoutParams(lp);
        this.addView(this.indexBar);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        listView.setOnItemClickListener(onItemClickListener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
        listView.setOnItemLongClickListener(onItemLongClickListener);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        listView.setOnScrollListener(onScrollListener);
    }

    public GroupedAdapter getListAdapter() {
        return listAdapter;
    }

    public void setListAdapter(GroupedAdapter listAdapter) {
        this.listAdapter = listAdapter;
        listView.setAdapter(listAdapter);
    }

    public void setOnSwipeBackListener(SwipeBackListener swipeBackListener) {
        this.swipeBackListener = swipeBackListener;
    }

}
