/*
 * Holds the display data for one tab, either a title or an icon, plus a color and an icon width
 * and height. The title constructor leaves the icon null, and the icon constructors leave the
 * title null.
 */
package com.calbedor.usedcar.ucview.tabbar;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

/**
 * tab item的数据
 */
public class TabItem {
    private Drawable icon;
    private String title;
    /**
     * The field is protected, so subclasses can read it directly.
     */
    @ColorInt
    protected int color;

    //icon图标宽度
    private int width;
    //icon图标高度
    private int height;

    /**
     * Only the title is set, so getIcon returns null for items built here.
     */
    public TabItem(String title,  @ColorInt int color, int width, int height) {
        this.title = title;
        this.color = color;
        this.width = width;
        this.height = height;
    }
    public TabItem(Drawable tabBarIcon,  @ColorInt int color, int width, int height) {
        this.icon = tabBarIcon;
        this.color = color;
        this.width = width;
        this.height = height;
    }

    /**
     * Color, width and height keep their default of 0 here.
     */
    public TabItem(Drawable tabBarIcon) {
        this.icon = tabBarIcon;
    }


    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @ColorInt
    public int getColor() {
        return color;
    }

    public void setColor(@ColorInt int color) {
        this.color = color;
    }

    @ColorInt
    public int getHeight() {
        return height;
    }

    public void setHeight(@ColorInt int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
