package com.calbedor.usedcar.ucview.tabbar;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.calbedor.usedcar.ucview.util.DensityUtils;

/**
 * Holds a sliding tab bar in its middle with optional views at its right: fixed right views
 * beside the bar, or one floating view laid over the bar's right end. A shadow may mark where
 * the bar ends under the right views.
 */
public class AHExtendedSlidingTabBar extends FrameLayout {

    private final LinearLayout row;
    private final FrameLayout middleLayout;
    /** The bar's own parent: the RN primary navigation sizes the bar with LinearLayout.LayoutParams. */
    private final LinearLayout barHolder;
    private final View middleShadow;
    private final LinearLayout rightLayout;
    private View rightFloatingView;
    private AHBaseSlidingTabBar slidingTabBar;

    public AHExtendedSlidingTabBar(Context context) {
        this(context, null);
    }

    public AHExtendedSlidingTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        middleLayout = new FrameLayout(context);
        row.addView(middleLayout, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        barHolder = new LinearLayout(context);
        middleLayout.addView(barHolder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rightLayout = new LinearLayout(context);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        row.addView(rightLayout, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        middleShadow = new View(context);
        GradientDrawable shade = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0x00000000, 0x22000000});
        middleShadow.setBackground(shade);
        middleShadow.setVisibility(GONE);
        LayoutParams shadowLp = new LayoutParams(DensityUtils.dp2px(context, 8), LayoutParams.MATCH_PARENT);
        shadowLp.gravity = android.view.Gravity.END;
        middleLayout.addView(middleShadow, shadowLp);
    }

    /** Puts the tab bar in the middle, replacing any earlier one. */
    public void setSlidingTabBar(AHBaseSlidingTabBar tabBar) {
        if (slidingTabBar != null) {
            barHolder.removeView(slidingTabBar);
        }
        slidingTabBar = tabBar;
        if (tabBar != null) {
            ViewGroup parent = (ViewGroup) tabBar.getParent();
            if (parent != null) {
                parent.removeView(tabBar);
            }
            barHolder.addView(tabBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public AHBaseSlidingTabBar getSlidingTabBar() {
        return slidingTabBar;
    }

    public void setLeftMargin(int px) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) middleLayout.getLayoutParams();
        lp.leftMargin = px;
        middleLayout.setLayoutParams(lp);
    }

    public void setRightMargin(int px) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) middleLayout.getLayoutParams();
        lp.rightMargin = px;
        middleLayout.setLayoutParams(lp);
    }

    public void setShowMiddleLayoutShadow(boolean show) {
        middleShadow.setVisibility(show ? VISIBLE : GONE);
    }

    /** Adds a view at the right of the bar with the given layout size. */
    public void addRightView(View view, int width, int height) {
        rightLayout.addView(view, new LinearLayout.LayoutParams(width, height));
    }

    /** Lays one view over the right end of the bar, replacing an earlier one. */
    public void setRightFloatingView(View view) {
        if (rightFloatingView != null) {
            removeView(rightFloatingView);
        }
        rightFloatingView = view;
        if (view != null) {
            ViewGroup.LayoutParams src = view.getLayoutParams();
            LayoutParams lp = new LayoutParams(src != null ? src.width : LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            lp.gravity = android.view.Gravity.END;
            addView(view, lp);
        }
    }
}
