/*
 * Scroll view that decides touch interception by direction, so horizontally dragged children keep
 * their gestures. On each move it claims the gesture at once when the vertical step since the
 * previous event exceeds the touch slop. It lets the child keep the gesture when accumulated
 * horizontal travel exceeds vertical travel, and otherwise leaves the choice to ScrollView.
 */
package com.calbedor.usedcar.ucview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * ScrollView 子类
 */
public class SetScrollView extends ScrollView {

    private float lastX;
    private float lastY;
    private float totalDx;
    private float totalDy;
    private int touchSlop;

    public SetScrollView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        ViewConfiguration viewconfiguration = ViewConfiguration.get(context);
        touchSlop = viewconfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionevent) {
        switch (motionevent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                totalDx = totalDy = 0;
                lastX = motionevent.getX();
                lastY = motionevent.getY();

                break;
            }

            case MotionEvent.ACTION_MOVE: {
                float x = motionevent.getX();
                float y = motionevent.getY();

                if (Math.abs(y - lastY) > touchSlop) {
                    return true;
                }

                // Totals restart on ACTION_DOWN; moves of (3,1) then (2,2) px give 5 against 3, so
                // the child keeps the gesture.
                totalDx += Math.abs(x - lastX);
                totalDy += Math.abs(y - lastY);
                lastX = x;
                lastY = y;

                if (totalDx > totalDy) {
                    return false;
                }

                break;
            }

        }

        return super.onInterceptTouchEvent(motionevent);
    }


}
