/*
 * A ScrollView that reports every scroll offset to a listener and detects when scrolling,
 * including a fling after the finger lifts, has come to rest. On each finger lift it polls
 * getScrollY through a Handler every 5 ms. When two reads in a row match and a listener is set, it
 * calls onScrollStopped once and stops polling. It intercepts a gesture as soon as the drag is
 * more vertical than horizontal, so mostly horizontal drags stay with child views.
 */
package com.calbedor.usedcar.uchomepage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class HomeScrollView extends ScrollView {

    /**
     * Offset from the previous poll, compared with the current read to decide that the view has
     * stopped.
     */
    private int lastScrollY;
    private OnScrollListener scrollListener;

    public interface OnScrollListener {
        void onScrolled(int scrollViewDistance);

        void onScrollStopped();
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public HomeScrollView(Context context) {
        super(context);
    }

    public HomeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Each message re-reads the offset. If it matches the last read and a listener exists, the
     * stop is reported and nothing more is posted. Otherwise the new offset is stored and the next
     * read is queued 5 ms later.
     */
    private Handler scrollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int scrollY = getScrollY();
            if (lastScrollY == scrollY && scrollListener != null) {
                scrollListener.onScrollStopped();// 滚动稳定后，视为滚动完成
            } else {
                lastScrollY = scrollY;
                Message msg2 = scrollHandler.obtainMessage();
                scrollHandler.sendMessageDelayed(msg2, 5L);
            }
        }
    };

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Drops any poll still pending from an earlier lift, so only one polling chain runs at
            // a time.
            scrollHandler.removeCallbacksAndMessages(null);
            Message msg = scrollHandler.obtainMessage();
            scrollHandler.sendMessageDelayed(msg, 5L);
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // Passes the new absolute vertical offset t, not the change since the last call.
            scrollListener.onScrolled(t);
        }
    }

    /**
     * Touch-down point and the drag distance from it, kept across the events of one gesture.
     */
    float downX, downY, deltaX, deltaY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Passes every intercepted event through onTouchEvent first, so a lift seen only at this
        // stage still starts the stop polling.
        onTouchEvent(ev);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                deltaX = ev.getX() - downX;
                deltaY = ev.getY() - downY;
                // A drag of 10 px sideways and 30 px down gives 10 < 30, so this view takes the
                // gesture; 30 sideways and 10 down returns false and leaves it with the child.
                return Math.abs(deltaX) < Math.abs(deltaY);// true则拦截事件
        }

        return super.onInterceptTouchEvent(ev);
    }
}
