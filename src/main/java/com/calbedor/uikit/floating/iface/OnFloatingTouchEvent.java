package com.calbedor.uikit.floating.iface;

import android.view.MotionEvent;

/** Touches handed to a controller that drags a view toward the floating ball's attach area. */
public interface OnFloatingTouchEvent {
    boolean onTouch(MotionEvent event);
}
