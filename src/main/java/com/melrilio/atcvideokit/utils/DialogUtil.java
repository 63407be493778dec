/*
 * Declares an empty class that has no fields or methods.
 */
package com.melrilio.atcvideokit.utils;

public class DialogUtil {
}
