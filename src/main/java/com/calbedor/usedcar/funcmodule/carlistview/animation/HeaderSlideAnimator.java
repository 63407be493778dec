/*
 * Slides a group of header views vertically by animating their translationY with ObjectAnimator.
 * slideTopViews moves the header back to 0, the sub-header and tab bar down by one title-bar
 * height, and the filter view down by two. slideBottomView moves the bottom view up by a height
 * chosen from its two flags. titleBarHeight is loaded only inside slideTopViews, so unless a
 * caller sets the public field, slideBottomView uses 0 for its non-home target until slideTopViews
 * has run once.
 */
package com.calbedor.usedcar.funcmodule.carlistview.animation;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.usedcar.R;

/**
 * category 车源列表标题栏动画
 */

public class HeaderSlideAnimator {
    private Context context;
    private View headerView;
    private View subHeaderView;
    private View tabBarView;
    private View filterView;
    private View bottomView;
    private ObjectAnimator headerAnimator;
    private ObjectAnimator subHeaderAnimator;
    private ObjectAnimator filterAnimator;
    private ObjectAnimator tabBarAnimator;
    private ObjectAnimator bottomAnimator;
    /**
     * Pixel height read from R.dimen.title_height on the first slideTopViews call; 0 means not
     * loaded yet, and callers may also assign it directly.
     */
    public int titleBarHeight = 0;
    /**
     * Cached result of getTabBarHeight; 0 means it has not been computed.
     */
    private int tabBarHeight = 0;

    public HeaderSlideAnimator(Context context, View headerView, View subHeaderView, View tabBarView, View filterView, View bottomView) {
        this.context = context;
        this.headerView = headerView;
        this.subHeaderView = subHeaderView;
        this.tabBarView = tabBarView;
        this.filterView = filterView;
        this.bottomView = bottomView;
    }

    /**
     * Adds 8dp to the main tab height dimension and caches the sum, so later calls skip the
     * lookup; for example a 150px dimension plus 8dp at 3x density (24px) gives 174.
     */
    private int getTabBarHeight() {
        if (tabBarHeight == 0) {
            tabBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.main_tab_height) + DeviceUtil.dp2px(context, 8);
        }

        return tabBarHeight;
    }

    public void slideTopViews(boolean noShowSubHeader) {
        // Only context and tabBarView are checked here; headerView, subHeaderView and filterView
        // are read below without a check, so they must be non-null.
        if (context == null || tabBarView == null) return;

        if (titleBarHeight == 0) {
            titleBarHeight = context.getResources().getDimensionPixelOffset(R.dimen.title_height);
        }

        // Each running animator is cancelled before it is replaced, so the old and new animations
        // don't drive the same translationY at once.
        if (headerAnimator != null && headerAnimator.isRunning()) {
            headerAnimator.cancel();
        }

        if (subHeaderAnimator != null && subHeaderAnimator.isRunning()) {
            subHeaderAnimator.cancel();
        }

        if (tabBarAnimator != null && tabBarAnimator.isRunning()) {
            tabBarAnimator.cancel();
        }

        if (filterAnimator != null && filterAnimator.isRunning()) {
            filterAnimator.cancel();
        }

        // Every animation starts from the view's current translationY, so a slide that was cut off
        // continues from where it stopped; with a 132px title bar the filter ends at 264.
        headerAnimator = ObjectAnimator.ofFloat(headerView, "translationY", headerView.getTranslationY(),  0);
        subHeaderAnimator = ObjectAnimator.ofFloat(subHeaderView, "translationY", subHeaderView.getTranslationY(), titleBarHeight);
        tabBarAnimator = ObjectAnimator.ofFloat(tabBarView, "translationY", tabBarView.getTranslationY(), titleBarHeight);
        filterAnimator = ObjectAnimator.ofFloat(filterView, "translationY", filterView.getTranslationY(), titleBarHeight * 2);

        // No duration is set, so these four use the ObjectAnimator default, unlike the 500ms
        // bottom slide.
        headerAnimator.start();
        subHeaderAnimator.start();
        tabBarAnimator.start();
        filterAnimator.start();
    }

    public void slideBottomView(boolean isHome, boolean isAnimation) {
        if (context == null || bottomView == null) return;

        // Cancelled for the same reason as in slideTopViews: a new slide replaces the one in
        // flight.
        if (bottomAnimator != null && bottomAnimator.isRunning()) {
            bottomAnimator.cancel();
        }

        // Home with animation uses the tab bar height, non-home with animation uses
        // titleBarHeight, and without animation height stays 0 here.
        int height = 0;
        if (isHome) {
            if (isAnimation) {
                height = getTabBarHeight();
            }
        } else {
            if (isAnimation) {
                height = titleBarHeight;
            }
        }

        // Without animation the target is always titleBarHeight, whatever isHome is; for example
        // isHome true and isAnimation false with a 132px title bar gives -132.
        int heightTmp = height;
        if (!isAnimation) {
            heightTmp = titleBarHeight;
        }
        float currentPos = bottomView.getTranslationY();
        // Negated so a positive height moves the view up.
        float targetPos = -heightTmp;
        bottomAnimator = ObjectAnimator.ofFloat(bottomView, "translationY", currentPos, targetPos);
        // The 500ms animation runs even when isAnimation is false; that flag only chooses the
        // target height.
        bottomAnimator.setDuration(500);
        bottomAnimator.start();
    }
}
