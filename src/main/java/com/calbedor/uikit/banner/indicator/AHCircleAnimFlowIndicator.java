/*
 * Draws a row of small square bars, one per banner page, as a custom view. The bar for the
 * selected page is twice as wide, and every bar after it is shifted right to make room. On each
 * onBannerSelected, setCurrentIndex records the previous and current indexes and runs a 300 ms
 * animator. The animator grows mWidthOffset from 0 to 4r, and onDraw paints only that much of the
 * selected bar, filling from the side opposite to where the selection came from. The config
 * inherited from BaseIndicator supplies the bar count, colours and current position.
 */
package com.calbedor.uikit.banner.indicator;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.calbedor.uikit.utils.ScreenUtils;

/**
 * 色块动画
 */

public class AHCircleAnimFlowIndicator extends BaseIndicator {
    protected Paint mCurrPaint, mPrevPaint;
    /**
     * mCurrIndex starts at -1, so no bar is drawn as selected until the first onBannerSelected.
     */
    protected int mPrevIndex = 0, mCurrIndex = -1;
    /**
     * mRadius is half a bar's side. mSeparation is the gap between bars.
     */
    protected float mRadius, mSeparation;
    /**
     * mWidthOffset is the width of the selected bar filled so far, from 0 up to 4r.
     */
    protected float mWidthOffset;
    private ValueAnimator mCurrWidthAnimator;
    protected final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Object lock;

    public AHCircleAnimFlowIndicator(Context context) {
        this(context, null);
    }

    public AHCircleAnimFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * The bars occupy the band from 2r to 4r below the top padding, so the content height is 4r.
     */
    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = (int) (getPaddingTop() + getPaddingBottom() + (mRadius * 2 * 2));
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * The content width adds room for two extra bars, which covers the 2r that the selected bar
     * adds. For example, with 3 bars, r = 2 px and a 4 px gap: 5 × 4 + 2 × 4 = 28 px, plus
     * padding.
     */
    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            int normal = config.getIndicatorSize();
            result = (int) (getPaddingLeft() + getPaddingRight()
                    + (normal + 2) * mRadius * 2
                    + (normal - 1) * mSeparation);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    protected void init(Context context, AttributeSet attrs) {
        // With r = 2 dp, each resting bar is a 4 dp square, and the gap equals one bar width.
        mRadius = ScreenUtils.dpToPx(context, 2f);
        mSeparation = mRadius * 2;
        initColors(getIndicatorConfig().getNormalColor(),getIndicatorConfig().getSelectedColor());
    }

    /**
     * colorRun colours the unselected bars. colorStop is the selected colour, which mCurrPaint and
     * mPrevPaint copy at full opacity.
     */
    protected void initColors(int colorRun, int colorStop) {
        mNormalPaint.setColor(colorRun);
        mActivePaint.setColor(colorStop);

        mCurrPaint = new Paint(mActivePaint);
        mPrevPaint = new Paint(mActivePaint);
        mPrevPaint.setAlpha(255);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = measureWidth(widthMeasureSpec);
        int measuredHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    /**
     * Each slot advances by the gap plus one bar width. When i equals mCurrIndex, that slot's
     * right edge moves out by 2r and flag becomes false, so every later slot is shifted right by
     * 2r. Example with r = 2 and gap 4 (step 8), selected index 1: bar 1 spans 8 to 16, and bar 2
     * spans 20 to 24 instead of 16 to 20.
     */
    protected void drawIndicator(Canvas canvas) {

        float indicatorPadding = mSeparation + 2 * mRadius;
        float indicatorPaddingCurr = 2 * mRadius;

        Boolean flag = true;
        for (int i = 0; i < config.getIndicatorSize(); i++) {
            float start = getPaddingLeft() + i * indicatorPadding;
            float left = start;
            float top = getPaddingTop() + mRadius * 2;
            float right = getPaddingLeft() + i * indicatorPadding + 2 * mRadius;
            float bottom = getPaddingTop() + mRadius * 4;
            if (!flag) {
                left = left + indicatorPaddingCurr;
                right = right + indicatorPaddingCurr;
            }
            if (i == mCurrIndex) {
                right = right + indicatorPaddingCurr;
                flag = false;
            }
            RectF rectf = new RectF(left, top, right, bottom);
            if (i == mCurrIndex) {
                // If the selection moved backward, the fill grows from the left edge; otherwise it
                // grows leftward from the right edge. The unfilled part of the selected slot is
                // not painted.
                if (mPrevIndex > mCurrIndex){
                    RectF rectf2 = new RectF(left, top, left+mWidthOffset, bottom);
                    canvas.drawRect(rectf2, mCurrPaint);
                }else{
                    RectF rectf2 = new RectF(right- mWidthOffset, top, right, bottom);
                    canvas.drawRect(rectf2, mCurrPaint);
                }
            } else {
                canvas.drawRect(rectf, mNormalPaint);
            }

        }

    }

    @Override
    public void onBannerSelected(int position) {
        // The position is stored in the config before the index changes, so the config and the
        // drawing agree.
        config.setCurrentPosition(position);
        setCurrentIndex(position);
        invalidate();
    }

    /**
     * Cancelling calls onAnimationCancel synchronously while the field still refers to the old
     * animator. That handler resets the offset and removes the old animator's listeners before the
     * field is cleared.
     */
    private void setCurrentIndex(int currIndex) {
        mPrevIndex = mCurrIndex;
        mCurrIndex = currIndex;
        if (mCurrWidthAnimator != null && mCurrWidthAnimator.isRunning()) {
            mCurrWidthAnimator.cancel();
            mCurrWidthAnimator = null;
        }
        // The new animator starts from 0 right away. This value covers only the moment before the
        // first update.
        mWidthOffset = mRadius * 4;
        mCurrWidthAnimator = ValueAnimator.ofFloat(0f, mRadius * 4);
        mCurrWidthAnimator.setDuration(300);
        mCurrWidthAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mCurrWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mWidthOffset = (float) animation.getAnimatedValue();
                // This gives 255 when the offset is 0 and 102 when it reaches 2r.
                mPrevPaint.setAlpha((int) (255 * (0.4 + 0.6 * (mRadius * 2 - mWidthOffset) / (mRadius * 2))));
                invalidate();
            }
        });
        mCurrWidthAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end, the full 4r bar stays filled and the animator drops its listeners,
                // so a later cancel cannot call them again.
                mWidthOffset = mRadius * 4;
                mPrevPaint.setAlpha((int) (255 * 0.4));
                invalidate();
                mCurrWidthAnimator.removeAllUpdateListeners();
                mCurrWidthAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mWidthOffset = mRadius * 4;
                mPrevPaint.setAlpha((int) (255 * 0.4));
                invalidate();
                mCurrWidthAnimator.removeAllUpdateListeners();
                mCurrWidthAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mCurrWidthAnimator.start();
    }

    @Override
    public void reset() {
        // After the base reset, the paints are rebuilt from the config's current colours.
        super.reset();

        initColors(getIndicatorConfig().getNormalColor(),getIndicatorConfig().getSelectedColor());
        invalidate();


    }
}
