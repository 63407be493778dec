/*
 * Draws a banner page indicator as a row of flat bars, using animation state it inherits: a
 * previous and a current index, each with a height that sets the width of its bar. Colors from
 * setColors are kept here and copied into the shared IndicatorConfig at the next draw. All bars
 * share a top edge at 2*mRadius and a bottom edge at 4*mRadius below the top padding.
 */
package com.calbedor.uikit.banner.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;

import com.calbedor.uikit.banner.config.BannerConfig;
import com.calbedor.uikit.utils.ScreenUtils;

public class AHRectangleAnimFlowIndicator extends AHCircleAnimFlowIndicatorV0 {
    private int mNormalColor = BannerConfig.INDICATOR_NORMAL_COLOR1;
    private int mActiveColor = BannerConfig.INDICATOR_SELECTED_COLOR1;

    public AHRectangleAnimFlowIndicator(Context context) {
        super(context);
    }

    public AHRectangleAnimFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only stores the pair; nothing is redrawn here, and the colors reach the config on the next
     * drawIndicator call.
     */
    public void setColors(@ColorInt int normalColor, @ColorInt int activeColor) {
        this.mNormalColor = normalColor;
        this.mActiveColor = activeColor;
    }

    /**
     * Runs the parent's init first, then sets the geometry: a 2dp radius gives bars 2*mRadius wide
     * and tall, with a 3*mRadius gap between them.
     */
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        mRadius = ScreenUtils.dpToPx(context, 2.0F);
        mSeparation = mRadius * 3;        //偏移量，决定距离
    }

    /**
     * The incoming bar is mRadius + mCurrHeight wide and centered at slot start + mRadius, like
     * every other bar; with mCurrHeight equal to mRadius it matches a normal bar.
     */
    protected void drawIndicator(Canvas canvas) {
        // Comparing first means reset() runs only when a color actually changed, not on every
        // frame.
        if (getIndicatorConfig().getSelectedColor() != mActiveColor
                || getIndicatorConfig().getNormalColor() != mNormalColor) {
            getIndicatorConfig().setNormalColor(mNormalColor);
            getIndicatorConfig().setSelectedColor(mActiveColor);
            reset();
        }

        // Example with mRadius 4: step is 8 + 12 = 20, so the normal bar at index 2 spans x 40 to
        // 48 and y 8 to 16, plus padding.
        float posY = mRadius * 2;
        // distance between the starts of adjacent indicators
        float step = mRadius * 2 + mSeparation;
        //not selected
        for (int i = 0; i < config.getIndicatorSize(); i++) {
            if (i == mPrevIndex || i == mCurrIndex) {    //selected
                continue;
            }
            float posX = i * step;
            canvas.drawRect(new RectF(getPaddingLeft() + posX + mRadius * 0, getPaddingTop() + posY, getPaddingLeft() + posX + mRadius * 2, getPaddingTop() + mRadius * 4), mNormalPaint);
        }
        //active which losing focus
        float posX = mRadius * 0 + mPrevIndex * step;
        // Width is 3*mPrevHeight/2 - mRadius, centered on the slot: the selected width 5*mRadius at
        // first. When mPrevHeight reaches 2*mRadius the bar matches a normal one and takes the
        // normal paint.
        RectF rectF = new RectF(getPaddingLeft() + posX + mRadius * 3 / 2 - mPrevHeight * 3 / 4, getPaddingTop() + posY, getPaddingLeft() + posX + mRadius / 2 + mPrevHeight * 3 / 4, getPaddingTop() + mRadius * 4);
        // Exact equality: any other height keeps mPrevPaint, and only exactly 2*mRadius switches
        // to the normal paint.
        if (mPrevHeight != mRadius * 2) {
            canvas.drawRect(rectF, mPrevPaint);
        } else {
            canvas.drawRect(rectF, mNormalPaint);
        }

        //active which getting focus
        canvas.drawRect(new RectF(getPaddingLeft() + 0 * mRadius + mRadius/2 + mCurrIndex * step - mCurrHeight/2, getPaddingTop() + posY, getPaddingLeft() + mCurrIndex * step + mRadius * 2 - mRadius/2 + mCurrHeight/2, getPaddingTop() + mRadius * 4), mCurrPaint);
    }
}
