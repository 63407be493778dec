/*
 * Draws a horizontal row of small squares, one per page, with a larger square marking the current
 * page. The constructor reads sizes, colours and styles from XML attributes, or keeps the built-in
 * defaults, and sets up two paints. onDraw lays out `count` inactive squares and then draws the
 * active square at `currentIndex`. measureWidth and onDraw both take their spacing from
 * getRightSquareSeparation, so the measured width fits the drawn row. Callers change the row with
 * setCount and setCurrentIndex, which trigger a new layout or a redraw.
 */
package com.calbedor.usedcar.ucview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.ucview.util.DensityUtils;

/**
 * 滚动广告的点
 */
public class AHSquareFlowIndicator extends View {

    /**
     * Values the activeType and inactiveType attributes are compared against; configurePaints
     * treats any other value as the opposite style for each paint.
     */
    private static final int STROKE_TYPE = 0;
    private static final int FILL_TYPE = 1;
    /**
     * strokePaint paints every inactive square and fillPaint only the current one; each one's
     * style comes from configurePaints, so either may stroke or fill.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int defaultActiveColor = 0xffffffff;
    private final int defaultInactiveColor = 0x99ffffff;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count = 6;

    private float inactiveSquareSize;
    private float activeSquareSize;
    private float separation;
    /**
     * Zero-based position of the active square; onDraw uses it without clamping it to the range 0
     * to count - 1.
     */
    private int currentIndex = 0;

    public AHSquareFlowIndicator(final Context context) {
        this(context, null);
    }

    public AHSquareFlowIndicator(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        int activeColor = defaultActiveColor;
        int inactiveColor = defaultInactiveColor;
        int inactiveType = FILL_TYPE;
        int activeType = FILL_TYPE;

        // Defaults are given in dp and converted once, so later pixel maths works in px.
        final float defaultInactiveSquareSize = DensityUtils.dpToPx(getContext(), 3.0F);
        final float defaultActiveSquareSize = DensityUtils.dpToPx(getContext(), 5.0F);
        final float defaultSeparation = DensityUtils.dpToPx(getContext(), 6.0F);
        inactiveSquareSize = defaultInactiveSquareSize;
        activeSquareSize = defaultActiveSquareSize;
        separation = defaultSeparation;

        // attrs is null when the view is built from code, and then every default above stays in
        // place.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AHSquareFlowIndicator);
            activeType = typedArray.getInt(R.styleable.AHSquareFlowIndicator_activeType, FILL_TYPE);
            inactiveType = typedArray.getInt(R.styleable.AHSquareFlowIndicator_inactiveType, FILL_TYPE);

            activeColor = typedArray.getColor(R.styleable.AHSquareFlowIndicator_activeColor, defaultActiveColor);
            inactiveColor = typedArray.getColor(R.styleable.AHSquareFlowIndicator_inactiveColor, defaultInactiveColor);

            inactiveSquareSize = typedArray.getDimension(R.styleable.AHSquareFlowIndicator_inactiveSquareSize, defaultInactiveSquareSize);
            activeSquareSize = typedArray.getDimension(R.styleable.AHSquareFlowIndicator_activeSquareSize, defaultActiveSquareSize);
            separation = typedArray.getDimension(R.styleable.AHSquareFlowIndicator_separation, defaultSeparation);

            // The TypedArray is recycled only after every value has been copied into locals or
            // fields.
            typedArray.recycle();
        }

