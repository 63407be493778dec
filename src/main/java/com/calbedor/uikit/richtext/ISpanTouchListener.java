package com.calbedor.uikit.richtext;

/** A text view told whether the current touch hit a touchable span. */
public interface ISpanTouchListener {
    void setSpanHit(boolean hit);
}
