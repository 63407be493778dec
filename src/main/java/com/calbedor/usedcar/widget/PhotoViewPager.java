package com.calbedor.usedcar.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The old photo picker's two pages (the album list, then the chosen album's photo grid), as the
 * layouts photo_select and photo_select_p2 name it; the picker turns the pages itself.
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
