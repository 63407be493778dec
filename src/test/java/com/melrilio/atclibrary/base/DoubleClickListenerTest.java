package com.melrilio.atclibrary.base;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The record screen's guide video: one tap opens the guide, a double tap closes the preview. */
@RunWith(RobolectricTestRunner.class)
public class DoubleClickListenerTest {
    private int single;
    private int dbl;

    private final DoubleClickListener listener = new DoubleClickListener() {
        @Override
        public void singleClick() {
            single++;
        }

        @Override
        public void doubleClick() {
            dbl++;
        }
    };

    private void tap(View v) {
        long t = SystemClock.uptimeMillis();
        listener.onTouch(v, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        listener.onTouch(v, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void oneTapIsASingleClickOnceTheDoubleTapTimeHasPassed() {
        View v = new View(RuntimeEnvironment.getApplication());
        tap(v);
        assertEquals(0, single);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, single);
        assertEquals(0, dbl);
    }

    @Test
    public void twoQuickTapsAreOneDoubleClickAndNoSingle() {
        View v = new View(RuntimeEnvironment.getApplication());
        tap(v);
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        tap(v);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, dbl);
        assertEquals(0, single);
    }
}
