/*
 * Lays out tabs like a LinearLayout and records each child's measured width after layout. With
 * cacheWidths false the list is rebuilt on every layout. With it true, the list is rebuilt only
 * when its size differs from the child count.
 */
package com.calbedor.usedcar.ucview.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class TabbarLinearLayout extends LinearLayout {

    /**
     * Set this to true to keep widths across layouts. Example: with three children and a stored
     * list of two, the list is still rebuilt to three widths.
     */
    public boolean cacheWidths = false;
    private List<Integer> tabWidths = new ArrayList<>();

    public TabbarLinearLayout(Context context) {
        super(context);
    }

    public TabbarLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabbarLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The widths are measured widths, taken after super.onLayout has positioned the children.
        if (!cacheWidths || getChildCount() != tabWidths.size()) {
            tabWidths.clear();

            for (int i = 0; i < getChildCount(); i++) {
                View tabItem = getChildAt(i);
                tabWidths.add(tabItem.getMeasuredWidth());
            }
        }
    }

    /**
     * 获取TabBarLinearLayout下，所有View的宽度
     *
     * @return 所有TabBarLinearLayout的子View的宽度
     */
    public List<Integer> getAllTabBarViewWidth() {
        // Returns the live list rather than a copy, so a caller's edits change the cache.
        return tabWidths;
    }


    public void setAllTabBarViewWidth(List<Integer> tabBarViewWidth) {
        // Stores the given list itself. A later rebuild clears and refills that same list, which
        // also changes the caller's list.
        this.tabWidths = tabBarViewWidth;
    }
}
