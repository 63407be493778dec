/*
 * A nested-scrolling child contract that also lets a parent bypass dispatch, toggle touch
 * interception and switch nested scrolling off.
 */
package com.calbedor.usedcar.ucrn.manager.refresh;

import android.view.MotionEvent;

import androidx.core.view.NestedScrollingChild;

public interface AHNestedScrollingChild extends NestedScrollingChild {

    public boolean superDispatchTouchEvent(MotionEvent event);

    public void setInterceptTouchEvent(boolean intercept);

    public void disableNestedScroll(boolean disable);
}
