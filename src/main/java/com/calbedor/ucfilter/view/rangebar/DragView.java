/*
 * A draggable image thumb for RangeBar, which calls setup to bind it and to say whether it is the
 * left or right thumb. The thumb's inner edge (the right edge of a left thumb, the left edge of a
 * right thumb) serves as its center X and marks its place on the track. Touch moves shift that
 * edge by the finger's travel and refuse to pass the other thumb's center. They then go through
 * setCenterX, which clamps the edge to the bar's limits, lays the view out again and reports the
 * new edge to the listener. onMeasure and onLayout supply the width and bounds that setCenterX
 * needs.
 */
package com.calbedor.ucfilter.view.rangebar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

public class DragView extends AppCompatImageView {
    private final String logTag = "RangeBar";
    /**
     * Owner bar; touch handling and setCenterX dereference it, so setup must run before either.
     */
    private RangeBar rangeBar;
    private int thumbWidth;
    /**
     * Last laid-out bounds in the parent; null until the first layout, and setCenterX moves
     * nothing until then.
     */
    private Rect thumbBounds;
    /**
     * Inner edge in the parent's coordinates; the other thumb and the bar's track read it.
     */
    private int thumbCenterX;
    private boolean dragging;
    private boolean isLeftThumb;
    private int touchOffset = 0;

    private OnThumbListener listener;
    // 当前滑动条标识索引的值
    private int value;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setup(RangeBar rangeBar, boolean isLeftThumb) {
        this.rangeBar = rangeBar;
        this.isLeftThumb = isLeftThumb;
    }

    public int getCenterX() {
        return thumbCenterX;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Keeps the thumb inside the limits. Example: left thumb, left limit 60, value 40 gives bounds
     * 0..60 and center 60; right thumb, right limit 900, width 60, value 950 gives 900..960 and
     * center 900.
     */
    public void setCenterX(int value) {
        int tmpLeft, tmpRight;
        if (isLeftThumb) {
            tmpLeft = value - thumbWidth;
            tmpRight = value;
            if (value < rangeBar.getLeftLimit()) {
                // 拖拽最左侧
                tmpLeft = 0;
                tmpRight = rangeBar.getLeftLimit();
            }
            if (value > rangeBar.getRightLimit()) {
                // 不超过右边界
                tmpLeft = rangeBar.getRightLimit() - thumbWidth;
                tmpRight = rangeBar.getRightLimit();
            }
        } else {
            tmpLeft = value;
            tmpRight = value + thumbWidth;
            if (value < rangeBar.getLeftLimit()) {
                // 不超过左边界
                tmpLeft = rangeBar.getLeftLimit();
                tmpRight = rangeBar.getLeftLimit() + thumbWidth;
            }

            if (value > rangeBar.getRightLimit()) {
                // 拖拽最右侧
                tmpLeft = rangeBar.getRightLimit();
                tmpRight = rangeBar.getRightLimit() + thumbWidth;
            }
        }

        Log.e(logTag, "[" + (isLeftThumb ? "左" : "右") + "]\tcenterX:" + value + "\tmWidth:" + thumbWidth + "\tleft:" + tmpLeft + "\tright:" + tmpRight +
                "\tmLeftLimit:" + rangeBar.getLeftLimit() + "\tmRightLimit:" + rangeBar.getRightLimit());
        // Set before the bounds check, so it changes even before the first layout.
        thumbCenterX = isLeftThumb ? tmpRight : tmpLeft;

        // Only a real move lays the view out, redraws the bar and calls the listener, so a repeat
        // call at the same spot fires no callback. layout() reruns onLayout, which stores the new
        // bounds.
        if (thumbBounds != null && (tmpLeft != this.thumbBounds.left || tmpRight != this.thumbBounds.right)) {
            this.thumbBounds.union(tmpLeft, thumbBounds.top, tmpRight, thumbBounds.bottom);
            this.layout(tmpLeft, thumbBounds.top, tmpRight, thumbBounds.bottom);
            rangeBar.invalidate();
            if (listener != null) {
                listener.onThumbMoved(thumbCenterX);
            }
        }
    }

    public boolean isDragging() {
        return dragging;
    }

    public void setOnThumbListener(OnThumbListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        thumbWidth = getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        thumbBounds = new Rect(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // getX is relative to the view, which moves with the finger, so x minus this
                // offset is the travel since the last layout.
                this.touchOffset = (int) event.getX();
                dragging = false;
                // Lets the bar's thumb listeners turn moves into values.
                rangeBar.touching = true;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                int left = (int) event.getX();
                // Inner edge of the bounds shifted by the finger's travel. Example: left thumb bounds
                // 60..100, down at 10, moved to 25 gives 100 + 15 = 115.
                int editPointX = (isLeftThumb ? thumbBounds.right : thumbBounds.left) + left - touchOffset;
                if (isLeftThumb) {
                    // The left edge must stay strictly left of the right thumb's center, and the
                    // right edge strictly right of the left's; a move that would cross is dropped
                    // and the thumb stays put.
                    if (editPointX >= rangeBar.getRightBar().getCenterX()) {
                        dragging = false;
                        break;
                    }
                } else {
                    if (editPointX <= rangeBar.getLeftBar().getCenterX()) {
                        dragging = false;
                        break;
                    }
                }
                dragging = true;
                setCenterX(editPointX);
                break;
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                dragging = false;
                // Redraw hides the value bubble, which the bar draws only while a thumb is
                // dragging.
                rangeBar.invalidate();
                break;
        }
        // Consumes every event so the whole gesture arrives here.
        return true;
    }

    public interface OnThumbListener {
        void onThumbMoved(int thumbX);
    }
}
