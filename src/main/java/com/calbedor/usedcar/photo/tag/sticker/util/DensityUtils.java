package com.calbedor.usedcar.photo.tag.sticker.util;

import android.content.Context;

/** dp to px for the photo editor's layout maths. */
public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
