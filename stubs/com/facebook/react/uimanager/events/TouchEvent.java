// Stand-in for React Native's event API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.uimanager.events;

import android.view.MotionEvent;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;

/** A touch on a view, sent to JS with the touch point in DIP relative to the root view. */
public class TouchEvent extends Event<TouchEvent> {
    private MotionEvent motionEvent;
    private TouchEventType touchEventType;
    private short coalescingKey;
    private float viewX;
    private float viewY;

    public static TouchEvent obtain(int viewTag, TouchEventType touchEventType, MotionEvent motionEventToCopy,
                                    long gestureStartTime, float viewX, float viewY,
                                    TouchEventCoalescingKeyHelper touchEventCoalescingKeyHelper) {
        TouchEvent event = new TouchEvent();
        event.init(viewTag);
        event.touchEventType = touchEventType;
        event.motionEvent = MotionEvent.obtain(motionEventToCopy);
        event.viewX = viewX;
        event.viewY = viewY;
        int action = motionEventToCopy.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchEventCoalescingKeyHelper.addCoalescingKey(gestureStartTime);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchEventCoalescingKeyHelper.removeCoalescingKey(gestureStartTime);
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchEventCoalescingKeyHelper.hasCoalescingKey(gestureStartTime)) {
                    event.coalescingKey = touchEventCoalescingKeyHelper.getCoalescingKey(gestureStartTime);
                }
                break;
            default:
                if (touchEventCoalescingKeyHelper.hasCoalescingKey(gestureStartTime)) {
                    touchEventCoalescingKeyHelper.incrementCoalescingKey(gestureStartTime);
                }
                break;
        }
        return event;
    }

    public TouchEventType getTouchEventType() {
        return touchEventType;
    }

    @Override
    public String getEventName() {
        return touchEventType.getJSEventName();
    }

    @Override
    public boolean canCoalesce() {
        return touchEventType == TouchEventType.MOVE;
    }

    @Override
    public short getCoalescingKey() {
        return coalescingKey;
    }

    @Override
    public void onDispose() {
        if (motionEvent != null) {
            motionEvent.recycle();
            motionEvent = null;
        }
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableArray touches = Arguments.createArray();
        WritableMap touch = Arguments.createMap();
        touch.putDouble("pageX", PixelUtil.toDIPFromPixel(viewX));
        touch.putDouble("pageY", PixelUtil.toDIPFromPixel(viewY));
        touch.putInt("target", getViewTag());
        touch.putDouble("timestamp", getTimestampMs());
        touches.pushMap(touch);
        WritableArray changedIndices = Arguments.createArray();
        changedIndices.pushInt(0);
        rctEventEmitter.receiveTouches(getEventName(), touches, changedIndices);
    }
}
