/*
 * Routes vertical touch drags either into the inherited pull-to-refresh handling or into
 * overridable nested-scroll hooks, and has no list of its own. On the first move past a
 * mostly-vertical 10 px threshold, dispatchTouchEvent fixes a mode for the rest of the gesture:
 * pull refresh when top refresh is enabled and isReadyForPullAction agrees, otherwise nested
 * scroll. Nested scroll passes per-move distances to customNestedScroll and, on release, a bounded
 * fling velocity to customNestedPreFling; both are empty here, for subclasses. Whether this view
 * consumes events follows isInterceptEvent(), where a child's disallow request overrides the flag
 * until setThisViewInterceptEvent clears it.
 */
package com.calbedor.uikit.refresh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.VelocityTrackerCompat;

import com.calbedor.uikit.refresh.base.AHUIRefreshView;
import com.calbedor.uikit.refresh.pull.PullRefreshableView;

public class AHUINestedPullRefreshView extends PullRefreshableView {

    // 禁止一级页面滑动
    protected boolean isDisabledTouchScroll;

    //是否禁止顶部刷新
    protected boolean isDisableTopPullRefresh;

    /**
     * Obtained lazily on the first tracked event and reused across gestures. It gets a copy of
     * every tracked event; UP or CANCEL in nested mode adds its own copy instead.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * Read once in init. A release slower than the minimum counts as no fling, and faster ones are
     * bounded by the maximum.
     */
    private int mMinFlingVelocity, mMaxFlingVelocity;

    /**
     * Set when a gesture picks a mode: true for pull refresh, false for nested scroll.
     * setHeaderPullRefresh cannot make it true while top refresh is disabled.
     */
    private boolean isHeaderPullRefresh;

    private OnPullRefreshListener mOnPullRefreshListener;

    //是否拦截事件
    private boolean isInterceptEvent = true;

    // events
    private final int ACTION_NONE = 0;
    /**
     * Values of touchAction. It stays NONE until the drag threshold is passed, then keeps its
     * value until UP or CANCEL has been handled.
     */
    private final int ACTION_PULL_REFRESH = 1;
    private final int ACTION_NESTED_SCROLL = 2;

    // 拖动状态
    private int touchAction = ACTION_NONE;
    protected float mInitialMotionX;
    /**
     * Scroll offset captured on the first pull-refresh move whose value is nonzero, and subtracted
     * twice from the finger Y. It is zeroed on DOWN, UP and CANCEL.
     */
    protected float mCurRefreshingScrollY;


    /**
     * 跟随手指按下时的Y值
     */
    private float mLastScrollY;//移动过程中Y轴的值

    /**
     * When tracking a pointer, this records which one to track
     */
    private int mScrollPointerId = INVALID_POINTER;

    private static final int INVALID_POINTER = -1;

    public AHUINestedPullRefreshView(Context context) {
        super(context);
        init();
    }

