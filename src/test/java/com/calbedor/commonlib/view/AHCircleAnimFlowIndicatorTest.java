package com.calbedor.commonlib.view;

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

/** The round dots under a banner: a wrap_content indicator is as wide as its count of dots. */
@RunWith(RobolectricTestRunner.class)
public class AHCircleAnimFlowIndicatorTest {

    @Test
    public void aLargerCountWidensALaidOutIndicator() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        AHCircleAnimFlowIndicator indicator = new AHCircleAnimFlowIndicator(activity);
        indicator.setCount(2);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // density 1: radius 2 px, so dots 4 px and separation 4 px: 2*4 + 4
        assertEquals(12, indicator.getWidth());

        indicator.setCount(5);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5 * 4 + 4 * 4, indicator.getWidth());
    }
}
