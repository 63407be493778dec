/*
 * Evaluates a Float animation with an ease-out-back curve that passes the end value and then
 * settles back on it. `progress` is used as the curve's duration and cancels out when set, but it
 * starts at 0, where the division gives NaN, so `setProgress` must be called with a nonzero value
 * before evaluating.
 */
package com.calbedor.ahsnshelper;

import android.animation.TypeEvaluator;

public class OvershootEvaluator implements TypeEvaluator{

    private final float overshootTension=1.30158f;
    float progress = 0f;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        return interpolate(fraction, (Float) startValue, (Float) endValue);
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public Float interpolate(float fraction, Float startValue, Float endValue) {

        return easeOutBack(progress * fraction, startValue, endValue - startValue,
                progress);

    }

    public Float easeOutBack(float time, float start, float change,
                             float duration) {

        // Since time equals progress × fraction, time becomes fraction − 1: fraction 0 gives t =
        // −1 and returns `start`, and fraction 1 gives t = 0 and returns `start + change`.
        time = time / duration - 1;
        return change * (time * time * ((overshootTension + 1) * time + overshootTension) + 1) + start;
    }

}
