/*
 * Image view that clips its drawing to a rectangle with four separately sized rounded corners.
 * Radii come from XML attributes in init, or from setRadius at runtime, which triggers a redraw.
 * onLayout stores the view's size, and onDraw builds a path from that size and the radii, clips
 * the canvas to it, and lets the image view draw inside the clip. The clip uses the size from the
 * last layout pass.
 */
package com.calbedor.plugin.merge.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.calbedor.usedcar.R;

public class CustomRoundAngleImageView extends AppCompatImageView {
    /**
     * Shared fallback radius, taken by every corner whose own attribute is missing or resolves to
     * 0.
     */
    private int radius;
    /**
     * Sentinel compared against each corner in init, so a corner cannot be set to 0 in XML while
     * img_radius is nonzero: img_radius 8px with img_leftTopRadius 0 gives a left-top radius of 8.
     */
    private int defaultRadius = 0;
    private int leftTopRadius;
    private int rightTopRadius;
    private int rightBottomRadius;
    private int leftBottomRadius;
    /**
     * Filled in onLayout and 0 before the first layout, so onDraw's fit test fails for any
     * positive radius until then and nothing is clipped.
     */
    float width;
    float height;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Uses a software layer on platform versions below 20 so the clipPath call in onDraw takes
        // effect there.
        if (Build.VERSION.SDK_INT < 20) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.Custom_Round_Image_View);
        // getDimensionPixelOffset converts the dimension to whole pixels by truncation.
        radius = typedArray.getDimensionPixelOffset(
                R.styleable.Custom_Round_Image_View_img_radius, defaultRadius);
        leftTopRadius = typedArray.getDimensionPixelOffset(
                R.styleable.Custom_Round_Image_View_img_leftTopRadius,
                defaultRadius);
        rightTopRadius = typedArray.getDimensionPixelOffset(
                R.styleable.Custom_Round_Image_View_img_rightTopRadius,
                defaultRadius);
        rightBottomRadius = typedArray.getDimensionPixelOffset(
                R.styleable.Custom_Round_Image_View_img_rightBottomRadius,
                defaultRadius);
        leftBottomRadius = typedArray.getDimensionPixelOffset(
                R.styleable.Custom_Round_Image_View_img_leftBottomRadius,
                defaultRadius);

        // Each corner left at the sentinel inherits radius. With img_radius 12 and only
        // img_rightTopRadius 4, the right-top corner is 4 and the other three are 12.
        if (defaultRadius == leftTopRadius) {
            leftTopRadius = radius;
        }
        if (defaultRadius == rightTopRadius) {
            rightTopRadius = radius;
        }

        if (defaultRadius == rightBottomRadius) {
            rightBottomRadius = radius;
        }

        if (defaultRadius == leftBottomRadius) {
            leftBottomRadius = radius;
        }
        // Recycled only after all reads, because the TypedArray cannot be used afterwards.
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    /**
     * Takes left-top, right-top, left-bottom, right-bottom in that order and skips init's
     * fallback, so a 0 here gives a square corner.
     */
    public void setRadius(int leftTopRadius, int rightTopRadius,
                          int leftBottomRadius, int rightBottomRadius) {
        this.leftTopRadius = leftTopRadius;
        this.rightTopRadius = rightTopRadius;
        this.rightBottomRadius = rightBottomRadius;
        this.leftBottomRadius = leftBottomRadius;
        invalidate();
    }

    public void setRadius(int radius) {
        setRadius(radius, radius, radius, radius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each side needs room for the larger of its two corners. With width 100, left radii 20
        // and 30 and right radii 40 and 10, leftX 30 plus rightX 40 is 70, which fits, so the path
        // is clipped.
        int leftX = Math.max(this.leftTopRadius, this.leftBottomRadius);
        int rightX = Math.max(this.rightTopRadius, this.rightBottomRadius);
        int topY = Math.max(this.leftTopRadius, rightTopRadius);
        int bottomY = Math.max(this.leftBottomRadius, this.rightBottomRadius);

        // Clip to a rounded outline only when the corners fit inside the view
        if (width >= leftX + rightX && height >= topY + bottomY) {
            // Traced clockwise from the top edge. Each corner is a quadratic curve whose control
            // point is the view's own corner, and a 0 radius collapses to a sharp corner.
            Path path = new Path();
            path.moveTo(this.leftTopRadius, 0);
            path.lineTo(width - this.rightTopRadius, 0);
            path.quadTo(width, 0, width, this.rightTopRadius);
            path.lineTo(width, height - this.rightBottomRadius);
            path.quadTo(width, height, width - this.rightBottomRadius,
                    height);
            path.lineTo(this.leftBottomRadius, height);
            path.quadTo(0, height, 0, height - this.leftBottomRadius);
            path.lineTo(0, this.leftTopRadius);
            path.quadTo(0, 0, this.leftTopRadius, 0);
            canvas.clipPath(path);
        }
        // Drawn after clipping so the image is painted only inside the rounded path.
        super.onDraw(canvas);
    }
}
