package com.calbedor.usedcar.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A filled sine wave along the top or the bottom edge of the view. {@link WaveHelper} animates its
 * "waveShift" (phase in degrees) and "amplitude" (height in dp) properties.
 */
public class WaveView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mWaveShift;
    private int mAmplitude;
    private boolean mBottomWave;
    private boolean mShowWave;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setStyle(Paint.Style.FILL);
    }

    public void setWaveColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void setBottomWave(boolean bottomWave) {
        mBottomWave = bottomWave;
        invalidate();
    }

    public void setShowWave(boolean showWave) {
        mShowWave = showWave;
        invalidate();
    }

    public boolean isShowWave() {
        return mShowWave;
    }

    public void setWaveShift(int waveShift) {
        mWaveShift = waveShift;
        invalidate();
    }

    public int getWaveShift() {
        return mWaveShift;
    }

    public void setAmplitude(int amplitude) {
        mAmplitude = amplitude;
        invalidate();
    }

    public int getAmplitude() {
        return mAmplitude;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (!mShowWave || w == 0 || h == 0) {
            return;
        }
        float amp = mAmplitude * getResources().getDisplayMetrics().density;
        double phase = Math.toRadians(mWaveShift);
        float base = mBottomWave ? h - amp : amp;
        mPath.reset();
        mPath.moveTo(0, mBottomWave ? h : 0);
        for (int x = 0; x <= w; x += 4) {
            float y = (float) (base + amp * Math.sin(2 * Math.PI * x / w + phase));
            mPath.lineTo(x, y);
        }
        mPath.lineTo(w, mBottomWave ? h : 0);
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
