/*
 * Shows text in a TextView and, when gradient style is on, swaps in new text with a cross-fade.
 * Alpha runs linearly from 1 to 0 over 200 ms, the text is replaced once the view is nearly
 * invisible, and then alpha returns from 0 to 1 over 200 ms. Only the latest AnimatorSet is kept,
 * so a new change cancels the sequence still running before it starts its own.
 */
package com.calbedor.uikit.nav;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AHTextGradientView extends TextView {

    /**
     * Holds the running fade sequence so the next text change can cancel it; it stays null until
     * the first animated change.
     */
    private AnimatorSet set;

    public AHTextGradientView(Context context) {
        super(context);
    }

    private boolean isGradientStyle;

    /**
     * Only affects later calls to setGradientText; text that is already shown is not re-animated.
     */
    public void setGradientStyle(boolean isGradientStyle) {
        this.isGradientStyle = isGradientStyle;
    }

    public void setGradientText(final String text) {
        if (!isGradientStyle) {
            setText(text);
            return;
        }
        // Empty text, or text equal to what is already shown, starts no animation and leaves the
        // view unchanged, so repeated calls with the same value do not flicker.
        if (!TextUtils.isEmpty(text) && !text.equals(getText().toString())) {
            if (set != null) {
                set.cancel();
            }
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0f);
            animator.setInterpolator(new LinearInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private boolean isChanged;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    AHTextGradientView.this.setAlpha(value);
                    // On a linear run from 1 to 0 the value drops below 0.01 only in the last
                    // frames, at the latest on the final value 0, so the swap happens while the
                    // view is almost transparent; from then on every frame reapplies the text.
                    if (value < 0.01f) {
                        if (!isChanged) {
                            isChanged = true;
                        }
                    }
                    if (isChanged) {
                        setText(text);
                    }
                }
            });
            animator.setDuration(200);
            animator.setInterpolator(new LinearInterpolator());

            ValueAnimator animator_1 = ValueAnimator.ofFloat(0f, 1);
            animator_1.setInterpolator(new LinearInterpolator());
            animator_1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private boolean isChanged;

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Float value = (Float) animation.getAnimatedValue();
                    AHTextGradientView.this.setAlpha(value);
                    if (value > 0f) {
                        if (!isChanged) {
                            isChanged = true;
                        }
                    }
                    if (isChanged) {
                        setText(text);
                    }
                }
            });
            animator_1.setDuration(200);
            animator_1.setInterpolator(new LinearInterpolator());
            set = new AnimatorSet();
            set.playSequentially(animator, animator_1);
            set.start();
        }
    }


    public AHTextGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHTextGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
