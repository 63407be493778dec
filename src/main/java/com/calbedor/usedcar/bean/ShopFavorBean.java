/*
 * The reply to a favourite or unfavourite request for a dealer.
 */
package com.calbedor.usedcar.bean;

/**
 * 收藏商家返回值实体
 */
public class ShopFavorBean extends BaseBean {
	/**
	 * Stays 0 until set, which matches neither result code.
	 */
	public int result;// 1收藏成功2取消收藏成功
}
