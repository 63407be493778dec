// Stand-in for React Native's view manager API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.uimanager;

public class ViewProps {
    public static final String BACKGROUND_COLOR = "backgroundColor";
    public static final String OPACITY = "opacity";
    public static final String OVER_SCROLL_MODE = "overScrollMode";
    public static final String BORDER_STYLE = "borderStyle";
    public static final String BORDER_RADIUS = "borderRadius";
    public static final String BORDER_TOP_LEFT_RADIUS = "borderTopLeftRadius";
    public static final String BORDER_TOP_RIGHT_RADIUS = "borderTopRightRadius";
    public static final String BORDER_BOTTOM_RIGHT_RADIUS = "borderBottomRightRadius";
    public static final String BORDER_BOTTOM_LEFT_RADIUS = "borderBottomLeftRadius";
    public static final String BORDER_WIDTH = "borderWidth";
    public static final String BORDER_LEFT_WIDTH = "borderLeftWidth";
    public static final String BORDER_RIGHT_WIDTH = "borderRightWidth";
    public static final String BORDER_TOP_WIDTH = "borderTopWidth";
    public static final String BORDER_BOTTOM_WIDTH = "borderBottomWidth";
    public static final String BORDER_COLOR = "borderColor";
    public static final String BORDER_LEFT_COLOR = "borderLeftColor";
    public static final String BORDER_RIGHT_COLOR = "borderRightColor";
    public static final String BORDER_TOP_COLOR = "borderTopColor";
    public static final String BORDER_BOTTOM_COLOR = "borderBottomColor";
}
