package com.melrilio.atcvideokit.utils;

import android.app.Activity;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * 状态栏兼容
 */
public class StatusBarCompat {

	/**
	 * 根据彩色、透明度计算实际呈现颜色
	 * @param statusBarColor @ColorInt color
	 * @param alpha int
	 * @return @ColorInt color
	 */
	static int calculateStatusBarColor(int statusBarColor, int alpha) {
		// Each channel is scaled by 1 - alpha/255, so alpha 0 keeps the color and 255 gives black.
		// Example: channel 200 with alpha 128 gives 200 * 0.498 + 0.5 = 100.
		float a = 1 - 1f * alpha / 255f;
		int r = (statusBarColor >> 16) & 0xff;
		int g = (statusBarColor >> 8) & 0xff;
		int b = statusBarColor & 0xff;
		// 四舍五入
		r = (int) (r * a + 0.5);
		g = (int) (g * a + 0.5);
		b = (int) (b * a + 0.5);
		// The result is always fully opaque, and the input's own alpha byte is dropped.
		return 0xff << 24 | (r << 16) | (g << 8) | b;
	}

	/**
	 * 设置状态栏颜色，并设置透明度
	 * @param activity Activity
	 * @param statusBarColor @ColorInt statusBarColor
	 * @param alpha int
	 */
	public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int statusBarColor, int alpha) {
		setStatusBarColor(activity, calculateStatusBarColor(statusBarColor, alpha));
	}

	/**
	 * 设置状态栏颜色，不透明
	 * @param activity Activity
	 * @param statusBarColor @ColorInt statusBarColor
	 */
	public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int statusBarColor) {
		// Below API 19 the status bar is left unchanged.
		if (Build.VERSION.SDK_INT >= 21) {
			StatusBarCompatLollipop.setStatusBarColor(activity, statusBarColor);
		} else if (Build.VERSION.SDK_INT >= 19){
			StatusBarCompatKitKat.setStatusBarColor(activity, statusBarColor);
		}
	}

}
