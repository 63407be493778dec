package com.calbedor.commonlib.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.commontools.android.ScreenUtils;

/**
 * 矩形滚动指示器
 *
 */
public class AHRectFlowIndicator extends View {
    /**
     * Defaults give 6 cells, index 0 and offset 0 before any setter runs.
     */
    private static final String TAG = AHRectFlowIndicator.class.getSimpleName();
    private int mCount = 6;
    private int mCurrentIndex = 0;
    private int mNormalColor = 0x99ffffff;
    private int mActiveColor = 0xffffffff;
    private final Paint mPaintActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mCurrentTarget = 0.0f;
    private float mCurrentOffset = 0.0f;

    /**
     * 指示条的高
     */
    private float mActiveRectHeight;
    /**
     * 指示条滑块的宽
     */
    private float mActiveRectWidth;
    /**
     * 非指示点高
     */
    private float mInactiveRectHeight;
    /**
     * 非指示点宽
     */
    private float mInactiveRectWidth;
    /**
     * 点与点之间的间隔，会做宽高限制计算
     */
    private float mRectSeparation;
    private static final int STYLE_STROKE = 0;
    private static final int STYLE_FILL = 1;

    public AHRectFlowIndicator(Context context) {
        this(context, null);
    }

    public AHRectFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float defaultActiveHeight = 3;
        float defaultActiveWidth = 10;
        float defaultInactiveHeight = 3;
        float defaultInactiveWidth = 10;
        float defaultRectSeparation = 0;
        float activeRectHeight = ScreenUtils.dpToPx(getContext(), defaultActiveHeight);
        float activeRectWidth = ScreenUtils.dpToPx(getContext(), defaultActiveWidth);
        float inactiveRectHeight = ScreenUtils.dpToPx(getContext(), defaultInactiveHeight);
        float inactiveRectWidth = ScreenUtils.dpToPx(getContext(), defaultInactiveWidth);
        float rectSeparation = ScreenUtils.dpToPx(getContext(), defaultRectSeparation);

        this.mActiveRectHeight = activeRectHeight;
        this.mActiveRectWidth = activeRectWidth;
        this.mInactiveRectHeight = inactiveRectHeight;
        this.mInactiveRectWidth = inactiveRectWidth;
        this.mRectSeparation = rectSeparation;

