/*
 * An ImageSpan that makes its text line as tall as the drawable and draws the drawable vertically
 * centred in that line. getSize reserves the height and width, and draw then places the image
 * within whatever line bounds result.
 */
package com.calbedor.plugin.usedcarhome.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class IconSpan extends ImageSpan {

	public IconSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		if (fm != null) {
			Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
			int fontHeight = fmPaint.bottom - fmPaint.top;
			int drHeight = rect.bottom - rect.top;
			int top = drHeight / 2 - fontHeight / 4;
			int bottom = drHeight / 2 + fontHeight / 4;

			fm.ascent = -bottom;
			fm.top = -bottom;
			fm.bottom = top;
			fm.descent = top;
		}
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		// The save here lets restore undo the translate, so later drawing on the canvas is not
		// shifted.
		canvas.save();
		int transY;
		// 计算y方向的位移
		transY = ((bottom - top) - b.getBounds().bottom) / 2 + top;

		// For a line with top 0 and bottom 40 and image bounds bottom 30, the shift is 5.
		canvas.translate(x, transY);
		b.draw(canvas);
		canvas.restore();
	}
}
