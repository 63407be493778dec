/*
 * Resolves colour resources by name at run time instead of by a generated resource id.
 */
package com.calbedor.mainlib.common.util;

import android.content.Context;
import android.content.res.Resources;

public class ResUtil {

    public static final String BG_COLOR_41 = "ahlib_bgcolor41";

    public static int getColor(Context context, String resId) {
        Resources res = context.getResources();
        // getIdentifier returns 0 when no colour has that name in the app package, and getColor(0)
        // then throws Resources.NotFoundException.
        int color = res.getColor(res.getIdentifier(resId, "color",
                context.getPackageName()));
        return color;
    }

}
