package com.calbedor.advertsdk.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A frame whose height follows its width by a ratio (height = width × ratio); ratio 0 leaves the height as measured. */
public class AdvertCustomRatioFrameLayout extends FrameLayout {
    private float mRatio;

    public AdvertCustomRatioFrameLayout(Context context) {
        super(context);
    }

    public AdvertCustomRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdvertCustomRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    public float getRatio() {
        return mRatio;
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
