/*
 * Lays out tabs in a row like a LinearLayout and, after layout, records each child's measured
 * width in a list that other code can read or replace.
 */
package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class TabbarLinearLayout extends LinearLayout {
    public TabbarLinearLayout(Context context) {
        super(context);
    }

    public TabbarLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabbarLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * When true and the child count matches the list size, onLayout keeps the stored widths, so a
     * list given through setAllTabBarViewWidth survives later layouts.
     */
    public boolean isChange=false;
    private List<Integer> allTabBarViewWidth = new ArrayList<>();

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Example: with isChange false, widths are read again on every layout; with isChange true,
        // 4 children and 3 stored widths, they are read again.
        if(!isChange||getChildCount()!=allTabBarViewWidth.size())
        {
            allTabBarViewWidth.clear();
            for (int k=0; k<getChildCount(); ++k) {
                View view = getChildAt(k);
                allTabBarViewWidth.add(view.getMeasuredWidth());
            }
        }

    }

    /**
     * Returns the live list, so later layouts and the caller's own edits show through the same
     * object.
     */
    public List<Integer> getAllTabBarViewWidth() {
        return allTabBarViewWidth;
    }

    public void setAllTabBarViewWidth(List<Integer> allTabBarViewWidth) {
        this.allTabBarViewWidth = allTabBarViewWidth;
    }


}
