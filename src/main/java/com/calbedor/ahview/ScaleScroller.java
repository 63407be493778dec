/*
 * Stretches or shrinks the duration of each scroll started through startScroll by a settable
 * factor; the default 1.0 keeps the platform Scroller timing unchanged.
 */
package com.calbedor.ahview;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ScaleScroller extends Scroller {

    private double scaleFactor = 1.0;

    public ScaleScroller(Context context) {
        super(context);
    }

    public ScaleScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScaleFactor(double scaleFactor){
        this.scaleFactor = scaleFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // Example: a duration of 250 with factor 2.0 becomes 500; the cast drops any fraction.
        super.startScroll(startX, startY, dx, dy, (int) ((double)duration * scaleFactor));
    }

}
