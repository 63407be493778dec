package com.calbedor.advertsdk.common.visibility;

import android.graphics.Rect;

/**
 * The rectangles a visibility check compares, in screen coordinates: the ad (in) and the region
 * it scrolls in (out).
 */
public class AdvertVisibilityAlgorithmData {

    private RectWrapper inRect = new RectWrapper();
    private RectWrapper outRect = new RectWrapper();

    public void setInRect(RectWrapper rect) {
        this.inRect = rect;
    }

    public RectWrapper getInRect() {
        return inRect;
    }

    public void setOutRect(RectWrapper rect) {
        this.outRect = rect;
    }

    public RectWrapper getOutRect() {
        return outRect;
    }

    /** A rectangle with public edges. */
    public static class RectWrapper {
        public int left;
        public int top;
        public int right;
        public int bottom;

        public void set(int left, int top, int right, int bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int width() {
            return right - left;
        }

        public int height() {
            return bottom - top;
        }

        public boolean isEmpty() {
            return left >= right || top >= bottom;
        }

        /** Whether other lies wholly inside this rectangle (an empty one never does). */
        public boolean contains(RectWrapper other) {
            return !isEmpty() && !other.isEmpty() && left <= other.left && top <= other.top
                    && right >= other.right && bottom >= other.bottom;
        }

        /** Shrinks the rectangle by the padding; a null padding leaves it. */
        public void applyPadding(Rect padding) {
            if (padding == null) {
                return;
            }
            left += padding.left;
            top += padding.top;
            right -= padding.right;
            bottom -= padding.bottom;
        }

        /** Writes the overlap of a and b into out (empty when they do not overlap). */
        public static void getIntersectRect(RectWrapper a, RectWrapper b, RectWrapper out) {
            out.set(Math.max(a.left, b.left), Math.max(a.top, b.top),
                    Math.min(a.right, b.right), Math.min(a.bottom, b.bottom));
            if (out.isEmpty()) {
                out.set(0, 0, 0, 0);
            }
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof RectWrapper)) {
                return false;
            }
            RectWrapper r = (RectWrapper) o;
            return left == r.left && top == r.top && right == r.right && bottom == r.bottom;
        }

        @Override
        public int hashCode() {
            return ((left * 31 + top) * 31 + right) * 31 + bottom;
        }
    }
}
