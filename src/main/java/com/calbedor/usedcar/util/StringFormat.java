/*
 * Checks whether a city or brand id is usable, and whether a string contains only digits.
 */
package com.calbedor.usedcar.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringFormat {
    /**
     * 品牌或城市ID是否是需要的
     * 
     * @param id
     * @return
     */
    public static boolean isCityOrBrandNeedValue(String id) {
        // Rejects null, empty, and the exact strings "0", "-1" and "-1000"; forms such as "00" or
        // " 0" pass.
        if (id != null && !"".equals(id) && !"0".equals(id) && !"-1000".equals(id) && !"-1".equals(id)) {
            return true;
        }
        return false;
    }

    public static boolean isCityOrBrandNeedValue(long id) {
        // Rejects the same three values in numeric form.
        if (id != 0 && id != -1000 && id != -1) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为数字
     * 
     * @param str
     * @return
     */
    public static boolean isNumeric(String str) {
        boolean isNum = false;
        if (str != null) {
            // The * allows zero digits, so an empty string counts as numeric; a sign or decimal
            // point fails, so "-5" and "1.5" do not.
            Pattern pattern = Pattern.compile("[0-9]*");
            Matcher isNumeric = pattern.matcher(str);
            if (isNumeric.matches()) {
                isNum = true;
            }
        }
        return isNum;
    }
}
