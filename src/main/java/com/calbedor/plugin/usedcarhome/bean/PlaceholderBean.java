/*
 * Plain pair of a jump url and an image url, with no logic.
 */
package com.calbedor.plugin.usedcarhome.bean;

public class PlaceholderBean {
	
	/**
	 * 跳转的URL
	 */
	public String url;
	/**
	 * 图片的URL
	 */
	public String imageurl;

}
