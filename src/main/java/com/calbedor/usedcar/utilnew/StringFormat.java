/*
 * Static string helpers: checking whether a city or brand value is a real selection, checking that
 * a string is all digits, and converting a string to an int with 0 as the fallback.
 */
package com.calbedor.usedcar.utilnew;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringFormat {

	/**
	 * 判断品牌、城市是否需要值 如：页面显示品牌名称需要值、URL上请求参数需要值。
	 * 
	 * @param str
	 */
	public static boolean isCityOrBrandNeedValue(String str) {
		// 返回是城市、品牌是否需要值，如果是的话需要取他的值
		boolean isNeedValue = false;
		// Null, "", "0", "-1000" and "-1" mean no value. The comparison is exact, so " 0" or "-2"
		// still counts as needing a value.
		if (str != null && !"".equals(str) && !"0".equals(str)
				&& !"-1000".equals(str) && !"-1".equals(str)) {
			isNeedValue = true;
		}
		return isNeedValue;
	}

	/**
	 * 判断品牌、城市是否需要值 如：页面显示品牌名称需要值、URL上请求参数需要值。
	 * 
	 * @param _id
	 */
	public static boolean isCityOrBrandNeedValue(long _id) {
		// 返回是城市、品牌是否需要值，如果是的话需要取他的值
		boolean isNeedValue = false;
		// Uses the same sentinel values as the String overload, compared as numbers.
		if (_id != 0 && _id != -1000 && _id != -1) {
			isNeedValue = true;
		}
		return isNeedValue;
	}

	/**
	 * 利用正则表达式判断字符串是否是数字
	 * 
	 * @param str
	 */
	public static boolean isNumeric(String str) {

		boolean isNumber = false;
		if (str != null) {
			// matches() requires the whole string to be digits, so "" gives true, while "-5" and
			// "1.5" give false.
			Pattern pattern = Pattern.compile("[0-9]*");
			Matcher isNum = pattern.matcher(str);
			if (isNum.matches()) {
				isNumber = true;
			}
		}
		return isNumber;
	}

	/**
	 * 将字符转换成int，无法转换时返回0
	 * @param str
	 */
	public static int string2Int(String str) {
		int mInt = 0;
		if (!TextUtils.isEmpty(str)) {
			try {
				// "abc" or an out-of-range value such as "3000000000" throws
				// NumberFormatException, which is swallowed so the method returns 0.
				mInt = Integer.valueOf(str);
			} catch (NumberFormatException e) {
			}
		}
		return mInt;
	}

}
