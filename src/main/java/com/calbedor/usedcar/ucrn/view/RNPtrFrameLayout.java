/*
 * Pull-to-refresh frame layout from the cube ptr library that adds no behaviour of its own: both
 * shorter constructors chain to the three-argument one with a null attribute set and a zero
 * default style, and inflation finishes as in the parent.
 */
package com.calbedor.usedcar.ucrn.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class RNPtrFrameLayout extends PtrFrameLayout {
    public RNPtrFrameLayout(final Context context) {
        this(context, null);
    }

    public RNPtrFrameLayout(final Context context, final AttributeSet attrs) {
        this(context,attrs,0);
    }

    public RNPtrFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
