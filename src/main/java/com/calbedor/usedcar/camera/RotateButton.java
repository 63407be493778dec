/*
 * Draws a button rotated by an angle that animates toward a target given to setDegree, turning the
 * short way round at 180 degrees per second. setDegree records the start angle, target, direction
 * and end time, then invalidates. Each onDraw works out the current angle from elapsed animation
 * time and invalidates again until the end time passes, then snaps to the target.
 */
package com.calbedor.usedcar.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;

/**
 * 转换方向的view
 */
public class RotateButton extends Button {
    @SuppressWarnings("unused")
    private static final String TAG = "RotateImageView";

    public RotateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static final int ANIMATION_SPEED = 180; // 180 degrees per sec.

    private int mCurrentDegree = 0; // [0, 359]
    private int mStartDegree = 0;
    private int mTargetDegree = 0;
    private boolean mClockwise = false;
    private long mAnimationStartTime = 0;
    private long mAnimationEndTime = 0;

    /**
     * Reduces any input to 0..359 first, so -90 becomes 270 and 450 becomes 90.
     */
    public void setDegree(int degree) {
        if (degree >= 0) {
            degree = degree % 360;
        } else {
            degree = degree % 360 + 360;
        }
        if (degree != mTargetDegree) {
            mTargetDegree = degree;
            mStartDegree = mCurrentDegree;
            mAnimationStartTime = AnimationUtils.currentAnimationTimeMillis();

            // Example: current 10, target 270 gives diff 260, which becomes -100, so the turn is
            // counter-clockwise and lasts 100*1000/180 = 555 ms.
            int diff = mTargetDegree - mCurrentDegree;
            diff = diff < 0 ? diff + 360 : diff; // make it in range [0, 359]

            // Make it in range [-179, 180]. That's the shorted distance between
            // the two angles
            diff = diff > 180 ? diff - 360 : diff;

            mClockwise = (diff >= 0) ? true : false;
            mAnimationEndTime = mAnimationStartTime
                    + Math.abs(diff) * 1000 / ANIMATION_SPEED;

            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mCurrentDegree != mTargetDegree) {
            long time = AnimationUtils.currentAnimationTimeMillis();
            if (time < mAnimationEndTime) {
                int deltaTime = (int) (time - mAnimationStartTime);
                // Example: 300 ms into a clockwise turn from 10 gives 10 + 300*180/1000 = 64.
                int degree = mStartDegree
                        + (mClockwise ? deltaTime : -deltaTime)
                        * ANIMATION_SPEED / 1000;
                if (degree >= 0) {
                    degree = degree % 360;
                } else {
                    degree = degree % 360 + 360;
                }
                mCurrentDegree = degree;
                invalidate();
            } else {
                // Once the end time has passed, the angle is set exactly to the target.
                mCurrentDegree = mTargetDegree;
            }
        }

        // save and restore keep the rotation from affecting anything drawn after this button.
        canvas.save();
        canvas.rotate(-mCurrentDegree, getWidth() / 2,
                getHeight() / 2);
        super.onDraw(canvas);
        canvas.restore();
    }
}
