/*
 * Decides, for each touch stream on a view, whether its events drive the parent's nested scrolling
 * or go to the view's own dispatch. onDispatchTouchEvent classifies the gesture as vertical or
 * horizontal from the first movement beyond 5 px and tracks the finger direction from raw Y. For a
 * vertical gesture it starts nesting by feeding a synthetic ACTION_DOWN to onNestedMotionEvent,
 * which calls startNestedScroll; later events go there too, so each move is dispatched as a
 * pre-scroll delta. Upward moves nest while setInterceptTouchEvent(true) is in force, downward
 * moves only after onRequestPullDownScroll(true). While nesting runs, events are swallowed;
 * otherwise they go to superDispatchTouchEvent.
 */
package com.calbedor.uikit.nestedtool;

import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import com.calbedor.uikit.utils.LogUtil;

/**
 * 嵌套滑动子View的辅助类，与AHNestedScrollingChild_V3融合使用
 */
public class AHNestedScrollingChildHelper_V3 extends NestedScrollingChildHelper
{

    private static final String TAG = "NSChildHelper";

    private AHNestedScrollingChild_V3 mAHNestedScrollingChild;


    /**
     * Static, so one switch controls logging for every instance.
     */
    public static boolean isDebug = false;

    private int mLastMotionY;
    private int mActivePointerId = INVALID_POINTER;
    private static final int INVALID_POINTER = -1;

    /**
     * 偏移量
     */
    private final int[] offset = new int[2];
    /**
     * 消耗的距离
     */
    private final int[] consumed = new int[2];

    /**
     * 能否响应联动<br/>
     * 在触发条件后
     */
    private boolean onAllowResponseNestedScroll;
    /**
     * 联动是否开始
     */
    private boolean isStartNestedScroll;
    /**
     * 是否向下拉动
     */
    private boolean isPullDownAction;

    /**
     * 是否中断联动
     */
    private boolean isDisableNestedScroll;
    /**
     * 子view是否请求下拉联动
     */
    private boolean isChildPullDownScroll;

    /**
     * 拦截事件
     */
    private boolean isInterceptTouchEvent;

    /**
     * 拦截事件前的down，构造新的down事件
     */
    private MotionEvent scrollDownEvent;

    public AHNestedScrollingChildHelper_V3(View view, AHNestedScrollingChild_V3 ahNestedScrollingChild)
    {
        super(view);
        mAHNestedScrollingChild = ahNestedScrollingChild;
    }

    public void disableNestedScroll(boolean disableNestedScroll)
    {
        isDisableNestedScroll = disableNestedScroll;
    }

    /**
     * True once the conditions to start nesting are met; cleared on the stop paths in
     * onDispatchTouchEvent and on up or cancel.
     */
    public boolean onAllowResponseNestedScroll()
    {
        return onAllowResponseNestedScroll;
    }


    /**
     * Down position in view coordinates, used only to classify the gesture; mLastMoveRawY uses
     * screen coordinates to track direction.
     */
    private float mTouchDownY = 0;
    private float mTouchDownX = 0;
    private float mLastMoveRawY = 0;

    /**
     * 斜率阈值，大于该值认为沿着y轴滚动
     */
    private final float SLOPE_K = 1;

    /**
     * 滑动方向未确定
     */
    private final int SCROLL_UNKNOWN = 0;
    private final int SCROLL_VERTICAL = 1;
    private final int SCROLL_HORIZONTAL = 2;
    /**
     * Reset to unknown on every up or cancel, so each gesture is classified afresh.
     */
    private int scrollOrientation = SCROLL_UNKNOWN;

