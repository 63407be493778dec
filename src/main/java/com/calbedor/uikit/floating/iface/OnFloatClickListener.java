package com.calbedor.uikit.floating.iface;

/** A tap on the floating ball. */
public interface OnFloatClickListener {
    void onFloatClick();
}
