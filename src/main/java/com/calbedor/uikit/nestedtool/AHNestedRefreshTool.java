package com.calbedor.uikit.nestedtool;

import android.view.ViewParent;

/**
 * Keeps a refreshable list inside a nested-scroll container in step with it: once attached it
 * finds the nearest ancestor that scrolls its header away (AHNestedScrollGrandPa), and while the
 * refresh header is pulled down (negative scroll) that ancestor is held still.
 */
public class AHNestedRefreshTool {

    private AHNestedScrollGrandPa mGrandPa;

    public void onAttachedToWindow(ViewParent parent) {
        mGrandPa = null;
        while (parent != null) {
            if (parent instanceof AHNestedScrollGrandPa) {
                mGrandPa = (AHNestedScrollGrandPa) parent;
                return;
            }
            parent = parent.getParent();
        }
    }

    public void onScroll(int scrollY) {
        if (mGrandPa != null) {
            mGrandPa.requestDisallowInterceptTouchEvent(scrollY < 0);
        }
    }
}
