/*
 * Drives a WaveView through property animators: a horizontal shift that repeats without end, and
 * an amplitude that rises on start and falls on cancel. The constructor applies the colour and the
 * bottom-wave mode to the view, then builds an AnimatorSet that plays both animators together.
 * start and cancel take turns through the mHasStart, mHasCancel and mIsFirst flags, and cancel's
 * end listener resets these flags so that start can run the set again. animationEnd ends every
 * animator.
 */
package com.calbedor.usedcar.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * WaveView的辅助类，用于管理WaveView的动画和相关逻辑
 */
public class WaveHelper {

    /**
     * Opaque ARGB colours meant to be passed as waveColor.
     */
    public final static int COLOR_BACKGROUND1 = 0xFFF2F3F6;
    public final static int COLOR_WHITE = 0xFFFFFFFF;

    /**
     * 标识Wave的位置是在前景还是后景
     */
    private boolean isBottomWave;

    /**
     * 是否已取消动画
     */
    private boolean mHasCancel = false;

    /**
     * 是否已开始动画
     */
    private boolean mHasStart = false;

    /**
     * 是否第一次
     */
    private boolean mIsFirst = false;

    /**
     * 起始显示波浪高度
     */
    private int mAmplitudeF = 0;

    /**
     * 目标显示波浪高度
     */
    private int mAmplitudeT = 8;

    /**
     * 起始波浪移动距离
     */
    private int mWaveShiftF = 0;

    /**
     * 目标波浪移动距离
     */
    private int mWaveShiftT = 360;

    private WaveView mWaveView;

    private AnimatorSet mAnimatorSet;

    private ObjectAnimator mAmplitudeAnim;

    /**
     * 波浪高度变化动画
     */
    private ObjectAnimator amplitudeChangeAnim;

    public WaveHelper(WaveView waveView, int waveColor, boolean isBottomWave) {
        this.isBottomWave = isBottomWave;
        mWaveView = waveView;
        mWaveView.setWaveColor(waveColor);
        mWaveView.setBottomWave(isBottomWave);
        initAnimation();
    }

    private void initAnimation() {
        List<Animator> animators = new ArrayList<>();
        // 波浪位移动画
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofInt(mWaveView, "waveShift", mWaveShiftF, mWaveShiftT);
        // Steps waveShift from 0 to 360 in 1500 ms at a constant rate and repeats without end;
        // ObjectAnimator reaches the view through its setWaveShift(int) setter.
        waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        waveShiftAnim.setDuration(1500);
        waveShiftAnim.setInterpolator(new LinearInterpolator());


        // 波浪高度动画
        mAmplitudeAnim = ObjectAnimator.ofInt(mWaveView, "amplitude", mAmplitudeF, mAmplitudeT);
        // Runs once, raising amplitude from 0 to 8 over 1000 ms while the shift keeps repeating.
        mAmplitudeAnim.setDuration(1000);

        animators.add(waveShiftAnim);
        animators.add(mAmplitudeAnim);

        mAnimatorSet = new AnimatorSet();
        mAnimatorSet.playTogether(animators);
    }

    public void start() {

        // A bottom wave is made visible on every start call, even while the animation is already
        // running.
        if (isBottomWave) {
            mWaveView.setShowWave(true);
        }

        // mHasStart blocks a second start until a cancel has finished its fade-out and cleared the
        // flag.
        if (mAnimatorSet != null && !mHasStart) {
            mHasStart = true;
            mHasCancel = false;

            // amplitudeChangeAnim is non-null only after cancel has run, so the first start relies
            // on mAmplitudeAnim for the rise, and later starts build a fresh rise from 0 to 8
            // here.
            if (amplitudeChangeAnim != null) {
                amplitudeChangeAnim = ObjectAnimator.ofInt(mWaveView, "amplitude", mAmplitudeF, mAmplitudeT);
                amplitudeChangeAnim.setDuration(1000);
                amplitudeChangeAnim.start();
            }

            // mIsFirst stays true until cancel's fade-out ends, so the set is started on the first
            // start and again only after a completed cancel.
            if (!mIsFirst) {
                mAnimatorSet.start();
                mIsFirst = true;
            }

        }
    }

    public void cancel(int duration) {
        // mHasCancel is set only in the end callback; once a fade-out has finished, further calls
        // do nothing until start runs again.
        if (mAnimatorSet != null && !mHasCancel) {
            // Fades amplitude from 8 back to 0 over duration milliseconds; the listener is added
            // after start() and still receives the end callback.
            amplitudeChangeAnim = ObjectAnimator.ofInt(mWaveView, "amplitude", mAmplitudeT, mAmplitudeF);
            amplitudeChangeAnim.setDuration(duration);
            amplitudeChangeAnim.start();

            amplitudeChangeAnim.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Stops only the amplitude animator, not the shift animator in the set, then
                    // resets all three flags so the next start replays the rise and the set.
                    mAmplitudeAnim.cancel();
                    mHasCancel = true;
                    mHasStart = false;
                    mIsFirst = false;

                    if (isBottomWave) {
                        mWaveView.setShowWave(false);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                }
            });
        }
    }

    public void animationEnd() {

        // end() moves a running animator to its final value and fires its end callbacks, so ending
        // a running fade-out also runs the reset listener added in cancel.
        if (mAmplitudeAnim != null) {
            mAmplitudeAnim.end();
        }

        if (amplitudeChangeAnim != null) {
            amplitudeChangeAnim.end();
        }

        if (mAnimatorSet != null) {
            mAnimatorSet.end();
        }

    }

}
