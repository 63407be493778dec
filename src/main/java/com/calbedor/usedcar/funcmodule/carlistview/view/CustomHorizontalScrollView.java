/*
 * A horizontal scroll view that takes a touch stream from its children only when the base class
 * wants to intercept and a gesture detector also sees the scroll as more horizontal than vertical.
 * The fading edge is turned off in every constructor.
 */
package com.calbedor.usedcar.funcmodule.carlistview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 用来处理水平滑动拦截
 * 只根据scrolling方向是否为水平方向来决定是否占用
 */

public class CustomHorizontalScrollView extends HorizontalScrollView {
    private GestureDetector gestureDetector;

    public CustomHorizontalScrollView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because && short-circuits, the detector is fed only the events for which the base class
        // already wants to intercept. Interception then also needs the detector to return true.
        return super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev);
    }

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // A horizontal move is required, so a tie counts as vertical. For example, distanceX 5
            // and distanceY 5 returns false.
            return (Math.abs(distanceY) < Math.abs(distanceX));
        }
    }
}
