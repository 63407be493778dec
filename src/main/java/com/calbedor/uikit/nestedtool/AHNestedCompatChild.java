/*
 * Measures itself as if the parent allowed up to four screen heights, ignoring the parent's height
 * constraint, so its content can lay out taller than the visible area; every constructor calls
 * init, which computes this bound once.
 */
package com.calbedor.uikit.nestedtool;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.calbedor.uikit.utils.ScreenUtils;

public class AHNestedCompatChild extends LinearLayout
{
    private int mHeightSpec;

    public AHNestedCompatChild(Context context)
    {
        super(context);
        init();
    }

    public AHNestedCompatChild(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public AHNestedCompatChild(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init()
    {
        // Example: with a screen height of 2000 px this is AT_MOST 8000; it is not recomputed if
        // the screen height changes later.
        mHeightSpec = MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight(getContext()) * 4,
                MeasureSpec.AT_MOST);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The parent's heightMeasureSpec is dropped here; only the width constraint is honoured.
        super.onMeasure(widthMeasureSpec, mHeightSpec);
    }
}
