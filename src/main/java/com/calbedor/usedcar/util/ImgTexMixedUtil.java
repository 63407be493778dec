package com.calbedor.usedcar.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Text with a picture drawn in line: the text followed by the drawable, sized to the text's line
 * height.
 */
public class ImgTexMixedUtil {

    public static void transferPic(Context context, TextView textView, String text, int drawableRes) {
        String content = text == null ? "" : text;
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable == null) {
            textView.setText(content);
            return;
        }
        int height = textView.getLineHeight();
        int width = drawable.getIntrinsicHeight() > 0
                ? drawable.getIntrinsicWidth() * height / drawable.getIntrinsicHeight() : height;
        drawable.setBounds(0, 0, width, height);
        SpannableString spannable = new SpannableString(content + " *");
        spannable.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), spannable.length() - 1,
                spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannable);
    }
}
