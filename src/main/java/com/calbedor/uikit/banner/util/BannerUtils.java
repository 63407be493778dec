/*
 * Static helpers for the banner: dp to pixel conversion, a color read from a drawable, a mapping
 * from adapter positions to data positions, and inflation of a page view forced to fill its
 * parent.
 */
package com.calbedor.uikit.banner.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

public class BannerUtils {
    /**
     * 像素转换工具
     */
    public static float dp2px(float dpValue) {
        // Reads system display metrics rather than a Context, so it uses the default display's
        // density.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, Resources.getSystem().getDisplayMetrics());
    }


    /**
     * 获取颜色，这里做兼容处理
     */
    public static int getColor(Context context, Drawable drawable) {
        // Only a ColorDrawable yields its color; null and every other drawable type give white.
        if (drawable == null)
            return Color.WHITE;
        else if (drawable instanceof ColorDrawable)
            return ((ColorDrawable) drawable).getColor();
        else
            return Color.WHITE;
    }

    /**
     * 得到真正的位置
     */
    public static int getRealPosition(int position, int count) {
        // Position 0 wraps to the last item and count + 1 wraps to the first. Example with count
        // 3: positions 0, 1, 2, 3, 4 give 2, 0, 1, 2, 0.
        if (position == 0) {
            return count - 1;
        }
        if (position == count + 1) {
            return 0;
        }
        return position - 1;
    }

    public static View getView(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        // Inflating against parent without attaching still gives the view params from that parent,
        // which are then forced to MATCH_PARENT in both directions.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        if (lp.height != ViewGroup.LayoutParams.MATCH_PARENT
                || lp.width != ViewGroup.LayoutParams.MATCH_PARENT) {
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            v.setLayoutParams(lp);
        }
        return v;
    }
}
