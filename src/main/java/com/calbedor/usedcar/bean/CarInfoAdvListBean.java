/*
 * Three public int fields; each defaults to 0 until assigned.
 */
package com.calbedor.usedcar.bean;

/**
 * 广告数据
 * 
 */
public class CarInfoAdvListBean {
	/**
	 * 品牌id
	 */
	public int adbrandid;
	
	public int adareaid;
	
	/**
	 * 显示广告数据位置
	 */
	public int adnum;

}
