/*
 * A FrameLayout measured with the width spec for both dimensions, so its height is sized under the
 * same constraint as its width. With an exact width, the view is square.
 */
package com.calbedor.uikit.album.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AHSquareFrameLayout extends FrameLayout {

    public AHSquareFrameLayout(Context context) {
        super(context);
    }

    public AHSquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);

    }

}
