/*
 * Wraps an AHSquareFlowIndicator, centered at wrap-content size, in a FrameLayout and passes
 * count, colors and current index on to it. The count and color setters call refreshLayout
 * afterwards; setCurrentIndex does not.
 */
package com.calbedor.rnkitnative.component;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.calbedor.usedcar.ucview.AHSquareFlowIndicator;

public class AHIndicatorView extends FrameLayout{
    private Context context;
    private AHSquareFlowIndicator indicator;

    public AHIndicatorView(Context context) {
        super(context);
        this.context = context;
        initIndicator();
    }

    private void initIndicator(){
        indicator = new AHSquareFlowIndicator(context);
        indicator.setActiveSquareSize(5);
        indicator.setInactiveSquareSize(4);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(indicator,layoutParams);

    }

    public void setCount(int i){
        indicator.setCount(i);
        refreshLayout();
    }

    public void setNormalColor(int normalColor) {
        indicator.setFillColor(normalColor);
        refreshLayout();
    }

    public void setActiveColor(int activeColor) {
        // The active color becomes the indicator's stroke color, and the normal color becomes its
        // fill color.
        indicator.setStrokeColor(activeColor);
        refreshLayout();
    }

    public void setCurrentIndex(int index){
        indicator.setCurrentIndex(index);
    }

    /**
     * Marks this view and the indicator as needing layout, then, if this view already has a size,
     * measures exactly at its current width and height and lays it out in place, so the change
     * shows without waiting for the parent's layout pass.
     */
    public void refreshLayout(){
        forceLayout();
        indicator.forceLayout();
        if (getWidth() > 0 && getHeight() > 0) {
            measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
            layout(getLeft(), getTop(), getWidth() + getLeft(), getHeight() + getTop());
        }
    }
}
