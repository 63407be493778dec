/*
 * A ViewPager that joins nested scrolling by forwarding every nested-scroll and touch-dispatch
 * call to an AHNestedScrollingChildHelper_V3, and that can pin its own height so its nested
 * content keeps a stable size. The helper is created in init before any delegating method runs.
 * dispatchTouchEvent goes through the helper, while superDispatchTouchEvent exposes the inherited
 * dispatch.
 */
package com.calbedor.uikit.nav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.calbedor.uikit.nestedtool.AHNestedFixedHeightChild;
import com.calbedor.uikit.nestedtool.AHNestedScrollingChildHelper_V3;
import com.calbedor.uikit.nestedtool.AHNestedScrollingChild_V3;

/**
 * <h3>AH套件</h3>
 */
public class NestedScrollViewPager_V3 extends AHViewPager implements AHNestedScrollingChild_V3, AHNestedFixedHeightChild {

    private AHNestedScrollingChildHelper_V3 mScrollingChildHelper;
    /**
     * Pinned height in pixels; 0 means not pinned, and only positive values are ever stored.
     */
    private int mFixedHeight;


    public NestedScrollViewPager_V3(Context context) {
        super(context);
        init();
    }

    public NestedScrollViewPager_V3(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Must run before setNestedScrollingEnabled, because that override and every other
        // delegating method dereference the helper.
        mScrollingChildHelper = new AHNestedScrollingChildHelper_V3(this, this);
        setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        mScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return mScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return mScrollingChildHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        mScrollingChildHelper.stopNestedScroll();
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return mScrollingChildHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean superDispatchTouchEvent(MotionEvent ev) {
        // Reaches ViewPager's own dispatch directly; calling dispatchTouchEvent here would route
        // back into the helper.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return mScrollingChildHelper.onDispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return mScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return mScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return mScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean onRequestPullDownScroll(boolean isPullDownScroll) {
        return mScrollingChildHelper.onRequestPullDownScroll(isPullDownScroll);
    }

    @Override
    public boolean onAllowResponseNestedScroll() {
        return mScrollingChildHelper.onAllowResponseNestedScroll();
    }

    @Override
    public void disableNestedScroll(boolean isDisable) {
        mScrollingChildHelper.disableNestedScroll(isDisable);
    }

    @Override
    public void setInterceptTouchEvent(boolean isInterceptTouchEvent) {
        mScrollingChildHelper.setInterceptTouchEvent(isInterceptTouchEvent);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: pinned at 600 with a parent spec of AT_MOST 1000, the pager measures its
        // content against AT_MOST 600 and then reports 600. The explicit setMeasuredDimension
        // keeps 600 even when the mode would let super choose a smaller height.
        if (mFixedHeight > 0) {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mFixedHeight, mode));
            setMeasuredDimension(getMeasuredWidth(), mFixedHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 指定高度重新设置布局参数，主要用于避免某些刷新，导致嵌套内容高度可变，破坏嵌套逻辑
     *
     * @param fixedHeight  指定固定高度
     */
    @Override
    public void setFixedHeight(int fixedHeight) {
        // Zero or negative values are ignored, so a pinned height cannot be cleared through this
        // method; the layout params are updated only if the view already has them.
        if (fixedHeight > 0) {
            mFixedHeight = fixedHeight;
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = fixedHeight;
                setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public int getFixedHeight() {
        // Falls back to the laid-out height, which is 0 before the first layout.
        return mFixedHeight == 0 ? getHeight() : mFixedHeight;
    }
}
