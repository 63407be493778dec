package com.calbedor.uikit.slider;

/** Told when the range slider's thumbs move: while dragging, on release, and on set values. */
public interface OnRangeChangedListener {
    void onRangeChanged(AHRangeSliderView view, float min, float max, boolean isFromUser);

    void onStartTrackingTouch(AHRangeSliderView view, boolean isLeft);

    void onStopTrackingTouch(AHRangeSliderView view, boolean isLeft);
}
