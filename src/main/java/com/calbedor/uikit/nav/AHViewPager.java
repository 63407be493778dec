package com.calbedor.uikit.nav;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The kit's ViewPager: the paged container that tab bars bind to and nested pagers extend. */
public class AHViewPager extends ViewPager {

    public AHViewPager(Context context) {
        super(context);
    }

    public AHViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
