package com.calbedor.uikit.index;

/** Told of the index entry the finger was lifted on. */
public interface OnTouchingUpListener {
    void onTouchingIndexUp(IndexEntity indexEntity);
}
