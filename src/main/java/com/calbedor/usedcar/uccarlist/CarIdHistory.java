/*
 * Keeps a comma-terminated string of recently browsed car ids in app preferences. Once ten ids are
 * stored, the oldest is dropped before the new one is appended.
 */
package com.calbedor.usedcar.uccarlist;

import com.calbedor.usedcar.config.AppPreferences;

public class CarIdHistory {

    public static void appendCarId(long carId) {
        String browseCars = getCarIds();
        String[] carIds = browseCars.split("[,]");
        if (carIds.length > 9) {
            int idx = browseCars.indexOf(",");
            browseCars = browseCars.substring(idx + 1);
        }
        browseCars += carId + ",";
        AppPreferences.setBrowseCars(browseCars);
    }

    public static String getCarIds(){
        return AppPreferences.getBrowseCars();
    }

}
