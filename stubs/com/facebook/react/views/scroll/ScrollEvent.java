// Stand-in for React Native's scroll view API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.views.scroll;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/** A scroll of a view, sent to JS with offsets and sizes in DIP. */
public class ScrollEvent extends Event<ScrollEvent> {
    private int scrollX;
    private int scrollY;
    private double xVelocity;
    private double yVelocity;
    private int contentWidth;
    private int contentHeight;
    private int scrollViewWidth;
    private int scrollViewHeight;
    private ScrollEventType scrollEventType;

    public static ScrollEvent obtain(int viewTag, ScrollEventType scrollEventType, int scrollX, int scrollY,
                                     float xVelocity, float yVelocity, int contentWidth, int contentHeight,
                                     int scrollViewWidth, int scrollViewHeight) {
        ScrollEvent event = new ScrollEvent();
        event.init(viewTag);
        event.scrollEventType = scrollEventType;
        event.scrollX = scrollX;
        event.scrollY = scrollY;
        event.xVelocity = xVelocity;
        event.yVelocity = yVelocity;
        event.contentWidth = contentWidth;
        event.contentHeight = contentHeight;
        event.scrollViewWidth = scrollViewWidth;
        event.scrollViewHeight = scrollViewHeight;
        return event;
    }

    @Override
    public String getEventName() {
        return ScrollEventType.getJSEventName(scrollEventType);
    }

    @Override
    public boolean canCoalesce() {
        return scrollEventType == ScrollEventType.SCROLL;
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap contentOffset = Arguments.createMap();
        contentOffset.putDouble("x", PixelUtil.toDIPFromPixel(scrollX));
        contentOffset.putDouble("y", PixelUtil.toDIPFromPixel(scrollY));
        WritableMap contentSize = Arguments.createMap();
        contentSize.putDouble("width", PixelUtil.toDIPFromPixel(contentWidth));
        contentSize.putDouble("height", PixelUtil.toDIPFromPixel(contentHeight));
        WritableMap layoutMeasurement = Arguments.createMap();
        layoutMeasurement.putDouble("width", PixelUtil.toDIPFromPixel(scrollViewWidth));
        layoutMeasurement.putDouble("height", PixelUtil.toDIPFromPixel(scrollViewHeight));
        WritableMap velocity = Arguments.createMap();
        velocity.putDouble("x", xVelocity);
        velocity.putDouble("y", yVelocity);
        WritableMap event = Arguments.createMap();
        event.putMap("contentInset", Arguments.createMap());
        event.putMap("contentOffset", contentOffset);
        event.putMap("contentSize", contentSize);
        event.putMap("layoutMeasurement", layoutMeasurement);
        event.putMap("velocity", velocity);
        event.putInt("target", getViewTag());
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
    }
}
