package com.calbedor.uikit.picture.view;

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

/** The layout's height follows its width by the ratio, also when the ratio changes after layout. */
@RunWith(RobolectricTestRunner.class)
public class EqualRatioLinearLayoutTest {

    @Test
    public void newRatioResizesALaidOutLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        EqualRatioLinearLayout layout = new EqualRatioLinearLayout(activity);
        root.addView(layout, new FrameLayout.LayoutParams(400, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(400, layout.getHeight()); // weights default to 1:1

        layout.setRatio(3, 4);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(300, layout.getHeight());
    }
}
