// Stands in for TouchGallery's MyDrawView (ru.truba.touchgallery, not served by any registry): a
// small working replacement, a view laid over a photo on which the user paints with a finger (to
// mask part of it, e.g. a plate); the strokes go onto the bitmap it was given, which it shows.
package ru.truba.touchgallery.TouchView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyDrawView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas canvas;
    private boolean draw;
    private onDrawViewTouchListener listener;

    public MyDrawView(Context context) {
        this(context, null);
    }

    public MyDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.DKGRAY);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(20 * context.getResources().getDisplayMetrics().density);
    }

    public void setmOnTouchListner(onDrawViewTouchListener listener) {
        this.listener = listener;
    }

    /** The bitmap the strokes are painted on, from now on; nothing is drawn on it yet. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        canvas = bitmap == null ? null : new Canvas(bitmap);
        draw = false;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    /** Whether a stroke was painted since the bitmap was set. */
    public boolean isDraw() {
        return draw;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canvas == null || bitmap.isRecycled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                path.lineTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.lineTo(x, y);
                break;
            default:
                return true;
        }
        canvas.drawPath(path, paint);
        draw = true;
        if (listener != null) {
            listener.onTouch();
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap != null && !bitmap.isRecycled()) {
            c.drawBitmap(bitmap, 0, 0, null);
        }
    }

    /** Told each time the user paints on the view. */
    public interface onDrawViewTouchListener {
        void onTouch();
    }
}
