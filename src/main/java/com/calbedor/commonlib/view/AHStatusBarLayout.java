/*
 * A vertical LinearLayout. Each of its three constructors sets VERTICAL after the superclass
 * constructor runs, which overrides any orientation given in XML attributes.
 */
package com.calbedor.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 需要加到statusbar高度的View
 *
 */
public class AHStatusBarLayout extends LinearLayout {
    public AHStatusBarLayout(Context context) {
        super(context);
        this.setOrientation(VERTICAL);
    }

    public AHStatusBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setOrientation(VERTICAL);
    }

    public AHStatusBarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOrientation(VERTICAL);
    }
}
