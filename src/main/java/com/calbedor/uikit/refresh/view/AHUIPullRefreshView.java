/*
 * Adds pull-to-refresh to an arbitrary content view by watching touches in dispatchTouchEvent. A
 * gesture becomes a pull when a move is downward, passes a mostly-vertical 10 px threshold, and
 * isReadyForPullAction agrees. After that, moves drive the inherited pull handling and are kept
 * from the children. Readiness is decided first by a PullHandleCallback, then by whether the view
 * given to setScrollView can still scroll up, and otherwise by finger direction and scroll offset.
 * Every ListView pass-through is guarded by useListView, which returns false, so none of them
 * acts.
 */
package com.calbedor.uikit.refresh.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.calbedor.uikit.refresh.base.AHUIRefreshView;
import com.calbedor.uikit.refresh.pull.PullRefreshableView;
import com.calbedor.uikit.utils.LogUtil;

public class AHUIPullRefreshView extends PullRefreshableView {

    public interface PullHandleCallback {
        boolean canBePullDown(AHUIPullRefreshView pullView, View childView);
    }

    private static final int INVALID_POINTER = -1;

    private PullHandleCallback mPullHandleCallback;
    /**
     * Assigned only in createListView, and every use is guarded by useListView.
     */
    private ListView mListView;
    // events
    private final int ACTION_NONE = 0;
    private final int ACTION_PULL_REFRESH = 1;
    /**
     * Content view that isReadyForPullAction checks. When it is null, the finger-direction
     * fallback applies.
     */
    private View mScrollView;

    // 拖动状态
    private int touchAction = ACTION_NONE;
    protected float mInitialMotionX;
    protected float mCurRefreshingScrollY;

    /**
     * When tracking a pointer, this records which one to track
     */
    private int mScrollPointerId = INVALID_POINTER;


    public AHUIPullRefreshView(Context context) {
        super(context);
        init();
    }

    public AHUIPullRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AHUIPullRefreshView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setClickable(true);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Tracking runs only while pull refresh is enabled in the base class; otherwise events
        // pass straight through.
        if (isCustomPullRefresh() && mIsPullRefreshEabled) {
            //注意:如果增加代码，一定要保证最终调用万这个方法
            final int action = ev.getActionMasked();
            LogUtil.v(AHUIRefreshView.TAG, "onTouchEvent, action: " + action);
            // While a smooth scroll is running, events bypass tracking.
            if (isSmoothScrollRunning()) {
                return super.dispatchTouchEvent(ev);
            }
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // 记住按下时的位置
                    mScrollPointerId = ev.getPointerId(0);
                    mLastMotionY = mInitialMotionY = ev.getY();
                    mInitialMotionX = ev.getX();
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP: {
                    // 跟踪的手指抬起时，改为跟踪剩下的手指
                    final int pointerIndex = ev.getActionIndex();
                    if (ev.getPointerId(pointerIndex) == mScrollPointerId) {
                        final int newIndex = pointerIndex == 0 ? 1 : 0;
                        // Shifts the start point by the gap between the lifting finger and the
                        // remaining one, so the threshold stays relative to the finger still down.
                        // Example: if the tracked finger lifts at Y 400 with the other at 250, an
                        // initial Y of 380 becomes 230.
                        mInitialMotionY += ev.getY(newIndex) - ev.getY(pointerIndex);
                        mInitialMotionX += ev.getX(newIndex) - ev.getX(pointerIndex);
                        mScrollPointerId = ev.getPointerId(newIndex);
                    }
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // 找到触点索引
                    final int activePointerIndex = ev.findPointerIndex(mScrollPointerId);
                    // The tracked pointer is gone, so the event is reported unhandled and not
                    // passed on.
                    if (activePointerIndex < 0) {
                        return false;
                    }
                    final float y = mCurMotionY = ev.getY(activePointerIndex);
                    //PullUp 和 PullDown 的探测逻辑
                    if (touchAction == ACTION_NONE) {
                        // The signed diff means an upward drag never starts a pull and reaches the
                        // children unchanged.
                        final float diff = y - mInitialMotionY;
                        final boolean isPullDown = diff > 0;
                        final float diffAbs = Math.abs(diff);
                        final float diffX = Math.abs(ev.getX(activePointerIndex) - mInitialMotionX);
                        final boolean pullToDrag = diffAbs > 10f && diffAbs > diffX;
                        // If the content is not ready yet, touchAction stays NONE and the test
                        // repeats on later moves. A pull can therefore start within the same
                        // gesture once the content reaches its top.
                        if (pullToDrag && isPullDown) {
                            if (isReadyForPullAction()) {
                                touchAction = ACTION_PULL_REFRESH;
                            }
                        }
                    }
                    if (touchAction == ACTION_PULL_REFRESH) {
                        if (mCurRefreshingScrollY == 0) {
                            mCurRefreshingScrollY = getScrollY();
                        }
                        // Same shift as in the nested view. Example: finger at 300 with scrollY
                        // -40 gives 380.
                        mCurMotionY = mCurMotionY - mCurRefreshingScrollY * 2;
                        mLastMotionY = mCurMotionY;
                        performPullAction();
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // 重置刷新标志位
                    mCurRefreshingScrollY = 0;
                    // 重置滑动标志位
                    if (touchAction == ACTION_PULL_REFRESH) {
                        super.onPullRefreshActionUp();
                        // touchAction is reset next, so this release still reaches the children.
                        // Turned into CANCEL, it ends their gesture instead of completing it.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    touchAction = ACTION_NONE;
                    break;
                }
            }

            // Moves of a claimed pull are consumed here and never reach the children.
            if (touchAction != ACTION_NONE) {
                return true;
            }
            return super.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }


    @Override
    public boolean isCustomPullRefresh() {
        return true;
    }

    @Override
    public ListAdapter getAdapter() {
        if (useListView()) {
            return mListView.getAdapter();
        }
        return null;
    }

    @Override
    protected boolean isReadyForPullAction() {
        // The callback takes priority over the scroll view even when both are set.
        if (mPullHandleCallback != null) {
            return mPullHandleCallback.canBePullDown(this, mScrollView);
        } else if (mScrollView != null) {
            return !canChildScrollUp(mScrollView);
        } else {
            // Fallback used when neither a callback nor a scroll view is set: the finger must be
            // moving down and the view must not be scrolled past its top.
            return (mCurMotionY - mLastMotionY) > 0 && getScrollY() <= 0;
        }
    }

    @Override
    public int getFooterViewsCount() {
        if (useListView()) {
            return mListView.getFooterViewsCount();
        }
        return 0;
    }

    @Override
    public int getHeaderViewsCount() {
        if (useListView()) {
            return mListView.getHeaderViewsCount();
        }
        return 0;
    }

    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        mListView = new ListView(context, attrs);
        return mListView;
    }

