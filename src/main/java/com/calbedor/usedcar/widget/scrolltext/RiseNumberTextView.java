package com.calbedor.usedcar.widget.scrolltext;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * A TextView that counts up from zero to the number given by {@link #withNumber} over the set
 * duration once {@link #start()} is called; integers show as such, floats with two decimals.
 */
public class RiseNumberTextView extends TextView implements IRiseNumber {

    /** Told when the count reaches its number. */
    public interface EndListener {
        void onEndFinish();
    }

    private long mDuration = 1000;
    private float mNumber;
    private boolean mIsInt = true;
    private EndListener mEndListener;
    private ValueAnimator mAnimator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setDuration(long duration) {
        mDuration = duration;
    }

    @Override
    public void withNumber(int number) {
        mNumber = number;
        mIsInt = true;
    }

    @Override
    public void withNumber(float number) {
        mNumber = number;
        mIsInt = false;
    }

    @Override
    public void start() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0, mNumber);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                show((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                show(mNumber);
                if (mEndListener != null) {
                    mEndListener.onEndFinish();
                }
            }
        });
        mAnimator.start();
    }

    private void show(float value) {
        setText(mIsInt ? String.valueOf((int) value) : new DecimalFormat("0.00").format(value));
    }

    @Override
    public void setOnEndListener(EndListener callback) {
        mEndListener = callback;
    }
}
