/*
 * Holds a tab bar's style: the focused and normal text colours, the indicator colour, and a
 * background given either as a Drawable or as an image URL string. Each constructor sets only one
 * background source, and setters allow later changes.
 */
package com.calbedor.commonlib.view.tabbar;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;

public class TabBarStyleInfo {

    /**
     * 选中文字颜色
     */
    @ColorInt
    protected int tabTextColorFocus;
    /**
     * 正常文字颜色
     */

    private int tabTextColor;
    /**
     * 选中指示颜色
     */
    @ColorInt
    private int indicatorColor;
    /**
     * 背景样式
     */
    private Drawable backgroundDrawable;

    /**
     * 背景图，网络图片链接
     */
    private String backgroundUrl;

    /**
     * The URL form leaves backgroundDrawable null and the Drawable form leaves backgroundUrl null,
     * so a reader must check which one is set.
     */
    public TabBarStyleInfo(String backgroundUrl, int tabTextColorFocus, int tabTextColor, int indicatorColor) {
        this.backgroundUrl = backgroundUrl;
        this.tabTextColorFocus = tabTextColorFocus;
        this.tabTextColor = tabTextColor;
        this.indicatorColor = indicatorColor;
    }

    public TabBarStyleInfo(Drawable backgroundDrawable, int tabTextColorFocus, int tabTextColor, int indicatorColor) {
        this.backgroundDrawable = backgroundDrawable;
        this.tabTextColorFocus = tabTextColorFocus;
        this.tabTextColor = tabTextColor;
        this.indicatorColor = indicatorColor;
    }

    /**
     * Only the background is set; the three colours keep the int default 0, which as a ColorInt is
     * fully transparent.
     */
    public TabBarStyleInfo(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    public Drawable getBackgroundDrawable() {
        return backgroundDrawable;
    }

    public void setBackgroundDrawable(Drawable backgroundDrawable) {
        this.backgroundDrawable = backgroundDrawable;
    }

    @ColorInt
    public int getTabTextColorFocus() {
        return tabTextColorFocus;
    }

    public void setTabTextColorFocus(@ColorInt int tabTextColorFocus) {
        this.tabTextColorFocus = tabTextColorFocus;
    }

    @ColorInt
    public int getIndicatorColor() {
        return indicatorColor;
    }

    public void setIndicatorColor(@ColorInt int indicatorColor) {
        this.indicatorColor = indicatorColor;
    }

    public int getTabTextColor() {
        return tabTextColor;
    }

    public void setTabTextColor(int tabTextColor) {
        this.tabTextColor = tabTextColor;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }
}
