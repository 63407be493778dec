/*
 * Sizes itself from its first child, which must be a TextView, and places every visible child
 * centred horizontally from the top. The other children are measured but do not change its size.
 * An optional fixed-width mode estimates the width from the text's length and text size, with an
 * optional cap.
 */
package com.calbedor.commonlib.view.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 水平居中摆放子TextView的Tab文字容器
 */

public class TabbarTextParent extends ViewGroup {

    /**
     * Set again from child 0 on each measure pass.
     */
    TextView textView;
    private boolean fixedWidth = false;
    private int maxWidth = -1;

    public TabbarTextParent(Context context) {
        super(context);
    }

    public TabbarTextParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TabbarTextParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the first child determines the size here, and it must be a TextView.
        textView = (TextView) this.getChildAt(0);
        this.measureChild(textView, widthMeasureSpec, heightMeasureSpec);
        // The other children are measured only so onLayout has their sizes.
        for (int i = 1; i < getChildCount(); i++) {
            this.measureChild(getChildAt(i), widthMeasureSpec, heightMeasureSpec);
        }
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = textView.getMeasuredWidth();
        if (fixedWidth) {
            // Each character counts as one text size wide, so 4 characters at 42px give 168; a
            // positive maxWidth caps this, and the default -1 means no cap.
            width = (int) (textView.getText().length() * textView.getTextSize());
            if (maxWidth > 0 && width > maxWidth) {
                width = maxWidth;
            }
        }
        int height = textView.getMeasuredHeight();


        // EXACTLY keeps the given size; AT_MOST and UNSPECIFIED take the child's size, even when
        // it exceeds an AT_MOST limit.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = width;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            heightSize = height;
        }

        this.setMeasuredDimension(widthSize, heightSize);
    }

    /**
     * 子View水平居中；第二个子View与第一个字号相同且更矮时，按高度差下移
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                int top = 0;
                if (i == 1) {
                    TextView tab0 = (TextView) getChildAt(0);
                    TextView tab1 = (TextView) child;
                    if (tab0.getTextSize() == tab1.getTextSize() && tab0.getMeasuredHeight() > child.getMeasuredHeight()) {
                        // Example: a first child 60px high and a second 40px high with the same
                        // text size give top 20, so their bottoms line up.
                        top = Math.abs(tab0.getMeasuredHeight() - child.getMeasuredHeight());
                    }
                }
                int left = (getWidth() - child.getMeasuredWidth()) / 2;
                // A child wider than this view starts at the left edge and overflows to the right.
                left = Math.max(left, 0);
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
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
