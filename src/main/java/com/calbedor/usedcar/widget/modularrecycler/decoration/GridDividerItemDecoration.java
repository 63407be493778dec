package com.calbedor.usedcar.widget.modularrecycler.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines: a divider along the right and the bottom edge of every cell.
 */
public class GridDividerItemDecoration extends FlexibleDividerDecoration {

    private GridDividerItemDecoration(Builder builder) {
        super(builder);
    }

    @Override
    protected boolean hasDivider(int position, RecyclerView parent) {
        return position != RecyclerView.NO_POSITION
                && (mVisibilityProvider == null || !mVisibilityProvider.shouldHideDivider(position, parent));
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        outRect.set(0, 0, mSize, mSize);
    }

    @Override
    protected void drawDivider(Canvas c, View child, RecyclerView parent) {
        int left = child.getLeft();
        int top = child.getTop();
        int right = child.getRight();
        int bottom = child.getBottom();
        mDivider.setBounds(left, bottom, right + mSize, bottom + mSize);
        mDivider.draw(c);
        mDivider.setBounds(right, top, right + mSize, bottom);
        mDivider.draw(c);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {

        public Builder(Context context) {
            super(context);
        }

        public GridDividerItemDecoration build() {
            return new GridDividerItemDecoration(this);
        }
    }
}
