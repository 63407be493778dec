/*
 * Lets a header view at the top of a vertical scroll view grow when the user pulls down, then
 * shrink it back in timed steps after release. setScrollTargetView must run first, since the touch
 * and animation code resize mView from the width and height it stores. On each touch event,
 * onTounch tracks the drag from startPoint and writes the pull distance into initTotalScaleY. On
 * release it posts BACK_SCALE to mHandler, which halves that distance every 20 ms until the header
 * is back at its initial size. An optional OnScrollGesture listener hears each enlarging move and
 * each release.
 */
package com.calbedor.ahkit.view;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

public class AHScaleScrollView extends ScrollView {
    /**
     * Header that is resized; its parent must accept RelativeLayout.LayoutParams.
     */
    private View mView;
    private float mViewWidth;
    private float mViewHeight;
    private GestureDetector mGestureDetector;

    private final int MODE_INIT = 0;
    private final int MODE_DRAG = 1;
    private OnScrollGesture mOnScrollGesture;

    public AHScaleScrollView(Context context) {
        super(context);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }

    public AHScaleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }

    public AHScaleScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }

    /**
     * Stores the header's resting size and applies it at once, so the resize math has a base to
     * scale from.
     */
    public void setScrollTargetView(View view, int initviewWidth, int initviewHeight) {
        mView = view;
        mViewWidth = initviewWidth;
        mViewHeight = initviewHeight;
        initHead();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only logs; interception is left to ScrollView.
        Log.i("ScaleDebug","onInterceptTouchEvent");
        return super.onInterceptTouchEvent(ev);
    }

    private void initHead() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                (int) mViewWidth, (int) mViewHeight);
        mView.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        onTounch(event);
        return super.onTouchEvent(event);
    }

    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BACK_SCALE:
                    // Scale for the current step, from half the remaining pull. With mViewHeight
                    // 200 and initTotalScaleY 100, it is (50 + 200) / 200 = 1.25.
                    float deltaScale = (initTotalScaleY / 2 + mViewHeight)
                            / mViewHeight;
                    if (initTotalScaleY > 0) {
                        isBacking = true;
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                (int) (mViewWidth * deltaScale),
                                (int) (mViewHeight * deltaScale));
                        mView.setLayoutParams(lp);

                        // Halves the pull and subtracts 1, so it reaches zero or below within a
                        // few steps: 100, 49, 23.5, 10.75, 4.375, 1.1875, -0.40625, at which point
                        // the else branch restores the exact resting size.
                        initTotalScaleY = initTotalScaleY / 2 - 1;
                        mHandler.sendEmptyMessageDelayed(BACK_SCALE, 20);
                    } else {
                        initTotalScaleY = 0;
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                (int) mViewWidth, (int) mViewHeight);
                        mView.setLayoutParams(lp);
                        isBacking = false;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private static final int BACK_SCALE = 0;

    /**
     * True while the shrink animation runs; a new touch-down in that time does not restart the
     * drag.
     */
    private boolean isBacking = false;
    private int mode = MODE_INIT;

    private void onTounch(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            // 手指放下屏幕时
            case MotionEvent.ACTION_DOWN:
                // Keeps the old start point while shrinking, so the animation and a new drag do
                // not compete.
                if (!isBacking) {
                    mode = MODE_DRAG;
                    startPoint.set(event.getX(), event.getY());
                }
                break;
            // 手指离开屏幕时
            case MotionEvent.ACTION_UP:
                // A y of 0 marks the start point as unset for the next move.
                startPoint.set(0, 0);
                if (mView != null) {
                    mHandler.sendEmptyMessage(BACK_SCALE);
                }
                if (mOnScrollGesture != null) {
                    mOnScrollGesture.onScrollLetgo();
                }
            // ACTION_UP falls through here on purpose, so a release also resets mode.
            case MotionEvent.ACTION_POINTER_UP:
                mode = MODE_INIT;
                break;
            // 当触屏移动时
            case MotionEvent.ACTION_MOVE:
                // Takes the first move as the origin when no down was recorded, for example after
                // the reset on release.
                if (startPoint.y == 0) {
                    startPoint.set(event.getX(), event.getY());
                }
                float disY = event.getY() - startPoint.y;
                // Enlarges only when the list is at its top, the finger moved down, and the pull
                // is at most mViewHeight. That caps the scale at 1.5.
                if (this.getScrollY() == 0 && disY > 0
                        && disY / 2 <= mViewHeight / 2) {
                    // With mViewHeight 200 and disY 120, the scale is (60 + 200) / 200 = 1.3.
                    float deltaScale = (disY / 2 + mViewHeight) / mViewHeight;

                    if (disY > 0) {
                        // Saved so the release animation starts shrinking from this pull.
                        initTotalScaleY = disY;
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                (int) (mViewWidth * deltaScale),
                                (int) (mViewHeight * deltaScale));
                        mView.setLayoutParams(lp);
                        if (mOnScrollGesture != null) {
                            mOnScrollGesture.onScrollPulldown();
                        }
                    }

                }
                break;
        }
    }

    private float initTotalScaleY = 0;
    private final PointF startPoint = new PointF();

    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                                float distanceX, float distanceY) {

            // Reports a scroll as handled only when it is more vertical than horizontal.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return true;
            }
            return false;
        }
    }

    /**
     * 设置滑动事件监听
     */
    public void setOnScrollGesture(OnScrollGesture onScrollGesture) {
        mOnScrollGesture = onScrollGesture;
    }

    public interface OnScrollGesture {
        void onScrollPulldown();

        void onScrollLetgo();

    }
}
