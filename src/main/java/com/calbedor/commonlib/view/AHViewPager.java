package com.calbedor.commonlib.view;

import android.content.Context;
import android.util.AttributeSet;

/** The common library's ViewPager under its own name: the kit's AHViewPager. */
public class AHViewPager extends com.calbedor.uikit.nav.AHViewPager {

    public AHViewPager(Context context) {
        super(context);
    }

    public AHViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
