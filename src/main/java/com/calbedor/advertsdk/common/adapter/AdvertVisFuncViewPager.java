package com.calbedor.advertsdk.common.adapter;

import android.view.View;
import android.view.ViewGroup;

/**
 * Exposure tracking for ads in a ViewPager: the page that becomes primary (shown) gets the
 * visibility function of its ad position, and the page shown before is unbound.
 */
public class AdvertVisFuncViewPager extends AdvertVisFuncPlugin {
    private int mPrimaryPosition = -1;
    private View mPrimaryView;

    /** Call from the pager adapter's setPrimaryItem; object is the page's view. */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (!(object instanceof View)) {
            return;
        }
        View view = (View) object;
        if (mPrimaryView != null && mPrimaryView != view) {
            unBindVisibilityFunction(mPrimaryPosition, mPrimaryView);
        }
        mPrimaryPosition = position;
        mPrimaryView = view;
        packVisibilityFunction(position, view);
    }
}
