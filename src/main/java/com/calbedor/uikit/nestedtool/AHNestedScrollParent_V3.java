/*
 * A vertical layout that scrolls itself over a header view before letting a nested child scroll,
 * and hands downward pulls at the top to the pull-to-refresh base class. Child pre-scroll events,
 * flings and OverScroller steps all end in the overridden scrollTo. It clamps y, sets the
 * expanded, collapsed and transition flags, turns child touch interception on or off, and reports
 * offset and state through a NestedScrollObserver. Layout listeners and onMeasure cache the
 * header, middle and own heights, and size the container to fill the space left below the middle
 * view. forceScrollToTop saves scroll offset, container height, orientation and the child
 * intercept flag, and resetForceScroll restores them.
 */
package com.calbedor.uikit.nestedtool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;

import com.calbedor.uikit.nav.NestedScrollObserver;
import com.calbedor.uikit.navtool.ScrollListener;
import com.calbedor.uikit.refresh.view.AHUINestedPullRefreshView;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;

public abstract class AHNestedScrollParent_V3 extends AHUINestedPullRefreshView implements NestedScrollingParent {
    private final String TAG = "NestedScroll_V3";
    private View mHeaderView;
    private View mContainer;
    private View mMiddleView;

    /**
     * Subtracted from the scroll range and the container height, except in forced-top mode.
     */
    private int mFloatTopBarHeight;
    /**
     * Set only when the container implements AHNestedFixedHeightChild; height changes then go
     * through setFixedHeight instead of layout params.
     */
    private AHNestedFixedHeightChild mFixedHeightChild;
    /**
     * True from startNestedAutoRefresh until scrollTo sees the refresh motion settle at a
     * non-negative offset, or until onRefreshComplete; while true, scrollTo moves without
     * clamping.
     */
    private boolean isNestedAutoRefresh;

    private int mHeaderViewHeight;
    private int mMiddleViewHeight;
    private int mThisHeight;

    /**
     * Amount taken off the bottom margin by forceScrollToTop to reach the screen bottom; added
     * back and zeroed by resetForceScroll.
     */
    private int keepChangedHeight;
    private boolean isForceScrollToTop;
    private boolean isResetForceScroll;
    /**
     * Scroll offset saved before the first forced scroll; Integer.MIN_VALUE means nothing is
     * saved, so repeated forceScrollTo calls keep the earliest offset.
     */
    private int keepScrollY = Integer.MIN_VALUE;

    private boolean needKeepScrollPosition;

    /**
     * Last y handed to super.scrollTo; internalScrollTo skips repeats of it and
     * getChildLayoutOffset reads it.
     */
    private int mOldY;

    /**
     * Container height and screen orientation recorded by forceScrollToTop; if the orientation
     * differs at reset, the saved height is dropped.
     */
    private int mLastHeight;
    private int mLastOri;

    //###########################Vars###########################
    private boolean isChildFlingWhenActionUp;

    /**
     * Running total of dy during one pull-to-refresh drag, fed to performPullAction and reset to 0
     * in onStopNestedScroll.
     */
    private int sumDy;

    private NestedScrollingParentHelper parentHelper;

    //smoothScroll
    private long mLastScroll; //最后一次滑动Scroll
    /**
     * Used by smoothScrollBy as a time gap in milliseconds: calls more than 100 ms apart animate,
     * closer ones jump.
     */
    private static final int SMOOTH_SCROLL_DISTANCE = 100;
    private static final Interpolator sLinearInterpolator = new LinearInterpolator();

    private boolean mOpenSmoothScroll; //开启自动滑动

    private OverScroller mScroller;

    private AHNestedScrollingChild_V3 mAHNestedScrollingChild;
    private AHNestedScrollGrandPa mGrandPa;

    /**
     * isPickUpState means collapsed at the max range; the two will flags mark an animated collapse
     * or expand in progress; all false means expanded or mid-scroll.
     */
    private boolean isWillPickUpState, isPickUpState, isWillResetTopState;  //初始化的状态是: 不用上收 也不是上拉


    private NestedScrollObserver mScrollObserver;

    public AHNestedScrollParent_V3(Context context) {
        this(context, null);
    }

    public AHNestedScrollParent_V3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHNestedScrollParent_V3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        parentHelper = new NestedScrollingParentHelper(this);
        setOrientation(LinearLayout.VERTICAL);
        // The OverScroller drives flings and smoothScrollBy animations, which computeScroll
        // applies.
        mScroller = new OverScroller(context, sLinearInterpolator);

