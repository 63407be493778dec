package com.calbedor.uikit.index;

/** Told when new index data makes the quick index shorter or longer than before. */
public interface OnIndexHeightChangedListener {
    void shorterThenOld();

    void longerThenOld();
}
