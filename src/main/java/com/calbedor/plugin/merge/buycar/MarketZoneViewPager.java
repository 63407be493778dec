/*
 * A ViewPager that decides, gesture by gesture, whether the finger is moving mostly sideways or
 * mostly up and down, and tells its parent whether it may take the touch stream. The touch-down
 * position, the direction mode and the press time are kept in fields between events and reset on
 * release. The last page scroll state, fed in from outside through setPageScrollStateChanged,
 * decides whether a release that is not a click is swallowed here.
 */
package com.calbedor.plugin.merge.buycar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class MarketZoneViewPager extends ViewPager {
    private float mTouchDownY = 0f;
    private float mTouchDownX = 0f;
    /**
     * Ratio threshold for horizontal versus vertical: the gesture counts as horizontal only if the
     * horizontal distance is strictly greater than the vertical one.
     */
    private final float SLOPE_K = 1f;
    private final int SCROLL_MODE_UNKNOWN = 0;
    private final int SCROLL_MODE_VERTICAL = 1;
    private final int SCROLL_MODE_HORIZONTAL = 2;
    private int scrollMode = SCROLL_MODE_UNKNOWN;
    /**
     * Milliseconds; a press must be shorter than this, and move less than 3 px on each axis, to
     * count as a click.
     */
    private final long MIN_CLICK_INTERVAL = 200;
    private long endTime;
    private long startTime;
    private boolean isClickAction;

    public MarketZoneViewPager(@NonNull Context context) {
        super(context);
    }

    public MarketZoneViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //当手指按下的时候
                getParent().requestDisallowInterceptTouchEvent(true);

                // Raw screen coordinates are used so the distances stay correct even if this view
                // moves during the gesture.
                mTouchDownX = ev.getRawX();
                mTouchDownY = ev.getRawY();

                isClickAction = false;
                startTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                // Both distances are measured from the touch-down point, not from the last event,
                // so the direction is re-judged on every move and can change mid-gesture.
                float moveY = Math.abs(ev.getRawY() - mTouchDownY);
                float moveX = Math.abs(ev.getRawX() - mTouchDownX);
                //拉到了一定的距离才去判断是水平滑动还是竖直滑动
                if (Math.abs(moveX) > 3 || Math.abs(moveY) > 3) {
                    //水平滑动
                    if (moveX / moveY > SLOPE_K) {
                        // Example: moveX 10 and moveY 4 give 2.5, which is horizontal; 4 and 4
                        // give 1, which is vertical, so ties go vertical; moveY 0 with moveX above
                        // 3 divides to Infinity, which is horizontal.
                        scrollMode = SCROLL_MODE_HORIZONTAL;
                    } else {
                        //竖直滑动
                        scrollMode = SCROLL_MODE_VERTICAL;
                    }
                }
                //如果是水平滑动则让父布局不要拦截本次滑动事件,如果是竖直滑动让父布局拦截本次滑动事件
                if (scrollMode == SCROLL_MODE_HORIZONTAL) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else if (scrollMode == SCROLL_MODE_VERTICAL) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float upY = Math.abs(ev.getRawY() - mTouchDownY);
                float upX = Math.abs(ev.getRawX() - mTouchDownX);
                endTime = System.currentTimeMillis();

                // Example: a 150 ms tap that drifts 1 px is a click, while a 250 ms press or a 5
                // px drift is not.
                if (upY < 3 && upX < 3 && (endTime - startTime < MIN_CLICK_INTERVAL)) {
                //点击事件
                    isClickAction = true;
                }

                // Clearing the gesture state here means the next gesture starts in the unknown
                // mode until it moves more than 3 px.
                mTouchDownY = 0f;
                mTouchDownX = 0f;
                //恢复滑动方向
                scrollMode = SCROLL_MODE_UNKNOWN;
                //本次事件结束，让父布局重新拦截事件
               getParent().requestDisallowInterceptTouchEvent(false);

                // viewPagerScrollState starts at 0, which is SCROLL_STATE_IDLE, so until a state
                // is fed in, any release that is not a click is intercepted here.
                if (!isClickAction && viewPagerScrollState == SCROLL_STATE_IDLE) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    private int viewPagerScrollState;
    /**
     * Meant to receive the pager's scroll state changes; the value is only read when a release
     * event is handled.
     */
    public void setPageScrollStateChanged(int state) {
        viewPagerScrollState = state;
    }
}
