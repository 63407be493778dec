package com.calbedor.uikit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/** The floating ball's icon: the picture is clipped to the largest circle the view holds. */
public class AHFloatCircularImageView extends AppCompatImageView {

    private final Path circle = new Path();

    public AHFloatCircularImageView(Context context) {
        super(context);
    }

    public AHFloatCircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AHFloatCircularImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        circle.reset();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
