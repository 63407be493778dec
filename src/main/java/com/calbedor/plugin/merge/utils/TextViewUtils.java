/*
 * Shows content in a TextView with one range recolored by a ForegroundColorSpan.
 */
package com.calbedor.plugin.merge.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextViewUtils {

    public static void textViewShowTwoColor(TextView tv, String content, int startIdx, int endIdx, int color){
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // Indices must satisfy 0 <= startIdx <= endIdx <= content length, or setSpan throws;
        // INCLUSIVE_INCLUSIVE lets text typed at either edge take the color.
        builder.setSpan(colorSpan, startIdx, endIdx, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tv.setText(builder);
    }

}
