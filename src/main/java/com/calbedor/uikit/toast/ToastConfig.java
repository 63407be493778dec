/*
 * Holds the mutable style options that AHUIToast reads when building a toast: UI style, icon
 * (mask) style, custom icon or animation, background, text colors, position and line limit. Each
 * field has a default, so a new instance can be passed on after setting only the fields that
 * matter.
 */
package com.calbedor.uikit.toast;

import androidx.annotation.DrawableRes;

import com.calbedor.uikit.AHUiKitContext;
import com.calbedor.uikit.utils.ScreenUtils;

/**
 * UI Toast的样式配置
 */
public class ToastConfig {
    // UI风格
    private int toastUiStyle = 0;

    /**
     * Icon type 1 to 5, default 1 (success animation); it is read only by the style 3 layouts.
     */
    private int toastMaskStyle = 1;

    /**
     * Used only when the mask style is 5 and the id is above 0.
     */
    @DrawableRes
    private int toastTipIconResId;

    // 蒙板的圆角
    private int toastBgRadius = AHUiKitContext.getInstance().getToastBgRadius();

    // 默认显示位置为屏幕中间
    private int toastPosition = 1;

    // 背景色，不透明度85%
    private String toastBgColor = "#D9000000";

    // 主文本颜色
    private String toastTextColor = "#ffffff";

    // 详情文本颜色
    private String toastSubTextColor = "#99ffffff";

    /**
     * Empty means no custom animation; it is used only with mask style 4.
     */
    private String toastJsonAnimPath = "";

    // 为false时普通文本最多显示两行
    private boolean isToastTextAutoHeight = false;

    public String getToastBgColor() {
        return toastBgColor;
    }

    public int getToastBgRadius() {
        return toastBgRadius;
    }

    public String getToastJsonAnimPath() {
        return toastJsonAnimPath;
    }

    public int getToastMaskStyle() {
        return toastMaskStyle;
    }

    public int getToastPosition() {
        return toastPosition;
    }

    public String getToastSubTextColor() {
        return toastSubTextColor;
    }

    public String getToastTextColor() {
        return toastTextColor;
    }

    public int getToastTipIconResId() {
        return toastTipIconResId;
    }

    public int getToastUiStyle() {
        return toastUiStyle;
    }

    public boolean isToastTextAutoHeight() {
        return isToastTextAutoHeight;
    }

    /**
     * Color strings go to Color.parseColor, so they must be in a form it accepts, such as
     * "#RRGGBB" or "#AARRGGBB".
     */
    public void setToastBgColor(String toastBgColor) {
        this.toastBgColor = toastBgColor;
    }

    public void setToastBgRadius(int toastBgRadius) {
        // The argument is in dp and the stored value is in pixels.
        this.toastBgRadius = ScreenUtils.dpToPxInt(AHUiKitContext.getInstance().getContext(), toastBgRadius);
    }

    public void setToastJsonAnimPath(String toastJsonAnimPath) {
        this.toastJsonAnimPath = toastJsonAnimPath;
    }

    public void setToastMaskStyle(int toastIconType) {
        this.toastMaskStyle = toastIconType;
    }

    public void setToastPosition(int toastPosition) {
        this.toastPosition = toastPosition;
    }

    public void setToastSubTextColor(String toastSubTextColor) {
        this.toastSubTextColor = toastSubTextColor;
    }

    public void setToastTextAutoHeight(boolean textAutoHeight) {
        isToastTextAutoHeight = textAutoHeight;
    }

    public void setToastTextColor(String toastTextColor) {
        this.toastTextColor = toastTextColor;
    }

    public void setToastTipIconResId(@DrawableRes int toastTipIconResId) {
        this.toastTipIconResId = toastTipIconResId;
    }

    public void setToastUiStyle(int toastType) {
        this.toastUiStyle = toastType;
    }
}
