package com.calbedor.uikit.index;

/** Told of the index entry under the finger while it moves over the quick index. */
public interface OnTouchingChangedListener {
    void onTouchingIndexShow(IndexEntity indexEntity);
}
