package com.calbedor.commonlib.view.navigationbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The common navigation bar (back icon, title, right items) under the common library's name: the
 * kit's AHCommonNavigationBar.
 */
public class AHCommonNavigationBar extends com.melrilio.atcvideokit.view.AHCommonNavigationBar {

    public AHCommonNavigationBar(Context context) {
        super(context);
    }

    public AHCommonNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHCommonNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
