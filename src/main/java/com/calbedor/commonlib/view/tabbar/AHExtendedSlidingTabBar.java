package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.util.AttributeSet;

/** The sliding tab bar with side views under the common library's name: the kit's AHExtendedSlidingTabBar. */
public class AHExtendedSlidingTabBar extends com.calbedor.usedcar.ucview.tabbar.AHExtendedSlidingTabBar {

    public AHExtendedSlidingTabBar(Context context) {
        super(context);
    }

    public AHExtendedSlidingTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts a view (width × height px) at the right end of the bar, as the home page's extension entry. */
    public void setRightExtensionView(android.widget.LinearLayout view, int width, int height) {
        addRightView(view, width, height);
    }
}
