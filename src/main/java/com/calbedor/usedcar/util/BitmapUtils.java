package com.calbedor.usedcar.util;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Base64;

import com.calbedor.usedcar.UsedCarApplication;

import java.io.ByteArrayOutputStream;

/** Bitmap helpers: Base64 in and out, tab text colours, the red count badge. */
public class BitmapUtils {

    /** JPEG of the given quality, Base64 without line breaks. */
    public static String encodeBitmapBase64(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** A picture sent as Base64 (an optional "data:...;base64," head is skipped); null when unreadable. */
    public static Bitmap decodeBase64Bitmap(String base64) {
        if (base64 == null) {
            return null;
        }
        int comma = base64.indexOf("base64,");
        String data = comma >= 0 ? base64.substring(comma + 7) : base64;
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** Text colours of a tab: the normal colour, the selected one while selected ("#RRGGBB" each). */
    public static ColorStateList colorStateListFromHex(String normal, String selected) {
        int normalColor = Color.parseColor(normal);
        int selectedColor = Color.parseColor(selected);
        return new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selectedColor, normalColor});
    }

    /** A red round badge with the count in white. */
    public static Drawable createRedBadge(String text) {
        float density = UsedCarApplication.getContext() == null ? 1f
                : UsedCarApplication.getContext().getResources().getDisplayMetrics().density;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        int height = (int) (16 * density);
        int width = Math.max(height, (int) (textPaint.measureText(text) + 8 * density));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint bg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bg.setColor(Color.RED);
        canvas.drawRoundRect(0, 0, width, height, height / 2f, height / 2f, bg);
        float y = height / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, width / 2f, y, textPaint);
        return UsedCarApplication.getContext() == null ? new BitmapDrawable(bitmap)
                : new BitmapDrawable(UsedCarApplication.getContext().getResources(), bitmap);
    }

    /** The bitmap drawn at the given size in pixels (tags in the car list); null stays null. */
    public static Bitmap scaleBitmap(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0) {
            return src;
        }
        return Bitmap.createScaledBitmap(src, width, height, true);
    }

    /**
     * Size in pixels of each of count pictures side by side across the screen, after padding
     * (left and right together) and gap (between the pictures, all together) are taken off, kept
     * at the ratio width:height. Returns {width, height}.
     */
    public static int[] computeImageSize(android.content.Context context, int padding, int gap, float count,
                                         int width, int height) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int w = (int) ((screenWidth - padding - gap) / (count <= 0 ? 1 : count));
        int h = width <= 0 ? 0 : w * height / width;
        return new int[]{w, h};
    }
}
