/*
 * Draws a grey ring with a white arc over it that grows clockwise from the top in proportion to a
 * percentage. onSizeChanged works out the centre, the radius and the arc bounds, and onDraw reuses
 * them on every frame. setProgress stores the value and asks for a redraw.
 */
package com.melrilio.atcvideokit.view.alert;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.commontools.android.ScreenUtils;

/**
 * 圆形进度条view
 */
public class AHRoundProgressView extends View {

    /*进度圆弧的颜色*/
    private int mRoundColor;
    /*背景圆环的颜色*/
    private int mBgColor;
    /*圆环的宽度*/
    private float mRoundWidth;

    private Paint mPaint;

    private int mCenterX, mCenterY;
    private RectF mRectF;
    private float mRadius;

    /**
     * Read as a percentage and not clamped; 100 draws a full circle.
     */
    private int mProgress = 0;

    public AHRoundProgressView(Context context) {
        this(context, null);
    }

    public AHRoundProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHRoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mBgColor = Color.parseColor("#585756");
        mRoundColor = Color.parseColor("#FFFFFF");
        // A 2dp stroke is used for both the ring and the arc.
        mRoundWidth = ScreenUtils.dpToPx(context, 2);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mCenterX = w / 2;
        mCenterY = h / 2;
        // Inset by half the stroke so the stroke stays inside the view; for a 60x80 view with a
        // 4px stroke, the centre is (30,40) and the radius is 30 - 2 = 28.
        mRadius = Math.min(mCenterX, mCenterY) - mRoundWidth / 2;

        mRectF = new RectF(mCenterX - mRadius, mCenterY - mRadius, mCenterX + mRadius, mCenterY + mRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 背景圆环
        mPaint.setColor(mBgColor);
        mPaint.setStrokeWidth(mRoundWidth);
        canvas.drawCircle(mCenterX, mCenterY, mRadius, mPaint);

        // 进度扫过的圆弧
        mPaint.setColor(mRoundColor);
        // Starts at -90 degrees, which is 12 o'clock, and sweeps 3.6 degrees per percent, so 25
        // gives 90 degrees; useCenter is false, so only the arc outline is drawn.
        canvas.drawArc(mRectF, -90, (float) (mProgress * 3.6), false, mPaint);
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // postInvalidate allows callers off the UI thread.
        postInvalidate();
    }
}
