/*
 * Collapses a header view, supplied by the subclass, by scrolling this vertical LinearLayout by 0
 * up to the header's height. As a nested scrolling parent it accepts only
 * AHNestedScrollingChild_V3 targets and takes their entire pre-scroll delta through scrollTo.
 * scrollTo clamps the offset and records whether the header is fully shown, partly shown or
 * hidden. It reports state codes and the remaining offset to listeners held in a
 * NestedScrollObserver. forceHide and forceShow pin and restore the collapse, and setDisableScroll
 * holds a fully shown header until the finger lifts or the nested scroll stops.
 */
package com.calbedor.uikit.nestedtool;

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

import com.calbedor.uikit.nav.NestedScrollObserver;
import com.calbedor.uikit.navtool.ScrollListener;

public abstract class AHNestedScrollGrandPa extends LinearLayout implements NestedScrollingParent
{
    private OverScroller mScroller;
    private static final Interpolator sLinearInterpolator = new LinearInterpolator();
    private NestedScrollObserver mScrollObserver;
    private View mHeaderView;
    /**
     * Updated from the header's layout-change listener; it is 0 until the header is laid out, and
     * until then every scrollTo lands at offset 0.
     */
    private int mHeaderViewHeight;
    /**
     * 内容View，与本布局使用相同的测量参数
     */
    private View mContentView;
    /**
     * 上次scrollY,用于过滤调用 Observer
     */
    private int mOldY;
    /**
     * 强制 隐藏header 标记
     */
    private boolean isForceScrollToTop;
    /**
     * 强制 隐藏时，保存原始滑动距离，还原使用
     */
    private int mKeepForceHeight = -1;
    /**
     * 折叠滑动状态
     */
    public static final int HEADER_STATE_FULL_SHOW = 100;
    public static final int HEADER_STATE_HALF = 50;
    public static final int HEADER_STATE_FULL_HIDE = 0;

    /**
     * Holds one of the three constants above; its default of 0 equals HEADER_STATE_FULL_HIDE until
     * the first scrollTo sets it.
     */
    private int mHeaderState;
    public AHNestedScrollGrandPa(Context context)
    {
        this(context, null);
    }

    public AHNestedScrollGrandPa(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public AHNestedScrollGrandPa(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.VERTICAL);
        // computeScroll steps this scroller frame by frame, and onNestedPreScroll aborts it when a
        // drag arrives.
        mScroller = new OverScroller(context, sLinearInterpolator);
        mScrollObserver = new NestedScrollObserver();
    }