    public AHUINestedPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AHUINestedPullRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Bridges the base class's refresh callback to mOnPullRefreshListener, answering false when no
     * listener is set. It also caches the density-scaled fling limits used on release.
     */
    private void init() {
        setClickable(true);
        setPullToRefreshCallback(new AHUIRefreshView.PullToRefreshCallback() {
            @Override
            public boolean onPullToRefresh(boolean isUserManual) {
                if (mOnPullRefreshListener != null) {
                    Log.d("gaierlin-pull", "mOnPullRefreshListener isUserManual = "+ isUserManual);
                    return mOnPullRefreshListener.onPullRefresh(isUserManual);
                }
                return false;
            }
        });
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * Switches tracking to the pointer at index. mInitialMotionY shifts by the gap between the
     * old and new finger, so the 10 px threshold and the scroll distance do not jump.
     */
    private void trackPointer(MotionEvent ev, int index) {
        mScrollPointerId = ev.getPointerId(index);
        final float lastMotionY = mLastMotionY;
        mLastMotionY = ev.getY(index);
        mLastScrollY = mLastMotionY;
        mInitialMotionY += (mLastMotionY - lastMotionY);
    }

    /**
     * A child's disallow request wins: while it stands, this returns false even if the intercept
     * flag is true.
     */
    private boolean isInterceptEvent() {
        return childRequestDisallowIntercept ? false : isInterceptEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When touch scroll is disabled, events go straight to the superclass and no tracking
        // state changes.
        if (isDisabledTouchScroll) {
            return super.dispatchTouchEvent(ev);
        }
        //注意:如果增加代码，一定要保证最终调用万这个方法
        final int action = MotionEventCompat.getActionMasked(ev);
        final int actionIndex = MotionEventCompat.getActionIndex(ev);
        // While a smooth scroll is running, events skip tracking and the velocity tracker
        // entirely.
        if (isSmoothScrollRunning()) {
            return super.dispatchTouchEvent(ev);
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        boolean eaten = false;
        // This copy feeds the velocity tracker and is recycled on every path, including the early
        // return for a lost pointer.
        MotionEvent e = MotionEvent.obtain(ev);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // 记住按下时的位置
                mScrollPointerId = ev.getPointerId(0);
                touchAction = ACTION_NONE;
                mCurRefreshingScrollY = 0;
                mLastMotionY = mInitialMotionY = ev.getY();
                mLastScrollY = mInitialMotionY;
                mInitialMotionX = ev.getX();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 找到触点索引
                final int activePointerIndex = ev.findPointerIndex(mScrollPointerId);
                // The tracked pointer is gone, so the event is reported unhandled and not passed
                // on to children.
                if (activePointerIndex < 0) {
                    e.recycle();
                    return false;
                }
                final float y = mCurMotionY = ev.getY(activePointerIndex);
                //PullUp 和 PullDown和NestedScroll 的探测逻辑
                if (touchAction == ACTION_NONE) {
                    final float diff = Math.abs(y - mInitialMotionY);
                    final float diffX = Math.abs(ev.getX(activePointerIndex) - mInitialMotionX);
                    // Example: with DOWN at Y 100 and X 50, a move to Y 115, X 55 gives diff 15
                    // and diffX 5, so the drag is claimed. A move to Y 108, or to Y 112 with X 70,
                    // is not claimed.
                    final boolean pullToDrag = diff > 10f && diff > diffX;
                    if (pullToDrag) {
                        // Once the threshold is passed a mode is always chosen, so this decision
                        // happens only once per gesture.
                        if (isDisableTopPullRefresh) {
                            touchAction = ACTION_NESTED_SCROLL;
                            isHeaderPullRefresh = false;
                        } else {
                            // At this point mLastMotionY still holds the DOWN Y, so pull refresh
                            // needs the finger to have moved down. An upward drag always becomes
                            // nested scroll.
                            if (isReadyForPullAction()) {
                                touchAction = ACTION_PULL_REFRESH;
                                isHeaderPullRefresh = true;
                            } else {
                                touchAction = ACTION_NESTED_SCROLL;
                                isHeaderPullRefresh = false;
                            }
                        }
                    }
                }
                // With interception off, a mode is still recorded, but nothing is driven and the
                // event reaches the children.
                if (isInterceptEvent()) {
                    if (touchAction == ACTION_PULL_REFRESH) {
                        if (mCurRefreshingScrollY == 0) {
                            mCurRefreshingScrollY = getScrollY();
                        }
                        // Shifts the Y handed to performPullAction by twice the captured offset.
                        // Example: finger at 300 with scrollY -40 gives 380.
                        mCurMotionY = mCurMotionY - mCurRefreshingScrollY * 2;
                        mLastMotionY = mCurMotionY;
                        performPullAction();
                    } else if (touchAction == ACTION_NESTED_SCROLL) {
                        // A positive distance means the finger moved up since the last move; for
                        // example, 500 then 470 gives 30. The int cast drops the fraction, and
                        // because mLastScrollY takes the exact Y, that fraction is lost rather
                        // than carried over.
                        float dis = mLastScrollY - mCurMotionY;
                        mLastScrollY = mCurMotionY;
                        customNestedScroll((int) dis);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // 重置刷新标志位
                mCurRefreshingScrollY = 0;
                // 重置滑动标志位
                if (isInterceptEvent()) {
                    if (touchAction == ACTION_PULL_REFRESH) {
                        // The release reaches the base class only for a pull-refresh gesture while
                        // interception is active.
                        super.onPullRefreshActionUp();
                    }
                }
                if (touchAction == ACTION_NESTED_SCROLL) {
                    // Adds the release itself so its final sample counts; eaten stops a second add
                    // below.
                    mVelocityTracker.addMovement(e);
                    eaten = true;
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    // In pixels per second. The sign is negated so that an upward flick is
                    // positive, matching customNestedScroll.
                    float yVelocity = -VelocityTrackerCompat.getYVelocity(mVelocityTracker, mScrollPointerId);
                    if (Math.abs(yVelocity) < mMinFlingVelocity) {
                        yVelocity = 0;
                    } else {
                        // Example with a minimum of 150 and a maximum of 8000: 100 becomes 0 and
                        // no fling is sent, while -9000 would become -8000.
                        yVelocity = Math.max(-mMaxFlingVelocity, Math.min(yVelocity, mMaxFlingVelocity));
                    }
                    if (yVelocity != 0) {
                        customNestedPreFling(yVelocity);
                    }
                }
                break;
            }
            // The new pointer takes over tracking.
            case MotionEvent.ACTION_POINTER_DOWN: {
                //多点时转换升降传递
                trackPointer(ev, actionIndex);
                break;
            }
            // When the tracked finger lifts, the remaining one takes over the same way.
            case MotionEvent.ACTION_POINTER_UP: {
                if (ev.getPointerId(actionIndex) == mScrollPointerId) {
                    trackPointer(ev, actionIndex == 0 ? 1 : 0);
                }
                break;
            }
        }
        if (!eaten) {
            mVelocityTracker.addMovement(e);
        }
        e.recycle();

        // touchAction is reset only after UP or CANCEL has been handled. When this view owned the
        // gesture and intercepts, the release also returns true and is kept from the children.
        if (touchAction != ACTION_NONE) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                touchAction = ACTION_NONE;
            }
            if (isInterceptEvent()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Subclass hook. It gets the release velocity, positive for an upward flick, and is called
     * only when the velocity is nonzero after the bounds above.
     */
    public void customNestedPreFling(float velocityY) {
    }

    /**
     * Subclass hook. It gets the finger travel since the previous move in whole pixels, positive
     * when the finger moved up.
     */
    public void customNestedScroll(int dis) {
    }

    /**
     * Returns the value just stored. It is read only when a mode is decided, so a gesture already
     * under way keeps its mode.
     */
    public boolean disableTopPullRefresh(boolean isDisableTopPullRefresh) {
        return this.isDisableTopPullRefresh = isDisableTopPullRefresh;
    }

    @Override
    public void disableTouchScroll(boolean isDisabledTouchScroll) {
        this.isDisabledTouchScroll = isDisabledTouchScroll;
    }


    @Override
    public boolean isCustomPullRefresh() {
        return true;
    }


    /**
     * No list backs this view, so the adapter, the header and footer counts and createListView
     * give null or 0, and the list mutators below do nothing.
     */
    @Override
    public ListAdapter getAdapter() {
        return null;
    }

    public boolean getThisViewInterceptEvent() {
        return isInterceptEvent;
    }

    public boolean isHeaderPullRefresh() {
        return isHeaderPullRefresh;
    }

    /**
     * Until a pull starts, mLastMotionY is the DOWN or pointer-switch Y. This therefore means the
     * finger is below that point and the view is not scrolled past its top.
     */
    @Override
    protected boolean isReadyForPullAction() {
        return (mCurMotionY - mLastMotionY) > 0 && getScrollY() <= 0;
    }

    @Override
    public int getFooterViewsCount() {
        return 0;
    }

    @Override
    public int getHeaderViewsCount() {
        return 0;
    }

    @Override
    protected AbsListView createListView(Context context, AttributeSet attrs) {
        return null;
    }

    @Override
    protected int getAdvertLoadingStyle() {
        return 0;
    }

    @Override
    public void addFooterView(View v) {
    }

    @Override
    public void addHeaderView(View v) {
    }

    @Override
    protected void addLoadingFooterView(View v) {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
    }

    public void setHeaderPullRefresh(boolean headerPullRefresh) {
        // While top refresh is disabled, any request is stored as false.
        isHeaderPullRefresh = isDisableTopPullRefresh ? false : headerPullRefresh;
    }

    public void setOnPullRefreshListener(OnPullRefreshListener onPullRefreshListener) {
        Log.d("gaierlin-pull", "NestedAdvertPullRefreshView setOnPullRefreshListener");
        mOnPullRefreshListener = onPullRefreshListener;
    }

    /**
     * Also clears a pending child disallow, so the new value takes effect at once.
     */
    public void setThisViewInterceptEvent(boolean interceptEvent) {
        isInterceptEvent = interceptEvent;
        childRequestDisallowIntercept = false;
    }

    /**
     * Set on every child request and cleared only by setThisViewInterceptEvent.
     */
    private boolean childRequestDisallowIntercept;

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        childRequestDisallowIntercept = disallowIntercept;
        superRequestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /**
     * Forwards to the ViewGroup behaviour without changing childRequestDisallowIntercept.
     */
    public void superRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public void removeFooterView(View v) {
    }

    @Override
    public void removeHeaderView(View v) {
    }

    @Override
    protected boolean useFooterView() {
        return false;
    }

    @Override
    protected boolean useListView() {
        return false;
    }

    /**
     * Receives refresh requests from the base callback; its return value becomes the callback's
     * result.
     */
    public interface OnPullRefreshListener {
        boolean onPullRefresh(boolean isUserManual);
    }
}
