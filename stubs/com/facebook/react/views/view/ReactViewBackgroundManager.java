// Stand-in for React Native's view background helper (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.views.view;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.facebook.react.uimanager.Spacing;

/** Paints a view's background colour, border and corner radii as JS styles set them. */
public class ReactViewBackgroundManager {
    private final View view;
    private GradientDrawable drawable;
    private final float[] radii = new float[4];
    private float borderWidth;
    private int borderColor;
    private String borderStyle;

    public ReactViewBackgroundManager(View view) {
        this.view = view;
    }

    private GradientDrawable getDrawable() {
        if (drawable == null) {
            drawable = new GradientDrawable();
            view.setBackground(drawable);
        }
        return drawable;
    }

    public void setBackgroundColor(int color) {
        getDrawable().setColor(color);
    }

    public void setBorderWidth(int position, float width) {
        if (position == Spacing.ALL || Float.isNaN(borderWidth) || width > borderWidth) {
            borderWidth = Float.isNaN(width) ? 0 : width;
        }
        applyStroke();
    }

    public void setBorderColor(int position, float color, float alpha) {
        if (!Float.isNaN(color) && !Float.isNaN(alpha)) {
            borderColor = ((int) alpha << 24) | ((int) color & 0x00FFFFFF);
        }
        applyStroke();
    }

    public void setBorderStyle(String style) {
        borderStyle = style;
        applyStroke();
    }

    private void applyStroke() {
        int width = Math.round(borderWidth);
        if ("dashed".equals(borderStyle) || "dotted".equals(borderStyle)) {
            getDrawable().setStroke(width, borderColor, width * 3, width * 3);
        } else {
            getDrawable().setStroke(width, borderColor);
        }
    }

    public void setBorderRadius(float borderRadius) {
        for (int i = 0; i < radii.length; i++) {
            radii[i] = Float.isNaN(borderRadius) ? 0 : borderRadius;
        }
        applyRadii();
    }

    public void setBorderRadius(float borderRadius, int position) {
        radii[position] = Float.isNaN(borderRadius) ? 0 : borderRadius;
        applyRadii();
    }

    private void applyRadii() {
        getDrawable().setCornerRadii(new float[]{radii[0], radii[0], radii[1], radii[1], radii[2], radii[2], radii[3], radii[3]});
    }
}