    /**
     * 总设计：当X或Y滑动距离>5时，计算斜率，大于SLOPE_K则赋值为SCROLL_VERTICAL
     */
    public boolean onDispatchTouchEvent(MotionEvent ev)
    {
        int action = ev.getAction();
        if (scrollOrientation == SCROLL_UNKNOWN)
        {
            switch (action)
            {
                case MotionEvent.ACTION_MOVE:
                    // Example: dx 3 and dy 8 give a slope of about 2.7, so vertical; dx 6 and dy 6
                    // give exactly 1, so horizontal, since the test is strictly greater; dx 0 and
                    // dy 6 divide by zero to infinity, so vertical.
                    float tmpY = ev.getY() - mTouchDownY;
                    float tmpX = ev.getX() - mTouchDownX;
                    if (Math.abs(tmpY) > 5 || Math.abs(tmpX) > 5)
                    {
                        float theta = Math.abs(tmpY / tmpX);
                        //当大于阈值SLOPE_K时为纵向
                        if (theta > SLOPE_K)
                            scrollOrientation = SCROLL_VERTICAL;
                        else
                            scrollOrientation = SCROLL_HORIZONTAL;
                    }
                    break;
                // Down is handled here only while the orientation is unknown, which the reset on
                // up or cancel ensures for a new gesture.
                case MotionEvent.ACTION_DOWN:
                    mTouchDownX = ev.getX();
                    mTouchDownY = ev.getY();
                    mLastMoveRawY = ev.getRawY();
                    scrollDownEvent = null;
                    isPullDownAction = false;
                    break;
            }
            // The event that first proves the gesture vertical is copied as a synthetic down, so
            // nesting starts from this point and not from the real down.
            if (scrollOrientation == SCROLL_VERTICAL)
            {
                scrollDownEvent = MotionEvent.obtain(ev);
                scrollDownEvent.setAction(MotionEvent.ACTION_DOWN);
            }
        }
        // Equal raw Y counts as upward: 410 to 410 gives false, and 400 to 410 gives true.
        if (action == MotionEvent.ACTION_MOVE)//记录touch移动方向
        {
            float tmp_y = ev.getRawY();
            isPullDownAction = tmp_y - mLastMoveRawY > 0 ? true : false;
            mLastMoveRawY = tmp_y;
        }
        /**
         * 纵向滑动且未中断联动
         */
        if (scrollOrientation == SCROLL_VERTICAL
                && !isDisableNestedScroll)
        {
            //上滑动 处理
            if (!isPullDownAction)
            {
                // Upward with interception off: a running nested scroll is stopped and the events
                // go back to the view; with interception on, a new nested scroll is prepared.
                if (isPickUp())//未拦截事件
                {
                    if (isStartNestedScroll)//中断
                    {
                        isStartNestedScroll = false;
                        isChildPullDownScroll = false;
                        onAllowResponseNestedScroll = false;
                        if (isDebug)
                        {
                            LogUtil.d(TAG, "吸顶++向上滑动，中断联动链");
                        }
                        stopNestedScroll();
                    }
                }
                else
                {
                    //启动联动
                    if (isStartNestedScroll == false)
                    {
                        onAllowResponseNestedScroll = true;
                        scrollDownEvent = MotionEvent.obtain(ev);
                        scrollDownEvent.setAction(MotionEvent.ACTION_DOWN);
                        if (isDebug)
                        {
                            LogUtil.d(TAG, "上滑、没有吸顶、尝试启动联动链");
                        }
                    }
                }
            }
            //下滑动 处理
            else
            {
                // Downward nesting continues only while the child has requested pull-down;
                // otherwise a running nested scroll is stopped.
                if (isChildPullDownScroll)
                {
                    if (isStartNestedScroll == false)
                    {
                        scrollDownEvent = MotionEvent.obtain(ev);
                        scrollDownEvent.setAction(MotionEvent.ACTION_DOWN);
                        onAllowResponseNestedScroll = true;
                        if (isDebug)
                        {
                            LogUtil.d(TAG, "构造ACTION_DOWN触发联动start链");
                        }
                    }
                }
                else if (isStartNestedScroll)
                {
                    isStartNestedScroll = false;//中断联动
                    isChildPullDownScroll = false;
                    onAllowResponseNestedScroll = false;
                    if (isDebug)
                    {
                        LogUtil.d(TAG, "向下滑动，child没有请求联动，中断联动链");
                    }
                    stopNestedScroll();
                }
            }
            // The synthetic down is sent in place of the current event, so this move's delta is
            // not dispatched and mLastMotionY is reset to it; if no parent accepts,
            // isStartNestedScroll stays false and the event passes through below.
            if (scrollDownEvent != null)
            {
                onNestedMotionEvent(scrollDownEvent);
                scrollDownEvent = null;

                if (isDebug)
                {
                    LogUtil.d(TAG, "联动start开始 isStartNestedScroll=" + isStartNestedScroll);
                }
            }
            else//联动ing
            {
                // Saved first because an up or cancel makes onNestedMotionEvent clear
                // isStartNestedScroll.
                boolean isCurrentStartNestedScroll = isStartNestedScroll;
                onNestedMotionEvent(ev);

                if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)//active up
                {
                    scrollOrientation = SCROLL_UNKNOWN;//复位
                    // The caller's event is changed in place, so after a nested drag the view
                    // receives a cancel instead of a release.
                    if (isCurrentStartNestedScroll)
                        ev.setAction(MotionEvent.ACTION_CANCEL);

                    isChildPullDownScroll = false;
                    onAllowResponseNestedScroll = false;
                    return mAHNestedScrollingChild.superDispatchTouchEvent(ev);
                }
            }
        }
        // Reset for streams that were not nesting vertically; the vertical up or cancel already
        // returned above.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)//复位
        {
            scrollOrientation = SCROLL_UNKNOWN;//复位
            isChildPullDownScroll = false;
            onAllowResponseNestedScroll = false;
        }
        // Returning true marks the event consumed without passing it to the view.
        if (scrollOrientation == SCROLL_VERTICAL && isStartNestedScroll && !isDisableNestedScroll)
        {
            if (isDebug)
            {
                LogUtil.w(TAG, "--联动>>>消化事件流");
            }
            return true;
        }
        else
        {
            if (isDebug)
            {
                LogUtil.e(TAG, "----透传@@@@@@消化事件流 scrollOrientation=" + scrollOrientation);
            }
            return mAHNestedScrollingChild.superDispatchTouchEvent(ev);
        }
    }

    /**
     * 设置是否允许拦截事件,子类可以通过该方法指定拦截
     */
    public void setInterceptTouchEvent(boolean isIntercept)
    {
        // Turning interception off mid-stream stops nesting at once.
        if (isInterceptTouchEvent && !isIntercept)
        {
            isChildPullDownScroll = false;
            isStartNestedScroll = false;
            if (isDebug)
                LogUtil.d(TAG, "从拦截变为不拦截，中断联动链");
            stopNestedScroll();
        }
        else if (isDebug)
        {
            LogUtil.d(TAG, "setInterceptTouchEvent->" + isIntercept);
        }

        isInterceptTouchEvent = isIntercept;
    }

    private boolean isPickUp()
    {
        return !isInterceptTouchEvent;
    }

    /**
     * 执行嵌套滚动的处理
     */
    public boolean onNestedMotionEvent(MotionEvent ev)
    {
        final int action = MotionEventCompat.getActionMasked(ev);
        // Multi-touch events are ignored, except a cancel.
        if (ev.getPointerCount() > 1 && action != MotionEvent.ACTION_CANCEL) return false;

        switch (action)
        {
            case MotionEvent.ACTION_DOWN:
            {
                mActivePointerId = ev.getPointerId(0);
                mLastMotionY = (int) ev.getRawY();
                // startNestedScroll searches the ancestors for one accepting vertical nested
                // scrolling and returns whether it found one; AHNestedScrollGrandPa accepts only
                // AHNestedScrollingChild_V3 targets.
                isStartNestedScroll = startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                return isStartNestedScroll ? true : false;
            }
            case MotionEvent.ACTION_MOVE:
            {
                // Moves are ignored once the pointer recorded at down is gone.
                final int activePointerIndex = ev.findPointerIndex(mActivePointerId);
                if (activePointerIndex < 0)
                    return false;
                final int y = (int) ev.getRawY();
                // Raw screen Y is used, so the view moving along with the parent does not feed
                // back into the delta; a finger moving up from 500 to 480 gives dy 20, which the
                // parent scrolls by.
                int dy = mLastMotionY - y;
                mLastMotionY = y;

                // Returns true when a parent consumed part of the delta; the consumed and offset
                // arrays are reused between calls.
                if (dispatchNestedPreScroll(0, dy, consumed, offset))
                    return true;
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            {
                mActivePointerId = -1;
                stopNestedScroll();
                // Cleared here so a stream ended by up or cancel no longer counts as nesting.
                isStartNestedScroll = false;
                return true;
            }
            default:
                return false;
        }
        return false;
    }

    /**
     * @param pullDown 是否需要联动下拉
     */
    public boolean onRequestPullDownScroll(boolean pullDown)
    {
        // An unchanged request is simply echoed back.
        if (pullDown == isChildPullDownScroll)
        {
            return pullDown;
        }
        else
        {
            if (!isChildPullDownScroll && pullDown)//false->true
            {
                // Accepted only while no nested scroll runs; during one, the request is refused
                // and false is returned without changing state.
                if (!isStartNestedScroll)
                {
                    if (isDebug)
                        LogUtil.d(TAG, "onRequestPullDownScroll 子view请求开始联动（尚未联动 条件许可）");

                    isChildPullDownScroll = true;
                    onAllowResponseNestedScroll = true;
                }
                else
                {
                    if (isDebug)
                        LogUtil.e(TAG, "onRequestPullDownScroll 子view请求开始联动（正在联动中）");

                    return false;
                }
            }
            else if (isChildPullDownScroll && !pullDown)//true->false
            {
                if (isDebug)
                    LogUtil.d(TAG, "onRequestPullDownScroll 子view请求结束联动");
                // Only the flag is cleared; a running nested scroll then stops on the next
                // downward move of a vertical gesture in onDispatchTouchEvent.
                isChildPullDownScroll = false;
            }
            else
                isChildPullDownScroll = pullDown;
        }
        return pullDown;
    }
}
