package com.calbedor.commonlib.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AHRectFlowIndicatorTest {

    /** With a wider slider and equal heights, the cells are drawn on the slider's line. */
    @Test
    public void widerSliderKeepsCellsOnItsLine() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AHRectFlowIndicator indicator = new AHRectFlowIndicator(activity);
        indicator.setNormalColor(Color.BLUE);
        indicator.setActiveColor(Color.RED);
        indicator.setActiveRectWidthDP(20);
        indicator.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        indicator.layout(0, 0, indicator.getMeasuredWidth(), indicator.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));

        // the second cell starts where the 20dp slider ends and is 10dp wide
        float density = activity.getResources().getDisplayMetrics().density;
        assertEquals(Color.BLUE, bitmap.getPixel(Math.round(25 * density), 1));
    }

    /** A wrap_content indicator laid out for 2 cells widens when the count grows to 5. */
    @Test
    public void aLargerCountWidensALaidOutIndicator() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        AHRectFlowIndicator indicator = new AHRectFlowIndicator(activity);
        indicator.setCount(2);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        // density 1: cells 10 px, no separation, plus 1
        assertEquals(21, indicator.getWidth());

        indicator.setCount(5);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(5 * 10 + 1, indicator.getWidth());
    }

    /** Nine tenths of the way from page 0 to page 1, the slider is nearly over the second cell. */
    @Test
    public void sliderMovesByTheCellStepWhileScrolling() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AHRectFlowIndicator indicator = new AHRectFlowIndicator(activity);
        indicator.setNormalColor(Color.BLUE);
        indicator.setActiveColor(Color.RED);
        indicator.setRectSeparationDP(3);
        indicator.setCurrentIndex(0, 0.9f);
        indicator.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        indicator.layout(0, 0, indicator.getMeasuredWidth(), indicator.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(indicator.getWidth(), indicator.getHeight(), Bitmap.Config.ARGB_8888);
        indicator.draw(new Canvas(bitmap));

        // density 1: cell step 10 + 3 px, so the 10 px slider spans 11.7 to 21.7 px
        assertEquals(Color.RED, bitmap.getPixel(20, 1));
    }
}
