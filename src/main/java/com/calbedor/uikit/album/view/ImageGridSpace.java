/*
 * An item decoration that spaces grid items evenly. It derives each item's left and right offsets
 * from its column, so that adjacent offsets sum to the spacing. spanCount must be positive because
 * it is a divisor.
 */
package com.calbedor.uikit.album.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ImageGridSpace extends RecyclerView.ItemDecoration {
    private int mSpanCount;
    private int mSpacing;
    private boolean mIncludeEdge;

    public ImageGridSpace(int spanCount, int spacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int mPosition = parent.getChildAdapterPosition(view);
        int mColumn = mPosition % mSpanCount;

        if (mIncludeEdge) {
            // Example with 3 columns and spacing 12: the left/right pairs are 12/4, 8/8 and 4/12,
            // so every gap and both edges get 12. Only the first row also gets a top offset.
            outRect.left = mSpacing - mColumn * mSpacing / mSpanCount;
            outRect.right = (mColumn + 1) * mSpacing / mSpanCount;

            if (mPosition < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // The same example without edges gives 0/8, 4/4 and 8/0, so inner gaps are 12 and the
            // edges 0. Rows after the first get a top offset.
            outRect.left = mColumn * mSpacing / mSpanCount;
            outRect.right = mSpacing - (mColumn + 1) * mSpacing / mSpanCount;
            if (mPosition >= mSpanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}
