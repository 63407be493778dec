/*
 * Tracks whether one child view of a ViewPager overlaps the pager's scrolled viewport, and reports
 * each change to an optional listener. The constructor subscribes to page events and takes a first
 * reading. Later scroll and selection events re-run the same overlap check. The cached result
 * means the listener hears only changes, and onDestroy detaches from the pager.
 */
package com.calbedor.advertsdk.common.visibility;

import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.calbedor.advertsdk.common.util.AdvertSDKConfig;
import com.calbedor.advertsdk.common.util.L;

/**
 * 父viewpager相关，父layout是否显示
 */
public class AdvertParentViewPager implements ViewPager.OnPageChangeListener{
    private ViewPager viewPager;
    private View pagerChild;

    /**
     * Starts true, so a visible child gives no callback; the constructor's first reading also runs
     * before any listener can be set.
     */
    private boolean parentPageVisible = true;
    private boolean isScrolling;

    private Rect parentRect;
    private Rect childRect;
    private IVisibilityListener visibilityListener;
    private String statisticsTag;

    /**
     * 对外部可见的view，例如子卡片
     */
    public AdvertParentViewPager(View pagerChild, ViewPager viewPager, String imp) {
        this.statisticsTag = imp;
        this.pagerChild = pagerChild;
        this.viewPager = viewPager;
        this.viewPager.addOnPageChangeListener(this);
        checkPageVisible();
    }

    public void onDestroy() {
        this.viewPager.removeOnPageChangeListener(this);
    }

    public void setListener(IVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Offset 0 means the pager rests on a page, so it always rechecks.
        if (positionOffset == 0.0f) {
            isScrolling = false;
            checkPageVisible();
        } else {

            // Mid-drag it rechecks only when this flag flips: offset 0.5 gives 0.5 > 0.15, true;
            // offset 0.9 gives 0.1, false.
            boolean scrolling = Math.abs(1 - positionOffset) > 0.15f;
            if (isScrolling != scrolling) {
                isScrolling = scrolling;
                checkPageVisible();
            }
        }
    }


    @Override
    public void onPageSelected(int position) {
        checkPageVisible();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void checkPageVisible() {
        if (childRect == null) {
            childRect = new Rect();
        }
        childRect.left = pagerChild.getLeft();
        childRect.right = pagerChild.getRight();
        childRect.top = pagerChild.getTop();
        childRect.bottom = pagerChild.getBottom();

        if (parentRect == null) {
            parentRect = new Rect();
        }

        // Child bounds are relative to the child's parent, so they match this scrolled viewport
        // when the child sits directly in the pager.
        parentRect.left = viewPager.getScrollX();
        parentRect.right = viewPager.getWidth() + viewPager.getScrollX();
        parentRect.top = viewPager.getScrollY();
        parentRect.bottom = viewPager.getHeight() + viewPager.getScrollY();

        // intersect overwrites parentRect with the overlap; both rects are refilled on every call.
        boolean isVisible = parentRect.intersect(childRect);
        if (isVisible != parentPageVisible) {
            parentPageVisible = isVisible;
            if (AdvertSDKConfig.sDebug) {
                L.i("ad_pv",statisticsTag + " [PPager] isVisible = " + parentPageVisible + ",PPager= " + viewPager + ",PChild = " + pagerChild);
            }
            if (visibilityListener != null) {
                visibilityListener.onVisible(parentPageVisible);
            }
        }
    }

    public boolean isParentPageVisible() {
        return parentPageVisible;
    }
}
