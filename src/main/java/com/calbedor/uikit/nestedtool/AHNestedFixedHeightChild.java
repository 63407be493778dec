package com.calbedor.uikit.nestedtool;

/** A nested-scroll child whose height its parent fixes (e.g. the visible height below a header). */
public interface AHNestedFixedHeightChild {
    void setFixedHeight(int height);

    int getFixedHeight();
}
