package com.calbedor.usedcar.viewnew.wheel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The price-range wheels of the old filter: dragging picks the row that ends in the middle and
 * tells the changing listeners; without cyclic the wheel stops at its ends, with it it wraps.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    private static void drag(WheelView wheel, float dy) {
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 300 + dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 300 + dy, 0));
    }

    @Test
    public void dragPicksTheRowAndStopsAtTheEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheelView wheel = new WheelView(activity);
        activity.setContentView(wheel);
        wheel.setAdapter(new ArrayWheelAdapter<>(Arrays.asList("不限", "3万", "5万", "8万")));
        final List<String> changes = new ArrayList<>();
        wheel.addChangingListener((w, oldValue, newValue) -> changes.add(oldValue + ">" + newValue));
        float row = 36 * activity.getResources().getDisplayMetrics().density;

        drag(wheel, -2 * row);
        assertEquals(2, wheel.getCurrentItem());
        drag(wheel, -5 * row);
        assertEquals(3, wheel.getCurrentItem());
        assertEquals(Arrays.asList("0>2", "2>3"), changes);

        wheel.setCyclic(true);
        drag(wheel, -1 * row);
        assertEquals(0, wheel.getCurrentItem());
    }
}
