// Stand-in for React Native's event API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.ReactApplicationContext;

/** Sends each view event to JS at once through the RCTEventEmitter module. */
public class EventDispatcher {
    private final ReactApplicationContext reactContext;

    public EventDispatcher(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public void dispatchEvent(Event event) {
        event.dispatch(reactContext.getJSModule(RCTEventEmitter.class));
        event.dispose();
    }
}