        configurePaints(activeColor, inactiveColor, activeType, inactiveType);
    }

    private void configurePaints(final int activeColor, final int inactiveColor, final int activeType, final int inactiveType) {

        // Inactive squares are stroked unless the type is FILL_TYPE, and active squares are filled
        // unless it is STROKE_TYPE, so an unknown value strokes inactive squares but fills the
        // active one.
        if (inactiveType != FILL_TYPE) {
            strokePaint.setStyle(Paint.Style.STROKE);
        } else {
            strokePaint.setStyle(Paint.Style.FILL);
        }
        strokePaint.setColor(inactiveColor);

        if (activeType != STROKE_TYPE) {
            fillPaint.setStyle(Paint.Style.FILL);
        } else {
            fillPaint.setStyle(Paint.Style.STROKE);
        }
        fillPaint.setColor(activeColor);

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        // Half the size difference; shifting each small square by it centres it inside the slot
        // the big square takes, e.g. 10 px and 6 px give an offset of 2 px.
        float activeOffset = (activeSquareSize - inactiveSquareSize) / 2;

        // Calculate separation between the squares
        final float squareSeparation = getRightSquareSeparation();

        // Draw stroked squares
        int leftPadding = getPaddingLeft();
        Log.d("TAG", "*************");
        Log.d("TAG", "leftPadding = " + leftPadding);
        Log.d("TAG", "squareSeparation = "+squareSeparation);
        for (int iLoop = 0; iLoop < count; iLoop++) {
            // Each slot is one inactive size plus the separation wide; with 6 px squares, a 12 px
            // separation and an offset of 2, square 1 starts at padding + 2 + 18 = padding + 20.
            final float x = leftPadding + activeOffset  + iLoop * (inactiveSquareSize + squareSeparation);
            float top = getPaddingTop() + activeOffset;
            float right = x + inactiveSquareSize;
            float bottom = top+inactiveSquareSize;
            canvas.drawRect(x, top, right, bottom, strokePaint);
            Log.d("TAG","iLoop = "+iLoop);
            Log.d("TAG","left = " + x);
            Log.d("TAG","top = "+top);
            Log.d("TAG", "right = " + right);
            Log.d("TAG", "bottom = " + bottom);
            Log.d("TAG", "canvas width = "+canvas.getWidth());
            Log.d("TAG", "--");
        }
        // Calculate the final positions
        float left = leftPadding + (inactiveSquareSize + squareSeparation  ) * currentIndex;
        float top = getPaddingTop();
        float right = left + activeSquareSize;
        float bottom = top + activeSquareSize;
        // 绘制当前选中点
        canvas.drawRect(left, top, right, bottom, fillPaint);
        Log.d("TAG", "=============");
        Log.d("TAG", "left = " + left);
        Log.d("TAG", "top = " + top);
        Log.d("TAG", "right = " + right);
        Log.d("TAG", "bottom = " + bottom);
        Log.d("TAG", "*************");

    }

    public int getCount() {
        return count;
    }

    /**
     * Requests a new layout, so a wrap_content width is measured again for the new count.
     */
    public void setCount(final int count) {
        this.count = count;
        // requestLayout re-runs onMeasure for the new count, and invalidate redraws the row.
        requestLayout();
        invalidate();
    }

    public void setCurrentIndex(final int index) {
        this.currentIndex = index;
        // Only a redraw is needed, since the index never changes the measured size.
        invalidate();
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode ==MeasureSpec.EXACTLY) {
            result = specSize;
        }else {
            final float squareSeparation = getRightSquareSeparation();
            final float paddingWidth = getPaddingLeft()  + getPaddingRight();
            // Gaps between squares, plus every inactive square, plus the active square's extra
            // size, plus 1 px for rounding; e.g. count 6, no padding, sizes 6 and 10 px,
            // separation 12 px: 60 + 36 + 4 + 1 = 101 px.
            float measuredWidth = (paddingWidth + (squareSeparation  * (count - 1)) + (count * inactiveSquareSize) + (activeSquareSize - inactiveSquareSize) + 1);
            result = (int) measuredWidth;
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    private int measureHeight(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY uses the parent's size as given; otherwise the height is the active square plus
        // vertical padding plus 1 px, capped by the spec size under AT_MOST.
        if (specMode ==MeasureSpec.EXACTLY) {
            result = specSize;
        }else {
            // height of the active square plus vertical padding
            result = (int) (activeSquareSize + getPaddingTop() + getPaddingBottom() + 1);
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }


    public void setFillColor(final int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setStrokeColor(final int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    /**
     * These size setters take dp values and convert them to px, just as the constructor defaults
     * are converted.
     */
    public void setInactiveSquareSize(final int size) {
        inactiveSquareSize = DensityUtils.dpToPx(getContext(), size);
        invalidate();
    }

    public void setActiveSquareSize(final int size) {
        activeSquareSize = DensityUtils.dpToPx(getContext(), size);
        invalidate();
    }

    public void setSquareSeparation(final int separation) {
        this.separation = DensityUtils.dpToPx(getContext(), separation);
        invalidate();
    }

    /**
     * The gap is at least the active offset, so a large active square cannot overlap its
     * neighbours, and it is floored to whole pixels with a minimum of 1; e.g. separation 12.6 px
     * and offset 2 give 12, while separation 0.3 px and offset 0 give 1.
     */
    private float getRightSquareSeparation() {
        float activeOffset = (activeSquareSize - inactiveSquareSize) / 2;
        final float squareSeparation = Math.max(separation, activeOffset);
        final float actualSquareSeparation = (float) Math.floor(squareSeparation);
        // Sanity
        return Math.max(actualSquareSeparation, 1);
    }

}
