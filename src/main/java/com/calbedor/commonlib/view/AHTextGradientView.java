/*
 * Changes the text with a crossfade when gradient style is on. Alpha fades from 1 to 0 over 200
 * ms, then back from 0 to 1 over 200 ms. The two fades play in sequence within an AnimatorSet that
 * is kept in set. The new text is applied once the view is nearly transparent. With gradient style
 * off, the text is set directly with no animation.
 */
package com.calbedor.commonlib.view;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 用来设置文字渐变的view
 *
 */

public class AHTextGradientView extends AppCompatTextView {
    private boolean isGradientStyle;

    private AnimatorSet set;

    public AHTextGradientView(Context context) {
        super(context);
    }

    public AHTextGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHTextGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGradientStyle(boolean gradientStyle) {
        isGradientStyle = gradientStyle;
    }

    public void setGradientText(String text) {
        if (!isGradientStyle) {
            setText(text);
            return;
        }
        // In gradient mode, empty text and text equal to the current text are ignored, so neither
        // clears the view nor replays the fade.
        if (TextUtils.isEmpty(text) || text.equals(getText().toString())) {
            return;
        }
        // Cancelling the running set stops two sets from fighting over alpha. The new fade-out
        // always starts at 1, so a half-faded view jumps to fully opaque.
        if (set != null) {
            set.cancel();
        }
        ValueAnimator valueAnimator1 = ValueAnimator.ofFloat(1f, 0f);
        valueAnimator1.setInterpolator(new LinearInterpolator());
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private boolean isChanged;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float aFloat = (Float) animation.getAnimatedValue();
                setAlpha(aFloat);
                // Each listener has its own isChanged. Once the value drops below 0.01 the flag
                // latches, and from then on every frame calls setText, so the swap happens while
                // the text is about invisible.
                if (aFloat < 0.01f && !isChanged) {
                    isChanged = true;
                }
                if (isChanged) {
                    AHTextGradientView.this.setText(text);
                }
            }
        });
        valueAnimator1.setDuration(200);
        valueAnimator1.setInterpolator(new LinearInterpolator());
        ValueAnimator valueAnimator2 = ValueAnimator.ofFloat(0f, 1f);
        valueAnimator2.setInterpolator(new LinearInterpolator());
        valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private boolean isChanged;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float aFloat = (Float) animation.getAnimatedValue();
                setAlpha(aFloat);
                // In the fade-in, the first value above 0 latches the flag, and each later frame
                // sets the same text again.
                if (aFloat > 0f && !isChanged) {
                    isChanged = true;
                }
                if (isChanged) {
                    AHTextGradientView.this.setText(text);
                }
            }
        });
        valueAnimator2.setDuration(200);
        valueAnimator2.setInterpolator(new LinearInterpolator());
        set = new AnimatorSet();
        // The fade-in begins only after the fade-out ends, so the whole change takes about 400 ms.
        set.playSequentially(valueAnimator1, valueAnimator2);
        set.start();
    }
}
