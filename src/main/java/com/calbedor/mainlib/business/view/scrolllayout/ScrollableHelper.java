package com.calbedor.mainlib.business.view.scrolllayout;

import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Tells a ScrollableLayout about the scrolling view of the page under its header: whether that
 * view is at its top (the header may then scroll back in), and hands it the rest of a fling.
 */
public class ScrollableHelper {
    private ScrollableContainer mCurrentScrollableContainer;

    /** A page (fragment) inside the layout: its scrolling view and that view's offset. */
    public interface ScrollableContainer {
        int getScrollOffsexY();

        View getScrollableView();
    }

    public void setCurrentScrollableContainer(ScrollableContainer container) {
        mCurrentScrollableContainer = container;
    }

    public int getOffsexY() {
        return mCurrentScrollableContainer == null ? 0 : mCurrentScrollableContainer.getScrollOffsexY();
    }

    private View getScrollableView() {
        return mCurrentScrollableContainer == null ? null : mCurrentScrollableContainer.getScrollableView();
    }

    /** True when the page has nothing to scroll back, so the header may follow a downward drag. */
    public boolean isTop() {
        View view = getScrollableView();
        if (view == null) {
            return true;
        }
        if (view instanceof AbsListView) {
            AbsListView list = (AbsListView) view;
            View first = list.getChildAt(0);
            return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
        }
        if (view instanceof WebView && "intercept".equals(view.getTag())) {
            return false;
        }
        if (view instanceof WebView || view instanceof ScrollView) {
            return view.getScrollY() <= 0;
        }
        return !view.canScrollVertically(-1);
    }

    /** Passes a fling on to the page's scrolling view. */
    public void smoothScrollBy(int velocityY, int distance, int duration) {
        View view = getScrollableView();
        if (view instanceof AbsListView) {
            ((AbsListView) view).smoothScrollBy(distance, duration);
        } else if (view instanceof ScrollView) {
            ((ScrollView) view).fling(velocityY);
        } else if (view instanceof WebView) {
            ((WebView) view).flingScroll(0, velocityY);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).fling(0, velocityY);
        }
    }
}
