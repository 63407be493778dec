package com.calbedor.usedcar.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The 先生/女士 switch of the bargain dialog: it starts at 先生, a tap moves the slider to the other
 * one, and setSelected picks one directly.
 */
@RunWith(RobolectricTestRunner.class)
public class GenderSelectorViewTest {

    @Test
    public void tapsToggleTheGender() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GenderSelectorView view = new GenderSelectorView(activity);
        activity.setContentView(view);
        assertEquals("先生", view.getGender());
        assertFalse(view.isRight());

        view.performClick();
        assertEquals("女士", view.getGender());
        assertTrue(view.isRight());
        view.performClick();
        assertEquals("先生", view.getGender());

        view.setSelected(true);
        assertEquals("女士", view.getGender());
    }
}
