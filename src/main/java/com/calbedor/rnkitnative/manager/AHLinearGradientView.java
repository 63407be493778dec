package com.calbedor.rnkitnative.manager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.view.View;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.PixelUtil;

/**
 * A view filled with a linear gradient, as JS sets it: colours, their stops, start and end points
 * as fractions of the view's size, and corner radii in DIP (top-left, top-right, bottom-right,
 * bottom-left).
 */
public class AHLinearGradientView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path pathForBorderRadius;
    private final RectF tempRectForBorderRadius = new RectF();

    private float[] startPos = {0, 0};
    private float[] endPos = {0, 1};
    private int[] colors;
    private float[] locations;
    private float[] borderRadii = {0, 0, 0, 0, 0, 0, 0, 0};
    private int[] size = {0, 0};

    public AHLinearGradientView(Context context) {
        super(context);
    }

    public void setStartPosition(ReadableArray startPos) {
        if (startPos != null) {
            this.startPos = new float[]{(float) startPos.getDouble(0), (float) startPos.getDouble(1)};
        }
        drawGradient();
    }

    public void setEndPosition(ReadableArray endPos) {
        if (endPos != null) {
            this.endPos = new float[]{(float) endPos.getDouble(0), (float) endPos.getDouble(1)};
        }
        drawGradient();
    }

    public void setColors(ReadableArray colors) {
        if (colors == null) {
            this.colors = null;
        } else {
            int[] result = new int[colors.size()];
            for (int i = 0; i < result.length; i++) {
                result[i] = colors.getInt(i);
            }
            this.colors = result;
        }
        drawGradient();
    }

    public void setLocations(ReadableArray locations) {
        float[] result = new float[locations.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = (float) locations.getDouble(i);
        }
        this.locations = result;
        drawGradient();
    }

    public void setBorderRadii(ReadableArray borderRadii) {
        float[] radii = {0, 0, 0, 0, 0, 0, 0, 0};
        if (borderRadii != null) {
            for (int i = 0; i < borderRadii.size() && i < 4; i++) {
                float radius = PixelUtil.toPixelFromDIP((float) borderRadii.getDouble(i));
                radii[i * 2] = radius;
                radii[i * 2 + 1] = radius;
            }
        }
        this.borderRadii = radii;
        updatePath();
        drawGradient();
    }

    public int[] getColors() {
        return colors;
    }

    public Shader getShader() {
        return paint.getShader();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.size = new int[]{w, h};
        updatePath();
        drawGradient();
    }

    private void drawGradient() {
        // Stops must match the colours one to one; otherwise the colours spread evenly.
        if (colors == null || colors.length < 2 || size[0] == 0 || size[1] == 0) {
            return;
        }
        float[] stops = locations != null && locations.length == colors.length ? locations : null;
        LinearGradient gradient = new LinearGradient(
                startPos[0] * size[0], startPos[1] * size[1],
                endPos[0] * size[0], endPos[1] * size[1],
                colors, stops, Shader.TileMode.CLAMP);
        paint.setShader(gradient);
        invalidate();
    }

    private void updatePath() {
        if (pathForBorderRadius == null) {
            pathForBorderRadius = new Path();
        }
        pathForBorderRadius.reset();
        tempRectForBorderRadius.set(0f, 0f, size[0], size[1]);
        pathForBorderRadius.addRoundRect(tempRectForBorderRadius, borderRadii, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pathForBorderRadius == null) {
            canvas.drawPaint(paint);
        } else {
            canvas.drawPath(pathForBorderRadius, paint);
        }
    }
}
