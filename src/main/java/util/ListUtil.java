package util;

import java.util.ArrayList;

/** ListUtil under the top-level package the IM beans import: the empty checks of
 * {@link com.calbedor.ahkit.utils.ListUtil}, plus list creation. */
public class ListUtil extends com.calbedor.ahkit.utils.ListUtil {

    /** A new, empty, modifiable list. */
    public static <T> ArrayList<T> newArrayList() {
        return new ArrayList<T>();
    }
}
