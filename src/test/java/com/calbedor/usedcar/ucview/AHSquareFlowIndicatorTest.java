package com.calbedor.usedcar.ucview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The square dots under a banner: a wrap_content indicator is as wide as its count of squares. */
@RunWith(RobolectricTestRunner.class)
public class AHSquareFlowIndicatorTest {

    @Test
    public void aLargerCountWidensALaidOutIndicator() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        AHSquareFlowIndicator indicator = new AHSquareFlowIndicator(activity);
        indicator.setCount(2);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // density 1: squares 3 px, active 5 px, separation 6 px: 2*3 + 6 + 2 + 1
        assertEquals(15, indicator.getWidth());

        indicator.setCount(5);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5 * 3 + 4 * 6 + 2 + 1, indicator.getWidth());
    }
}
