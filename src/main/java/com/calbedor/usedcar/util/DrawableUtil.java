/*
 * Builds view resources in code: state-list drawables and color lists that switch between a normal
 * look and a highlighted look, and a bitmap badge that shows a number. The bitmap and string
 * overloads convert their input and forward to the Drawable and int versions. createCountDrawable
 * reads sizes and a gray color from app resources through the application context. It measures the
 * text, draws an outlined circle or rounded rectangle, and then draws the digits on the same
 * canvas.
 */
package com.calbedor.usedcar.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.DisplayMetrics;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;

public class DrawableUtil {
    public static StateListDrawable createStateListBitmap(Context mcontext, Bitmap bitmapIcon, Bitmap bitmapIconSel) {
        Drawable icon = new BitmapDrawable(mcontext.getResources(), bitmapIcon);
        Drawable iconSel = new BitmapDrawable(mcontext.getResources(), bitmapIconSel);
        return createStateListDrawable(icon, iconSel);
    }

    /**
     * Entries are matched in order, and a minus sign means the state must be absent. drawableIcon
     * is shown only when the view is not focused, not selected and not pressed; every other
     * combination reaches drawableIconSel through one of the later entries.
     */
    public static StateListDrawable createStateListDrawable(Drawable drawableIcon, Drawable drawableIconSel) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed}, drawableIcon);
        drawable.addState(new int[]{-android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed}, drawableIconSel);

        drawable.addState(new int[]{android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed}, drawableIconSel);
        drawable.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed}, drawableIconSel);

        drawable.addState(new int[]{android.R.attr.state_selected, android.R.attr.state_pressed}, drawableIconSel);
        // Pressed alone catches any pressed combination not listed above, such as focused and
        // pressed.
        drawable.addState(new int[]{android.R.attr.state_pressed}, drawableIconSel);
        return drawable;
    }

    public static ColorStateList createColorStateList(String color, String selColor) {
        // Color.parseColor throws IllegalArgumentException for text it cannot parse.
        return createColorStateList(Color.parseColor(color), Color.parseColor(selColor));
    }

    public static ColorStateList createColorStateList(int color, int selColor) {
        // The first matching entry wins. The empty state set matches everything, so it must stay
        // last; color is used only when the view is not pressed, selected or focused.
        int[] colors = new int[] { selColor, selColor, selColor, color };
        int[][] states = new int[4][];
        states[0] = new int[] { android.R.attr.state_pressed };
        states[1] = new int[] { android.R.attr.state_selected };
        states[2] = new int[] { android.R.attr.state_focused };
        states[3] = new int[] {};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }

    public static ColorStateList createColorStateList(int normal, int pressed, int focused, int unable) {
        // Worked in order: pressed and enabled gives pressed; enabled and focused gives focused;
        // enabled alone gives normal. A disabled but focused view gets focused, a disabled
        // unfocused view in a focused window gets unable, and anything else gets normal.
        int[] colors = new int[] { pressed, focused, normal, focused, unable, normal };
        int[][] states = new int[6][];
        states[0] = new int[] { android.R.attr.state_pressed, android.R.attr.state_enabled };
        states[1] = new int[] { android.R.attr.state_enabled, android.R.attr.state_focused };
        states[2] = new int[] { android.R.attr.state_enabled };
        states[3] = new int[] { android.R.attr.state_focused };
        states[4] = new int[] { android.R.attr.state_window_focused };
        states[5] = new int[] {};
        ColorStateList colorList = new ColorStateList(states, colors);
        return colorList;
    }
    
    /** @Title: createCountDrawable
     * @Description: 角标drawable */
    public static Drawable createCountDrawable(int count) {
        DisplayMetrics dm = new DisplayMetrics();
        float density = UsedCarApplication.getContext().getResources().getDisplayMetrics().density;
        String model = CommonUtil.getModel();
        // On this model the density is forced to 1, which keeps the top padding below at 4 px.
        if ("Moto X Pro".equals(model)) {
            density = 1.0f;
        }
        int fontSize = UsedCarApplication.getContext().getResources().getDimensionPixelSize(R.dimen.a_font_small);
        int dimenStrockR =
                UsedCarApplication.getContext().getResources().getDimensionPixelSize(R.dimen.home_count_strock_r);

        // Acts as the circle's diameter, since the circle is drawn with radius dimenRadius / 2;
        // for example, fontSize 30 gives ceil(39.0) = 39.
        int dimenRadius = (int) Math.ceil(fontSize * 1.3f);
        int dimenStrockWidth =
                UsedCarApplication.getContext().getResources().getDimensionPixelSize(R.dimen.home_count_strock_width);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(UsedCarApplication.getContext().getResources().getColor(R.color.aColorGray3));
        paint.setStyle(Paint.Style.STROKE);// 设置画笔空心
        paint.setStrokeWidth(dimenStrockWidth);
        paint.setTextSize(fontSize);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this is the ascent height minus the descent; for example, ascent
        // -28 and descent 7 give 21, the height used to center the baseline.
        int height = (int) Math.abs(fm.descent + fm.ascent);
        int width = (int) Math.ceil(paint.measureText(count + ""));
        // 居中绘制文字的起点坐标
        int x = (dimenRadius + dimenStrockWidth - width) / 2;
        // Centers the text block vertically inside the stroke; for example, (39 - 21) / 2 + 21 + 2
        // = 32 with a stroke width of 2.
        int y = (dimenRadius - height) / 2 + height + dimenStrockWidth;
        int paddingTop = 4;
        // density is cut to an int before multiplying, so the padding stays 4 at density 1.5 and
        // becomes 8 at density 2.75.
        paddingTop *= (int) density;
        Bitmap bitmap = null;
        Canvas canvas = null;
        if (count < 10) {
            bitmap =
                    Bitmap.createBitmap(dimenRadius + 2 * dimenStrockWidth, dimenRadius + 2 * dimenStrockWidth
                            + paddingTop, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);

            // The circle is centered at (39 + 2) / 2 = 20 across, and is pushed down by paddingTop
            // so the badge leaves empty space at the top.
            canvas.drawCircle((dimenRadius + dimenStrockWidth) / 2, (dimenRadius + dimenStrockWidth) / 2 + paddingTop,
                    dimenRadius / 2, paint);
        } else {
            // 预留宽度
            int bmpWidth = width + (dimenRadius / 3) + dimenStrockWidth;
            // The wide badge adds a third of the diameter plus one stroke width to the text width;
            // for example, 34 + 13 + 2 = 49. It is also one stroke shorter than the circle bitmap.
            int bmpHeight = dimenRadius + dimenStrockWidth + paddingTop;

            bitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
            // 绘制圆角矩形
            canvas = new Canvas(bitmap);
            // The outline is inset by half a stroke width so the stroke stays inside the bitmap.
            RectF rectF = new RectF(dimenStrockWidth / 2, dimenStrockWidth / 2 + paddingTop, bmpWidth
                    - dimenStrockWidth / 2, bmpHeight - dimenStrockWidth / 2);
            // After this shape is drawn, only x is recentered for the wider bitmap; y keeps the
            // value computed for the circle.
            canvas.drawRoundRect(rectF, dimenStrockR, dimenStrockR, paint);

            // 重新计算x
            x = (bmpWidth - width) / 2;
        }
        // 绘制文字
        paint.setStyle(Paint.Style.FILL);
        // The text is drawn at y + paddingTop so it moves down with the shape, in the same gray as
        // the outline.
        paint.setStrokeWidth(dimenStrockWidth * 2);
        // 改为填充style，否则字体显示模糊
        canvas.drawText(count + "", x, y + paddingTop, paint);

        Drawable drawable = new BitmapDrawable(bitmap);
        return drawable;
    }
}
