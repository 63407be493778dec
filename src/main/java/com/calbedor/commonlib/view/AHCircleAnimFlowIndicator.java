/*
 * Draws a row of small rounded bars in which the selected one stands twice as tall as the rest,
 * and animates each change of selection. setCurrentIndex records the old and new index and starts
 * two ValueAnimators. One shrinks and fades the previous bar, and the other, started slightly
 * later, grows and brightens the new bar. Their callbacks write mPrevHeight, mCurrHeight and the
 * alpha of mPrevPaint and mCurrPaint, then invalidate, and onDraw reads those fields on each
 * frame. onMeasure sizes the view from mCount, mRadius and mSeparation, and setColorMode swaps the
 * base paint colors through initColors.
 */
package com.calbedor.commonlib.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.calbedor.commontools.android.ScreenUtils;

/**
 * 动画的圆形指示器
 * 1.支持动态设置item数量、size、color
 * 2.支持动态显示当前item
 * 3.支持动画的渐变效果
 */
public class AHCircleAnimFlowIndicator extends View {
    
    /**
     * Style codes for initColors, which maps any value other than STYLE_FILL to a stroke style;
     * both callers pass STYLE_FILL.
     */
    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;

    /**
     * Inactive and active colors for the WHITE and BLACK color modes, chosen in setColorMode.
     */
    private static int NORMAL_COLOR_WHITE = 0x33ffffff;
    private static int NORMAL_COLOR_BLACK = 0x33989CAB;
    private static int ACTIVE_COLOR_WHITE = 0xffffffff;
    private static int ACTIVE_COLOR_BLACK = 0xff989CAB;

    /**
     * Dot count, 6 by default; it sets both the measured width and the onDraw loop bound.
     */
    private int mCount = 6;
    private int mCurrIndex = 0;
    /**
     * Starts at 0, like mCurrIndex, so before the first switch both refer to dot 0 and onDraw
     * draws that dot twice, the current paint on top.
     */
    private int mPrevIndex;
    /**
     * Half a bar's width; bar heights are multiples of it, 2*mRadius when inactive and 4*mRadius
     * when fully active.
     */
    private float mRadius;
    private float mSeparation;
    /**
     * Animated heights of the previous and current bars, each kept between 2*mRadius and
     * 4*mRadius.
     */
    private float mPrevHeight;
    private float mCurrHeight;

    private int mNormalColor = NORMAL_COLOR_WHITE;
    private int mActiveColor = ACTIVE_COLOR_WHITE;
    /**
     * Base paints; mPrevPaint and mCurrPaint are separate copies, so changing animation alpha
     * leaves these untouched.
     */
    private final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Paint mPrevPaint;
    private Paint mCurrPaint;
    private ValueAnimator mPrevHeightAnimator;
    private ValueAnimator mCurrHeightAnimator;
    
    private ColorMode mColorMode = ColorMode.WHITE;
    
    public enum ColorMode {
        WHITE,
        BLACK
    }

    public int getCount() {
        return mCount;
    }

    /**
     * 设置指示点数量
     * @param count
     */
    public void setCount(int count) {
        this.mCount = count;
        // The measured width depends on the count, so layout must run again, not only a redraw.
        requestLayout();
        invalidate();
    }

    public float getRadius() {
        return mRadius;
    }

    /**
     * 设置指示点圆形半径
     * @param radius
     */
    public void setRadius(float radius) {
        this.mRadius = radius;
        invalidate();
    }
    
    public int getCurrentIndex() {
        return mCurrIndex;
    }

