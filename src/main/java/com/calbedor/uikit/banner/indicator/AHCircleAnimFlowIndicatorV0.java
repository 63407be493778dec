/*
 * Draws one small dot per banner page as a custom view. The dots for the previous and current
 * pages are animated as bars that stay anchored at the bottom. On each onBannerSelected,
 * setCurrentIndex starts two 280 ms animators. One shrinks the previous bar from 4r to 2r while
 * fading it, and the other, delayed by 140 ms, grows the new bar from 2r to 4r while making it
 * opaque. onDraw first paints every other slot as a resting dot, then paints the previous and
 * current bars from mPrevHeight, mCurrHeight and their paints.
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

import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;

/**
 * 色块动画(Alpha)
 */

public class AHCircleAnimFlowIndicatorV0 extends BaseIndicator {

    protected Paint mCurrPaint, mPrevPaint;
    protected int mPrevIndex = 0, mCurrIndex = -1;
    protected float mRadius, mSeparation;
    /**
     * Bar heights in pixels lie between 2r (resting dot) and 4r (full bar), measured up from a
     * shared bottom edge.
     */
    protected float mPrevHeight, mCurrHeight;
    private ValueAnimator mPrevHeightAnimator, mCurrHeightAnimator;

    protected final Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mActivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AHCircleAnimFlowIndicatorV0(Context context) {
        super(context);
        init(context, null);
    }


    public AHCircleAnimFlowIndicatorV0(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }


    /**
     * The tallest bar is 4r, so the content height is 4r plus padding.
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
     * Slots do not widen here, so the width is n bars plus n − 1 gaps. For 3 bars with r = 2 and
     * gap 4, that is 12 + 8 = 20 px, plus padding.
     */
    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = (int) (getPaddingLeft() + getPaddingRight()
                    + (config.getIndicatorSize() * mRadius * 2)
                    + ((config.getIndicatorSize() - 1) * mSeparation));
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * The starting heights leave the previous bar at rest and the current bar at full height.
     */
    protected void init(Context context, AttributeSet attrs) {
        mRadius = ScreenUtils.dpToPx(context, 2f);
        mSeparation = mRadius * 2;
        mPrevHeight = mRadius * 2;
        mCurrHeight = mRadius * 4;

        initColors(getIndicatorConfig().getNormalColor(), getIndicatorConfig().getSelectedColor());
    }

