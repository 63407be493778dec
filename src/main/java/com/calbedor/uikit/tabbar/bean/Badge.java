package com.calbedor.uikit.tabbar.bean;

/** A badge on one tab: its kind (1 dot, 2 text, 3 bold text), text, offsets and stroke. */
public class Badge {
    public int position;
    public int type;
    public String text;
    public float horizontalOffset;
    public float verticalOffset;
    public int strokeWidth;
}
