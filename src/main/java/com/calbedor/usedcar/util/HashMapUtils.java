/*
 * Treats a map's key iteration order as an index, so results depend on the map type's ordering.
 * getMapString walks the key iterator to position section, and getMapObject returns that key's
 * value.
 */
package com.calbedor.usedcar.util;

import java.util.Iterator;
import java.util.Map;

public class HashMapUtils extends com.calbedor.usedcar.utilnew.HashMapUtils {

	/** 通过索引从HashMap中获取对应索引的值 */
	public static Object getMapObject(Map<String, ?> map, int section) {
		Object result = null;
		String key = getMapString(map, section);
		// A null map, or a section that is negative or past the last key, gives a null key and so
		// a null result.
		if (key != null) {
			result = map.get(key);
		}
		return result;
	}

	/** 通过索引从HashMap中获取对应字符串 */
	public static String getMapString(Map<String, ?> map, int section) {
		if (map != null) {
			int index = 0;
			String result = null;
			Iterator<String> iter = map.keySet().iterator();
			while (iter.hasNext()) {
				if (index == section) {
					result = iter.next();
					break;
				}
				iter.next();
				index++;
			}
			return result;
		}
		return null;
	}
}