    /**
     * Here mPrevPaint takes the unselected colour. setCurrentIndex later replaces both mPrevPaint
     * and mCurrPaint with copies of the selected colour.
     */
    protected void initColors(int colorRun, int colorStop) {
        mNormalPaint.setColor(colorRun);
        mPrevPaint = new Paint(mNormalPaint);
        mActivePaint.setColor(colorStop);
        mCurrPaint = new Paint(mActivePaint);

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

    protected void drawIndicator(Canvas canvas) {


        // rowX is the step from one slot's left edge to the next.
        float rowX = mRadius * 2 + mSeparation;

        for (int i = 0; i < config.getIndicatorSize(); i++) {
            if (i != mPrevIndex && i != mCurrIndex) {

                // A 2r square with corner radius r draws as a circle, which sits in the lower half
                // of the 4r content height.
                float left = getPaddingLeft() + i * rowX + mRadius * 0;
                float top = getPaddingTop() + mRadius * 2;
                float right = getPaddingLeft() + i * rowX + mRadius * 2;
                float bottom = getPaddingTop() + mRadius * 4;
                RectF rectf = new RectF(left, top, right, bottom);
                canvas.drawRoundRect(rectf, mRadius, mRadius, mNormalPaint);
            }
        }


        //第一个条
        float topPre = getPaddingTop() + (mRadius * 4 - mPrevHeight);
        float bottomPre = getPaddingTop() + mRadius * 4;
        // The top edge is 4r − height below the padding, so bars grow upward. At height 2r this
        // rectangle matches a resting dot.
        RectF rectPre = new RectF(getPaddingLeft() + mPrevIndex * rowX + mRadius * 0, topPre, getPaddingLeft() + mPrevIndex * rowX + mRadius * 2, bottomPre);
        // While the bar is animating, it uses the fading mPrevPaint. Once it is back at rest, the
        // normal colour makes it match the other dots. The exact float comparison holds because
        // the end and cancel handlers assign exactly mRadius * 2.
        if (mPrevHeight != mRadius * 2) {
            canvas.drawRoundRect(rectPre, mRadius, mRadius, mPrevPaint);
        } else {
            canvas.drawRoundRect(rectPre, mRadius, mRadius, mNormalPaint);
        }

        //第二个条
        float topCur = getPaddingTop() + (mRadius * 4 - mCurrHeight);
        float bottomCur = getPaddingTop() + mRadius * 4;
        // The current bar always uses mCurrPaint, whose alpha follows mCurrHeight.
        RectF rectf2 = new RectF(getPaddingLeft() + mCurrIndex * rowX + mRadius * 0, topCur, getPaddingLeft() + mCurrIndex * rowX + mRadius * 2, bottomCur);
        canvas.drawRoundRect(rectf2, mRadius, mRadius, mCurrPaint);

    }

    @Override
    public void onBannerSelected(int position) {
        config.setCurrentPosition(position);
        setCurrentIndex(position);
        invalidate();
    }

    private void setCurrentIndex(int currIndex) {

        // Logs the old and new index before they are swapped.
        LogUtil.d("devuser-setCurrentIndex", "*******"+"mCurrIndex = "+mCurrIndex + " , currIndex = "+currIndex);
        mPrevIndex = mCurrIndex;
        mCurrIndex = currIndex;

        if (mPrevHeightAnimator != null && mPrevHeightAnimator.isRunning()) {
            mPrevHeightAnimator.cancel();
            mPrevHeightAnimator = null;
        }

        // This check uses isStarted rather than isRunning: the current-bar animator has a start
        // delay, and during that delay it is started but not yet running, so it can still be
        // cancelled.
        if (mCurrHeightAnimator != null && mCurrHeightAnimator.isStarted()) {
            mCurrHeightAnimator.cancel();
            mCurrHeightAnimator = null;
        }

        // New paint objects are created for each selection, so the old animators' final alpha
        // changes do not reach the new bars. The current bar starts at alpha 51, which is 0.2 ×
        // 255.
        mPrevPaint = new Paint(mActivePaint);
        mCurrPaint = new Paint(mActivePaint);
        mPrevPaint.setAlpha(255);
        mCurrPaint.setAlpha(51);

        //The height should start with mRadius*4 to mRadius*2
        mPrevHeight = mRadius * 4;
        // The previous bar shrinks over 280 ms, from full height back to a dot.
        mPrevHeightAnimator = ValueAnimator.ofFloat(mRadius * 4, mRadius * 2);
        mPrevHeightAnimator.setDuration(280);
        mPrevHeightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mPrevHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPrevHeight = (float) animation.getAnimatedValue();
                // Alpha falls linearly with height: 255 at 4r, 153 at 3r and 51 at 2r.
                mPrevPaint.setAlpha((int) (255 * (0.2 + 0.8 * (mPrevHeight - mRadius * 2) / (mRadius * 2))));
                invalidate();
            }
        });
        mPrevHeightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Settling at exactly 2r makes drawIndicator switch this bar to the normal paint.
                mPrevHeight = mRadius * 2;
                mPrevPaint.setAlpha((int) (255 * 0.2));
                invalidate();
                mPrevHeightAnimator.removeAllUpdateListeners();
                mPrevHeightAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mPrevHeight = mRadius * 2;
                mPrevPaint.setAlpha((int) (255 * 0.2));
                invalidate();
                mPrevHeightAnimator.removeAllUpdateListeners();
                mPrevHeightAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mPrevHeightAnimator.start();

        // The height is set to 2r so the new bar draws as a dot until the delayed animator begins
        // updating it.
        mCurrHeight = mRadius * 2;
        mCurrHeightAnimator = ValueAnimator.ofFloat(mRadius * 2, mRadius * 4);
        mCurrHeightAnimator.setDuration(280);
        mCurrHeightAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mCurrHeightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrHeight = (float) animation.getAnimatedValue();
                // Uses the same mapping as the previous bar in reverse, from 51 at 2r to 255 at
                // 4r.
                mCurrPaint.setAlpha((int) (255 * (0.2 + 0.8 * (mCurrHeight - mRadius * 2) / (mRadius * 2))));
                invalidate();
            }
        });
        mCurrHeightAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end, the bar is at full height and fully opaque, and the listeners are
                // dropped.
                mCurrHeight = mRadius * 4;
                mCurrPaint.setAlpha(255);
                invalidate();
                mCurrHeightAnimator.removeAllUpdateListeners();
                mCurrHeightAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCurrHeight = mRadius * 4;
                mCurrPaint.setAlpha(255);
                invalidate();
                mCurrHeightAnimator.removeAllUpdateListeners();
                mCurrHeightAnimator.removeAllListeners();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // 140 ms is half of 280, so the new bar starts growing halfway through the old bar's
        // shrink. The whole transition takes 420 ms.
        mCurrHeightAnimator.setStartDelay(140);
        mCurrHeightAnimator.start();
    }

    @Override
    public void reset() {
        super.reset();

        // This restores mPrevPaint to the unselected colour and mCurrPaint to the selected colour
        // from the config.
        initColors(getIndicatorConfig().getNormalColor(), getIndicatorConfig().getSelectedColor());
        invalidate();
    }
}
