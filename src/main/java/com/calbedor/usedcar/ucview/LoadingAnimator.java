package com.calbedor.usedcar.ucview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The pull-to-refresh loading mark: a row of three dots, in the given colour, placed in the
 * container. start() shows the row and pulses the dots in turn until finish(delay) stops them
 * after delay ms; with hideWhenStopped the row is hidden again once stopped.
 */
public class LoadingAnimator {

    private static final int DOT_COUNT = 3;
    private static final long PULSE_MS = 600;

    private final ViewGroup container;
    private final LinearLayout dotRow;
    private final boolean hideWhenStopped;
    private final ObjectAnimator[] pulses = new ObjectAnimator[DOT_COUNT];
    private boolean running;

    public LoadingAnimator(ViewGroup container, int dotColor, boolean hideWhenStopped) {
        this.container = container;
        this.hideWhenStopped = hideWhenStopped;
        float density = container.getResources().getDisplayMetrics().density;
        int size = (int) (8 * density);
        int gap = (int) (4 * density);
        dotRow = new LinearLayout(container.getContext());
        dotRow.setOrientation(LinearLayout.HORIZONTAL);
        dotRow.setGravity(Gravity.CENTER);
        for (int i = 0; i < DOT_COUNT; i++) {
            View dot = new View(container.getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(dotColor);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = gap;
            lp.rightMargin = gap;
            dotRow.addView(dot, lp);
            ObjectAnimator pulse = ObjectAnimator.ofFloat(dot, "alpha", 1f, 0.2f);
            pulse.setDuration(PULSE_MS);
            pulse.setStartDelay(i * PULSE_MS / DOT_COUNT);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
            pulses[i] = pulse;
        }
        container.addView(dotRow, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        if (hideWhenStopped) {
            dotRow.setVisibility(View.GONE);
        }
    }

    public void start() {
        container.removeCallbacks(stopRunnable);
        dotRow.setVisibility(View.VISIBLE);
        if (!running) {
            running = true;
            for (ObjectAnimator pulse : pulses) {
                pulse.start();
            }
        }
    }

    /** Stops the dots after delayMs. */
    public void finish(long delayMs) {
        container.removeCallbacks(stopRunnable);
        container.postDelayed(stopRunnable, delayMs);
    }

    public boolean isRunning() {
        return running;
    }

    private final Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            running = false;
            for (ObjectAnimator pulse : pulses) {
                pulse.cancel();
                ((View) pulse.getTarget()).setAlpha(1f);
            }
            if (hideWhenStopped) {
                dotRow.setVisibility(View.GONE);
            }
        }
    };
}
