/*
 * Holds one global DEBUG flag, false unless some code sets it.
 */
package com.calbedor.plugin.usedcarhome.ahanalytics.utils;

public class LogUtil {

    public static boolean DEBUG;

}
