/*
 * Adds to BaseBean an int result, 0 until assigned.
 */
package com.calbedor.usedcar.beannew;

/**
 * 查询是否已经收藏
 */

public class ShopFavorBean extends BaseBean {
    public int result;
}
