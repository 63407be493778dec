package com.calbedor.usedcar.widget.modularrecycler.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Base of the list dividers: what a divider is drawn with (a colour or a drawable, 1px or the
 * drawable's own height), whether the last item gets one, and a provider that may hide the
 * divider of any position.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {

    /** Says, per adapter position, whether that item's divider is hidden. */
    public interface VisibilityProvider {
        boolean shouldHideDivider(int position, RecyclerView parent);
    }

    protected final Drawable mDivider;
    protected final int mSize;
    protected final boolean mShowLastDivider;
    protected final VisibilityProvider mVisibilityProvider;

    protected FlexibleDividerDecoration(Builder<?> builder) {
        mDivider = builder.mDrawable != null ? builder.mDrawable : new ColorDrawable(builder.mColor);
        int h = mDivider.getIntrinsicHeight();
        mSize = h > 0 ? h : 1;
        mShowLastDivider = builder.mShowLastDivider;
        mVisibilityProvider = builder.mVisibilityProvider;
    }

    /** Whether the item at this position gets a divider. */
    protected boolean hasDivider(int position, RecyclerView parent) {
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        if (!mShowLastDivider && position >= count - 1) {
            return false;
        }
        return mVisibilityProvider == null || !mVisibilityProvider.shouldHideDivider(position, parent);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (hasDivider(position, parent)) {
            setItemOffsets(outRect, position, parent);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (hasDivider(position, parent)) {
                drawDivider(c, child, parent);
            }
        }
    }

    protected abstract void setItemOffsets(Rect outRect, int position, RecyclerView parent);

    protected abstract void drawDivider(Canvas c, View child, RecyclerView parent);

    @SuppressWarnings("unchecked")
    public static class Builder<T extends Builder<T>> {
        protected final Context mContext;
        private Drawable mDrawable;
        private int mColor = 0xFFDDDDDD;
        private boolean mShowLastDivider;
        private VisibilityProvider mVisibilityProvider;

        public Builder(Context context) {
            mContext = context;
        }

        public T color(int color) {
            mColor = color;
            return (T) this;
        }

        public T drawable(int drawableRes) {
            mDrawable = ContextCompat.getDrawable(mContext, drawableRes);
            return (T) this;
        }

        public T setDrawable(int drawableRes) {
            return drawable(drawableRes);
        }

        public T showLastDivider() {
            mShowLastDivider = true;
            return (T) this;
        }

        public T visibilityProvider(VisibilityProvider provider) {
            mVisibilityProvider = provider;
            return (T) this;
        }
    }
}