        mScrollObserver = new NestedScrollObserver();
        LogUtil.d(TAG, "AHNestedScrollParent_V3 modified create...");
    }

    /**
     * Called once from onFinishInflate; the header and middle views get layout listeners directly,
     * so they must be non-null.
     */
    protected abstract View getHeaderView();

    protected abstract View getMiddleView();

    protected abstract View getContainerView();

    /**
     * Gap between this view's bottom on screen and the screen height, never negative. For example,
     * top at 200, height 1500, screen 1920 gives 1920 - 1700 = 220.
     */
    private int matchScreenBottomOffset() {
        int[] location = new int[2];
        getLocationOnScreen(location);

        int bottom = location[1] + getHeight();//location[1]=view-top y

        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        int suplement = screenHeight - bottom;

        return suplement > 0 ? suplement : 0;
    }

    /**
     * Ignores unchanged heights. In forced-top mode it re-runs forceScrollToTop, when collapsed it
     * pins the scroll to the new max range, and otherwise it pulls the scroll back if it now lies
     * past the header.
     */
    private void onHeaderHeightChanged(int newHeaderHeight) {
        if (newHeaderHeight != mHeaderViewHeight) {
            mHeaderViewHeight = newHeaderHeight;

            needKeepScrollPosition = true;

            if (isForceScrollToTop) {
                forceScrollToTop();

                needKeepScrollPosition = false;
            } else if (isPickUpState) {
                scrollTo(0, getHeaderMaxScrollRange());
                needKeepScrollPosition = false;
            } else {
                // Offset now beyond the header, e.g. header shrinks to 300 while scrolled to 400,
                // so snap to the max range.
                if (newHeaderHeight - getScrollY() < 0) {
                    scrollTo(0, getHeaderMaxScrollRange());
                }

                needKeepScrollPosition = false;

                // A header with almost no scroll range is treated as collapsed: the child stops
                // intercepting, pull-refresh is off and state 1 is reported.
                if (getHeaderMaxScrollRange()<3){
                    isPickUpState = true;
                    isWillPickUpState = false;
                    isWillResetTopState = false;
                    setChildInterceptTouchEvent(false);

                    setHeaderPullRefresh(false);
                    LogUtil.d(TAG, "notifyScrollState 当前是(收缩)状态#1");
                    mScrollObserver.notifyScrollState(1);
                }
            }
        }
    }

    private void onContainerHeightChanged() {
        // Nothing to size until this view's own height is known.
        if (mThisHeight <= 0) return;

        // The first call after resetForceScroll that finds a saved height clears it and returns,
        // leaving the height restored by resetForceScroll in place for that pass.
        if (mLastHeight != 0 && isResetForceScroll) {
            mLastHeight = 0;
            return;
        }

        if (mFixedHeightChild != null) {
            mFixedHeightChild.setFixedHeight(getContainerHeight());
        } else {
            ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
            lp.height = getContainerHeight();
            mContainer.setLayoutParams(lp);
        }
    }

    /**
     * Own height minus the middle view, and minus the float bar unless forced to top. For example,
     * 1800 - 200 - 100 = 1500.
     */
    private int getContainerHeight() {
        int value;
        if (isForceScrollToTop) {
            value = mThisHeight - mMiddleViewHeight;
        } else {
            value = mThisHeight - mMiddleViewHeight - mFloatTopBarHeight;
        }

        return value;
    }

    /**
     * How far this view scrolls before it counts as collapsed. For example, header 600 and bar 100
     * give 500; in forced-top mode the whole 600.
     */
    private int getHeaderMaxScrollRange() {
        if (isForceScrollToTop) return mHeaderViewHeight;
        return mHeaderViewHeight - mFloatTopBarHeight;
    }

    private boolean isChildInterceptTouchEvent;

    /**
     * The flag is recorded only when a child exists, so before setNestedScrollingChild it stays
     * false.
     */
    private void setChildInterceptTouchEvent(boolean isIntercept) {
        if (mAHNestedScrollingChild != null) {
            isChildInterceptTouchEvent = isIntercept;
            mAHNestedScrollingChild.setInterceptTouchEvent(isIntercept);
        }
    }

    /**
     * Animates when the previous call was over 100 ms ago; otherwise it stops any running
     * animation and jumps with scrollBy. dx is used only on the jump path.
     */
    private final void smoothScrollBy(int dx, int dy) {
        if (getChildCount() == 0) {
            return;
        }
        long duration = AnimationUtils.currentAnimationTimeMillis() - mLastScroll;
        if (duration > SMOOTH_SCROLL_DISTANCE) {
            mScroller.startScroll(getScrollX(), getScrollY(), 0, dy);
            postInvalidateOnAnimation();
        } else {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            scrollBy(dx, dy);
        }
        mLastScroll = AnimationUtils.currentAnimationTimeMillis();
    }

    /**
     * Takes the child's scroll before the child does. In pull-to-refresh mode every dy adds to the
     * pull distance. Otherwise it scrolls this view up to the max range, or down only while the
     * target cannot scroll further up, and enters pull mode when pulling down at the top.
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (isDisabledTouchScroll) return;
        if (isHeaderPullRefresh()) {
            // While refreshing or while the refresh animation runs, dy is left entirely to the
            // child.
            if (isDataRefreshing() || isSmoothScrollRunning()) {
                return;
            }
            sumDy += dy;
            performPullAction(sumDy);
            consumed[1] = dy;

        } else {
            boolean scrollUp = dy > 0 && getScrollY() < getHeaderMaxScrollRange();
            // canScrollVertically(target, -1) false means the child is at its top, so downward
            // movement goes to the header first.
            boolean scrollDown = dy < 0 && getScrollY() > 0 && !ViewCompat.canScrollVertically(target, -1);

            if (scrollUp || scrollDown) {
                setHeaderPullRefresh(false);
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                scrollBy(0, dy);
                consumed[1] = dy;
            } else if (dy < 0 && getScrollY() <= 0) {
                setHeaderPullRefresh(true);
            }
        }
    }

    @Override
    public void disableTouchScroll(boolean disableTouchScroll) {
        super.disableTouchScroll(disableTouchScroll);
        LogUtil.d(TAG, "call disableTouchScroll(disable=" + disableTouchScroll);

        if (mAHNestedScrollingChild != null) {
            mAHNestedScrollingChild.disableNestedScroll(disableTouchScroll);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

    }

    /**
     * Like the non-pull branch of onNestedPreScroll, but for distance the child left unconsumed
     * and without checking the child's position; scrollBy past the range is clamped by scrollTo.
     */
    @Override
    public void customNestedScroll(int dyUnconsumed) {
        if (isDisabledTouchScroll) return;

        boolean scrollUp = dyUnconsumed > 0 && getScrollY() < getHeaderMaxScrollRange();
        boolean scrollDown = dyUnconsumed < 0 && getScrollY() > 0;
        if (scrollUp || scrollDown) {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            scrollBy(0, dyUnconsumed);
        }
    }

    @Override
    public void customNestedPreFling(float velocityY) {
        // Set from dispatchTouchEvent on ACTION_UP; when the child flings itself, the header does
        // not fling.
        if (!isChildFlingWhenActionUp) {
            fling((int) velocityY);
        }
    }

    @Override
    public int getNestedScrollAxes() {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        // Only an AHNestedScrollingChild_V3 target is accepted, and only after a child is
        // registered, which then decides.
        if (target instanceof AHNestedScrollingChild_V3 && mAHNestedScrollingChild != null) {
            return mAHNestedScrollingChild.onAllowResponseNestedScroll();
        }
        return false;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    /**
     * A pull is finished by the refresh base class. Otherwise, with smooth scroll on, a resting or
     * fling-target offset within 100 px of either end snaps to that end. For example, range 500
     * and final 450 (> 400) animates to 500; final 60 (< 100) animates to 0.
     */
    @Override
    public void onStopNestedScroll(View target) {
        sumDy = 0;
        if (isHeaderPullRefresh()) {
            super.onPullRefreshActionUp();
        } else {
            parentHelper.onStopNestedScroll(target);

            if (mOpenSmoothScroll) {
                int finalY, desHeight = 100;
                finalY = getScrollY();
                // While the OverScroller runs, judge by where the fling will stop.
                if (!mScroller.isFinished()) {
                    finalY = mScroller.getFinalY();
                }
                if (finalY > getHeaderMaxScrollRange() - desHeight) {
                    smoothScrollBy(0, getHeaderMaxScrollRange() - getScrollY());
                }
                if (finalY < desHeight) {
                    smoothScrollBy(0, -getScrollY());
                }
            }
        }
    }

    @Override
    public void onRefreshComplete() {
        if (LogUtil.isDebug)
            LogUtil.d(TAG, "call onRefreshComplete(),isPickUpState=" + isPickUpState + ",isWillPickUpState" + isWillPickUpState);
        // Collapsed, collapsing, or scrolled 6 px or more: reset the header state directly instead
        // of running the base completion.
        if (isPickUpState || isWillPickUpState || getScrollY() >= 6) {
            super.resetHeaderState();
        } else {
            super.onRefreshComplete();
        }

        isNestedAutoRefresh = false;
    }

    public boolean onRequestPullDownScroll(boolean isIntercept) {
        if (mAHNestedScrollingChild != null) {
            return mAHNestedScrollingChild.onRequestPullDownScroll(isIntercept);
        }
        return false;
    }

    protected boolean isValidHeaderHeight() {
        // Ranges of 3 px or less skip the expand and collapse handling.
        return getHeaderMaxScrollRange() > 3;
    }

    /**
     * Reports state 3 while expanding, 2 while collapsing, otherwise 4 for free scrolling; the log
     * prints only on the change to 4.
     */
    private void notifyScrollingState() {
        if (isWillResetTopState) {
            LogUtil.d(TAG, "notifyScrollState 正在伸展");
            mScrollObserver.notifyScrollState(3);
        } else if (isWillPickUpState) {
            LogUtil.d(TAG, "notifyScrollState 正在收缩");
            mScrollObserver.notifyScrollState(2);
        } else {
            if (mScrollObserver.currentScrollState != 4) {
                LogUtil.d(TAG, "notifyScrollState 正在滑动...");
            }
            mScrollObserver.notifyScrollState(4);
        }
    }

    /**
     * Every scroll path ends here. After asking ancestors not to intercept, it handles auto
     * refresh, then pull mode, where y passes unclamped and may go negative, then normal mode. In
     * normal mode y at or past the max range clamps and marks collapsed, 0 < y < max marks
     * scrolling, and y <= 0 clamps to 0 and marks expanded.
     */
    @Override
    public void scrollTo(int x, int y) {
        superRequestDisallowInterceptTouchEvent(true);

        if (isNestedAutoRefresh) {
            isPickUpState = false;
            internalScrollTo(x, y);

            // Stay in auto-refresh handling while the offset is negative or the refresh animation
            // runs; once settled, clear the flag and fall through to normal handling.
            if (getScrollY() < 0 || isSmoothScrollRunning()) return;

            isNestedAutoRefresh = false;
        }

        if (isHeaderPullRefresh()) {
            internalScrollTo(x, y);
            // Returning to 0 leaves pull mode; expanded state is reported only when the header has
            // a usable range.
            if (y == 0) {
                setHeaderPullRefresh(false);

                if (isValidHeaderHeight()) {
                    isPickUpState = false;
                    isWillResetTopState = false;
                    isWillPickUpState = false;
                    setChildInterceptTouchEvent(true);
                    LogUtil.d(TAG, "notifyScrollState 当前是[伸展]状态#2");
                    mScrollObserver.notifyScrollState(0);
                }
            } else if (y == getHeaderMaxScrollRange()&& !isForceScrollToTop) {
                isPickUpState = true;
                isWillPickUpState = false;
                isWillResetTopState = false;
                setChildInterceptTouchEvent(false);
                LogUtil.d(TAG, "notifyScrollState 当前是(收缩)状态#3");
                mScrollObserver.notifyScrollState(1);
            } else {
                notifyScrollingState();
            }

            return;
        }

        // isDataRefreshing keeps a negative y in this branch, so the refresh offset is not clamped
        // to 0.
        if (y > 0 || isDataRefreshing()) {
            if (y >= getHeaderMaxScrollRange() && !isForceScrollToTop) {
                y = getHeaderMaxScrollRange();
                setChildInterceptTouchEvent(false);
                isPickUpState = true;
                isWillPickUpState = false;
                isWillResetTopState = false;
                LogUtil.d(TAG, "notifyScrollState 当前是(收缩)状态#5");
                mScrollObserver.notifyScrollState(1);
            } else {
                // Leaving the collapsed state turns child interception back on.
                if (isPickUpState) {
                    isPickUpState = false;
                    setChildInterceptTouchEvent(true);
                }

                notifyScrollingState();
            }
        } else {
            if (y <= 0) y = 0;
            if (isValidHeaderHeight()) {
                setChildInterceptTouchEvent(true);
                isPickUpState = false;
                isWillResetTopState = false;
                isWillPickUpState = false;
                LogUtil.d(TAG, "notifyScrollState 当前是[伸展]状态#4");
                mScrollObserver.notifyScrollState(0);
            }
        }

        internalScrollTo(x, y);
    }

    /**
     * Skips an unchanged y so observers get one notify per distinct offset; the observer is told
     * before the view actually moves.
     */
    private void internalScrollTo(int x, int y) {
        if (mOldY != y) {
            mOldY = y;
            mScrollObserver.notify(y);

            super.scrollTo(x, y);
        }
    }

    /**
     * In pull mode the base class drives the motion; otherwise OverScroller steps go through the
     * overridden scrollTo so clamping and state updates apply.
     */
    @Override
    public void computeScroll() {
        if (isHeaderPullRefresh()) {
            super.computeScroll();
        } else {
            if (mScroller.computeScrollOffset()) {
                scrollTo(0, mScroller.getCurrY());
                invalidate();
            }
        }
    }

    /**
     * Flings only when strictly between expanded and collapsed, bounded to 0..max range so it
     * stops at either end. Always returns false.
     */
    private boolean fling(int velocityY) {
        int curY = getScrollY();
        if (curY < getHeaderMaxScrollRange() && curY > 0) {
            if (!mScroller.isFinished()) mScroller.abortAnimation();
            mScroller.fling(0, curY, 0, velocityY, 0, 0, 0, getHeaderMaxScrollRange());
            ViewCompat.postInvalidateOnAnimation(this);
        }
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        // Flings reach this view through customNestedPreFling; declining here leaves the child's
        // own fling in place.
        return false;
    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    /**
     * null is ignored; a new child starts with interception on, matching the expanded state.
     */
    public void setNestedScrollingChild(AHNestedScrollingChild_V3 nestedScrollingChild_v3) {
        if (nestedScrollingChild_v3 != null) {
            mAHNestedScrollingChild = nestedScrollingChild_v3;
            setChildInterceptTouchEvent(true);
        }
    }

    /**
     * 开启顶部滑动
     *
     * @param isOpenSmoothScroll
     */
    public void setOpenSmoothScroll(boolean isOpenSmoothScroll) {
        this.mOpenSmoothScroll = isOpenSmoothScroll;
    }

    /**
     * Sets forced mode first so the range below includes the float bar. It saves orientation,
     * container height, scroll offset and intercept flag, then scrolls fully up and lowers the
     * bottom margin to reach the screen bottom. The layout params must be MarginLayoutParams.
     * Finally it hides the grandparent and stops child interception.
     */
    public void forceScrollToTop() {
        LogUtil.d(TAG, "call forceScrollToTop()");
        this.isForceScrollToTop = true;
        this.isResetForceScroll = false;
        mLastOri = getCurrOri();
        if (mFixedHeightChild != null) {
            mLastHeight = mFixedHeightChild.getFixedHeight();
        } else {
            ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
            mLastHeight = lp == null ? 0 : lp.height;
        }
        int toYPr = getHeaderMaxScrollRange();
        forceScrollTo(toYPr);

        int rightSuplement = matchScreenBottomOffset();

        if (rightSuplement > 0) {
            keepChangedHeight = rightSuplement;

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            lp.bottomMargin -= rightSuplement;
            setLayoutParams(lp);
        }

        if (mGrandPa != null) {
            mGrandPa.forceHide();
        }

        // Saved only on the first call, so repeated calls keep the value from before forcing.
        if (lastChildIntercept == null) {
            lastChildIntercept = isChildInterceptTouchEvent;
        }
        setChildInterceptTouchEvent(false);
    }

    /**
     * null means no value is held.
     */
    private Boolean lastChildIntercept;//暂存子View的拦截属性，用于恢复时的赋值

    private int getCurrOri() {
        return getContext().getResources().getConfiguration().orientation;
    }

    /**
     * Restores the container height unless the orientation changed, then the scroll offset, bottom
     * margin and intercept flag, and shows the grandparent. isResetForceScroll stays true until
     * the next forceScrollToTop.
     */
    public void resetForceScroll() {
        LogUtil.d(TAG, "call resetForceScroll()");
        this.isForceScrollToTop = false;
        this.isResetForceScroll = true;
        needKeepScrollPosition = true;

        if (mLastOri != getCurrOri()) {
            mLastHeight = 0;
        }

        if (mLastHeight != 0) {
            if (mFixedHeightChild != null) {
                mFixedHeightChild.setFixedHeight(mLastHeight);
            } else {
                ViewGroup.LayoutParams lp = mContainer.getLayoutParams();
                if (lp != null) {
                    lp.height = mLastHeight;
                    mContainer.setLayoutParams(lp);
                }
            }
        }
        // With nothing saved this is Integer.MIN_VALUE, which the normal branch of scrollTo clamps
        // to 0.
        scrollTo(0, keepScrollY);

        needKeepScrollPosition = false;
        LogUtil.d("nest-scroll", "resetForceScroll->,keepScrollY=" + keepScrollY);
        // Cleared so the next forceScrollTo records a fresh offset.
        keepScrollY = Integer.MIN_VALUE;

        if (keepChangedHeight > 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            lp.bottomMargin += keepChangedHeight;
            setLayoutParams(lp);
            keepChangedHeight = 0;
        }

        if (lastChildIntercept != null) {
            setChildInterceptTouchEvent(lastChildIntercept);
            lastChildIntercept = null;
        }

        if (mGrandPa != null) {
            mGrandPa.forceShow();
        }
    }

    /**
     * 强制滚动至收缩态
     *
     * @param wantY
     */
    public void forceScrollTo(int wantY) {
        // Records the offset only when none is held, scrolls, then posts requestLayout to run on a
        // later message-loop pass.
        if (keepScrollY == Integer.MIN_VALUE) {
            keepScrollY = getScrollY();
        }
        LogUtil.d(TAG, "forceScrollTo->" + wantY + "" + ",keepScrollY=" + keepScrollY);
        scrollTo(0, wantY);
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mHeaderView = getHeaderView();
        mMiddleView = getMiddleView();
        mContainer = getContainerView();

        // Fixed-height support is chosen by the container's type, not by a setting.
        if (mContainer instanceof AHNestedFixedHeightChild) {
            mFixedHeightChild = (AHNestedFixedHeightChild) mContainer;
        }

        // Passes every layout to onHeaderHeightChanged, which itself ignores an unchanged height.
        mHeaderView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int headerHeight = v.getMeasuredHeight();
                onHeaderHeightChanged(headerHeight);
            }
        });

        mMiddleView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int viewAnimatorHeight = v.getMeasuredHeight();
                if (viewAnimatorHeight != mMiddleViewHeight) {
                    mMiddleViewHeight = viewAnimatorHeight;
                    onContainerHeightChanged();
                }
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A GONE view's size is treated as 0 before measuring.
        if (mMiddleView.getVisibility() == GONE) {
            mMiddleViewHeight = 0;
            onContainerHeightChanged();
        }
        if (mHeaderView.getVisibility() == GONE) {
            onHeaderHeightChanged(0);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getHeight is the size from the last layout, so a new own height is picked up on the
        // measure pass after that layout.
        if (mThisHeight != getHeight()) {
            mThisHeight = getHeight();
            onContainerHeightChanged();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isChildFlingWhenActionUp = false;
                superRequestDisallowInterceptTouchEvent(false);

                int currentY = (int) ev.getY();
                // Bottom of the visible header plus middle view; e.g. header 600, middle 100,
                // scrolled 200 gives 500. Touches above it are intercepted by this view unless
                // collapsed.
                int maxRange = mHeaderViewHeight + mMiddleViewHeight - getScrollY();

                if (currentY < maxRange) {
                    setThisViewInterceptEvent(!isPickUpState);
                } else {
                    setThisViewInterceptEvent(false);
                }

                break;
            case MotionEvent.ACTION_UP:
                if (getThisViewInterceptEvent()) {
                    isChildFlingWhenActionUp = false;
                } else {
                    if (mAHNestedScrollingChild != null) {
                        // Records whether the child will fling itself, read later by
                        // customNestedPreFling.
                        isChildFlingWhenActionUp = !mAHNestedScrollingChild.onAllowResponseNestedScroll();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    //region ----------------------- ScrollListener Api-----------------------

    public int getChildLayoutOffset() {
        // Visible part of the header, e.g. 600 - 200 = 400.
        return mHeaderViewHeight - mOldY;
    }

    public void register(ScrollListener scrollListener) {
        mScrollObserver.register(scrollListener);
    }

    public void unregister(ScrollListener scrollListener) {
        mScrollObserver.unregister(scrollListener);
    }

    public int getCurrentScrollState() {
        return mScrollObserver.getCurrentScrollState();
    }

    public int getCurrentY() {
        return mScrollObserver.getCurrentY();
    }
    //endregion

    @Override
    protected void onAttachedToWindow() {
        // Looks for an AHNestedScrollGrandPa among the ancestors. root ends as the grandparent's
        // child on that path, or this view if it is the direct parent. When none is found, the
        // search repeats on the next attach.
        if (mGrandPa == null) {//lazy get GrandPa
            View root = this;
            ViewParent virtualParent = this.getParent();
            while (virtualParent != null) {
                if (virtualParent instanceof AHNestedScrollGrandPa) {
                    mGrandPa = (AHNestedScrollGrandPa) virtualParent;
                    break;
                }
                if (virtualParent instanceof View) {
                    root = (View) virtualParent;
                }
                virtualParent = virtualParent.getParent();
            }

            if (mGrandPa != null) {
                mGrandPa.setNestedRootView(root);
            }
        }

        super.onAttachedToWindow();
    }

    /**
     * 恢复整个View到刚刚打开样式,顶部有下拉滚动
     */
    public void resetTopView() {
        // Resets only when currently collapsed.
        LogUtil.d(TAG, "call resetTopView()" + isPickUpState);
        resetTopView(isPickUpState);
    }

    public void resetTopView(boolean isUserConditionReset) {
        if (LogUtil.isDebug)
            LogUtil.d(TAG, "call resetTopView(isCanReset=" + isPickUpState + ",isWillResetTopState" + isWillResetTopState);

        // Skipped when the caller's condition is false, an expand is already running, the header
        // is too small, or the view is already at the top.
        if (!isUserConditionReset || isWillResetTopState) return;

        if (!isValidHeaderHeight()) return;

        if (getScrollY() == 0) return;


        LogUtil.d(TAG, "start resetTopView...");

        isPickUpState = false;
        isWillResetTopState = true;
        isWillPickUpState = false;

        this.notifyScrollingState();

        // Unlike pickUpTopView, this turns child interception and pull mode on and shows the
        // grandparent.
        super.resetHeaderState();
        smoothScrollTo(0, 200);
        setChildInterceptTouchEvent(true);
        setHeaderPullRefresh(true);
        if (mGrandPa != null) {
            mGrandPa.forceShow();
        }
    }

    /**
     * 上收View[不影响内部scrollTo事件]
     */
    public void pickUpTopView() {
        if (LogUtil.isDebug)
            LogUtil.d(TAG, "call pickUpTopView(),isPickUpState=" + isPickUpState + ",isWillPickUpState" + isWillPickUpState);
        // Skipped if already collapsed or collapsing, or if the header is too small. It marks
        // collapsing and reports state 2, and the collapsed state is set once scrollTo reaches the
        // max range.
        if (isPickUpState || isWillPickUpState) return;

        if (!isValidHeaderHeight()) return;

        LogUtil.d(TAG, "start pickUpTopView...");
        isWillPickUpState = true;
        isWillResetTopState = false;
        this.notifyScrollingState();
        super.resetHeaderState();
        smoothScrollTo(getHeaderMaxScrollRange(), 200);
        setChildInterceptTouchEvent(false);
        setHeaderPullRefresh(false);

        if (mGrandPa != null) {
            mGrandPa.forceHide(false);
        }
    }

    //region ---------------------start auto refresh-----------------------

    /**
     * 开始自动刷新
     *
     * @param isAutoRefresh
     */
    public void startNestedAutoRefresh(boolean isAutoRefresh) {
        // Returns at once when pull refresh is disabled; isNestedAutoRefresh is set before
        // startRefreshing so scrollTo lets the refresh motion move without clamping.
        if (isDisableTopPullRefresh || !mIsPullRefreshEabled) return;

        LogUtil.d(TAG, "call startNestedAutoRefresh(isUserManual=" + isAutoRefresh);
        tryToChangePullAdvertStyle();

        isNestedAutoRefresh = true;
        if (mGrandPa != null) {
            mGrandPa.forceShow();
        }
        startRefreshing(isAutoRefresh);
    }


    //endregion

}
