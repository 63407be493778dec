// Stand-in for React Native's event API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.uimanager.events;

public enum TouchEventType {
    START("topTouchStart"),
    END("topTouchEnd"),
    MOVE("topTouchMove"),
    CANCEL("topTouchCancel");

    private final String jsName;

    TouchEventType(String jsName) {
        this.jsName = jsName;
    }

    public String getJSEventName() {
        return jsName;
    }

    public static String getJSEventName(TouchEventType type) {
        return type.getJSEventName();
    }
}
