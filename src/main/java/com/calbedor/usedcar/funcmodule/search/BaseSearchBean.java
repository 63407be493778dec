/*
 * Serializable search entry that pairs a keyword with a Type, which can be compared against the
 * HOTKEYWORD and STORE constants.
 */
package com.calbedor.usedcar.funcmodule.search;

import java.io.Serializable;

public class BaseSearchBean implements Serializable {
    public static final  int HOTKEYWORD = 1;
    public static final  int STORE = 2;

    public int Type;
    public String keyword;

}
