/*
 * An ImageView used as a divider line whose background colour comes from a small type code. The
 * type is set by a constructor, by a "color" XML attribute with no namespace, or by setType. Each
 * of these paths reapplies the colour through onSkinChanged.
 */
package com.calbedor.uikit.album.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 全局分隔线View
 */
@SuppressLint("AppCompatCustomView")
public class AHLine extends ImageView {
    // 1：boundary-01
    // 2：boundary-02
    // 3：boundary-03
    public static final int COLOR_BG_COLOR_01 = 1;
    public static final int COLOR_BG_COLOR_02 = 2;
    public static final int COLOR_BG_COLOR_03 = 3;
    public static final int COLOR_BG_COLOR_04 = 4;
    private int type = COLOR_BG_COLOR_02;

    public AHLine(Context context) {
        super(context);
        onSkinChanged();
    }

    /**
     * Types 3 and 4 share one colour. A type outside 1 to 4 matches no case and leaves the current
     * background unchanged.
     */
    public void onSkinChanged() {
        switch (type) {
        case COLOR_BG_COLOR_01:
            this.setBackgroundColor(0xFFF8F8F8);
            break;
        case COLOR_BG_COLOR_02:
            this.setBackgroundColor(0xFFD9D9D9);
            break;
        case COLOR_BG_COLOR_03:
        case COLOR_BG_COLOR_04:
            this.setBackgroundColor(0xFFE9E9E9);
            break;
        }
    }

    public AHLine(Context context, int color) {
        super(context);
        this.type = color;
        onSkinChanged();
    }

    public AHLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads the attribute with a null namespace, so it must be written as a plain color
        // attribute. When the attribute is absent, the type stays 2.
        type = attrs.getAttributeIntValue(null, "color", COLOR_BG_COLOR_02);
        onSkinChanged();
    }

    public void setType(int type) {
        this.type = type;
        onSkinChanged();
    }

    public AHLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        type = attrs.getAttributeIntValue(null, "color", COLOR_BG_COLOR_02);
        onSkinChanged();
    }
}
