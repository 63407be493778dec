package com.calbedor.commonlib.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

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
}
