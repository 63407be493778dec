/*
 * Computes points on a quadratic Bézier curve between an animation's start and end Points, bending
 * toward one fixed control point. The animator calls evaluate on every frame and gets a new Point
 * each time.
 */
package com.calbedor.usedcar.util.animation;

import android.animation.TypeEvaluator;
import android.graphics.Point;

/**
 * 贝塞尔曲线动画
 */

public class BezierEvaluator implements TypeEvaluator {
    /**
     * Stored by reference and read on every frame, so changing its coordinates reshapes later
     * frames.
     */
    private Point controlPoint;

    public BezierEvaluator(Point controlPoint) {
        this.controlPoint = controlPoint;
    }

    @Override
    public Object evaluate(float fraction, Object startObj, Object endObj) {
        Point startPoint = (Point) startObj;
        Point endPoint = (Point) endObj;
        return interpolate(fraction, startPoint, endPoint);
    }

    /**
     * 返回t时间点上贝塞尔曲线的位置映射
     */
    public Point interpolate(float t, Point from, Point to) {
        float oneMinusT = 1 - t;
        // Example: from (0,0), control (50,100), to (100,0) at t=0.5 gives x = 0.25*0 + 0.5*50 +
        // 0.25*100 = 50 and y = 0.5*100 = 50. The int cast drops any fraction toward zero.
        int current_x = (int) (oneMinusT * oneMinusT * from.x + 2f * oneMinusT * t  * controlPoint.x + t * t * to.x);
        int current_y = (int) (oneMinusT * oneMinusT * from.y + 2f * oneMinusT * t  * controlPoint.y + t * t * to.y);
        Point point = new Point(current_x, current_y);
        return point;
    }
}
