package com.calbedor.rnkitnative.view.shadowview.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The drawing tree of one SVG view: its elements (each with a tag and bounds in the view's
 * pixels) for hit tests of touches, and the view's picture as a PNG data URL.
 */
public class ShadowNode {
    private final SvgView svgView;
    private final List<Element> elements = new ArrayList<>();

    /** One drawn element: the React tag JS knows it by and the area it covers. */
    public static class Element {
        public final int tag;
        public final Rect bounds;

        public Element(int tag, Rect bounds) {
            this.tag = tag;
            this.bounds = bounds;
        }
    }

    public ShadowNode(SvgView svgView) {
        this.svgView = svgView;
    }

    public void addElement(Element element) {
        elements.add(element);
    }

    public void clearElements() {
        elements.clear();
    }

    /**
     * The tag of the topmost element (the last added) under the point, or -1 when none is.
     */
    public int hitTest(Point point) {
        for (int i = elements.size() - 1; i >= 0; i--) {
            Element element = elements.get(i);
            if (element.bounds.contains(point.x, point.y)) {
                return element.tag;
            }
        }
        return -1;
    }

    /** The view as drawn, encoded as a base64 PNG; empty when it has no size yet. */
    public String toDataURL() {
        int width = svgView.getWidth();
        int height = svgView.getHeight();
        if (width <= 0 || height <= 0) {
            return "";
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        svgView.draw(new Canvas(bitmap));
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        bitmap.recycle();
        return "data:image/png;base64," + Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP);
    }
}
