// Stand-in for Yoga's constants (com.facebook.yoga), part of the React Native layout host.
package com.facebook.yoga;

public class YogaConstants {
    public static final float UNDEFINED = Float.NaN;

    public static boolean isUndefined(float value) {
        return Float.compare(value, UNDEFINED) == 0;
    }
}
