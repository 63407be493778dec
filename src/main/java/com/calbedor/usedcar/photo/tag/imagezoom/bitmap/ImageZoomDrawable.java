/*
 * Wraps one bitmap as a Drawable that paints it unscaled at the canvas origin through a single
 * Paint with dithering and bitmap filtering on. It reports the bitmap's pixel size as both its
 * intrinsic and minimum size, and returns the same bitmap through the provider interface. Alpha,
 * color filter and anti-aliasing all change that one Paint, so each setting applies to every later
 * draw.
 */
package com.calbedor.usedcar.photo.tag.imagezoom.bitmap;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class ImageZoomDrawable extends Drawable implements BitmapProvider {
	
	protected Bitmap bitmap;
	protected Paint paint;

	public ImageZoomDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
		
		this.paint = new Paint();
		this.paint.setDither(true);
		this.paint.setFilterBitmap(true);
	}
	
	/**
	 * Only the stream feeds the bitmap; the Resources argument is never read.
	 */
	public ImageZoomDrawable(Resources res, InputStream is) {
		this(BitmapFactory.decodeStream(is));
	}	

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(this.bitmap, 0, 0, this.paint);
	}

	@Override
	public void setAlpha(int alpha) {
		this.paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		this.paint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		// Reported as translucent whatever the bitmap's own format is, so callers never treat it
		// as opaque.
		return PixelFormat.TRANSLUCENT;
	}
	
	@Override
	public int getIntrinsicWidth() { 
		return this.bitmap.getWidth(); 
	}
	
	@Override
	public int getIntrinsicHeight() { 
		return this.bitmap.getHeight(); 
	}
 
	@Override
	public int getMinimumWidth() { 
		return this.bitmap.getWidth(); 
	}
	
	@Override
	public int getMinimumHeight() { 
		return this.bitmap.getHeight(); 
	}

	public void setAntiAlias(boolean aa) {
		this.paint.setAntiAlias(aa);
		// The redraw request makes the new anti-alias setting show without waiting for another
		// change.
		invalidateSelf();
	}
	
	@Override
	public Bitmap getBitmap() {
		return this.bitmap;
	}	
}
