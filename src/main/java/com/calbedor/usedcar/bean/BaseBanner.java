/*
 * Shared banner fields for subclasses; with Gson, url is filled from the key url or link, and
 * imageUrl from imageUrl or ImageUrl.
 */
package com.calbedor.usedcar.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 
 * 公共 banner 父类
 * 
 */
public class BaseBanner {
	/**
	 * 连接地址
	 */
	@SerializedName(value = "url", alternate = { "link" })
	public String url;

	/**
	 * 图片地址
	 */
	@SerializedName(value = "imageUrl",alternate = "ImageUrl")
	public String imageUrl;
	
	/*类型，取值见 BANNER、STRATEGY、AD*/
	public int Type;
	
	//表示是导航图
	public static final int BANNER = 1;
	
	public static final int STRATEGY = 2;
	
	public static final int AD = 3;
}
