/*
 * Draws one circle per banner page in a single row: the circle at the current position in the
 * selected color and radius, the others in the normal ones. With one page or none it skips its own
 * measuring and drawing. onMeasure recomputes both radii from the config and sets maxRadius, which
 * onDraw uses for the first center and the shared center line.
 */
package com.calbedor.uikit.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class CircleIndicator extends BaseIndicator {
    private float mNormalRadius;
    private float mSelectedRadius;
    /**
     * Larger of the two radii; stays zero until onMeasure runs with more than one page.
     */
    private float maxRadius;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mNormalRadius = config.getNormalWidth() / 2.0F;
        mSelectedRadius = config.getSelectedWidth() / 2.0F;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mCount = config.getIndicatorSize();
        //如果轮播的个数小于等于1，不绘制指示器
        if (mCount <= 1) {
            return;
        }
        for (int i = 0; i < mCount; i++) {
            mPaint.setColor(config.getCurrentPosition() == i ?
                    config.getSelectedColor() :
                    config.getNormalColor());
            float radius = config.getCurrentPosition() == i ?
                    mSelectedRadius :
                    mNormalRadius;
            // Centers step by one normal diameter plus the space, whichever circle is selected.
            // Example: normal width 10, selected 14, space 5 give maxRadius 7 and centers at 7, 22
            // and 37.
            canvas.drawCircle(maxRadius + (mNormalRadius * 2 + config.getIndicatorSpace()) * i,
                    maxRadius, radius, mPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mCount = config.getIndicatorSize();
        //如果轮播的个数小于等于1，不测量绘制指示器
        if (mCount <= 1) {
            return;
        }
        mNormalRadius = config.getNormalWidth() / 2.0F;
        mSelectedRadius = config.getSelectedWidth() / 2.0F;
        maxRadius = Math.max(mSelectedRadius, mNormalRadius);
        float mHeight = maxRadius * 2;
        // Covers count - 1 steps plus one maxRadius diameter. Same example with 3 pages: 2*5 +
        // 10*2 + 14 = 44 wide, 14 high; the int cast drops fractions.
        float mWidth = (mCount - 1) * config.getIndicatorSpace() + mNormalRadius * 2 * (mCount - 1) + maxRadius * 2;
        setMeasuredDimension((int) mWidth, (int) mHeight);
    }
}
