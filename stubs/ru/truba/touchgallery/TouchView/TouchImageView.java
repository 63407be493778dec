// Stands in for TouchGallery's TouchImageView (ru.truba.touchgallery, not served by any registry):
// a small working replacement, an ImageView that zooms with two fingers and by double tap, pans
// while zoomed, and goes back to fit-the-view on resetScale. Only the members the app calls.
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix matrix = new Matrix();
    private float scale = 1f;
    private boolean zoomToOriginalSize;
    private boolean dontResetForOnMeasure;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isZoomed()) {
                    resetScale();
                } else {
                    zoomBy(2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!isZoomed()) {
                    return false;
                }
                matrix.postTranslate(-dx, -dy);
                keepInside();
                setImageMatrix(matrix);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /** Whether the picture may show at its own pixel size when smaller than the view (else it is fitted). */
    public void setZoomToOriginalSize(boolean zoomToOriginalSize) {
        this.zoomToOriginalSize = zoomToOriginalSize;
        setScaleType(zoomToOriginalSize ? ScaleType.CENTER_INSIDE : ScaleType.FIT_CENTER);
    }

    /** The picture shown, or null when it is no bitmap. */
    public Bitmap getBitmap() {
        Drawable d = getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    public boolean isZoomed() {
        return scale > 1.01f;
    }

    /** Back to the unzoomed picture. */
    public void resetScale() {
        scale = 1f;
        matrix.reset();
        setScaleType(zoomToOriginalSize ? ScaleType.CENTER_INSIDE : ScaleType.FIT_CENTER);
    }

    private void zoomBy(float factor, float x, float y) {
        if (getDrawable() == null) {
            return;
        }
        if (getScaleType() != ScaleType.MATRIX) {
            matrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
        }
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        float applied = target / scale;
        scale = target;
        matrix.postScale(applied, applied, x, y);
        keepInside();
        setImageMatrix(matrix);
        if (!isZoomed()) {
            resetScale();
        }
    }

    /** No empty border while zoomed: the picture's edges stay at or beyond the view's. */
    private void keepInside() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(r);
        float dx = 0;
        float dy = 0;
        if (r.width() > getWidth()) {
            dx = r.left > 0 ? -r.left : (r.right < getWidth() ? getWidth() - r.right : 0);
        } else {
            dx = (getWidth() - r.width()) / 2 - r.left;
        }
        if (r.height() > getHeight()) {
            dy = r.top > 0 ? -r.top : (r.bottom < getHeight() ? getHeight() - r.bottom : 0);
        } else {
            dy = (getHeight() - r.height()) / 2 - r.top;
        }
        matrix.postTranslate(dx, dy);
    }

    /** Whether a new size from a layout pass keeps the zoom and pan (else the picture is fitted again). */
    public void setDontResetForOnMeasure(boolean dontReset) {
        dontResetForOnMeasure = dontReset;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!dontResetForOnMeasure && isZoomed()) {
            resetScale();
        }
    }

    public int getViewWidth() {
        return getWidth();
    }

    /** The height the picture takes on screen, at most the view's. */
    public int getDrawViewHeight() {
        Drawable d = getDrawable();
        if (d == null) {
            return getHeight();
        }
        return Math.min(getHeight(), Math.round(d.getIntrinsicHeight() * matrixValue(Matrix.MSCALE_Y)));
    }

    /** The picture's left edge on screen, as the image matrix applies it (negative when panned past). */
    public float getBitmapTransX() {
        return matrixValue(Matrix.MTRANS_X);
    }

    public float getBitmapTransY() {
        return matrixValue(Matrix.MTRANS_Y);
    }

    /** Screen pixels per picture pixel, as the image matrix applies it. */
    public float getBitmapScale() {
        return matrixValue(Matrix.MSCALE_X);
    }

    private float matrixValue(int index) {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        return values[index];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (isZoomed()) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }
}
