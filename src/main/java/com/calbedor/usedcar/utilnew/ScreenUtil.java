/*
 * Declares an empty utility class that has no members.
 */
package com.calbedor.usedcar.utilnew;

public class ScreenUtil {
}
