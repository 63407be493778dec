/*
 * Serializable holder for an ad slot's display style. It keeps a background color, a title text
 * color, title gradient start and end colors and a click icon URL, all as strings exactly as set.
 */
package com.calbedor.advertsdk.common.bean;

import java.io.Serializable;

/**
 * 广告位 - 展示布局风格参数
 */

public class AdvertStyleBean implements Serializable {

    private String backgroundColor;     // 背景色

    private String iconGo;              // 点击效果通用图标 url
    private String titleColor;          // title 文字色
    private String titleBgStartColor;   // title 背景色(渐变色开始)
    private String titleBgEndColor;     // title 背景色(渐变色结束)

    /**
     * Leaves every field null, so each getter returns null until its setter is called; nothing
     * here parses or checks the color strings.
     */
    public AdvertStyleBean() {

    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getIconGo() {
        return iconGo;
    }

    public void setIconGo(String iconGo) {
        this.iconGo = iconGo;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public String getTitleBgStartColor() {
        return titleBgStartColor;
    }

    public void setTitleBgStartColor(String titleBgStartColor) {
        this.titleBgStartColor = titleBgStartColor;
    }

    public String getTitleBgEndColor() {
        return titleBgEndColor;
    }

    public void setTitleBgEndColor(String titleBgEndColor) {
        this.titleBgEndColor = titleBgEndColor;
    }
}
