/*
 * Sizes itself around its first child, a TextView, and centers every visible child horizontally.
 * onMeasure measures all children but takes the wanted size from the TextView alone. In
 * fixed-width mode the width is character count times text size, capped by maxWidth when that is
 * positive. An EXACTLY spec overrides either size. onLayout places children at top 0, except a
 * second child with the same text size and a smaller height, which is pushed down by the
 * difference.
 */
package com.calbedor.usedcar.ucview.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TabbarTextParent extends ViewGroup {

    private boolean fixedWidth = false;
    private int maxWidth = -1;
    TextView textView;

    public TabbarTextParent(Context context) {
        super(context);
    }

    public TabbarTextParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabbarTextParent(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMaxWidth(int max) {
        maxWidth = max;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Child 0 must be a TextView or the cast throws. Only this child determines the size here.
        textView = (TextView) getChildAt(0);
        measureChild(textView, widthMeasureSpec, heightMeasureSpec );
        // The other children are measured so onLayout can read their measured sizes.
        for (int i = 1; i < getChildCount(); i++) {
            measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }

        int expectWidth = textView.getMeasuredWidth();
        int expectHeight = textView.getMeasuredHeight();

        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        if (fixedWidth) {
            // Example: 4 characters at a 30px text size give 120, and a maxWidth of 100 cuts that
            // to 100. A maxWidth of -1 or 0 applies no cap.
            expectWidth = (int) (textView.getText().length() * textView.getTextSize());
            if (maxWidth > 0 && expectWidth > maxWidth) {
                expectWidth = maxWidth;
            }
        }

        // AT_MOST is treated like UNSPECIFIED, so the wanted size can exceed the parent's limit.
        setMeasuredDimension(widthSpecMode == MeasureSpec.EXACTLY ? widthSpecSize : expectWidth,
                heightSpecMode == MeasureSpec.EXACTLY ? heightSpecSize : expectHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();

        for (int j = 0; j < count; j++) {
            View childView = getChildAt(j);

            // GONE children were still measured but are not laid out.
            if (childView.getVisibility() != GONE) {

                int extraHeight = 0;
                // This casts child 1 to TextView. Example: child 0 is 40 high and child 1 is 30
                // high with equal text sizes, so child 1 starts at 10 and both bottoms line up at
                // 40.
                if (j == 1 && ((TextView) getChildAt(0)).getTextSize() == ((TextView) childView).getTextSize()
                        && getChildAt(0).getMeasuredHeight() > childView.getMeasuredHeight()) {
                    extraHeight = Math.abs(getChildAt(0).getMeasuredHeight() - childView.getMeasuredHeight());
                }

                int childViewWidth = childView.getMeasuredWidth();
                // Left is clamped at 0, so a child wider than this view starts at the left edge
                // and overflows to the right.
                int left = Math.max((getWidth() - childViewWidth)/2, 0);

                childView.layout(left, extraHeight,left + childViewWidth, extraHeight + childView.getMeasuredHeight());
            }
        }
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public boolean isFixedWidth() {
        return fixedWidth;
    }

    public void setFixedWidth(boolean fixedWidth) {
        this.fixedWidth = fixedWidth;
    }
}
