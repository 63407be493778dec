package com.calbedor.ahkit.view.optionbar;

import android.util.TypedValue;
import android.view.View;

/**
 * One entry of an OptionBar: its title and value, the text size, the icon above the text and the
 * text colours (selector resources, so the selected entry looks selected), and an optional view
 * floating over the entry (a tip dot).
 */
public class OptionBarItem {
    private String title;
    private final Object value;
    private int textSizeUnit = TypedValue.COMPLEX_UNIT_SP;
    private float textSize = 12;
    private int topXmlResId;
    private int textColorXmlResId;
    private View floatingLayer;

    public OptionBarItem(String title, Object value) {
        this.title = title;
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getValue() {
        return value;
    }

    /** The text size in the given TypedValue unit (0 = px). */
    public void setTextSize(int unit, float size) {
        this.textSizeUnit = unit;
        this.textSize = size;
    }

    public int getTextSizeUnit() {
        return textSizeUnit;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getTopXmlResId() {
        return topXmlResId;
    }

    public void setTopXmlResId(int topXmlResId) {
        this.topXmlResId = topXmlResId;
    }

    public int getTextColorXmlResId() {
        return textColorXmlResId;
    }

    public void setTextColorXmlResId(int textColorXmlResId) {
        this.textColorXmlResId = textColorXmlResId;
    }

    public View getFloatingLayer() {
        return floatingLayer;
    }

    public void setFloatingLayer(View floatingLayer) {
        this.floatingLayer = floatingLayer;
    }
}
