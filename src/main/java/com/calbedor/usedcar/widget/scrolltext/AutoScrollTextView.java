package com.calbedor.usedcar.widget.scrolltext;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * One digit of {@link NumberLayout}: given a target digit, it rolls up from the digit it shows
 * (0 at first), one step at a time, to the target.
 */
public class AutoScrollTextView extends TextView {

    private int mCurrent;
    private ValueAnimator mAnimator;

    public AutoScrollTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setText(String.valueOf(mCurrent));
    }

    public void setTargetNumber(final int number) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        int steps = (number - mCurrent + 10) % 10;
        final int from = mCurrent;
        mAnimator = ValueAnimator.ofInt(0, steps);
        mAnimator.setDuration(100L * steps);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrent = (from + (Integer) animation.getAnimatedValue()) % 10;
                setText(String.valueOf(mCurrent));
            }
        });
        mAnimator.start();
    }
}
