/*
 * Permission name strings kept as constants so code can refer to them by field.
 */
package com.calbedor.usedcar;

public final class Manifest {
  public static final class permission {
    public static final String INTERACT_ACROSS_USERS_FULL="android.permission.INTERACT_ACROSS_USERS_FULL";
    public static final String usedcar="getui.permission.GetuiService.com.autohome.usedcar";
  }
}
