package com.calbedor.commontools.android;

/**
 * A screen (an Activity) that lays its page out at a size of its own on large screens: screen
 * size helpers then answer that size instead of the display's.
 */
public interface IPadScreenAdapter {
    boolean usePageAdaptSize();

    int getPageAdaptScreenWidth();

    int getPageAdaptScreenHeight();
}
