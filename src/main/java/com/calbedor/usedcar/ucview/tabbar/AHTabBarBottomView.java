/*
 * Draws one stroked arc with a two-color sweep gradient, cut from the lower edge of a tall oval
 * that reaches above the view. The constructors end in initPaint, which sizes the stroke in
 * pixels. setProgress shrinks and fades the arc, and setColor swaps the colors and clears the
 * cached gradient that onDraw rebuilds.
 */
package com.calbedor.usedcar.ucview.tabbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.calbedor.usedcar.ucview.util.DensityUtils;

public class AHTabBarBottomView extends View {
    private final Paint paint = new Paint();
    private int strokeWidth = 5;
    public int height = 0;
    public static final int DEFAULT_HEIGHT_DP = 24;
    public static final int DEFAULT_OFFSET_DP = 10;
    private int[] colors = {Color.parseColor("#206CFE"), Color.parseColor("#206CFE")};
    /**
     * Fractions of a full turn: 0.1667 and 0.3333 are about 60° and 120°, which are the ends of
     * the arc at full progress.
     */
    private final float[] positions = {0.1667f, 0.3333f};
    private SweepGradient shader;
    private float progress = 1.0f;

    public AHTabBarBottomView(Context context) {
        this(context, null);
    }

    /**
     * 降低颜色不透明的百分大小
     */
    private static int adjustColor(@ColorInt int color) {
        // Only alpha is scaled, to 60% and rounded, so 255 gives 153. The /255f*255f round trip
        // leaves red, green and blue as given.
        int alpha = (int) (((float) Color.alpha(color) / 255f) * 255f * 0.60f + 0.5f);
        int red = (int) (((float) Color.red(color)/ 255f) * 255f + 0.5f);
        int green = (int) (((float) Color.green(color) / 255f) * 255f + 0.5f);
        int blue = (int) (((float) Color.blue(color) / 255f) * 255f + 0.5f);
        try {
            return Color.argb(alpha, red, green, blue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    public AHTabBarBottomView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHTabBarBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        height = DensityUtils.dpToPx(getContext(), DEFAULT_HEIGHT_DP);
        strokeWidth = DensityUtils.dpToPx(getContext(), strokeWidth);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Values above 1 are clamped. Zero or below hides the view and keeps the old progress. The
     * same value sets the arc length and the view alpha, so 0.5 draws half the arc at half
     * opacity.
     */
    public void setProgress(float progress) {
        if (progress > 1f) {
            progress = 1f;
        }
        if (progress <= 0) {
            setVisibility(View.INVISIBLE);
        } else {
            setVisibility(View.VISIBLE);
            this.progress = progress;
            invalidate();
            setAlpha(progress);
        }
    }

    /**
     * Start 60 + 30(1 - p) and sweep 60p keep the arc centered at 90°, straight down: p = 1 spans
     * 60°–120°, and p = 0.5 spans 75°–105°.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The top sits 1.2 widths above the view, so only the oval's bottom shows. Raising the
        // bottom by the stroke width plus 2 px keeps the centered stroke inside the view.
        RectF rectF = new RectF(0 ,0 - getMeasuredWidth() * 1.2f
                , getMeasuredWidth()
                , getMeasuredHeight() - strokeWidth - 2);
        // The gradient center depends on the measured size, so the shader is built on the first
        // draw and reused until setColor sets it to null.
        if (shader == null) {
            shader = new SweepGradient(rectF.centerX(),rectF.centerY(),colors,positions);
            paint.setShader(shader);
        }
        // the arc shrinks toward its center as progress goes from 1 to 0
        canvas.drawArc(rectF,60f + 30 * (1f - progress),60f - 60 * (1f - progress),false, paint);
    }

    /**
     * The faded copy takes the 60° stop and the given color the 120° stop. Nulling the shader
     * makes the next onDraw rebuild it with these colors.
     */
    public void setColor(@ColorInt int color) {
        colors = new int[]{adjustColor(color), color};
        shader = null;
        invalidate();
    }

}
