package com.calbedor.usedcar.util;

import com.calbedor.usedcar.UsedCarApplication;

/**
 * Whether the selected city has the open inquiry (the price request is also offered to other
 * dealers): the cities the online config names for intention inquiries.
 */
public class CityUtil2 {

    public static boolean isSupported() {
        return SelectedCityHelper.isOnlineConfigEnabled(UsedCarApplication.getApp());
    }
}
