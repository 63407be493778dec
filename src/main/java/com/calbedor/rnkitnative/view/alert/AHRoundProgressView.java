/*
 * Draws a percentage ring: a grey full-circle track, with a white arc on top that starts at the
 * top and sweeps clockwise by progress × 3.6 degrees. onSizeChanged computes the centre, radius
 * and bounding rectangle that onDraw reads, so drawing depends on the view having been sized
 * first. setProgress stores the value and requests a redraw.
 */
package com.calbedor.rnkitnative.view.alert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.ahkit.util.DeviceUtil;

/**
 * 带百分比的圆形进度条
 */
public class AHRoundProgressView extends View {
    private Paint paint;
    private int progress = 0;
    private int centerX;
    private int centerY;
    private float radius;
    private RectF arcRect;
    private int trackColor;
    private int progressColor;
    private float strokeWidth;

    public AHRoundProgressView(Context context) {
        this(context, null);
    }

    public AHRoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHRoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        trackColor = Color.parseColor("#585756");  // 轨道颜色（灰色）
        progressColor = Color.parseColor("#FFFFFF");  // 进度条颜色（白色）
        strokeWidth = DeviceUtil.dpToPx(context, 2); // 轨道宽度
        // One Paint serves both the track and the arc, and onDraw switches its colour between the
        // two calls.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 计算中心点和半径
        centerX = w / 2;
        centerY = h / 2;
        // The stroke is centred on the path, so half its width is taken off the radius to keep the
        // ring inside the view; for a 100×80 view with a 6px stroke, the centre is (50,40) and the
        // radius is 40−3 = 37.
        radius = Math.min(centerX, centerY) - strokeWidth / 2;

        // 定义圆形绘制区域
        arcRect = new RectF(centerX - radius, centerY - radius,
                centerX + radius, centerY + radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制轨道（灰色圆环）
        paint.setColor(trackColor);
        // The width is set once here and carries over to the arc, since only the colour changes
        // afterwards.
        paint.setStrokeWidth(strokeWidth);
        canvas.drawCircle(centerX, centerY, radius, paint);

        // 绘制进度（白色圆弧）
        paint.setColor(progressColor);
        // Each percent maps to 3.6 degrees, so 25 gives 90 and 100 gives a full 360.
        float sweepAngle = (float) (progress * 3.6); // 将百分比转换为角度
        // A start of −90 puts the arc's beginning at twelve o'clock, and useCenter=false draws an
        // open arc instead of a pie wedge.
        canvas.drawArc(arcRect, -90, sweepAngle, false, paint);

    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate queues the redraw on the UI thread, so this may be called from a worker
        // thread.
        postInvalidate();
    }
}