    @Override
    protected int getAdvertLoadingStyle() {
        return 1;
    }

    @Override
    public void addFooterView(View v) {
        if (useListView()) {
            mListView.addFooterView(v);
        }
    }

    @Override
    public void addHeaderView(View v) {
        if (useListView()) {
            mListView.addHeaderView(v);
        }
    }

    @Override
    protected void addLoadingFooterView(View v) {
        if (useListView()) {
            mListView.addFooterView(v);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (useListView()) {
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public void removeFooterView(View v) {
        if (useListView()) {
            mListView.removeFooterView(v);
        }
    }

    @Override
    public void removeHeaderView(View v) {
        if (useListView()) {
            mListView.removeHeaderView(v);
        }
    }


    @Override
    protected boolean useFooterView() {
        return false;
    }

    /**
     * Always false, so each method guarded by it does nothing or returns null or 0.
     */
    @Override
    protected boolean useListView() {
        return false;
    }

    @Override
    public void setSelection(int position) {
        if (useListView()) {
            mListView.setSelection(position);
        }
    }

    public void setDivider(Drawable divider) {
        if (useListView()) {
            mListView.setDivider(divider);
        }
    }

    public void setDividerHeight(int height) {
        if (useListView()) {
            mListView.setDividerHeight(height);
        }
    }

    public void setFooterDividersEnabled(boolean footerDividersEnabled) {
        if (useListView()) {
            mListView.setFooterDividersEnabled(footerDividersEnabled);
        }
    }

    public void setHeaderDividersEnabled(boolean headerDividersEnabled) {
        if (useListView()) {
            mListView.setHeaderDividersEnabled(headerDividersEnabled);
        }
    }

    public void setSelectionAfterHeaderView() {
        if (useListView()) {
            mListView.setSelectionAfterHeaderView();
        }
    }

    public void setEmptyView(View emptyView) {
        if (useListView()) {
            mListView.setEmptyView(emptyView);
        }
    }

    public void setPullHandleCallback(PullHandleCallback callback) {
        mPullHandleCallback = callback;
    }

    public void setScrollView(View scrollView) {
        mScrollView = scrollView;
    }

    /**
     * Direction -1 asks about scrolling toward the top. While this is true, a pull must wait.
     */
    public boolean canChildScrollUp(View view) {
        return view.canScrollVertically(-1);
    }

}
