package com.calbedor.usedcar.uclibrary.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The flow layout the car lists, the home page's subscription labels and the video topics use:
 * the one in com.calbedor.ucfilter.view (rows of children that wrap, spacing, a line limit and the
 * laid-out lines), under the name these callers import.
 */
public class FlowLayout extends com.calbedor.ucfilter.view.FlowLayout {

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
