// Stand-in for Baidu map SDK's UiSettings (host SDK, not served): gesture switches.
package com.baidu.mapapi.map;

public class UiSettings {
    private boolean rotateGestures = true;
    private boolean overlookingGestures = true;

    public void setRotateGesturesEnabled(boolean enabled) { rotateGestures = enabled; }
    public void setOverlookingGesturesEnabled(boolean enabled) { overlookingGestures = enabled; }
    public boolean isRotateGesturesEnabled() { return rotateGestures; }
    public boolean isOverlookingGesturesEnabled() { return overlookingGestures; }
}