    protected abstract View getHeaderView();

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // getHeaderView must return a non-null view here; since this runs in onFinishInflate,
        // header tracking is set up only for layouts inflated from XML.
        mHeaderView = getHeaderView();
        mHeaderView.addOnLayoutChangeListener(new OnLayoutChangeListener()
        {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
            {
                // Uses the header's measured height rather than its laid-out bounds.
                onHeaderHeightChanged(v.getMeasuredHeight());
            }
        });
    }

    private void onHeaderHeightChanged(int height)
    {
        if (height != mHeaderViewHeight)
        {
            mHeaderViewHeight = height;
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The content view is measured with this layout's own specs, so it gets the full height of
        // the layout rather than the space left below the header.
        if (mContentView != null)
            mContentView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void computeScroll()
    {
        // Each animation frame goes through this class's scrollTo, so clamping, state tracking and
        // notifications apply to it too.
        if (mScroller.computeScrollOffset())
        {
            int scrollY = mScroller.getCurrY();
            scrollTo(0, scrollY);
            invalidate();
        }
    }

    /**
     * 禁止滚动标记，手指抬起或嵌套滑动结束时复位
     */
    private boolean isDisableScroll;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        // The flag is cleared only after the children have handled the event, so the up or cancel
        // itself still sees the old value.
        boolean onDispatchTouchEvent = super.dispatchTouchEvent(ev);
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            isDisableScroll = false;
        }
        return onDispatchTouchEvent;
    }

    /**
     * 完全隐藏header
     */
    public void forceHide()
    {
        forceHide(true);
    }

    /**
     * 展示header 为原始状态
     */
    public void forceShow()
    {
        // -1 means no position was saved, so the header is shown fully at offset 0.
        int targetDistance = mKeepForceHeight == -1 ? 0 : mKeepForceHeight;
        // Cleared before scrolling because scrollTo ignores every call while the flag is set.
        isForceScrollToTop = false;

        scrollTo(0, targetDistance);

        mKeepForceHeight = -1;
    }

    /**
     * 隐藏header
     *
     * @param fullHide 是否保持强制隐藏
     */
    public void forceHide(boolean fullHide)
    {
        mKeepForceHeight = getScrollY();
        // The jump runs before the flag is set, so it is applied; with fullHide true every later
        // scroll is dropped until forceShow.
        scrollTo(0, mHeaderViewHeight);
        isForceScrollToTop = fullHide;
    }

    /**
     * 获得 header 与 listView之间的相对偏移量
     * <p>
     * listView 可以向上划动的距离
     */
    public int getChildLayoutOffset()
    {
        // Example: a 300 px header scrolled by 120 gives 180; the value is the header height when
        // fully shown and 0 when hidden.
        return mHeaderViewHeight - mOldY;
    }

    @Override
    public void scrollTo(int x, int y)
    {
        // While force-hidden, nested drags and scroller frames are dropped here as well.
        if (!isForceScrollToTop)
        {
            // Disabling only holds a fully shown header; a partly collapsed one still moves.
            if (isDisableScroll && mHeaderState == HEADER_STATE_FULL_SHOW)
                return;

            int h = 0;
            // Example with a 300 px header: y = -20 becomes 0 and sends state 0, y = 350 becomes
            // 300 and sends state 1, and y = 150 is the half state and sends no state. A bound
            // sends its state again on every call that hits it, even when the offset does not
            // change.
            if (y <= h) {
                mHeaderState = HEADER_STATE_FULL_SHOW;
                y = 0;
                mScrollObserver.notifyScrollState(0);
            }
            else if (y >= (h = mHeaderViewHeight)) {
                mHeaderState = HEADER_STATE_FULL_HIDE;
                y = h;
                mScrollObserver.notifyScrollState(1);
            } else
                mHeaderState = HEADER_STATE_HALF;
            internalScrollTo(x, y);
        }
    }

    private void internalScrollTo(int x, int y)
    {
        // Repeated offsets are skipped, so observers hear only real changes; they are notified
        // before super.scrollTo, so getScrollY still returns the previous value during the
        // callback.
        if (mOldY != y)
        {
            mOldY = y;
            mScrollObserver.notify(getChildLayoutOffset());
            super.scrollTo(x, y);
        }
    }

    public int getCurrentScrollState()
    {
        return mHeaderState;
    }

    public void setNestedRootView(View rootView)
    {
        mContentView = rootView;
    }


    /**-----------------------------------------观察者--------------------------------------------**/
    public void register(ScrollListener scrollListener)
    {
        mScrollObserver.register(scrollListener);
    }

    public void unregister(ScrollListener scrollListener)
    {
        mScrollObserver.unregister(scrollListener);
    }

    /**-----------------------------------------嵌套滑动--------------------------------------------**/
    private NestedScrollingParentHelper parentHelper = new NestedScrollingParentHelper(this);

    @Override
    public int getNestedScrollAxes()
    {
        return parentHelper.getNestedScrollAxes();
    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int nestedScrollAxes)
    {
        // Only the target's type is checked; the requested axes are not.
        boolean accept = target instanceof AHNestedScrollingChild_V3;
        return accept;
    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes)
    {
        parentHelper.onNestedScrollAccepted(child, target, axes);
    }

    /**
     * 滚动
     */
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed)
    {
        // Stops any running animation so it does not fight the finger.
        if (!mScroller.isFinished())
            mScroller.abortAnimation();

        // The whole vertical delta is reported consumed even when the offset is clamped. For
        // example, with the header already hidden a dy of 40 moves nothing yet is still consumed,
        // so the child does not scroll from pre-scroll deltas.
        consumed[1] = dy;
        scrollBy(0, dy);
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed)
    {

    }

    /**
     * Flings are not handled; returning false leaves them to the child.
     */
    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed)
    {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY)
    {
        return false;
    }


    @Override
    public void onStopNestedScroll(View target)
    {
        // Ends any disable request together with the nested scroll.
        isDisableScroll = false;
        parentHelper.onStopNestedScroll(target);
    }

    /**
     * Set from outside; cleared again on touch up or cancel and when the nested scroll stops.
     */
    public void setDisableScroll(boolean disableScroll)
    {
        isDisableScroll = disableScroll;
    }


}
