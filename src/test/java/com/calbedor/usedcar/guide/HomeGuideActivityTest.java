package com.calbedor.usedcar.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;

import com.calbedor.usedcar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The home guide: after the greeting, three actions; "buy" swaps them for the buying purposes,
 * and OK is usable only once one is picked.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeGuideActivityTest {

    @Test
    public void buyLeadsToThePurposesAndPickingOneEnablesOk() {
        HomeGuideActivity activity = Robolectric.buildActivity(HomeGuideActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        FrameLayout content = activity.findViewById(R.id.fl_content);
        ListView actions = (ListView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(3, actions.getAdapter().getCount());
        View ok = activity.findViewById(R.id.tv_ok);
        assertEquals(View.GONE, ok.getVisibility());

        actions.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        GridView purposes = (GridView) content.getChildAt(content.getChildCount() - 1);
        assertEquals(10, purposes.getAdapter().getCount());
        assertEquals(View.VISIBLE, ok.getVisibility());
        assertFalse(ok.isEnabled());

        purposes.performItemClick(null, 5, 5);
        assertTrue(ok.isEnabled());
    }
}
