/*
 * Static helpers for the filter UI. They cover validity checks that treat certain sentinel strings
 * and ids as absent, conversion of dp to pixels, and screen size from the display metrics. There
 * is also Gson conversion that returns null when parsing fails, soft keyboard hiding, and badge
 * drawables. Both public badge methods pass their work to createBadge. It measures the text with
 * one Paint, draws a circle or a rounded rectangle onto a new bitmap, and then draws the text over
 * it with the same Paint restyled.
 */
package com.calbedor.ucfilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class CommonUtils {

    /**
     * Returns false for null, for the empty string and for the sentinel strings "0", "-1" and
     * "-1000", so callers can treat those as unset. isValidId applies the same three sentinels to
     * longs.
     */
    public static boolean isValidString(String str) {
        return null != str && !"".equals(str) && !"0".equals(str) && !"-1000".equals(str) && !"-1".equals(str);
    }

    public static int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * density + 0.5f);
    }

    public static String toJson(Object o) {
        return new Gson().toJson(o);
    }

    /**
     * A new Gson is built on each call. Any exception while parsing, such as malformed JSON or a
     * type mismatch, is swallowed and gives null, so callers must check the result for null; the
     * Class overload below behaves the same way.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
        }
        return null;
    }

    public static <T> T fromJson(String json, Class<T> clszz) {
        try {
            return new Gson().fromJson(json, clszz);
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * 获取屏幕宽度
     * @param context 上下文
     * @return 屏幕宽度
     */
    public static int getScreenWidth(Context context) {
        // Fills a new DisplayMetrics from the default display; getScreenHeight repeats this and
        // reads heightPixels instead.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * 获取屏幕高度
     * @param context 上下文
     * @return 屏幕高度
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    /**
     * 隐藏软件盘
     * @param view 当前获得焦点的View
     * @param context 上下文
     */
    public static void hideKeyboard(View view, Context context) {
        // A null view or null context does nothing. The window token of the given view identifies
        // the window whose soft input is hidden.
        if (view != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /*
    * 创建橘色描边、带数字的角标
    * */
    public static Drawable createCountBadge(Context context, int count) {
        // Passing -1 as bgColor makes createBadge draw only an outline, in the text color.
        return createBadge(context, String.valueOf(count), -1, R.color.aColorOriange);
    }

    /*
    * 创建红底白字的角标
    * */
    public static Drawable createTextBadge(Context context, String count) {
        return createBadge(context, count, R.color.aColorRed, R.color.white);
    }

    /*
    * bgColor为-1时只用textColor描边，否则用bgColor填充；单个字符画圆形，否则画圆角矩形
    * */
    private static Drawable createBadge(Context context, String drawText, int bgColor, int textColor) {
        if (context ==  null)
            return null;

        final float scale = context.getResources().getDisplayMetrics().density;
        // Moto X Pro 上不按屏幕密度放大
        float backscale = "Moto X Pro".equals(Build.MODEL) ? 1.0f : scale;

        int fontSize = context.getResources().getDimensionPixelSize(R.dimen.a_font_small);
        int radiusSize = context.getResources().getDimensionPixelSize(R.dimen.home_count_strock_r);
        // The density is truncated to an int, so density 2.75 scales sizes by 2 and density 1.5 by
        // 1. The one model excluded above always gets 1.
        int intScale = (int) backscale;
        int radius = radiusSize * intScale;
        float textSize = fontSize * intScale;
        // The shape's diameter is 1.3 times the text size, rounded up: a text size of 20 gives 26.
        int circleRadius = (int) Math.ceil(1.3f * textSize);

        int strokWidth = context.getResources().getDimensionPixelSize(R.dimen.home_count_strock_width);
        Paint paint = new Paint();

        paint.setAntiAlias(true);
        if (bgColor != -1) {
            paint.setColor(ContextCompat.getColor(context, bgColor));
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
        } else {
            paint.setColor(ContextCompat.getColor(context, textColor));
            paint.setStyle(Paint.Style.STROKE);
        }
        paint.setStrokeWidth(strokWidth);
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so the absolute value of descent + ascent is the ascent height minus
        // the descent. This value serves as the text height for vertical centering.
        int font_h = (int) Math.abs(metrics.descent + metrics.ascent);
        int text_w = (int) Math.ceil(paint.measureText("" + drawText));

        int circleSize = circleRadius + strokWidth;
        int text_x = (circleSize - text_w) / 2;
        // The baseline centers that height within the diameter and moves down by the stroke width.
        // topOffset is added only when drawing, which leaves empty rows above the shape.
        int text_y = font_h + (circleRadius - font_h) / 2 + strokWidth;
        int topOffset = intScale * 4;
        Bitmap bitmap;
        Canvas canvas;
        // Text of exactly one character gets a circle in a square bitmap with topOffset extra rows
        // on top. Empty or longer text gets a rounded rectangle whose width is a third of the
        // diameter plus the text width and the stroke width.
        if (!TextUtils.isEmpty(drawText) && drawText.length() == 1) {
            int bitmapSize = strokWidth * 2 + circleRadius;
            bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize + topOffset, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            int center = circleSize / 2;
            canvas.drawCircle(center, center + topOffset, circleRadius / 2, paint);
        } else {
            int rectWidth = circleRadius / 3 + text_w + strokWidth;
            int rectHeight = circleSize + topOffset;

            bitmap = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            // Insetting the rectangle by half the stroke keeps the stroke, which straddles the
            // edge, inside the bitmap.
            int halfStroke = strokWidth / 2;
            // 画出圆角矩形，四个角的X-轴、Y-轴半径
            RectF rectF = new RectF(halfStroke, halfStroke + topOffset, rectWidth - halfStroke, rectHeight - halfStroke);
            canvas.drawRoundRect(rectF, radius, radius, paint);
            text_x = (rectWidth - text_w) / 2;
        }
        // The text is always filled in textColor, replacing the paint style and color used for the
        // shape.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokWidth * 2);
        paint.setColor(ContextCompat.getColor(context, textColor));
        canvas.drawText("" + drawText, text_x, text_y + topOffset, paint);

        BitmapDrawable bd = new BitmapDrawable(bitmap);
        return bd;
    }


    public static boolean isValidId(long id) {
        return 0 != id && id != -1000 && id != -1;
    }
}
