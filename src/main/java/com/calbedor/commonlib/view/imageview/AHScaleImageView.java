package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * A big-picture view: pinch to zoom (1× to 4×), drag while zoomed, double tap to switch between
 * 1× and 2×. While a picture loads it can show its progress as a ring, and (porter-duff mode)
 * darken the picture underneath.
 */
public class AHScaleImageView extends AHPictureView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    private final Matrix mMatrix = new Matrix();
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRingRect = new RectF();
    private float mScale = 1f;
    private boolean mLoading;
    private int mProgress;
    private boolean mPorterDuffMode;

    public AHScaleImageView(Context context) {
        this(context, null);
    }

    public AHScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRingPaint.setStyle(Paint.Style.STROKE);
        mRingPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        mRingPaint.setColor(Color.WHITE);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomBy((mScale > 1f ? 1f : DOUBLE_TAP_SCALE) / mScale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mScale > 1f) {
                    mMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                    return true;
                }
                return false;
            }
        });
    }

    public float getScale() {
        return mScale;
    }

    /** Zooms by factor around (x, y), kept between 1× and 4×; back at 1× the picture fits again. */
    public void zoomBy(float factor, float x, float y) {
        float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        if (target == 1f) {
            mScale = 1f;
            mMatrix.reset();
            setScaleType(ScaleType.FIT_CENTER);
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            mMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        mMatrix.postScale(target / mScale, target / mScale, x, y);
        mScale = target;
        applyMatrix();
    }

    private void applyMatrix() {
        setImageMatrix(mMatrix);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mScaleDetector.onTouchEvent(event);
        handled |= mGestureDetector.onTouchEvent(event);
        return handled || super.onTouchEvent(event);
    }

    /** Shows the picture at url, decoded as the options say (its own size, or bounded). */
    public void setImageUrl_V2(String url, AHResizeOptions options) {
        if (options != null && options.getConfig() != null) {
            setBitmapConfig(options.getConfig());
        }
        int width = options == null || options.isOriginalSize() ? 0 : options.getWidth();
        int height = options == null || options.isOriginalSize() ? 0 : options.getHeight();
        setPictureUrl(url, width, height);
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        updateFilter();
        invalidate();
    }

    /** Load progress, 0 to 100. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    /** While loading, darken the picture underneath the progress ring. */
    public void setPorterDuffMode(boolean porterDuffMode) {
        mPorterDuffMode = porterDuffMode;
        updateFilter();
    }

    private void updateFilter() {
        if (mLoading && mPorterDuffMode) {
            setColorFilter(Color.argb(0x80, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLoading) {
            float r = Math.min(getWidth(), getHeight()) / 10f;
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            mRingRect.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(mRingRect, -90, 360f * mProgress / 100f, false, mRingPaint);
        }
    }
}
