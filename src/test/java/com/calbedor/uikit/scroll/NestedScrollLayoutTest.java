package com.calbedor.uikit.scroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The header of a nested scroll layout scrolls away between 0 and its height; pull-to-refresh only with it fully shown. */
@RunWith(RobolectricTestRunner.class)
public class NestedScrollLayoutTest {

    @Test
    public void headerScrollsWithinItsHeightAndPullOnlyAtTheTop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NestedScrollLayout layout = new NestedScrollLayout(activity);
        View header = new View(activity);
        layout.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
        layout.addView(new FrameLayout(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        activity.setContentView(layout);
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        assertEquals(120, layout.getHeadHeight());
        assertFalse(layout.canPtr()); // no up/down gesture yet, so no pull

        layout.scrollBy(0, 500);
        assertEquals(120, layout.getCurY());
        assertTrue(layout.isHeadTop());
        assertFalse(layout.canPtr());

        layout.scrollTo(0, -40);
        assertEquals(0, layout.getCurY());
        assertFalse(layout.isHeadTop());
    }
}
