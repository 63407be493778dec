package com.melrilio.atclibrary.base;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener telling a single tap from a double tap: a second tap within the double-tap
 * timeout gives {@link #doubleClick()}, else {@link #singleClick()} follows after the timeout.
 */
public abstract class DoubleClickListener implements View.OnTouchListener {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long timeout = ViewConfiguration.getDoubleTapTimeout();
    private int clickCount;

    private final Runnable single = new Runnable() {
        @Override
        public void run() {
            clickCount = 0;
            singleClick();
        }
    };

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clickCount++;
            if (clickCount == 1) {
                handler.postDelayed(single, timeout);
            } else {
                handler.removeCallbacks(single);
                clickCount = 0;
                doubleClick();
            }
        }
        return true;
    }

    public abstract void singleClick();

    public abstract void doubleClick();
}
