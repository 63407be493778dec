package com.calbedor.commontools.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screen sizes as a screen asks for them. */
@RunWith(RobolectricTestRunner.class)
public class ScreenUtilsTest {

    /** A screen that lays its page out at 600 x 800 on a large screen. */
    public static class AdaptedActivity extends Activity implements IPadScreenAdapter {
        @Override
        public boolean usePageAdaptSize() {
            return true;
        }

        @Override
        public int getPageAdaptScreenWidth() {
            return 600;
        }

        @Override
        public int getPageAdaptScreenHeight() {
            return 800;
        }
    }

    @Test
    public void adaptedScreenGetsItsPageSize() {
        Activity activity = Robolectric.buildActivity(AdaptedActivity.class).setup().get();

        assertEquals(600, ScreenUtils.getScreenWidth(activity));
        assertEquals(800, ScreenUtils.getScreenHeight(activity));
    }
}
