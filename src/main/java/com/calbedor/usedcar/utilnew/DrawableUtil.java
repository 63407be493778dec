/*
 * Draws a count number into a bitmap badge and wraps it in a BitmapDrawable. Single-digit counts
 * get a stroked circle; other counts get a stroked rounded rectangle that widens with the text.
 * Sizes come from dimension resources scaled by display density. A fixed top padding shifts both
 * the outline and the text down inside the bitmap. The outline is drawn first with a stroke paint,
 * then the same paint switches to fill for the digits.
 */
package com.calbedor.usedcar.utilnew;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.util.CommonUtil;

/**
 * Drawable工具类
 */
public class DrawableUtil {
    public static Drawable createCountDrawable(int count) {
        DisplayMetrics dm = new DisplayMetrics();
        // Wherever density scales a size it is cast to int, so a density of 2.75 acts as 2 for
        // textSize, strockR and the padding.
        float density = UsedCarApplication.getContext().getResources().getDisplayMetrics().density;
        String model = CommonUtil.getModel();
        // For this one model name returned by CommonUtil.getModel, density is forced to 1, so
        // resource sizes are used unscaled.
        if ("Moto X Pro".equals(model)) {
            density = 1;
        }
        int fontSize = UsedCarApplication.getContext().getResources().getDimensionPixelSize(R.dimen.a_font_small);
        int dimenStrockR = UsedCarApplication.getContext().getResources().getDimensionPixelSize(R.dimen.home_count_strock_r);
        int textSize = fontSize * (int) density;
        int strockR = dimenStrockR * (int) density;
        // The circle diameter is 1.3 times the text size, rounded up; textSize 24 gives ceil(31.2)
        // = 32.
        int diameter = (int) Math.ceil(textSize * 1.3f);
        int strockWidth = UsedCarApplication.getContext().getResources().getDimensionPixelSize(R.dimen.home_count_strock_width);
        Bitmap bitmap = null;
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(UsedCarApplication.getContext().getResources().getColor(R.color.aColorGray3));
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strockWidth);
        paint.setTextSize(textSize);

        Paint.FontMetrics fm = paint.getFontMetrics();

        // ascent is negative and descent positive, so this is ascent's magnitude minus descent,
        // used as the text height when centering vertically.
        int textHeight = (int) Math.abs(fm.descent + fm.ascent);
        int textWidth = (int) Math.ceil(paint.measureText(count + ""));

        int startX = 0;
        int startY = 0;
        Canvas canvas = null;
        int bitMapPaddingTop = 4 * (int) density;

        // Zero and negative counts also take the circle branch.
        if (count < 10) {
            // The bitmap leaves room for the stroke on both sides, plus the top padding the circle
            // is shifted down by.
            bitmap = Bitmap.createBitmap(diameter + strockWidth * 2, diameter + strockWidth * 2 + bitMapPaddingTop, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            startX = (diameter + strockWidth - textWidth) / 2;
            startY = (diameter - textHeight) / 2 + textHeight + strockWidth;
            canvas.drawCircle((diameter + strockWidth) / 2, (diameter + strockWidth) / 2 + bitMapPaddingTop, diameter / 2, paint);
        } else {
            // Width is the measured text plus a third of the diameter plus one stroke. Text 40
            // wide, diameter 32 and stroke 2 give 40 + 10 + 2 = 52.
            int width = textWidth + diameter / 3 + strockWidth;
            int height = diameter + strockWidth + bitMapPaddingTop;
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            startX = (width - textWidth) / 2;
            startY = (diameter - textHeight) / 2 + textHeight + strockWidth;
            canvas = new Canvas(bitmap);
            // The rectangle is inset by half the stroke width so the centered stroke stays inside
            // the bitmap, and it starts below the top padding.
            RectF rectf = new RectF(strockWidth / 2, strockWidth / 2 + bitMapPaddingTop, width - strockWidth / 2, height - strockWidth / 2);
            canvas.drawRoundRect(rectf, strockR, strockR, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strockWidth * 2);
        // startY is the text baseline; adding the same padding as the outline keeps the digits
        // aligned with the shape.
        canvas.drawText(count + "", startX, startY + bitMapPaddingTop, paint);
        Drawable drawable = new BitmapDrawable(bitmap);
        return drawable;
    }
}
