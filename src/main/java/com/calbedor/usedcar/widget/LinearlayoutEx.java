/*
 * A LinearLayout that asks its OnResizeListener on every size change and then passes the change on
 * to LinearLayout. The listener is read without a null check, so setonResizeListener has to be
 * called before the view's first size change.
 */
package com.calbedor.usedcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * @类说明 extend LinearLayout>>LinearlayoutEx(onSizeChanged listener)
 * 
 */
public class LinearlayoutEx extends LinearLayout
{

    public LinearlayoutEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LinearlayoutEx(Context context)
    {
        super(context);
    }

    OnResizeListener _listener;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        if (_listener.onSizeChange())
        {
            super.onSizeChanged(w, h, oldw, oldh);
        }
        
        super.onSizeChanged(w, h, oldw, oldh);
    }

    public void setonResizeListener(OnResizeListener listener)
    {
        _listener = listener;
    }

    public interface OnResizeListener
    {
        boolean onSizeChange();
    }
}
