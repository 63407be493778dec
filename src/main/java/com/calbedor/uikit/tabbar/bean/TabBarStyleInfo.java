/*
 * Holds the look of a tab bar: a background given as a color, a drawable or an image URL, plus the
 * focused text color, the normal text color and the indicator color. Each constructor fills just
 * one background form and leaves the other two at their defaults, 0 or null. Callers therefore
 * have to check which background is set, since getters return those defaults rather than failing.
 */
package com.calbedor.uikit.tabbar.bean;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

/**
 * Tab 主题样式的背景和文字颜色
 */
public class TabBarStyleInfo {

    private int backgroundColor;
    private Drawable backgroundDrawable;
    private String backgroundUrl;
    /**
     * Annotated as a packed ARGB color int, unlike the other color fields. It is protected, so
     * subclasses can read it directly.
     */
    @ColorInt
    protected int tabTextColorFocus;
    private int tabTextColor;
    private int indicatorColor;


    /**
     * Only the URL background is set here. getBackgroundColor returns 0 and getBackgroundDrawable
     * returns null.
     */
    public TabBarStyleInfo(String backgroundUrl, int tabTextColorFocus, int tabTextColor, int indicatorColor) {
        this.backgroundUrl = backgroundUrl;
        this.tabTextColorFocus = tabTextColorFocus;
        this.tabTextColor = tabTextColor;
        this.indicatorColor = indicatorColor;
    }

    /**
     * Only the color background is set here. The URL and drawable stay null.
     */
    public TabBarStyleInfo(int backgroundColor, int tabTextColorFocus, int tabTextColor, int indicatorColor) {
        this.backgroundColor = backgroundColor;
        this.tabTextColorFocus = tabTextColorFocus;
        this.tabTextColor = tabTextColor;
        this.indicatorColor = indicatorColor;
    }

    /**
     * Only the drawable background is set here. The URL stays null and the color stays 0.
     */
    public TabBarStyleInfo(Drawable backgroundDrawable, int tabTextColorFocus, int tabTextColor, int indicatorColor) {
        this.backgroundDrawable = backgroundDrawable;
        this.tabTextColorFocus = tabTextColorFocus;
        this.tabTextColor = tabTextColor;
        this.indicatorColor = indicatorColor;
    }

    /**
     * Sets the drawable and nothing else. All three colors stay 0 until a setter assigns them.
     */
    public TabBarStyleInfo(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    @ColorInt
    public int getIndicatorColor() {
        return indicatorColor;
    }

    public int getTabTextColor() {
        return tabTextColor;
    }

    @ColorInt
    public int getTabTextColorFocus() {
        return tabTextColorFocus;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }

    public void setIndicatorColor(@ColorInt int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public void setTabTextColor(int tabTextColor) {
        this.tabTextColor = tabTextColor;
    }

    public void setTabTextColorFocus(@ColorInt int tabTextColorFocus) {
        this.tabTextColorFocus = tabTextColorFocus;
    }
}
