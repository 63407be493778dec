package com.calbedor.usedcar.widget.modularrecycler.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A horizontal divider under each row of a vertical list, inset on both sides by the margin.
 */
public class LinearDividerItemDecoration extends FlexibleDividerDecoration {

    private final int mMargin;

    private LinearDividerItemDecoration(Builder builder) {
        super(builder);
        mMargin = builder.mMargin;
    }

    @Override
    protected void setItemOffsets(Rect outRect, int position, RecyclerView parent) {
        outRect.set(0, 0, 0, mSize);
    }

    @Override
    protected void drawDivider(Canvas c, View child, RecyclerView parent) {
        int top = child.getBottom() + (int) child.getTranslationY();
        mDivider.setBounds(parent.getPaddingLeft() + mMargin, top,
                parent.getWidth() - parent.getPaddingRight() - mMargin, top + mSize);
        mDivider.draw(c);
    }

    public static class Builder extends FlexibleDividerDecoration.Builder<Builder> {
        private int mMargin;

        public Builder(Context context) {
            super(context);
        }

        public Builder margin(int margin) {
            mMargin = margin;
            return this;
        }

        public LinearDividerItemDecoration build() {
            return new LinearDividerItemDecoration(this);
        }
    }
}
