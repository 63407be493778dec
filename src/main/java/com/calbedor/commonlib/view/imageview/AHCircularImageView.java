package com.calbedor.commonlib.view.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

/**
 * commonlib's name for the circular image view (the atcvideokit one clips to the circle), with an
 * optional white ring around the picture.
 */
public class AHCircularImageView extends com.melrilio.atcvideokit.view.imageview.AHCircularImageView {
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mHasBorder;

    public AHCircularImageView(Context context) {
        super(context);
        init();
    }

    public AHCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setHasBorder(boolean hasBorder) {
        if (mHasBorder != hasBorder) {
            mHasBorder = hasBorder;
            invalidate();
        }
    }

    public boolean hasBorder() {
        return mHasBorder;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mHasBorder) {
            float stroke = mBorderPaint.getStrokeWidth();
            float r = Math.min(getWidth(), getHeight()) / 2f - stroke / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, r, mBorderPaint);
        }
    }
}
