/*
 * A FrameLayout that can be pinned to a fixed pixel height. Once setFixedHeight gets a positive
 * value, it writes that value into the layout params and forces every measure pass to it. It also
 * pushes the height to direct children that implement AHNestedFixedHeightChild, and those children
 * can pass it further down. Before then it measures normally.
 */
package com.calbedor.uikit.nestedtool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

public class AHNestedCompatFrameLayout extends FrameLayout implements AHNestedFixedHeightChild
{
    private int mFixedHeight;

    public AHNestedCompatFrameLayout(Context context)
    {
        super(context);
    }

    public AHNestedCompatFrameLayout(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AHNestedCompatFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public int getFixedHeight()
    {
        // Zero means no fixed height was set; the fallback getHeight() is itself 0 before the
        // first layout.
        return mFixedHeight != 0 ? mFixedHeight : getHeight();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        if (mFixedHeight > 0)
        {
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            // The parent's mode is kept but its size is replaced, so children are measured against
            // the fixed height; the next line then sets the measured height even where AT_MOST
            // would have allowed less.
            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mFixedHeight, mode));
            setMeasuredDimension(getMeasuredWidth(), mFixedHeight);
        }
        else
        {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setFixedHeight(int height)
    {
        // Zero and negative heights are ignored, so once a height is fixed this method cannot
        // clear it.
        if (height > 0)
        {
            mFixedHeight = height;
            ViewGroup.LayoutParams params = getLayoutParams();
            // Params are null before the view is added to a parent; the fixed height then still
            // applies through onMeasure.
            if(params != null)
            {
                params.height = height;
                setLayoutParams(params);
            }
            for (int i =0;i < getChildCount();i++)
            {
                View child = getChildAt(i);
                if(child instanceof AHNestedFixedHeightChild)
                {
                    ((AHNestedFixedHeightChild) child).setFixedHeight(mFixedHeight);
                }
            }
        }
    }
}
