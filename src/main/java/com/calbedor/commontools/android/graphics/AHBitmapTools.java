/*
 * Static pass-through helpers that forward each call unchanged to the matching
 * android.graphics.Bitmap factory method, so callers scale, copy, crop, transform or build bitmaps
 * from a size or a pixel array through one class. No state is kept and no argument is checked
 * here, so null or out-of-range input fails inside the framework methods.
 */
package com.calbedor.commontools.android.graphics;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Matrix;

/** 对Bitmap各种操作 包装类的行为中间层*/
public class AHBitmapTools {

	
	public static Bitmap createScaledBitmap(Bitmap src, int dstWidth,
			int dstHeight, boolean filter){
		return Bitmap.createScaledBitmap(src, dstWidth, dstHeight, filter);
	}

	
	public static Bitmap createBitmap(Bitmap source) {
		return Bitmap.createBitmap(source);
	}
 
	
	public static Bitmap createBitmap(Bitmap source, int x, int y, int width,
			int height) {
		return Bitmap.createBitmap(source, x, y, width, height);
	}


	public static Bitmap createBitmap(Bitmap source, int x, int y, int width,
			int height, Matrix m, boolean filter) {
		return Bitmap.createBitmap(source, x, y, width, height, m, filter);

	}

	
	public static Bitmap createBitmap(int width, int height, Config config) {
		return Bitmap.createBitmap(width, height, config);

	}

	
	/**
	 * offset is the index of the first pixel in colors and stride is the array distance between
	 * rows, so a padded array can use a stride larger than width.
	 */
	public static Bitmap createBitmap(int[] colors, int offset, int stride,
			int width, int height, Config config) {
		return Bitmap.createBitmap(colors, offset, stride, width, height,
				config);

	}

	
	public static Bitmap createBitmap(int[] colors, int width, int height,
			Config config) {
		return Bitmap.createBitmap(colors, width, height, config);

	}
}
