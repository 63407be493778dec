package com.calbedor.uikit.navtool;

/** Told of a nested scroll container's state (0 idle, 1 scrolling) and of its scroll offset. */
public interface ScrollListener {
    void onScrollState(int state);

    void onScrollTo(int yDistance);
}
