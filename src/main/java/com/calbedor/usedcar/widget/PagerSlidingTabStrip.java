package com.calbedor.usedcar.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.calbedor.usedcar.ucview.tabbar.AHViewPagerTabBar;

/**
 * The older screens' tab strip over a ViewPager (subscriptions, collected cars). It is the app's
 * pager tab bar ({@link AHViewPagerTabBar}: one tab per page title, the indicator following the
 * swipe, a tab tap turning the page) under the name and the colour setters those screens call.
 */
public class PagerSlidingTabStrip extends AHViewPagerTabBar {

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Text colour of the tabs that are not selected. */
    public void setTextColorResource(int resId) {
        setTabTextColor(ColorStateList.valueOf(getResources().getColor(resId)));
    }

    /** Text colour of the selected tab. */
    public void setSelectedTextColorResource(int resId) {
        setTabTextColorFocus(getResources().getColor(resId));
    }

    /** Marks the tab at position as the selected one (the pager is turned by its own caller). */
    public void setCurrentPosition(int position) {
        setSelection(position);
    }
}