        initColors(mActiveColor, mNormalColor, STYLE_FILL, STYLE_FILL);
    }

    /**
     * Paints share one asymmetric rule: the active paint is FILL for any strokeFill other than
     * STYLE_STROKE, while the inactive paint is STROKE for any backFill other than STYLE_FILL.
     */
    private void initColors(int activeColor, int inactiveColor, int strokeFill, int backFill) {
        if (strokeFill != STYLE_STROKE) {
            mPaintActive.setStyle(Paint.Style.FILL);
        } else {
            mPaintActive.setStyle(Paint.Style.STROKE);
        }
        mPaintActive.setColor(activeColor);
        if (backFill != STYLE_FILL) {
            mPaintInactive.setStyle(Paint.Style.STROKE);
        } else {
            mPaintInactive.setStyle(Paint.Style.FILL);
        }
        mPaintInactive.setColor(inactiveColor);
    }

    /**
     * Takes the inactive color first and passes the two style flags swapped into initColors. Every
     * caller passes STYLE_FILL twice, so the swap changes nothing. There is no invalidate here, so
     * new colors show on the next draw.
     */
    private void reInitColors(int inactiveColor, int activeColor, int strokeFill, int backFill) {
        initColors(activeColor, inactiveColor, backFill, strokeFill);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int count = mCount;
        // Half the width difference is the left inset and half the height difference the top
        // inset of every inactive cell, so narrower cells sit centred under a wider slider. With
        // equal sizes, as in the defaults, both are 0.
        float active = (mActiveRectWidth - mInactiveRectWidth) / 2f;
        float currentRightSquareSeparation = getRightSquareSeparation();
        float currentLeftPadding;
        float currentTopPadding = (mActiveRectHeight - mInactiveRectHeight) / 2f;
        for (int i = 0; i < count; i++) {
            currentLeftPadding = active;
            // Cells step by inactive width plus the separation from getRightSquareSeparation, the
            // same step measureWidth uses.
            currentLeftPadding += i * (mInactiveRectWidth + currentRightSquareSeparation);
            currentLeftPadding += getPaddingLeft();
            float squareLeft = currentLeftPadding;
            float squareTop = currentTopPadding + getPaddingTop();
            float squareRight = currentLeftPadding + mInactiveRectWidth;
            float squareBottom = squareTop + mInactiveRectHeight;
            canvas.drawRect(squareLeft, squareTop, squareRight, squareBottom, mPaintInactive);
        }
        // The slider starts at the cell of mCurrentIndex. The offset fraction is scaled by the
        // cell step, so at a full page it reaches the next cell.
        float activeLeft = (currentRightSquareSeparation + mInactiveRectWidth) * mCurrentIndex;
        activeLeft += mCurrentOffset * (currentRightSquareSeparation + mInactiveRectWidth);
        activeLeft += getPaddingLeft();
        float activeTop = getPaddingTop();
        float activeRight = activeLeft + mActiveRectWidth;
        float extraWidth = 0;
        // The part of the slider past the view's right edge is cut off here and drawn again at the
        // left, from paddingLeft to x = extraWidth, so it seems to wrap round.
        if (activeRight > getWidth()) {
            extraWidth = activeRight - getWidth();
            activeRight = getWidth();
        }
        float activeBottom = activeTop + mActiveRectHeight;
        canvas.drawRect(activeLeft, activeTop, activeRight, activeBottom, mPaintActive);
        if (extraWidth == 0) {
            return;
        }
        canvas.drawRect(getPaddingLeft(), activeTop, extraWidth, activeBottom, mPaintActive);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Determines the width of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            // Content width is padding + (count - 1) * separation + count * inactive width +
            // (active - inactive width) + 1. With inactive 20px, active 30px and separation 0, the
            // separation becomes 5 and 6 cells give 25 + 120 + 10 + 1 = 156 plus padding. The +1
            // offsets the truncating int cast.
            float currentRightPadding = getRightSquareSeparation();
            //Respect AT_MOST value if that was what is called for by measureSpec
            result = (int) (getPaddingLeft() + getPaddingRight() + (mCount - 1) * currentRightPadding + mCount * mInactiveRectWidth + (mActiveRectWidth - mInactiveRectWidth) + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * Determines the height of this view
     *
     * @param measureSpec A measureSpec packed into an int
     * @return The height of the view, honoring constraints from measureSpec
     */
    private int measureHeight(int measureSpec) {
        int result = 0;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            // Only the slider height is counted. The inactive height and its top inset are not
            // part of it.
            result = (int) (getPaddingTop() + getPaddingBottom() + mActiveRectHeight + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }

        return result;
    }

    /**
     * 设置数量
     *
     * @param count 数量
     */
    public void setCount(int count) {
        // Requests a new layout, so a wrap_content width is measured again for the new count.
        this.mCount = count;
        requestLayout();
        invalidate();
    }

    /**
     * 获取数量
     *
     * @return 数量
     */
    public int getCount() {
        return mCount;
    }

    /**
     * 设置序号
     *
     * @param index 序号
     */
    public void setCurrentIndex(int index) {
        // Keeps whatever offset was last set by setCurrentIndex(int, float).
        this.mCurrentIndex = index;
        invalidate();
    }

    public void setCurrentIndex(int index, float offset) {
        mCurrentOffset = offset;
        mCurrentIndex = index;
        invalidate();
    }


    /**
     * 设置外边框线段颜色
     *
     * @param strokeColor 颜色Color值
     */
    public void setStrokeColor(int strokeColor) {
        // Writes the inactive paint directly without storing mNormalColor, so a later
        // setActiveColor or setNormalColor puts mNormalColor back.
        mPaintInactive.setColor(strokeColor);
        invalidate();
    }

    /**
     * 设置填充颜色
     *
     * @param fillColor 颜色Color值
     */
    public void setFillColor(int fillColor) {
        // Likewise not stored in mActiveColor, so setActiveColor or setNormalColor overwrites it.
        this.mPaintActive.setColor(fillColor);
        invalidate();
    }

    public void setActiveColor(int mActiveColor) {
        this.mActiveColor = mActiveColor;
        reInitColors(mNormalColor, this.mActiveColor, STYLE_FILL, STYLE_FILL);
    }

    public void setNormalColor(int normalColor){
        this.mNormalColor = normalColor;
        reInitColors(this.mNormalColor,mActiveColor, STYLE_FILL, STYLE_FILL);
    }

    /**
     * 设置激活点的高度 DP
     *
     * @param activeRectHeight 高度
     */
    public void setActiveRectHeightDP(float activeRectHeight) {
        // The size setters neither redraw nor re-measure. New sizes apply on the next draw or
        // layout pass.
        this.mActiveRectHeight = ScreenUtils.dpToPx(getContext(), activeRectHeight);
    }

    /**
     * 设置激活点的宽度 DP
     *
     * @param activeRectWidth 宽度
     */
    public void setActiveRectWidthDP(float activeRectWidth) {
        this.mActiveRectWidth = ScreenUtils.dpToPx(getContext(), activeRectWidth);
    }

    /**
     * 设置非激活点的高度 DP
     *
     * @param inactiveRectHeight 高度
     */
    public void setInactiveRectHeightDP(float inactiveRectHeight) {
        this.mInactiveRectHeight = ScreenUtils.dpToPx(getContext(), inactiveRectHeight);

    }

    /**
     * 设置非激活点的宽度 DP
     *
     * @param inactiveRectWidth 宽度
     */
    public void setInactiveRectWidthDP(float inactiveRectWidth) {
        this.mInactiveRectWidth = ScreenUtils.dpToPx(getContext(), inactiveRectWidth);
    }

    /**
     * 设置激活和非激活点间的间隔 DP
     *
     * @param rectSeparation 间隔大小
     */
    public void setRectSeparationDP(float rectSeparation) {
        this.mRectSeparation = ScreenUtils.dpToPx(getContext(), rectSeparation);
    }


    /**
     * The gap is at least half the width difference, floored to whole pixels and never negative.
     * For example, 3.6 with a difference of 5 gives max(3.6, 2.5) = 3.6, floored to 3.
     */
    private float getRightSquareSeparation() {
        float active = (mActiveRectWidth - mInactiveRectWidth) / 2.0F;
        float rightSquareSeparation = Math.max(mRectSeparation, active);
        rightSquareSeparation = (float) Math.floor(rightSquareSeparation);
        rightSquareSeparation = Math.max(rightSquareSeparation, 0.0F);
        return rightSquareSeparation;

    }
}
