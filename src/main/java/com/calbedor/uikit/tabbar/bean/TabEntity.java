/*
 * Mutable holder for one tab's display data: its title, two icon strings, a fallback drawable and
 * an image width in dp. Every field starts as null or 0 until its setter is called.
 */
package com.calbedor.uikit.tabbar.bean;

import android.graphics.drawable.Drawable;

/**
 * Tab 实体类
 */
public class TabEntity {

    private String title;
    private String titleIcon;
    private String titleIconStyle2;
    private Drawable defaultIcon;
    /**
     * The width is in dp, not pixels. Code that lays out the image must convert it with the screen
     * density.
     */
    private int tabPicWidthDp;

    public Drawable getDefaultIcon() {
        return defaultIcon;
    }

    public int getTabPicWidthDp() {
        return tabPicWidthDp;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleIcon() {
        return titleIcon;
    }

    public String getTitleIconStyle2() {
        return titleIconStyle2;
    }

    public void setDefaultIcon(Drawable defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setTabPicWidthDp(int tabPicWidthDp) {
        this.tabPicWidthDp = tabPicWidthDp;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleIcon(String titleIcon) {
        this.titleIcon = titleIcon;
    }

    public void setTitleIconStyle2(String titleIconStyle2) {
        this.titleIconStyle2 = titleIconStyle2;
    }
}
