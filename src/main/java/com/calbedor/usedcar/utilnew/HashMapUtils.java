/*
 * Map helpers for sectioned list positions and for counting non-empty entries. getMapString walks
 * the key set to the section-th key, and getMapObject returns that key's value. Their results
 * follow the map's iteration order: insertion order for a LinkedHashMap, unspecified for a
 * HashMap. getMapKeyPosition turns a section index into a flat row position, where a List or
 * Object[] value takes one header row plus one row per element.
 */
package com.calbedor.usedcar.utilnew;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * HashMap工具类
 */
public class HashMapUtils {
    /**
     * 获取hashmap的元素个数，剔除掉value为空的数据和为“0”的数据
     * @param hashmap
     * @return
     */
    public static int getRmsCount(HashMap<String, String> hashmap) {
        int count = 0;
        if (hashmap != null && hashmap.size() > 0) {
            //遍历hashMap的时候不能直接删除里面的数据，需通过迭代器删除
            for (Iterator<Map.Entry<String, String>> it = hashmap.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, String> enty = it.next();
                // Entries valued "0" or "" are deleted from the caller's map itself, not from a
                // copy, so the returned count matches the map afterwards. A null value throws
                // NullPointerException at equals.
                if (enty.getValue().equals("0")
                        || enty.getValue().equals("")) {
                    it.remove();
                }
            }
            count = hashmap.size();
        }
        return count;
    }


    /**
     * 获取HashMap对象
     *
     * @param hashMap
     * @param section
     * @return
     */
    public static Object getMapObject(Map<String, ?> hashMap, int section) {
        String key = getMapString(hashMap, section);
        // Null when section is negative or not less than the number of keys.
        return key != null ? hashMap.get(key) : null;
    }

    /**
     * 获取HashMap对象
     *
     * @param hashMap
     * @param section
     * @return
     */
    public static String getMapString(Map<String, ?> hashMap, int section) {
        if (hashMap != null) {
            Iterator<?> iter = hashMap.keySet().iterator();
            int index = 0;
            while (iter.hasNext()) {
                // Section 0 returns the first key; a section past the end exhausts the iterator
                // and falls through to null.
                if (index == section) {
                    return (String) iter.next();
                }else{
                    index++;
                    iter.next();
                }
            }
        }
        return null;
    }

    /**
     * 获取要position 在listview中的位置，注意key 的列表数据有多少个元素，
     * 就设置 hashMap.put("key", new Object[] { new Object(), new Object() })
     * getMapKeyPosition(hashMap, 0) = 0 也就是 itemPosition = 0的返回key所在的位置
     * getMapKeyPosition(hashMap, 1) = 3 也就是 key2所在的itemPosition位置
     * getMapKeyPosition(hashMap, 2) = 6 也就是 key3所在的itemPosition位置
     * <p/>
     * 注意：key对应的value可以是Object[]或者List，其他类型的value不占位置
     *
     * @param hashMap
     * @param section
     * @return
     */
    public static int getMapKeyPosition(Map<String, ?> hashMap, int section) {
        int position = -1;//防止当有headview的时候，section = 0 返回0
        if (hashMap != null) {
            Iterator<?> iter = hashMap.keySet().iterator();
            int index = 0;
            while (iter.hasNext()) {
                // With a List of 2 followed by an Object[] of 3: section 0 returns 0; after the
                // first key position is -1 + 1 + 2 = 2, so section 1 returns 3; after the second
                // it is 2 + 1 + 3 = 6, so section 2 returns 7.
                if (index == section) {
                    return position + 1;//增加1个head view高度
                }
                index++;
                String key = (String) iter.next();
                if (hashMap.get(key) instanceof List) {
                    List<?> list = (List) hashMap.get(key);

                    // An empty List or array still counts as one row.
                    int size = list.size() == 0 ? 1 : list.size();
                    position += 1;//head view占一个位置
                    position += size;
                } else if (hashMap.get(key) instanceof Object[]) {
                    Object[] os = (Object[]) hashMap.get(key);
                    int size = os.length == 0 ? 1 : os.length;
                    position += 1;//head view占一个位置
                    position += size;
                }
            }
        }
        // Reached for a section that is negative or at least the key count: the result is the
        // total rows minus one (6 in the example above), or -1 for a null map.
        return position;
    }
	
}
