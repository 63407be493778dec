/*
 * Lays out the tabs in a row, caches each child's measured width after layout, and widens its own
 * measured width to fit a text badge on the last tab. onLayout rebuilds the width list unless
 * isChange is set and the list size already matches the child count, which lets a list supplied
 * through setAllTabBarViewWidth survive layout. onMeasure reads lastBadgeText and the layer set by
 * bindTabsBadgeLayer. getAllTabBarViewWidth returns the live list, not a copy.
 */
package com.calbedor.uikit.tabbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.usedcar.ucview.tabbar.AHTabBarTextBadgeView;

import java.util.ArrayList;
import java.util.List;

public class TabbarLinearLayout extends LinearLayout {
    public boolean isChange = false;
    private List<Integer> allTabBarViewWidth = new ArrayList<>();
    public String lastBadgeText;
    private TabsBadgeLayer tabsBadgeLayer;//创建设置角标的类

    public TabbarLinearLayout(Context context) {
        super(context);
    }

    public TabbarLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TabbarLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindTabsBadgeLayer(TabsBadgeLayer tabsBadgeLayer) {
        this.tabsBadgeLayer = tabsBadgeLayer;
    }

    public List<Integer> getAllTabBarViewWidth() {
        return allTabBarViewWidth;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Intentionally empty: the existing widths are kept when isChange is set and the counts
        // agree.
        if (isChange && getChildCount() == allTabBarViewWidth.size()) {

        } else {
            // Rebuilds the list from the current children's measured widths, in child order.
            allTabBarViewWidth.clear();
            for (int i = 0; i < getChildCount(); i++) {
                allTabBarViewWidth.add(getChildAt(i).getMeasuredWidth());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int lastWidthOffset = 0;
        // With no badge text, the width measured by LinearLayout is kept unchanged.
        if (TextUtils.isEmpty(lastBadgeText)) {
            return;
        }
        if (tabsBadgeLayer != null) {
            lastWidthOffset = tabsBadgeLayer.getBadgeTextWidth(lastBadgeText);
            int subTitleWidth = 0;
            int childCount = getChildCount();
            if (childCount > 0) {
                View child = getChildAt(childCount - 1);
                if (child instanceof AHTabBarTextBadgeView) {
                    // The subtitle width counts only when the last child is an
                    // AHTabBarTextBadgeView; otherwise it stays 0.
                    subTitleWidth = ((AHTabBarTextBadgeView) child).getSubTextView().getMeasuredWidth();
                }
            }
            if (LogUtil.isDebug) {
                LogUtil.d("TabbarLinearLayout", "onMeasure >> lastWidthOffset " + lastWidthOffset + " subTitleWidth:" + subTitleWidth);
            }
            // Example: badge text 40 wide and subtitle 30 wide widens the row by 10; text 25 wide
            // keeps the width. With no layer the extra width stays 0.
            if (lastWidthOffset < subTitleWidth) {
                return;
            }
            lastWidthOffset -= subTitleWidth;
        }
        if (LogUtil.isDebug) {
            LogUtil.d("TabbarLinearLayout", "onMeasure >> lastWidthOffset " + lastWidthOffset);
        }
        // Only the width grows; the measured height is kept.
        setMeasuredDimension(getMeasuredWidth() + lastWidthOffset, getMeasuredHeight());
    }

    public void setAllTabBarViewWidth(List<Integer> allTabBarViewWidth) {
        // Stores the caller's list itself, so a later clear in onLayout also empties that list.
        this.allTabBarViewWidth = allTabBarViewWidth;
    }
}
