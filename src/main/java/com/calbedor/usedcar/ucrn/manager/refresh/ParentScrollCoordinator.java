package com.calbedor.usedcar.ucrn.manager.refresh;

import android.view.ViewParent;

/**
 * Keeps the parent of a pull-to-refresh view from taking its touches while the header is pulled
 * out (scroll offset above the top), and gives them back once the header is closed.
 */
public class ParentScrollCoordinator {
    private ViewParent parent;
    private boolean holding;

    public void attach(ViewParent parent) {
        this.parent = parent;
        this.holding = false;
    }

    public void onScrollChanged(int scrollY) {
        if (parent == null) {
            return;
        }
        boolean pulled = scrollY < 0;
        if (pulled != holding) {
            holding = pulled;
            parent.requestDisallowInterceptTouchEvent(pulled);
        }
    }
}
