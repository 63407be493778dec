/*
 * Adds to BaseBean a single boolean result, false until assigned.
 */
package com.calbedor.usedcar.beannew;

/**
 * 我的收藏查询结果
 */
public class PersonFavorBean extends BaseBean {

    public boolean result;
}
