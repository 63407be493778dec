package com.calbedor.usedcar.ucview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Placeholder art for a picture that carries a word: a {@code <shape>} with its
 * {@code android:text} written in white across the middle. Drawable XML names it as
 * {@code <drawable class="com.calbedor.usedcar.ucview.WordShapeDrawable" android:text="...">}
 * around the shape's elements.
 */
public class WordShapeDrawable extends GradientDrawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String word = "";

    @Override
    public void inflate(Resources r, XmlPullParser parser, AttributeSet attrs, Resources.Theme theme)
            throws XmlPullParserException, IOException {
        String text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
        word = text == null ? "" : text;
        super.inflate(r, parser, attrs, theme);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(bounds.height() * 0.6f);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        canvas.drawText(word, bounds.exactCenterX(), bounds.exactCenterY() - (metrics.ascent + metrics.descent) / 2, paint);
    }

    /** Not shared through the resource cache, whose copies would be plain shapes without the word. */
    @Override
    public ConstantState getConstantState() {
        return null;
    }
}
