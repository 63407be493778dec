/*
 * Builds a ValueAnimator that moves a Point from start to end along a curve bent toward the
 * control point.
 */
package com.calbedor.usedcar.util.animation;

import android.animation.ValueAnimator;
import android.graphics.Point;

/**
 * 贝塞尔曲线动画
 */

public class BezierAnimatorUtil {
    public static ValueAnimator createBezierAnimator(Point controlPoint, Point from, Point to) {
        // The animator is returned unstarted. The caller sets the duration and listeners, starts
        // it, and reads each frame's Point from getAnimatedValue.
        final ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(controlPoint), from, to);

        return animator;
    }
}
