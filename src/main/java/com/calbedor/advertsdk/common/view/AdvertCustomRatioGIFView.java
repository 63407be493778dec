package com.calbedor.advertsdk.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A GIF/image view whose height follows its width by a ratio (height = width × ratio). */
public class AdvertCustomRatioGIFView extends AdvertGifImageView {
    private float mRatio;

    public AdvertCustomRatioGIFView(Context context) {
        super(context);
    }

    public AdvertCustomRatioGIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertCustomRatioGIFView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio > 0) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (width * mRatio), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
