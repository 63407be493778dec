/*
 * Process-wide static state: a lazily created list of car ids already shown, plus current car and
 * user fields that are set outside this class.
 */
package com.calbedor.usedcar.funcmodule.im.bean;

import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;

import java.util.ArrayList;
import java.util.List;

public class ShownCarIdCache {
    public static CarInfoBean currentCarInfo;
    public static String currentUserId;
    /**
     * Stays null until the first add, and the other methods treat null as empty. Duplicates are
     * kept, and contains does a linear scan.
     */
    private static List<Long> shownCarIds;

    public static void addShownCarId(long carId) {
        if (shownCarIds == null) {
            shownCarIds = new ArrayList<>();
        }
        shownCarIds.add(carId);
    }

    public static boolean containsShownCarId(long carId) {
        if (shownCarIds == null) {
            return false;
        }
        return shownCarIds.contains(carId);
    }

    public static void clearShownCarIds() {
        if (shownCarIds == null) {
            return;
        }
        shownCarIds.clear();
    }
}
