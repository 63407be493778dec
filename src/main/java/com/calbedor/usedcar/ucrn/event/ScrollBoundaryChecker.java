/*
 * Decides whether a pull-to-refresh may begin by asking whether the content can still scroll up.
 * UCRNPullDownManager's handler and any subclass use that answer. A wrapped scroll view is judged
 * by its inner scroll view, and only the content view affects the result.
 */
package com.calbedor.usedcar.ucrn.event;

import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import com.calbedor.usedcar.ucrn.view.UCRNScrollViewWrap;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 检查是否可以下拉刷新
 */
public abstract class ScrollBoundaryChecker implements PtrHandler {

    /**
     * Below API 14 it reads scroll offsets: a list counts as scrolled when rows are off the top or
     * the first row sits above the top padding. From API 14 it asks canScrollVertically(-1), where
     * the negative sign means upward. A wrapper below 14 at scrollY 0 reaches the final false.
     */
    public static boolean canScrollUp(View mContent) {
        if (Build.VERSION.SDK_INT < 14) {
            if (mContent instanceof UCRNScrollViewWrap) {
                UCRNScrollViewWrap warp = (UCRNScrollViewWrap) mContent;
                if (warp != null && warp.getScrollView().getScrollY() > 0) {
                    return true;
                }
            } else if (mContent instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mContent;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return mContent.getScrollY() > 0;
            }
        } else {
            if (mContent instanceof UCRNScrollViewWrap) {
                UCRNScrollViewWrap warp = (UCRNScrollViewWrap) mContent;
                if (warp != null) {
                    return warp.getScrollView().canScrollVertically(-1);
                }
            } else {
                return mContent.canScrollVertically(-1);
            }
        }
        return false;
    }

    /**
     * True exactly when the content is at its top; the frame and header are not consulted.
     */
    public static boolean canDoRefresh(PtrFrameLayout frame, View content, View header) {
        return !canScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return canDoRefresh(frame, content, header);
    }
}
