/*
 * A vertical layout that acts as a nested-scrolling parent and hides or shows a header by
 * scrolling itself between 0 and the header height. A scroll offset of 0 means the header is fully
 * shown (expanded); an offset equal to the header height means it is fully hidden (collapsed).
 * Nested scrolls from an AHNestedScrollingChild are taken whole in the pre-scroll step and applied
 * here, so the child moves only after this view moves. Every move goes through scrollTo, which
 * clamps, sets the scroll state and notifies listeners; a lock and a disable flag can stop it. The
 * header height follows the view returned by getHeaderView through a layout listener.
 */
package com.calbedor.usedcar.ucrn.manager.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;

public abstract class UCNestedScrollGrandPa extends LinearLayout implements NestedScrollingParent {

    private static final Interpolator INTERPOLATOR = new LinearInterpolator();

    private int headerHeight;

    private View headerView;

    private View nestedRootView;

    private NestedScrollingParentHelper parentHelper;

    /**
     * Scroll position saved by collapse for expand to restore; -1 means nothing is saved.
     */
    private int savedScrollY;

    private OverScroller scroller;

    /**
     * Last offset actually applied, kept separately so listeners hear only real changes.
     */
    private int scrollOffset;

    private ScrollListenerHub scrollListeners;

    public static final int STATE_COLLAPSED = 0;
    public static final int STATE_SCROLLING = 50;
    public static final int STATE_EXPANDED = 100;
    /**
     * Holds one of the three state constants: 0 collapsed, 50 mid-way, 100 expanded.
     */
    private int scrollState;

    /**
     * When true, scrollTo ignores every request until expand clears it.
     */
    private boolean scrollLocked;
    /**
     * Blocks scrolling only while the state is expanded, and is cleared again when a gesture ends
     * or a nested scroll stops.
     */
    private boolean disableScroll;

    public UCNestedScrollGrandPa(Context context) {
        this(context, null);
    }

    public UCNestedScrollGrandPa(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UCNestedScrollGrandPa(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        savedScrollY = -1;
        parentHelper = new NestedScrollingParentHelper(this);

        setOrientation(LinearLayout.VERTICAL);
        scroller = new OverScroller(context, INTERPOLATOR);
        scrollListeners = new ScrollListenerHub();
    }

    /**
     * Skips listeners and the real scroll when y equals the current offset, so repeated clamped
     * calls at a bound do not re-notify offset listeners.
     */
    private void applyScroll(int x, int y) {
        if (scrollOffset != y) {
            scrollOffset = y;
            scrollListeners.dispatchOffsetChanged(getChildLayoutOffset());
            super.scrollTo(x, y);
        }
    }

    private void setHeaderHeight(int height) {
        if (height != headerHeight) {
            headerHeight = height;
        }
    }

    public void collapse() {
        collapseLocked(true);
    }

    public void collapseLocked(boolean lock) {
        // The position is saved before scrolling so expand() can restore it. The lock is set after
        // scrollTo because scrollTo does nothing while locked. A second call before expand() keeps
        // the first saved position.
        if (savedScrollY == -1) {
            savedScrollY = getScrollY();
        }
        scrollTo(0, headerHeight);
        scrollLocked = lock;
    }

    public void computeScroll() {
        // Steps a running scroller animation one frame and invalidates to request the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    public void expand() {
        // With nothing saved, expanding goes to offset 0, the fully shown header.
        int target = savedScrollY == -1 ? 0 : savedScrollY;
        scrollLocked = false;
        scrollTo(0, target);
        savedScrollY = -1;
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean result = super.dispatchTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            disableScroll = false;
        }
        return result;
    }

    protected abstract View getHeaderView();

    public void addScrollListener(ScrollListenerHub.ScrollListener2 listener2) {
        scrollListeners.addListener(listener2);
    }

    /**
     * Distance from the top of the header area to where the content now starts; with a 200 px
     * header and offset 50 this returns 150.
     */
    public int getChildLayoutOffset() {
        return headerHeight - scrollOffset;
    }

    public int getCurrentScrollState() {
        return scrollState;
    }

    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    public void removeScrollListener(ScrollListenerHub.ScrollListener2 listener2) {
        scrollListeners.removeListener(listener2);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();

        // Subclasses must have the header view ready by inflation end; a null return fails on the
        // next line.
        headerView = getHeaderView();

        headerView.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                setHeaderHeight(v.getMeasuredHeight());
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (nestedRootView != null) {
            // The nested root is measured with this view's own specs, so it may be as tall as this
            // whole layout.
            nestedRootView.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return false;
    }

    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        // A finger scroll cancels any running animation so the two do not fight over the offset.
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        // All vertical distance is claimed, even when clamping stops this view at a bound, so the
        // child receives none of it through this path.
        consumed[1] = dy;
        scrollBy(0, dy);
    }

    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
    }

    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    public boolean onStartNestedScroll(View child, View target, int axes) {
        // Only children of the custom interface start nested scrolls here, on any axis.
        if (target instanceof AHNestedScrollingChild) {
            return true;
        }
        return false;
    }

    public void onStopNestedScroll(View target) {
        disableScroll = false;
        parentHelper.onStopNestedScroll(target);
    }

    public void scrollTo(int x, int y) {
        // Scrolling runs unless locked, and a disabled flag blocks it only while expanded.
        if (!scrollLocked && (!disableScroll || scrollState != STATE_EXPANDED)) {
            // A value of 0 goes to listeners for expanded and 1 for collapsed, on every call that
            // reaches or passes a bound; mid-way moves send no state event.
            if (y <= 0) {
                y = 0;
                scrollState = STATE_EXPANDED;
                scrollListeners.dispatchScrollStateChanged(0);
            } else if (y >= headerHeight) {
                y = headerHeight;
                scrollState = STATE_COLLAPSED;
                scrollListeners.dispatchScrollStateChanged(1);
            } else {
                scrollState = STATE_SCROLLING;
            }
            applyScroll(x, y);
        }
    }

    public void setDisableScroll(boolean disable) {
        this.disableScroll = disable;
    }

    public void setNestedRootView(View nestedRootView) {
        this.nestedRootView = nestedRootView;
    }
}
