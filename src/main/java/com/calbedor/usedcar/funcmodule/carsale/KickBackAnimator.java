package com.calbedor.usedcar.funcmodule.carsale;

import android.animation.TypeEvaluator;

/**
 * Evaluator for the pop-up buttons' slide: a back ease-out over the duration set, so a button
 * runs a little past its end value and springs back to it.
 */
public class KickBackAnimator implements TypeEvaluator<Float> {
    /** How far past the end the motion overshoots (the usual back-easing constant, ~10%). */
    private static final float OVERSHOOT = 1.70158f;

    private float mDuration = 0f;

    public void setDuration(float duration) {
        mDuration = duration;
    }

    @Override
    public Float evaluate(float fraction, Float startValue, Float endValue) {
        float begin = startValue;
        float change = endValue - startValue;
        if (mDuration <= 0f) {
            return begin + change * fraction;
        }
        float t = mDuration * fraction / mDuration - 1;
        return change * (t * t * ((OVERSHOOT + 1) * t + OVERSHOOT) + 1) + begin;
    }
}
