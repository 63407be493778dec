/*
 * Draws a pointer image rotated about the view centre, either to a fixed angle from setProgress or
 * through a looping animation from start. The shared degree field holds the angle. A background
 * TickThread steps it in small increments under the view's lock and posts message 100 to the
 * handler, which invalidates so onDraw repaints at the new angle. stop, which detach also calls,
 * clears tickThread and resets the angle, and setProgress is ignored between start and stop.
 */
package com.calbedor.uikit.nav;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.calbedor.uikit.R;
import com.calbedor.uikit.utils.graphics.AHBitmapFactory;

/**
 * 油量表
 */
@SuppressLint("AppCompatCustomView")
public class AHOilView extends ImageView {

    /**
     * Current rotation in degrees. The tick thread writes it and onDraw reads it on the UI thread,
     * hence volatile.
     */
    private volatile float degree = 0;
    private boolean startFlag = false;
    private Drawable pointerDrawable;
    private Bitmap mBitmap;
    /**
     * Full-scale angle: progress 100 maps to 250 degrees.
     */
    private final float MAX_DEGREE = 250f;
    /**
     * Milliseconds per animation step; each script row's duration is cut into steps of this
     * length.
     */
    private final int tickTime = 25;
    private volatile TickThread tickThread;// 动画线程的运行开关
    public static final int LOADING_MODE = 1;
    public static final int PULL_REFRESH_MODE = 2;
    /**
     * Loading-mode script, each row being {angle change, duration ms}, starting from 0. Rows 0 and
     * 1 take the pointer to 250 and then 70, after which rows 2 and 3 swing it between 250 and 70
     * until stopped.
     */
    private int[][] degrees = {
            {250, 3000},
            {-180, 1000},
            {180, 3000},
            {-180, 1500},
    };

    /**
     * Pull-refresh script, starting from 250: the pointer goes to 105 and back to 250, then loops
     * between 150 and 250.
     */
    private int[][] degrees2 = {
            {-145, 800},
            {145, 2600},
            {-100, 500},
            {100, 3000},
    };

    public AHOilView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inits();
    }

    public AHOilView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inits();
    }

    private void inits() {
    }

    /**
     * Renders the drawable at its intrinsic size into a new bitmap, using RGB_565 only when the
     * drawable reports itself opaque, so transparency is kept otherwise.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);

        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);

        return bitmap;
    }

    /**
     * Scales the drawable's bitmap to w by h; for example a 100x200 image for a 300x300 view gives
     * sx 3 and sy 1.5.
     */
    private Drawable zoomDrawable(Drawable drawable, int w, int h) {
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap oldbmp = drawableToBitmap(drawable);
        Matrix matrix = new Matrix();
        float sx = ((float) w / width);
        float sy = ((float) h / height);
        matrix.postScale(sx, sy);
        Bitmap newbmp = Bitmap.createBitmap(oldbmp, 0, 0, width, height, matrix, true);
        return new BitmapDrawable(newbmp);
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.clipRect(0, 0, getWidth(), getHeight());
        canvas.save();

        // The pivot is the view centre, so the pointer image turns about its middle; save and
        // restore keep the rotation from reaching later drawing.
        canvas.rotate(degree, 0.5f + (0f + getWidth()) / 2, 0.5f + (0f + getHeight()) / 2);

        // The pointer is decoded and scaled to the current size only on the first draw; after a
        // size change the cached drawable is only stretched by setBounds.
        if (mBitmap == null) {
            mBitmap = AHBitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.ahlib_common_oil_anim_view_pointer2x);
            pointerDrawable = zoomDrawable(new BitmapDrawable(getContext().getResources(), mBitmap),
                    getWidth(), getHeight());
        }
        pointerDrawable.setBounds(0, 0, getWidth(), getHeight());
        pointerDrawable.draw(canvas);
        canvas.restore();
    }

    public void setProgress(float val) {
        if (startFlag) {
            return;
        }
        // Only the upper end is clamped; 40 gives 0.4 * 250 = 100 degrees and 150 gives 250.
        float p = val > 100f ? 100f : val;
        degree = (p / 100f) * MAX_DEGREE;
        invalidate();
    }


    /**
     * mode picks the script in TickThread. The thread is published under the same lock that stop
     * and the tick loop use.
     */
    public void start(int mode) {
        if (startFlag) {
            return;
        }
        startFlag = true;
        init(mode);
        synchronized (this) {
            tickThread = new TickThread(mode);
        }
        new Thread(tickThread).start();
    }

    /**
     * The tick thread sees the cleared tickThread at its next check and exits within about one tick.
     * The pointer shows 0 on the next redraw.
     */
    public void stop() {
        synchronized (this) {
            tickThread = null;
            startFlag = false;
            degree = 0;
        }
    }

    @SuppressLint("HandlerLeak")
    private void init(int mode) {

    }

    /**
     * Created during construction, so it runs on the constructing thread's looper; message 100
     * from the tick thread triggers a redraw there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                invalidate();
            }
        }
    };


    private class TickThread implements Runnable {

        int[][] cDegree;

        /**
         * Sets the starting angle to match the chosen script.
         */
        public TickThread(int mode) {
            switch (mode) {
                case PULL_REFRESH_MODE:
                    cDegree = degrees2;
                    degree = MAX_DEGREE;
                    break;
                case LOADING_MODE:
                    cDegree = degrees;
                    degree = 0;
                    break;
            }
        }

        /**
         * Runs one script row with step oneD = change / (duration / 25), the inner division being
         * integer. For example {250, 3000} gives 250 / 120, about 2.08 degrees per 25 ms tick.
         * Float sums rarely land exactly on ed, so the overshoot check clamps to ed and ends the
         * row.
         */
        private void animate(int i) {
            int[] ary = cDegree[i];
            int d = ary[0];
            int t = ary[1];
            float cd = degree;
            float ed = cd + d;
            float oneD = (0f + d) / (0f + t / tickTime);
            while (tickThread == this && ed != degree) {
                synchronized (AHOilView.this) {
                    // Rechecked under the lock, so once stop has reset degree to 0 this thread
                    // never writes it again.
                    if (tickThread != this) {
                        return;
                    }
                    degree += oneD;
                    if (oneD > 0 && degree > ed) {
                        degree = ed;
                        handler.sendEmptyMessage(100);
                        break;
                    } else if (oneD < 0 && degree < ed) {
                        degree = ed;
                        handler.sendEmptyMessage(100);
                        break;
                    }
                }
                // Each step asks the UI thread to redraw, then waits one tick.
                handler.sendEmptyMessage(100);
                try {
                    Thread.sleep(tickTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void run() {
            // Rows 0 and 1 form a one-time intro. The rest of the table loops while this is still
            // the current tick thread.
            for (int i = 0; i < 2; i++) {
                animate(i);
            }
            while (tickThread == this) {
                for (int i = 2; i < cDegree.length; i++) {
                    animate(i);
                }
            }
        }

    }

}
