/*
 * Static helpers that build Android drawables and color lists in code. getVectorDrawable loads a
 * resource through AppCompatResources and turns any load failure into a logged null.
 * vectorDrawableToBitmap builds on it by drawing that drawable into a new ARGB bitmap. The circle
 * and rectangle builders both pass into one private GradientDrawable factory, which sets the
 * shape, the corners, an optional border and the fill. In the two state-list builders the first
 * matching state set, in insertion order, wins, so the order of entries decides the result.
 */
package com.melrilio.ahuikit.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;

import com.melrilio.atclibrary.utils.UIUtil;

/**
 * <pre>
 * 描述		drawable 工具类
 *          drawable操作的几种基础方法：
 *              1、获取drawable
 *              2、drawable转bitmap
 *              3、创建drawable
 *              4、创建colorStateList
 *              5、创建StateListDrawable
 * </pre>
 */
public class UCUIDrawableUtil {

    private static final String TAG = "UCUIDrawableUtil";

    /**
     * 获取矢量或者普通图片
     */
    public static Drawable getVectorDrawable(Context context, @DrawableRes int resId) {
        // Stays null when loading throws, so callers get null instead of an exception.
        Drawable result = null;
        try {
            // low version use android support lib.
            result = AppCompatResources.getDrawable(context, resId);
        } catch (Exception e) {
            // The name lookup can throw as well for an unknown id; the log then shows the raw id
            // with a null name.
            String resName;
            try {
                resName = context.getResources().getResourceName(resId);
            } catch (Exception nameException) {
                resName = null;
            }
            Log.d(TAG, "Error in getVectorDrawable. resVector=" + resId
                    + ", resName=" + resName + e.getMessage
                    ());
        }

        return result;
    }


    /**
     * vector drawable 转为 bitmap
     */
    public static Bitmap vectorDrawableToBitmap(Context context, @DrawableRes int resId) {
        Drawable vectorDrawable = getVectorDrawable(context, resId);
        if (vectorDrawable != null) {
            // The bitmap takes the drawable's intrinsic size, so the drawable needs a positive
            // intrinsic width and height, because Bitmap.createBitmap rejects zero or negative
            // dimensions.
            Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(),
                    vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must cover the whole canvas before draw; otherwise the drawable renders into
            // whatever bounds it already had.
            vectorDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            vectorDrawable.draw(canvas);
            return bitmap;
        }
        return null;
    }


    /**
     * 创建圆形drawable
     *
     * @param radius  半径
     * @param color   颜色
     * @param sWidth  border宽度
     * @param sColor  border颜色
     */
    public static GradientDrawable getCircleDrawable(float radius, int color, int sWidth, int sColor) {
        return getDrawable(GradientDrawable.OVAL, radius, color, sWidth, sColor);
    }

    /**
     * 创建矩形drawable
     *
     * @param radius  半径
     * @param color   颜色
     * @param sWidth  border宽度
     * @param sColor  border颜色
     */
    public static GradientDrawable getRectangleDrawable(Context context, float radius, int color, int sWidth, int sColor) {
        // Unlike the circle builder, this one passes the radius through UIUtil.dip2px with the
        // context, while the border width is forwarded unchanged.
        return getDrawable(GradientDrawable.RECTANGLE, UIUtil.dip2px(context, radius), color, sWidth, sColor);
    }

    /***
     * 创建某种形状的drawable
     * @param shape 形状
     * @param radius 半径(线性矩形use dp，其余都use pixel)
     * @param color 颜色
     * @param sWidth border宽度
     * @param sColor border颜色
     */
    private static GradientDrawable getDrawable(int shape, float radius, int color, int sWidth, int sColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        switch (shape) {
            case GradientDrawable.RECTANGLE:
                // GradientDrawable takes eight values, an x and a y radius for each corner in the
                // order top-left, top-right, bottom-right, bottom-left, so one repeated value
                // gives four equal round corners.
                drawable.setCornerRadii(new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
                break;
            case GradientDrawable.OVAL:
                drawable.setCornerRadius(radius);
                break;
            default:
                break;
        }

        // A zero or negative width leaves the shape with no border, and sColor is then ignored.
        if (sWidth > 0) {
            drawable.setStroke(sWidth, sColor);
        }
        drawable.setColor(color);
        return drawable;
    }

    /**
     * 创建color state list
     *
     * @param commonColor  普通状态颜色
     * @param pressedColor 点击状态颜色-优先级1
     * @param focusedColor 获取焦点状态颜色-优先级2
     * @param windowColor  没有获取到焦点的颜色
     */
    public static ColorStateList createColorStateList(int commonColor, int pressedColor, int focusedColor, int windowColor) {
        // Colors pair with states by index, and the first set the view matches wins. Example: an
        // enabled view that is neither pressed nor focused fails entries 0 and 1 and gets
        // commonColor from entry 2. Because every enabled view stops at entry 2, windowColor is
        // reached only by a disabled, unfocused view whose window has focus.
        int[] colors = new int[]{pressedColor, focusedColor, commonColor,
                focusedColor, windowColor, commonColor};
        int[][] states = new int[6][];
        states[0] = new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled};
        states[1] = new int[]{android.R.attr.state_enabled, android.R.attr.state_focused};
        states[2] = new int[]{android.R.attr.state_enabled};
        states[3] = new int[]{android.R.attr.state_focused};
        states[4] = new int[]{android.R.attr.state_window_focused};
        // An empty state set matches every state, so this fallback must stay last.
        states[5] = new int[]{};
        return new ColorStateList(states, colors);
    }


    /**
     * 创建state list drawable
     *
     * @param normalDrawable        默认级别的drawable
     * @param pressedDrawable       pressed状态的drawable
     * @param focusedDrawable       focused状态的drawable
     * @param windowFocusedDrawable windowFocused状态的drawable
     */
    public static StateListDrawable getStateListDrawable(Drawable normalDrawable,
                                                         Drawable pressedDrawable,
                                                         Drawable focusedDrawable,
                                                         Drawable windowFocusedDrawable) {
        // Entries are tried in the order they are added. For example, a disabled but focused view
        // skips the three enabled entries and shows focusedDrawable, and the final empty set
        // catches every other state with normalDrawable.
        StateListDrawable drawable = new StateListDrawable();
        //pressed后的状态drawable
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
                pressedDrawable);
        //focused后的drawable
        drawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled},
                focusedDrawable);
        //默认的drawable
        drawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
        //获取到焦点
        drawable.addState(new int[]{android.R.attr.state_focused}, focusedDrawable);
        //window获取焦点
        drawable.addState(new int[]{android.R.attr.state_window_focused}, windowFocusedDrawable);
        //catch all所有drawable
        drawable.addState(new int[]{}, normalDrawable);
        return drawable;
    }

}
