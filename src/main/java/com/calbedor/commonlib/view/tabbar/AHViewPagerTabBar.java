package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tab bar bound to a ViewPager under the common library's name: the kit's AHViewPagerTabBar,
 * with the two calls the home page makes under their older names.
 */
public class AHViewPagerTabBar extends com.calbedor.usedcar.ucview.tabbar.AHViewPagerTabBar {

    public AHViewPagerTabBar(Context context) {
        super(context);
    }

    public AHViewPagerTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHViewPagerTabBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The selected tab's text grows to this size (sp). */
    public void enableTextSizeZoom(int focusSp) {
        setTextSizeFocus(focusSp);
    }

    /** Scrolls the bar so that the tab at position shows, moved by offset pixels. */
    public void scrollToChild(int position, int offset) {
        scrollToTab(position, offset);
    }
}
