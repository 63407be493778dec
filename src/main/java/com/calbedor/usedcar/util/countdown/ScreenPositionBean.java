/*
 * Holds first and last visible item positions, both -1 until set.
 */
package com.calbedor.usedcar.util.countdown;

import com.calbedor.usedcar.IKeepBean;

public class ScreenPositionBean implements IKeepBean{
    public int firstPosition = -1; //第一个可见item
    public int lastPosition = -1; //最后一个可见item
}
