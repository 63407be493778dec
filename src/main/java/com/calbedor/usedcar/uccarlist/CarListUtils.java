package com.calbedor.usedcar.uccarlist;

import com.calbedor.usedcar.uccarlist.adapter.viewholder.AbsCarViewHolder;

/** Number texts of the car list: the trailing zeros of a decimal text go, as in the list's own prices. */
public final class CarListUtils {

    private CarListUtils() {
    }

    /** A price in 万 with its trailing zeros dropped: "12.30" → "12.3", "12.00" → "12". */
    public static String formatPrice(String price) {
        return AbsCarViewHolder.trimTrailingZeros(price);
    }

    /** A distance in km with its trailing zeros dropped: "2.50" → "2.5". */
    public static String formatDistanceText(String distance) {
        return AbsCarViewHolder.trimTrailingZeros(distance);
    }
}
