/*
 * Builds React Native scroll events for a container and sends them through the UIManagerModule's
 * event dispatcher. It also turns JS over-scroll strings into Android modes. Each event carries
 * the container's scroll offsets, the size of its first child as the content, and the container's
 * own size. Begin-drag and momentum-end send zero velocity.
 */
package com.calbedor.usedcar.ucrn.event;

import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.JSApplicationIllegalArgumentException;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.scroll.ScrollEvent;
import com.facebook.react.views.scroll.ScrollEventType;

/**
 * dispatch Scroll events.
 * This class uses the instance Event dispatch system.
 */
public class ScrollEvents {

    /**
     * Throttle interval in milliseconds.
     */
    public static final long SCROLL_EVENT_THROTTLE_MS = 20;

    /**
     * 设为0，出现回弹
     */
    public static final String OVER_SCROLL_ALWAYS = "always";

    /**
     * Also the mode chosen for null input in parseOverScrollMode.
     */
    public static final String OVER_SCROLL_AUTO = "auto";

    /**
     * 设为2，不出现回弹
     */
    public static final String OVER_SCROLL_NEVER = "never";

    /**
     * evX and evY are velocities passed as they are into the event.
     */
    public static void dispatchScroll(int id, ViewGroup container, float evX, float evY) {
        ScrollEvents.dispatchEvent2(id, container, ScrollEventType.SCROLL, evX, evY);
    }

    public static void dispatchBeginDrag(int id, ViewGroup container) {
        ScrollEvents.dispatchEventType(id, container, ScrollEventType.BEGIN_DRAG);
    }

    public static void dispatchEndDrag(int id, ViewGroup container, float evX, float evY) {
        ScrollEvents.dispatchEvent2(id, container, ScrollEventType.END_DRAG, evX, evY);
    }

    public static void dispatchMomentumBegin(int id, ViewGroup container, int evX, int evY) {
        ScrollEvents.dispatchEvent2(id, container, ScrollEventType.MOMENTUM_BEGIN, evX, evY);
    }

    public static void dispatchMomentumEnd(int id, ViewGroup container) {
        ScrollEvents.dispatchEventType(id, container, ScrollEventType.MOMENTUM_END);
    }

    private static void dispatchEventType(int id, ViewGroup container, ScrollEventType eventType) {
        ScrollEvents.dispatchEvent2(id, container, eventType, 0, 0);
    }

    private static void dispatchEvent2(int id, ViewGroup container, ScrollEventType eventType, float evX, float evY) {
        // The first child stands for the content; with no child, no event is sent.
        View contentView = container.getChildAt(0);
        if (contentView == null) {
            return;
        }

        // The cast fails unless the container was created with a ReactContext.
        ReactContext reactContext = (ReactContext) container.getContext();
        EventDispatcher eventDispatcher = reactContext.getNativeModule(UIManagerModule.class)
                .getEventDispatcher();
        eventDispatcher.dispatchEvent(
                ScrollEvent.obtain(
                        id,
                        eventType,
                        container.getScrollX(),
                        container.getScrollY(),
                        evX,
                        evY,
                        contentView.getWidth(),
                        contentView.getHeight(),
                        container.getWidth(),
                        container.getHeight()));
    }

    /**
     * Null or auto gives OVER_SCROLL_IF_CONTENT_SCROLLS, and always and never give the View modes
     * of the same name. Any other string, for example bounce, throws
     * JSApplicationIllegalArgumentException. Matching is case-sensitive, so Auto also throws.
     */
    public static int parseOverScrollMode(String jsOverScrollMode) {
        if (jsOverScrollMode == null || jsOverScrollMode.equals(OVER_SCROLL_AUTO)) {
            return View.OVER_SCROLL_IF_CONTENT_SCROLLS;
        } else if (jsOverScrollMode.equals(OVER_SCROLL_ALWAYS)) {
            return View.OVER_SCROLL_ALWAYS;
        } else if (jsOverScrollMode.equals(OVER_SCROLL_NEVER)) {
            return View.OVER_SCROLL_NEVER;
        } else {
            throw new JSApplicationIllegalArgumentException("wrong overScrollMode: " + jsOverScrollMode);
        }
    }
}