    /**
     * 动态切换指示点效果（带动画）
     * @param currentIndex
     */
    public void setCurrentIndex(int currentIndex) {
        // Reselecting the current index does nothing, so a running animation is not restarted.
        if (mCurrIndex == currentIndex) return;

        // Saves the old index before it is overwritten, because onDraw and the shrinking animation
        // need it.
        mPrevIndex = mCurrIndex;
        mCurrIndex = currentIndex;

        /* 动画效果 */
        if (mPrevHeightAnimator != null && mPrevHeightAnimator.isRunning()) {
            mPrevHeightAnimator.cancel();
            mPrevHeightAnimator = null;
        }
        if (mCurrHeightAnimator != null && mCurrHeightAnimator.isRunning()) {
            mCurrHeightAnimator.cancel();
            mCurrHeightAnimator = null;
        }
        // Fresh copies of the active paint. Their starting alphas match the formula below at the
        // starting heights: 255 at 4*mRadius and 51 at 2*mRadius.
        mPrevPaint = new Paint(mActivePaint);
        mCurrPaint = new Paint(mActivePaint);
        mPrevPaint.setAlpha(255);
        mCurrPaint.setAlpha(51); // 80%透明度

        // The previous bar starts at full height and shrinks to the inactive height over 280 ms.
        mPrevHeight = 4 * mRadius;
        mPrevHeightAnimator = ValueAnimator.ofFloat(4 * mRadius, 2 * mRadius);
        mPrevHeightAnimator.setDuration(280);
        mPrevHeightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mPrevHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPrevHeight = (float) animation.getAnimatedValue();
                // Alpha is 0.2 plus 0.8 times the fraction of the extra height that remains,
                // scaled to 255. For example, at height 3*mRadius it is (0.5*0.8+0.2)*255 = 153.
                mPrevPaint.setAlpha(
                        (int)(((mPrevHeight - 2*mRadius) / (2*mRadius) * 0.8 + 0.2) * 255));
                invalidate();
            }
        });
        mPrevHeightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}
            @Override
            public void onAnimationEnd(Animator animator) {
                // Pins the exact end values, because the last update frame may not land exactly on
                // 2*mRadius; removing the listeners stops further callbacks from this animator.
                mPrevHeight = 2 * mRadius;
                mPrevPaint.setAlpha(51);
                invalidate();
                mPrevHeightAnimator.removeAllUpdateListeners();
                mPrevHeightAnimator.removeAllListeners();
            }
            @Override
            public void onAnimationCancel(Animator animator) {
                // A cancelled animation ends in the same state as a finished one, so a quick
                // second switch leaves no half-shrunk bar.
                mPrevHeight = 2 * mRadius;
                mPrevPaint.setAlpha(51);
                invalidate();
                mPrevHeightAnimator.removeAllUpdateListeners();
                mPrevHeightAnimator.removeAllListeners();
            }
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        mPrevHeightAnimator.start();

        // The new bar starts at the inactive height and grows to full height. Until its delay
        // passes, it is drawn short and at alpha 51.
        mCurrHeight = 2 * mRadius;
        mCurrHeightAnimator = ValueAnimator.ofFloat(2 * mRadius, 4 * mRadius);
        mCurrHeightAnimator.setDuration(280);
        mCurrHeightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mCurrHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrHeight = (float) animation.getAnimatedValue();
                // Uses the same height-to-alpha mapping as the previous bar, so alpha rises from
                // 51 to 255 as the bar grows.
                mCurrPaint.setAlpha(
                        (int)(((mCurrHeight - 2*mRadius) / (2*mRadius) * 0.8 + 0.2) * 255));
                invalidate();
            }
        });
        mCurrHeightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {}
            @Override
            public void onAnimationEnd(Animator animator) {
                // Pins the final full height and opaque alpha, whether the animation ended or was
                // cancelled.
                mCurrHeight = 4 * mRadius;
                mCurrPaint.setAlpha(255);
                invalidate();
                mCurrHeightAnimator.removeAllUpdateListeners();
                mCurrHeightAnimator.removeAllListeners();
            }
            @Override
            public void onAnimationCancel(Animator animator) {
                mCurrHeight = 4 * mRadius;
                mCurrPaint.setAlpha(255);
                invalidate();
                mCurrHeightAnimator.removeAllUpdateListeners();
                mCurrHeightAnimator.removeAllListeners();
            }
            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
        // With a 140 ms delay, the shrink runs from 0 to 280 ms and the grow from 140 to 420 ms,
        // so the two overlap by half.
        mCurrHeightAnimator.setStartDelay(140);
        mCurrHeightAnimator.start();
    }
    
    /**
     * Both modes use the fill style and differ only in color. initColors also replaces mPrevPaint
     * and mCurrPaint with copies of the new base paints.
     */
    public void setColorMode(ColorMode mode) {
        this.mColorMode = mode;
        switch (this.mColorMode) {
        case WHITE:
            initColors(NORMAL_COLOR_WHITE, ACTIVE_COLOR_WHITE, STYLE_FILL, STYLE_FILL);
            break;
        case BLACK:
            initColors(NORMAL_COLOR_BLACK, ACTIVE_COLOR_BLACK, STYLE_FILL, STYLE_FILL);
            break;
        }
    }

    public AHCircleAnimFlowIndicator(Context context) {
        super(context);
        // Both constructors share init, so code-created and XML-inflated views start with the same
        // radius, spacing and colors.
        init(context, null);
    }

    public AHCircleAnimFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // The radius is 2dp converted to pixels, and the gap equals one diameter, so dots repeat
        // every 4*mRadius.
        mRadius = ScreenUtils.dpToPx(context, 2.0F);
        mSeparation = mRadius * 2;

        // Matches the finished state of an animation: previous bar short, current bar tall.
        mPrevHeight = 2 * mRadius;
        mCurrHeight = 4 * mRadius;

        initColors(NORMAL_COLOR_WHITE, ACTIVE_COLOR_WHITE, STYLE_FILL, STYLE_FILL);
    }

    /**
     * Sets style and color on each base paint, then copies it into the matching prev or curr
     * paint. Until the first switch, the previous bar is therefore drawn with the inactive color.
     */
    private void initColors(int normalColor, int activeColor, int normalStyle, int activeStyle) {
        if (normalStyle != STYLE_FILL) {
            mNormalPaint.setStyle(Paint.Style.STROKE);
        } else {
            mNormalPaint.setStyle(Paint.Style.FILL);
        }
        mNormalPaint.setColor(normalColor);
        mPrevPaint = new Paint(mNormalPaint);

        if (activeStyle != STYLE_FILL) {
            mActivePaint.setStyle(Paint.Style.STROKE);
        } else {
            mActivePaint.setStyle(Paint.Style.FILL);
        }
        mActivePaint.setColor(activeColor);
        mCurrPaint = new Paint(mActivePaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Step from one dot's left edge to the next. For example, with mRadius = 4 px, a dot is 8
        // px wide, the gap is 8 px and the step is 16 px.
        final float itemWidth = 2 * mRadius + mSeparation;

        /* background - Normal */
        for (int i = 0; i < mCount; i++) {
            // The previous and current dots are skipped here and drawn below with their animated
            // paints and heights.
            if (i == mPrevIndex || i == mCurrIndex) continue;
            float cx = i * itemWidth;
            // Inactive dots fill the band from 2*mRadius to 4*mRadius below the top padding, so
            // every bar shares the same bottom edge.
            RectF rect = new RectF(
                    getPaddingLeft() + cx + 0*mRadius,
                    getPaddingTop() + 2*mRadius,
                    getPaddingLeft() + cx + 2*mRadius,
                    getPaddingTop() + 4*mRadius);
            canvas.drawRoundRect(rect,mRadius,mRadius, mNormalPaint);
        }

        /* previous - Active */
        RectF rect = new RectF(
                getPaddingLeft() + mPrevIndex*itemWidth + 0*mRadius,
                getPaddingTop() + (4*mRadius - mPrevHeight),
                getPaddingLeft() + mPrevIndex*itemWidth + 2*mRadius,
                getPaddingTop() + 4 * mRadius);

        if (mPrevHeight != 2*mRadius) {
            canvas.drawRoundRect(rect,mRadius,mRadius,mPrevPaint);
        } else {
            canvas.drawRoundRect(rect,mRadius,mRadius,mPrevPaint);
        }

        /* current - Active */
        rect = new RectF(
                getPaddingLeft() + mCurrIndex*itemWidth + 0*mRadius,
                getPaddingTop() + (4*mRadius - mCurrHeight),
                getPaddingLeft() + mCurrIndex*itemWidth + 2*mRadius,
                getPaddingTop() + 4 * mRadius);
        // The current bar is drawn last, so it stays on top if it overlaps the previous one.
        canvas.drawRoundRect(rect,mRadius,mRadius,mCurrPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /**
     * Determines the width of this view
     * @param measureSpec
     * A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        // Under EXACTLY, the given size is used as is; onDraw lays out dots from the padding and
        // mRadius and never scales them to fit the width.
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // Content width is count diameters plus one gap fewer than the count. For example,
            // with 6 dots and mRadius = 4 px: 6*8 + 5*8 = 88 px plus padding, with fractions cut
            // off by the int cast.
            result = (int)(getPaddingLeft() + getPaddingRight()
                    + (2 * mRadius) * mCount + (mCount - 1)* mSeparation );
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    /**
     * Determines the height of this view
     * @param measureSpec
     * A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            // The tallest bar, the fully grown active one, sets the content height.
            float height = 4*mRadius;

            result = (int)(getPaddingTop() + getPaddingBottom() + height );
            if (specMode == MeasureSpec.AT_MOST) {
                // Respect AT_MOST value
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
}
