/*
 * Shows a bitmap rendered elsewhere and routes touches on it to React Native as touch events aimed
 * at the tag of the shape that was hit. The view registers with SvgViewManager when it gets an id
 * and unregisters on detach, and getShadowNode looks up its ShadowNode by that id.
 * dispatchTouchEvent asks the node which tag lies under the finger. Only on a hit does handleTouch
 * turn the action into START, MOVE, END or CANCEL events, sent through the UIManager's
 * EventDispatcher with root-relative coordinates. touchTarget and downTime carry the gesture
 * across calls.
 */
package com.calbedor.rnkitnative.view.shadowview.svg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.uimanager.events.TouchEvent;
import com.facebook.react.uimanager.events.TouchEventCoalescingKeyHelper;
import com.facebook.react.uimanager.events.TouchEventType;

import javax.annotation.Nullable;

public class SvgView extends View {

    /**
     * toString returns the event name, onDataURL, rather than the constant's name.
     */
    public enum Events {
        EVENT_DATA_URL("onDataURL");

        private final String mName;

        Events(final String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    @Nullable private Bitmap bitmap;

    /**
     * Tag of the shape under the current touch, or -1 when none.
     */
    private int touchTarget;
    /**
     * Event time of the gesture's ACTION_DOWN, passed with every event. It is Long.MIN_VALUE
     * before the first down and after a cancel.
     */
    private long downTime = Long.MIN_VALUE;
    /**
     * A single helper is passed to every TouchEvent this view sends.
     */
    private final TouchEventCoalescingKeyHelper coalescingKeyHelper = new
            TouchEventCoalescingKeyHelper();
    private EventDispatcher mEventDispatcher;

    public SvgView(ReactContext reactContext) {
        super(reactContext);
        // UIManagerModule must be registered on the context, because its dispatcher is fetched
        // once here.
        mEventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
    }

    @Override
    public void setId(int id) {
        super.setId(id);
        SvgViewManager.setSvgView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SvgViewManager.dropSvgView(this);
    }

    /**
     * Takes ownership: the previous bitmap is recycled, so no other code may still use it. The new
     * bitmap is drawn unscaled at the view's top-left on the next draw.
     */
    public void setBitmap(Bitmap bitmap) {
        if (this.bitmap != null) {
            this.bitmap.recycle();
        }
        this.bitmap = bitmap;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
    }

    private ShadowNode getShadowNode() {
        return SvgViewManager.getShadowNodeByTag(getId());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        try {
            // Hit-testing runs on every event, so touchTarget follows the finger. If the lookup
            // throws, the event falls back to normal View handling.
            touchTarget = getShadowNode().hitTest(new Point(x, y));
        } catch (Exception e) {
            return super.dispatchTouchEvent(event);
        }
        if (touchTarget == -1) {
            return super.dispatchTouchEvent(event);
        } else {
            handleTouch(event);
            // The event is consumed, so normal View dispatch does not see it.
            return true;
        }
    }

    private int getAbsoluteLeft(View v) {
        // Sums left minus horizontal scroll up the parent chain, stopping below the root view or a
        // ReactRootView. For example, left 10 inside a parent at left 30 directly under a
        // ReactRootView gives 40. Every ancestor up to there must be a View for the cast.
        int absoluteLeft = v.getLeft() - v.getScrollX();
        if (v.getParent() == v.getRootView() || v.getParent() instanceof ReactRootView) {
            return absoluteLeft;
        }
        return absoluteLeft + getAbsoluteLeft((View) v.getParent());

    }

    private int getAbsoluteTop(View v) {
        int absoluteTop = v.getTop() - v.getScrollY();
        if (v.getParent() == v.getRootView() || v.getParent() instanceof ReactRootView) {
            return absoluteTop;
        }
        return absoluteTop + getAbsoluteTop((View) v.getParent());
    }

    private void dispatchTouch(MotionEvent ev, TouchEventType eventType) {
        // offsetLocation shifts the event itself, so its coordinates are relative to the React
        // root before TouchEvent.obtain reads them.
        ev.offsetLocation(getAbsoluteLeft(this), getAbsoluteTop(this));
        mEventDispatcher.dispatchEvent(TouchEvent.obtain(
                touchTarget,
                eventType,
                ev,
                downTime,
                ev.getX(),
                ev.getY(),
                coalescingKeyHelper));
    }

    public void handleTouch(MotionEvent ev) {
        // Masking drops the pointer index bits, so multi-touch actions compare equal to their base
        // constants.
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = ev.getEventTime();
            // Every down starts a new time base for the gesture.
            dispatchTouch(ev, TouchEventType.START);
        } else if (touchTarget == -1) {
            // All the other event handling require that we got a 'down'
            // first. So if we don't have this, ignore everything that
            // happens
            Log.e("error", "Unexpected state: received touch event but didn't get starting ACTION_DOWN for this gesture before");
        } else if (action == MotionEvent.ACTION_UP) {
            dispatchTouch(ev, TouchEventType.END);
            // UP and POINTER_UP clear the target but keep downTime; CANCEL resets both.
            touchTarget = -1;
        } else if (action == MotionEvent.ACTION_MOVE) {
            dispatchTouch(ev, TouchEventType.MOVE);
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            // Extra fingers reuse the current target and downTime.
            dispatchTouch(ev, TouchEventType.START);
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            dispatchTouch(ev, TouchEventType.END);
            touchTarget = -1;
        } else if (action == MotionEvent.ACTION_CANCEL) {
            cancelTouch(ev);
            touchTarget = -1;
            downTime = Long.MIN_VALUE;
        } else {
            Log.w("IGNORE", "Warning : touch event was ignored. Action=" + action + " Target=" + touchTarget);
        }
    }

    /**
     * CANCEL is sent only while a gesture target is active.
     */
    private void cancelTouch(MotionEvent ev) {
        if (touchTarget == -1) {
            Log.w("error", "Can't cancel already finished gesture. Is a child View trying to start a gesture from an UP/CANCEL event?");
        } else {
            dispatchTouch(ev, TouchEventType.CANCEL);
        }
    }
}
