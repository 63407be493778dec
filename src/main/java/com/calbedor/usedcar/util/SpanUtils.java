/*
 * Turns the first occurrence of a target substring into a blue, tappable link with no underline
 * that opens a URL in the app's web screen.
 */
package com.calbedor.usedcar.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;

public class SpanUtils {

    /**
     * Offsets come from fulltext but are applied to the builder, so the builder must hold that
     * text at the same positions. For example, fulltext "Read the terms" with target "terms" gives
     * start 9 and end 14. Null context or builder, empty text or target, or a missing target leave
     * the builder unchanged.
     */
    public static void setClickableLink(final Context context, SpannableStringBuilder spannableStringBuilder, String fulltext, final String target, final String url) {
        if (context == null || spannableStringBuilder == null)
            return;
        if (TextUtils.isEmpty(fulltext) || TextUtils.isEmpty(target))
            return;
        int start = fulltext.indexOf(target);
        if (start < 0)
            return;

        int end = start + target.length();
        spannableStringBuilder.setSpan(
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        // link
                        if (!TextUtils.isEmpty(url)) {
                            WebBaseFragment.launchWebActivity(context, url);
                        }
                    }

                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //set color
        spannableStringBuilder.setSpan(
                new ForegroundColorSpan(ContextCompat.getColor(context,
                        R.color.aColorBlue)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        //remove underline
        spannableStringBuilder.setSpan(new UnderlineSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Turns off underlining over the link range; the INCLUSIVE_EXCLUSIVE flag also
                // extends this span to text inserted at its start.
                ds.setUnderlineText(false);
            }
        }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }
}
