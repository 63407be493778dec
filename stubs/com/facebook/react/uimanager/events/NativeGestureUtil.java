// Stand-in for React Native's event API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.uimanager.events;

import android.view.MotionEvent;
import android.view.View;

/** A native view took over a gesture: JS touch handling of it stops (JS is not here). */
public class NativeGestureUtil {
    public static void notifyNativeGestureStarted(View view, MotionEvent event) {
        view.getParent().requestDisallowInterceptTouchEvent(true);
    }
}
