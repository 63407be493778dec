package com.calbedor.mainlib.business.view.scrolllayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home page's sticky header: it scrolls away up to its height, then sticks; pull-to-refresh only at the very top. */
@RunWith(RobolectricTestRunner.class)
public class ScrollableLayoutTest {

    @Test
    public void headerScrollsAwayThenSticks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollableLayout layout = new ScrollableLayout(activity);
        View header = new View(activity);
        layout.addView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        final ScrollView page = new ScrollView(activity);
        page.addView(new TextView(activity), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 3000));
        layout.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.getHelper().setCurrentScrollableContainer(new ScrollableHelper.ScrollableContainer() {
            @Override
            public int getScrollOffsexY() {
                return page.getScrollY();
            }

            @Override
            public View getScrollableView() {
                return page;
            }
        });
        final int[] last = new int[2];
        layout.setOnScrollListener((currentY, maxY) -> {
            last[0] = currentY;
            last[1] = maxY;
        });
        activity.setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800));
        layout.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 480, 800);

        assertTrue(layout.canPtr());
        layout.scrollBy(0, 120);
        assertEquals(120, layout.getmCurY());
        assertFalse(layout.isSticked());
        assertFalse(layout.canPtr());
        layout.scrollBy(0, 1000);
        assertEquals(300, layout.getmCurY());
        assertTrue(layout.isSticked());
        assertFalse(layout.headViewIsVisible());
        assertEquals(300, last[0]);
        assertEquals(300, last[1]);
        layout.smoothScroll2Top(0);
        assertEquals(0, layout.getmCurY());
        assertTrue(layout.headViewIsVisible());
    }
}
