package com.calbedor.plugin.merge.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

/**
 * The home page's label rows (shop labels, market tags): children flow left to right and wrap,
 * with a gap between items and, when set, each row centred in the width. The wrapping itself is
 * the filter panel's flow layout.
 */
public class FlowLayout extends com.calbedor.ucfilter.view.FlowLayout {
    private boolean center;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCenter(boolean center) {
        this.center = center;
        requestLayout();
    }

    public void setItemSpace(float widthSpace, float heightSpace) {
        setSpacing(widthSpace, heightSpace);
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!center) {
            return;
        }
        int contentRight = getWidth() - getPaddingRight();
        for (Line line : getLines()) {
            List<View> views = line.getViews();
            if (views.isEmpty()) {
                continue;
            }
            int shift = (contentRight - views.get(views.size() - 1).getRight()) / 2;
            if (shift <= 0) {
                continue;
            }
            for (View child : views) {
                child.offsetLeftAndRight(shift);
            }
        }
    }
}
