/*
 * Label that treats its text as HTML and turns each link into a styled touch span that reports
 * clicks to a listener. setText converts the text with getRichText, trims surrounding whitespace,
 * and shows the result as spannable text. Link styling is read from the fields at conversion time,
 * so the link setters only affect text set afterwards. Touches go through the shared
 * AHLinkTouchMovementMethod installed in init. measureRichTextHeight lays text out off-screen with
 * the label's paint settings to predict its height for a given width.
 */
package com.calbedor.uikit.richtext;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

public class AHUIRichLabel extends AHSpanTouchTextView {

    private Context mContext;
    /**
     * Sizes and colors use -1 to mean unset: init skips applying them, and measureRichTextHeight
     * falls back to the current text size.
     */
    private int mNormalTextSize;
    private int mLinkedTextSize;
    private int mNormalTextColor;
    private int mLinkedTextNormalColor;
    private int mLinkedTextActiveColor;
    private int mLinkedTextBgNormalColor;
    private int mLinkedTextBgActiveColor;
    private boolean mLinkedTextUnderlineEnable;
    private OnLinkedTextClickedListener mOnLinkedTextClickedListener;
    private SpannableStringBuilder mRichText;

    public AHUIRichLabel(Context context) {
        this(context, null);
    }

    public AHUIRichLabel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AHUIRichLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mNormalTextSize = -1;
        mLinkedTextSize = -1;
        mNormalTextColor = -1;
        mLinkedTextNormalColor = -1;
        mLinkedTextActiveColor = -1;
        mLinkedTextBgNormalColor = -1;
        mLinkedTextBgActiveColor = -1;
        mLinkedTextUnderlineEnable = false;
        init(context);
    }

    /**
     * 处理输入的空白字符
     */
    private void handleEmpty() {
        // The instanceof test also fails for null, so empty input is left alone.
        if (!(mRichText instanceof SpannableStringBuilder)) {
            return;
        }
        try {
            // 空白换行移除
            while (mRichText.length() > 0 && Character.isWhitespace(mRichText.charAt(mRichText.length() - 1))) {
                mRichText.delete(mRichText.length() - 1, mRichText.length());
            }

            // 空白起始字符移除
            while (mRichText.length() > 0 && Character.isWhitespace(mRichText.charAt(0))) {
                mRichText.delete(0, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init(Context context) {
        mContext = context;
        if (mNormalTextSize != -1) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, mNormalTextSize);
        }
        if (mNormalTextColor != -1) {
            setTextColor(mNormalTextColor);
        }
        // Goes through the compat setter so the parent-event flags are reapplied after the
        // movement method changes.
        setMovementMethodCompat(AHLinkTouchMovementMethod.getInstance());
    }

    private static float dp2px(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context
                .getResources().getDisplayMetrics());
    }

    private static float sp2px(Context context, float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, context
                .getResources().getDisplayMetrics());
    }

    /**
     * Getters and setters
     */

    public int getNormalTextColor() {
        return mNormalTextColor;
    }

    public int getNormalTextSize() {
        return mNormalTextSize;
    }

    public SpannableStringBuilder getRichText() {
        return mRichText;
    }

    /**
     * 富文本label设置宽度后，此接口可以返回正确高度，在post方法中用
     *
     * @param richContentDes 普通文本内容
     * @param richTextWdith  宽度
     * @return componentHeight 富文本内容高度
     */
    public int measureRichTextHeight(String richContentDes, float richTextWdith) {
        // Empty text or a non-positive width measures as 0 before any parsing.
        if (TextUtils.isEmpty(richContentDes)) {
            return 0;
        }
        if (richTextWdith <= 0) {
            return 0;
        }
        // Parses with the current link styles; the width is taken in dp and converted in the other
        // overload.
        SpannableStringBuilder richDes = getRichText(mContext, richContentDes);
        if (richDes != null) {
            return measureRichTextHeight(richDes, richTextWdith);
        } else {
            return 0;
        }
    }

    public void setDisableMoveText() {
        // Swaps in OverLinkMovementMethod's shared instance, again through the compat setter.
        setMovementMethodCompat(OverLinkMovementMethod.getInstance());
    }

    public void setLinkedTextActiveColor(int linkedTextActiveColor) {
        mLinkedTextActiveColor = linkedTextActiveColor;
    }

    public void setLinkedTextBgActiveColor(int linkedTextBgActiveColor) {
        mLinkedTextBgActiveColor = linkedTextBgActiveColor;
    }

    public void setLinkedTextBgNormalColor(int linkedTextBgNormalColor) {
        mLinkedTextBgNormalColor = linkedTextBgNormalColor;
    }

    public void setLinkedTextNormalColor(int linkedTextNormalColor) {
        mLinkedTextNormalColor = linkedTextNormalColor;
    }

    public void setLinkedTextSize(int linkedTextSize) {
        mLinkedTextSize = linkedTextSize;
    }

    public void setLinkedTextUnderlineEnable(boolean linkedTextUnderlineEnable) {
        mLinkedTextUnderlineEnable = linkedTextUnderlineEnable;
    }

    public void setNormalTextColor(int normalTextColor) {
        mNormalTextColor = normalTextColor;
        // Unlike the link setters, this applies to the view immediately.
        setTextColor(mNormalTextColor);
    }

    public void setNormalTextSize(int normalTextSize) {
        mNormalTextSize = normalTextSize;
        // The value is in sp.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, mNormalTextSize);
    }

    public void setOnLinkedTextClickedListener(
            OnLinkedTextClickedListener onLinkedTextClickedListener) {
        mOnLinkedTextClickedListener = onLinkedTextClickedListener;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // A null or empty text gives a null mRichText,
        // shown as empty.
        String rawText = text == null ? null : String.valueOf(text);
        mRichText = getRichText(mContext, rawText);
        handleEmpty();
        // The requested buffer type is ignored, so non-empty text always reaches
        // AHSpanTouchTextView as a Spannable.
        super.setText(mRichText, TextView.BufferType.SPANNABLE);
    }

    public SpannableStringBuilder getRichText(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }

        Spanned spanned = Html.fromHtml(text);
        if (!(spanned instanceof SpannableStringBuilder)) {
            // When parsing does not yield a SpannableStringBuilder, the raw string is shown
            // unparsed, markup included.
            return new SpannableStringBuilder(text);
        }
        SpannableStringBuilder spannedBuilder = (SpannableStringBuilder) spanned;
        /**
         * 原始URLSpan不能处理点击事件
         */
        URLSpan[] spans = spannedBuilder.getSpans(0, spannedBuilder.length(), URLSpan.class);
        for (final URLSpan span : spans) {
            // The link's text and URL are captured before the span is removed, because the click
            // callback needs them after the replacement.
            int spanStart = spannedBuilder.getSpanStart(span);
            int spanEnd = spannedBuilder.getSpanEnd(span);
            final CharSequence urlText = spannedBuilder.subSequence(spanStart, spanEnd);
            final String url = span.getURL();
            // 替换Span
            spannedBuilder.removeSpan(span);
            AbsTouchSpan myURLSpan = new AbsTouchSpan() {

                @Override
                public void onSpanClick(View widget) {
                    if (mOnLinkedTextClickedListener != null) {
                        mOnLinkedTextClickedListener.onLinkedTextClicked(widget,
                                String.valueOf(urlText), url);
                    }
                }
            };
            // Link size is stored in sp and converted to pixels here.
            myURLSpan.setTextSize(sp2px(context, mLinkedTextSize));
            myURLSpan.setNormalTextColor(mLinkedTextNormalColor);
            myURLSpan.setActiveTextColor(mLinkedTextActiveColor);
            myURLSpan.setNormalBackgroundColor(mLinkedTextBgNormalColor);
            myURLSpan.setActiveBackgroundColor(mLinkedTextBgActiveColor);
            myURLSpan.setIsNeedUnderline(mLinkedTextUnderlineEnable);
            // With inclusive-exclusive flags, text inserted at the link's start joins the span,
            // but text inserted at its end does not.
            spannedBuilder.setSpan(myURLSpan, spanStart, spanEnd,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannedBuilder;
    }

    public int measureRichTextHeight(SpannableStringBuilder richTextDes, float richTextWidth) {
        if (richTextDes == null || richTextWidth <= 0) {
            return 0;
        }
        int textWidth;
        int componentHeight;
        TextPaint textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(getTypeface());
        // An explicit size is in sp and needs converting; getTextSize() is already in pixels.
        textPaint.setTextSize(mNormalTextSize != -1 ? sp2px(getContext(), mNormalTextSize) : getTextSize());
        textPaint.setColor(mNormalTextColor);
        // The width argument is in dp. For example, 200 dp at density 2 gives 400 px.
        textWidth = (int) dp2px(getContext(), richTextWidth);
        // Uses the label's own line spacing and includes font padding, so the result tracks how
        // the label would lay the text out.
        StaticLayout layout = new StaticLayout(richTextDes, textPaint, textWidth,
                Layout.Alignment.ALIGN_NORMAL, this.getLineSpacingMultiplier(),
                getLineSpacingExtra(), true);
        // The height is in pixels.
        componentHeight = layout.getHeight();
        return componentHeight;
    }

}
