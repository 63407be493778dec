/*
 * Two static helpers for styled text and backgrounds. applyLinkSpan turns the first match of a
 * phrase in a spannable into a blue, non-underlined link that opens a URL through WebBaseFragment.
 * createRoundRectDrawable builds a filled, stroked shape with per-corner radii.
 */
package com.calbedor.usedcar.util;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;

public class TextUtils {

    public static void applyLinkSpan(final Context context, SpannableStringBuilder ssb, String allTexts, String spanText, final String url) {
        if (context == null || ssb == null || android.text.TextUtils.isEmpty(allTexts) || android.text.TextUtils.isEmpty(spanText)) {
            return;
        }
        // Offsets come from allTexts but are applied to ssb, so both must hold the same text. Only
        // the first match is linked: for example, "Read 《A》" with spanText "《A》" marks [5, 8).
        final int posMessageOfPrivacy = allTexts.indexOf(spanText);
        if (posMessageOfPrivacy < 0) {
            return;
        }
        final int posMessageEndOfPrivacy = posMessageOfPrivacy + spanText.length();
        ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            // An empty url is checked only at tap time, so the text is still
                            // colored and clickable.
                            if (android.text.TextUtils.isEmpty(url)) return;
                            WebBaseFragment.launchWebActivity(context, url);
                        }
                    }, posMessageOfPrivacy
                , posMessageEndOfPrivacy
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,R.color.aColorBlue))
                , posMessageOfPrivacy
                , posMessageEndOfPrivacy
                , Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This span's updateDrawState clears the underline flag on the paint for the linked range.
        ssb.setSpan(new UnderlineSpan() {
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    }
                , posMessageOfPrivacy
                , posMessageEndOfPrivacy
                , Spanned.SPAN_MARK_MARK);
    }

    public static GradientDrawable createRoundRectDrawable(@ColorInt int bgColor, float[] radius, int strokeWidth, @ColorInt int strokeColor) {
        GradientDrawable shapeDrawable = new GradientDrawable();
        shapeDrawable.setColor(bgColor);
        // GradientDrawable expects eight values: an x/y radius pair for each corner, starting
        // top-left and going clockwise.
        shapeDrawable.setCornerRadii(radius);
        shapeDrawable.setStroke(strokeWidth, strokeColor);
        return shapeDrawable;
    }
}
