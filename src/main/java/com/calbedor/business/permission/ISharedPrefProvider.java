/*
 * Supplies SharedPreferences by name and mode to permission code.
 */
package com.calbedor.business.permission;

import android.content.SharedPreferences;

public interface ISharedPrefProvider {

    SharedPreferences getSharedPreferences(String name, int mode);
}
